/*
 * Fetches one playable item from the server by id and type and hands it back through a
 * RequestListener. getPlayableContent picks one of three authenticated Retrofit services by a
 * numeric type code and enqueues the request. It then reports either the response body, typed as
 * PlayableModel, or a failure. The three branches differ only in their service and entity type.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.services.MusicService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioContentService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.UploadService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayHelpers {

    /**
     * Mengambil data sebuah konten music
     *
     * @param contentId  id
     * @param type  tipe konten
     * @param callback listener untuk balasan
     *
     */
    public static void getPlayableContent(String contentId, int type, final RequestListener callback) {
        // Only codes 1, 8 and 6 are handled. For any other type no request is made and the
        // callback is never called, so a caller waiting on it gets no reply.
        switch (type) {
            case 1: // music
                // enqueue runs the request asynchronously, and on Android Retrofit delivers the
                // result on the main thread, so the listener may touch views.
                ServiceGenerator.createServiceWithAuth(MusicService.class, SvaraApplication.getAppContext())
                        .getMusicById(contentId).enqueue(new Callback<Music>() {
                    @Override
                    public void onResponse(Call<Music> call, Response<Music> response) {

                        // An HTTP error status such as 404 counts as a failure, and so does a
                        // success with an empty body, so onPlayableReady always receives a
                        // non-null object.
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onPlayableReady(response.body());
                        } else {
                            callback.onRequestFailed();
                        }

                    }

                    @Override
                    public void onFailure(Call<Music> call, Throwable t) {
                        // onFailure covers network errors and responses that could not be
                        // converted. The Throwable is dropped, so the listener cannot tell these
                        // cases apart from HTTP errors.
                        callback.onRequestFailed();
                    }
                });
                break;
            case 8: // radio content
                ServiceGenerator.createServiceWithAuth(RadioContentService.class, SvaraApplication.getAppContext())
                        .getRadioContentById(contentId).enqueue(new Callback<RadioContent>() {
                    @Override
                    public void onResponse(Call<RadioContent> call, Response<RadioContent> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            callback.onPlayableReady(response.body());
                        } else {
                            callback.onRequestFailed();
                        }

                    }

                    @Override
                    public void onFailure(Call<RadioContent> call, Throwable t) {
                        callback.onRequestFailed();
                    }
                });
                break;
            case 6: // upload
                ServiceGenerator.createServiceWithAuth(UploadService.class, SvaraApplication.getAppContext())
                        .getuploadById(contentId).enqueue(new Callback<Upload>() {
                    @Override
                    public void onResponse(Call<Upload> call, Response<Upload> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            callback.onPlayableReady(response.body());
                        } else {
                            callback.onRequestFailed();
                        }

                    }

                    @Override
                    public void onFailure(Call<Upload> call, Throwable t) {
                        callback.onRequestFailed();
                    }
                });
                break;
        }
    }


    /**
     * Interface untuk callback data sebuah konten music
     */
    public interface RequestListener {
        void onPlayableReady(PlayableModel playable);
        void onRequestFailed();
    }
}
