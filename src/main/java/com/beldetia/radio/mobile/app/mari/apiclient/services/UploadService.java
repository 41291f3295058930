package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.model.upload.UploadAudioResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.upload.UploadCoverArtResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * A user upload: the audio file ("file" part) and cover ("picture" part) go first, then the
 * Upload naming them is posted.
 */
public interface UploadService {
    @GET("uploads/{id}")
    Call<Upload> getuploadById(@Path("id") String id);

    @POST("uploads")
    Call<Upload> postUpload(@Body Upload upload);

    @Multipart
    @POST("uploads/upload/audio")
    Call<UploadAudioResponse> uploadAudio(@Part MultipartBody.Part file);

    @Multipart
    @POST("uploads/upload/coverArt")
    Call<UploadCoverArtResponse> uploadCoverArt(@Part MultipartBody.Part file);
}
