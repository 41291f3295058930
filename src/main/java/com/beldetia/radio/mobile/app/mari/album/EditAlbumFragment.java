/*
 * Lets the user rename an existing album and optionally replace its cover art. Saving goes through
 * a callback chain. uploadImage either first uploads newly picked image data as a multipart
 * request and passes the returned cover value on, or reuses the album's current original image
 * URL. Both routes end in editAlbum, which sends the name and cover for the album's id. Whenever
 * that album request completes, the callback clears mProcessing and dismisses the upload dialog.
 * On success it refreshes an AlbumFragment target and closes this screen.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.album.model.AlbumRequest;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageMusicResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AlbumService;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;
import com.beldetia.radio.mobile.app.mari.home.fragment.BaseEditFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Screen for renaming an album and replacing its cover art. mAlbum is set in newInstance and kept
 * in the arguments bundle, so it is restored if the system recreates the fragment.
 */
public class EditAlbumFragment extends BaseEditFragment{
    Album mAlbum;

    private EditText mEtName;
    private AlbumService mService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service carries authentication and is rebuilt for each new fragment instance.
        mService = ServiceGenerator.createServiceWithAuth(AlbumService.class, getContext());
        // newInstance assigns mAlbum directly, so the JSON copy in the arguments is parsed only
        // when the field is empty, as on a fresh instance created by the system.
        if (mAlbum == null && getArguments() != null && getArguments().getString("album") != null)
            mAlbum = new Gson().fromJson(getArguments().getString("album"), Album.class);
        // checkFinished reads mEtName, so it may only run once the views from onCreateView exist.
        if (mEtName != null) {
            checkFinished();
        }
    }

    @Override
    protected void checkFinished() {
        // Only an empty name blocks saving; a name of just spaces, such as " ", still counts as
        // finished.
        mFinished = !mEtName.getText().toString().isEmpty();
        tintMenu(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_album, container, false);
        mBtnChangePicture = view.findViewById(R.id.btn_change_picture);
        mEtName = view.findViewById(R.id.et_name);
        mCoverArt = view.findViewById(R.id.img_cover_art);
        // A preset cover URI wins over the album's own images and is loaded center-cropped;
        // without either, the image view is left as inflated.
        if (mCoverArtUri != null) {
            Glide.with(getContext())
                    .load(mCoverArtUri)
                    .apply(new RequestOptions().centerCrop())
                    .into(mCoverArt);
        } else if (mAlbum != null) {
            PlaceholderUtil.into(mCoverArt.getContext(), mAlbum.getPlaceholder(), mAlbum.getCoverImageMedium(), mCoverArt);
        }

        // Re-evaluates the finished state after every edit to the name.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFinished();
            }
        });

        mBtnChangePicture.setOnClickListener(this);

        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // The watcher is already attached, so setText here also triggers checkFinished through
        // afterTextChanged.
        if (mAlbum != null) {
            mEtName.setText(mAlbum.getName());
            checkFinished();
        }

        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_edit_album_title);
    }

    @Override
    protected void uploadImage() {
        if (mCoverArtData != null) {
            Log.e("upload", " has file");
            getContext().getContentResolver();
            // Wraps the image so upload progress is reported to the progress dialog's callbacks
            // while the body is written.
            ProgressUploadingRequest requestBody = new ProgressUploadingRequest(mCoverArtData, MediaType.parse("image/jpg"));
            requestBody.setListener(dialogUploadProgress.getUploadCallbacks());
            // The server receives the file under the form field "picture", using the file's own
            // name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", mCoverArtData.getName(), requestBody);

            mService.uploadAlbumImage(body).enqueue(new Callback<ImageMusicResponse>() {
                @Override
                public void onResponse(Call<ImageMusicResponse> call, Response<ImageMusicResponse> response) {
                    if (dialogUploadProgress != null) dialogUploadProgress.dismiss();
                    if (response.isSuccessful()) {
                        if (mAlbum != null){
                            // The cover value from the upload response becomes the album's new
                            // cover in the follow-up edit request.
                            editAlbum(response.body().getCoverArtS());
                        } else {
                            // Without an album there is nothing to edit, so processing just ends
                            // after the upload.
                            mProcessing = false;
                        }
                    } else {
                        Timber.e("Failed to upload image");
                        mProcessing = false;
                    }
                }

                @Override
                public void onFailure(Call<ImageMusicResponse> call, Throwable t) {
                    if (dialogUploadProgress != null) dialogUploadProgress.dismiss();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                    mProcessing = false;
                }
            });
        }else{
            Log.e("upload", " null file");

            if (mAlbum != null){
                editAlbum(mAlbum.getImages().getImageOri());
            } else {
                // No album and no image: nothing is sent, so the busy state and dialog are cleared
                // here.
                mProcessing = false;
                if (dialogUploadProgress != null) dialogUploadProgress.dismiss();
            }
            Log.e("", "here");

        }
    }

    /**
     * Builds the request from the current text field and the given cover, then sends it for
     * mAlbum's id; mAlbum must be non-null, which both callers check first.
     */
    private void editAlbum(String cover){
        AlbumRequest request = new AlbumRequest();
        request.setName(mEtName.getText().toString());
        request.setCoverArtS(cover);
        Log.e("sss",new Gson().toJson(request));
        mService.editAlbum(mAlbum.getId(), request).enqueue(new Callback<Album>() {
            @Override
            public void onResponse(Call<Album> call, Response<Album> response) {
                Log.e("sss",response.message());

                if (response.isSuccessful()) {
                    // The list is refreshed before this fragment is closed, so it already reflects
                    // the new name when shown again.
                    updateTargetFragment();
                    Log.e("Artist", new Gson().toJson(response.body()));
                    if (getBaseActivity() != null) {
                        getBaseActivity().finishFragment(EditAlbumFragment.this);
                    }
                } else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                    // Reading the error body can fail, or the body can be absent; the fallback
                    // then logs only the status code.
                    try {
                        Timber.e("Get error response when creating new Artist: %d %s", response.code(), response.errorBody().string());
                    } catch (Exception e) {
                        Timber.e("Get error response when creating new Artist: %d", response.code());
                    }
                }
                // Reached for both success and server error, so the save can be retried after a
                // rejected request.
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }

            @Override
            public void onFailure(Call<Album> call, Throwable t) {
                Log.e("error",""+t);

                if (getContext()!= null) Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }
        });
    }

    /**
     * Only an AlbumFragment target is reloaded; any other target, or none, is left alone.
     */
    private void updateTargetFragment() {
        if (getTargetFragment() instanceof AlbumFragment) {
            ((AlbumFragment)getTargetFragment()).getData();
        }
    }

    /**
     * album must be non-null, since its image getters are called. It is stored both as JSON in the
     * arguments and in the field, and the preset cover URI shows the medium image until another is
     * picked.
     */
    public static EditAlbumFragment newInstance(Album album) {
        Bundle args = new Bundle();
        args.putString("album", new Gson().toJson(album));
        EditAlbumFragment fragment = new EditAlbumFragment();
        fragment.setArguments(args);
        fragment.mAlbum = album;
        fragment.mCoverArtUri = Uri.parse(album.getCoverImageMedium());
        // When no original image URL exists, the extra-large cover stands in for it.
        fragment.mCoverArtOri = Uri.parse(album.getImageOri() != null ? album.getImageOri() : album.getCoverImageExtraLarge());
        return fragment;
    }

    @Override
    protected void showImageChooser() {
        // Opens EasyImage's chooser, including the gallery, with request type 0.
        EasyImage.openChooserWithGallery(EditAlbumFragment.this, "Choose Picture", 0);

    }
}
