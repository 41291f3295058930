/*
 * Edits an existing music track: it shows the track's cover and fills the name, genre and lyrics
 * fields, and checkFinished marks the form finished only while the name is non-empty. uploadImage
 * first uploads a newly picked cover file as a multipart part when one exists, otherwise it reuses
 * the track's current original image URL. editMusic then saves the edited music fields and, only
 * after that succeeds, updates the track's album with the cover URL. Each failure callback clears
 * mProcessing and dismisses the upload dialog so another save can be attempted.
 */
package com.beldetia.radio.mobile.app.mari.music;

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
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AlbumService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.MusicService;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;
import com.beldetia.radio.mobile.app.mari.home.fragment.BaseEditFragment;
import com.beldetia.radio.mobile.app.mari.music.model.MusicRequest;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class EditMusicFragment extends BaseEditFragment {

    private EditText mEtName, mEtTrack, mEtGenre, mEtLyrics;
    private MusicService mService;
    private AlbumService mAlbumService;
    /**
     * Set by newInstance, which keeps it in the arguments bundle too; onCreate reads it back there
     * when the system has recreated the fragment.
     */
    Music mMusic;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = ServiceGenerator.createServiceWithAuth(MusicService.class, getContext());
        mAlbumService =  ServiceGenerator.createServiceWithAuth(AlbumService.class, getContext());
        // If the argument is missing too, mMusic stays null and the form is shown with empty
        // fields.
        if (mMusic == null && getArguments() != null && getArguments().getString("music") != null)
            mMusic = new Gson().fromJson(getArguments().getString("music"), Music.class);
        // checkFinished dereferences mEtName, so it runs here only when a view has already been
        // inflated.
        if (mEtName != null) checkFinished();
    }

    @Override
    protected void checkFinished(){
        // The text is not trimmed, so a name of three spaces counts as finished, while an empty
        // name gives false; genre and lyrics are optional.
        mFinished = !mEtName.getText().toString().isEmpty();
        tintMenu(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_music, container, false);

        mBtnChangePicture = view.findViewById(R.id.btn_change_picture);
        mEtName = view.findViewById(R.id.et_name);
        mEtGenre = view.findViewById(R.id.et_genre);
        mEtTrack = view.findViewById(R.id.et_track);
        mEtLyrics = view.findViewById(R.id.et_lyrics);
        mCoverArt = view.findViewById(R.id.img_cover_art);

        // mCoverArtUri, set by newInstance to the medium cover URL, is loaded center-cropped with
        // Glide. Only when it is null does PlaceholderUtil draw the track's medium cover with the
        // track's placeholder.
        if (mCoverArtUri != null) {
            Glide.with(getContext())
                    .load(mCoverArtUri)
                    .apply(new RequestOptions()
                                    .centerCrop()
                    )
                    .into(mCoverArt);
        } else if (mMusic != null) {
            PlaceholderUtil.into(
                    mCoverArt.getContext(),
                    mMusic.getPlaceholder(),
                    mMusic.getCoverImageMedium(),
                    mCoverArt);
        }


        // Re-checks the required-name rule after every edit, so clearing the name at once unsets
        // mFinished.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkFinished();
            }
        });
        mBtnChangePicture.setOnClickListener(this);
        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // Prefills the form from the track being edited. A null genre or lyric leaves that field
        // empty, since setText(null) shows no text.
        if (mMusic != null) {
            mEtName.setText(mMusic.getName());
            mEtGenre.setText(mMusic.getGenre());
            mEtLyrics.setText(mMusic.getLyric());
            checkFinished();
        }
        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_edit_music_title);
    }

    @Override
    protected void uploadImage() {
        // mCoverArtData is the picked image file. When present, it is uploaded first and the
        // server's returned cover URL is what gets saved.
        if (mCoverArtData != null) {
            Log.e("upload", " has file");
            getContext().getContentResolver();
            File file = mCoverArtData;
            // The file is streamed as image/jpg, and progress goes to the upload dialog's
            // callbacks. The multipart field is named "picture" and carries the file's own name.
            ProgressUploadingRequest fileBody = new ProgressUploadingRequest(
                    file,
                    MediaType.parse("image/jpg"));

            fileBody.setListener(dialogUploadProgress.getUploadCallbacks());
            MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), fileBody);
            mAlbumService.uploadAlbumImage(part).enqueue(new Callback<ImageMusicResponse>() {
                @Override
                public void onResponse(@NonNull Call<ImageMusicResponse> call, @NonNull Response<ImageMusicResponse> response) {
                    if (dialogUploadProgress != null)dialogUploadProgress.dismiss();
                    if (response.isSuccessful()) {
                        // getCoverArtS from the upload response becomes the album cover passed to
                        // editMusic; with no mMusic nothing is saved.
                        if (mMusic != null) editMusic(response.body().getCoverArtS());
                    } else {
                        Timber.e("Failed to upload image");
                        mProcessing = false;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ImageMusicResponse> call, @NonNull Throwable t) {
                    if (dialogUploadProgress != null)dialogUploadProgress.dismiss();
                    if (getContext() != null)Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    mProcessing = false;

                }
            });
        } else{
            Log.e("upload", " null file");
            // No new picture was chosen, so the track's existing original image URL is sent as the
            // cover and the album edit still runs.
            if (mMusic != null) editMusic(mMusic.getImages().getImageOri());
            Log.e("", "here");
        }

    }

    /**
     * Chains two requests: the music edit first, then, only if it succeeds, the album edit
     * carrying the cover. The name is always set on the request. Genre and lyrics are set only
     * when non-empty, so an empty field is left off the request rather than sent as an empty
     * string.
     */
    private void editMusic(String cover) {
        MusicRequest request = new MusicRequest();
        AlbumRequest newAlbum = new AlbumRequest();
        request.setName(mEtName.getText().toString());
        if (!mEtLyrics.getText().toString().isEmpty()) request.setLyrics(mEtLyrics.getText().toString());
        if (!mEtGenre.getText().toString().isEmpty()) request.setGenre(mEtGenre.getText().toString());
        newAlbum.setCoverArtS(cover);

        Log.e("MusicEdit", new Gson().toJson(request));
        mService.editMusic(mMusic.getId(), request).enqueue(new Callback<Music>() {
            @Override
            public void onResponse(@NonNull Call<Music> call, @NonNull Response<Music> response) {
                Log.e("MusicEdit", response.message());
                if (response.isSuccessful()) {
                    Log.e("Music", new Gson().toJson(response.body()));
                    // The album id comes from the track being edited, so the cover change applies
                    // to that track's album. newAlbum was filled before the first request and is
                    // captured here.
                    mAlbumService.editAlbum(mMusic.getAlbumId(), newAlbum).enqueue(new Callback<Album>() {
                        @Override
                        public void onResponse(@NonNull Call<Album> call, @NonNull Response<Album> response) {
                            if (response.isSuccessful()) {
                                Log.v("Album", new Gson().toJson(response.body()));
                                // The screen closes only after both requests succeed.
                                // getBaseActivity is checked because the fragment may have been
                                // detached while the requests ran.
                                if (getBaseActivity() != null) getBaseActivity().finishFragment(EditMusicFragment.this);
                            } else {
                                if (getContext() != null) Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();

                                // errorBody().string() can throw an IOException, and errorBody can
                                // be null. The catch then logs only the status code.
                                try {
                                    Timber.e("Get error response when creating new Album: %d %s",
                                            response.code(),
                                            response.errorBody().string());
                                } catch (Exception e) {
                                    Timber.e("Get error response when creating new Album: %d",
                                            response.code());
                                }
                            }
                            // Runs after both success and error responses, so the processing flag
                            // and the dialog are reset either way.
                            mProcessing = false;
                            dialogUploadProgress.dismiss();
                        }

                        @Override
                        public void onFailure(@NonNull Call<Album> call, @NonNull Throwable t) {
                            Log.e("error", "" + t);
                            if (getContext() != null) {
                                Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                            }
                            mProcessing = false;
                            dialogUploadProgress.dismiss();
                        }
                    });


                } else {
                    if (getContext() != null) Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();

                    try {
                        Timber.e("Get error response when creating new Artist: %d %s",
                                response.code(),
                                response.errorBody().string());
                    } catch (Exception e) {
                        Timber.e("Get error response when creating new Artist: %d",
                                response.code());
                    }
                    mProcessing = false;
                    dialogUploadProgress.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Music> call, @NonNull Throwable t) {
                Log.e("error", "" + t);
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }
        });
    }

    @Override
    protected void showImageChooser() {
        // Opens EasyImage's chooser, which includes the gallery, with this fragment as the target
        // and type 0.
        EasyImage.openChooserWithGallery(EditMusicFragment.this, "Choose Picture", 0);
    }

    /**
     * Stores the track both as a Gson JSON argument, for recreation, and directly in the field.
     * mCoverArtUri starts as the medium cover URL. mCoverArtOri uses getImageOri when it is
     * non-null, otherwise the extra-large cover URL. A null music throws here, since its getters
     * are called.
     */
    public static EditMusicFragment newInstance(Music music) {
        Bundle args = new Bundle();
        args.putString("music", new Gson().toJson(music));
        EditMusicFragment fragment = new EditMusicFragment();
        fragment.setArguments(args);
        fragment.mMusic = music;
        fragment.mCoverArtUri = Uri.parse(music.getCoverImageMedium());
        fragment.mCoverArtOri = Uri.parse(music.getImageOri() != null ? music.getImageOri() : music.getCoverImageExtraLarge());
        return fragment;
    }
}
