/*
 * Lets the user edit an existing artist's name, description, country, genre and picture, then
 * saves the changes through ArtistService. newInstance passes the artist in two ways: as a field
 * and as JSON in the arguments, so onCreate can rebuild it when the field is empty. The name field
 * drives mFinished through checkFinished, which retints the menu. Saving runs through uploadImage.
 * A newly picked picture file is uploaded first and the returned URL is passed to editArtist;
 * without one, editArtist is sent the artist's existing original image URL. Both of editArtist's
 * callbacks clear mProcessing and dismiss the upload dialog, and a successful edit also closes the
 * fragment.
 */
package com.beldetia.radio.mobile.app.mari.artist.fragment;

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
import android.view.Menu;
import android.view.MenuInflater;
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
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageMusicResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ArtistService;
import com.beldetia.radio.mobile.app.mari.artist.model.ArtistRequest;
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

public class EditArtistFragment extends BaseEditFragment implements View.OnClickListener {

    /**
     * Artist being edited. newInstance sets it directly, and onCreate restores it from the
     * "artist" argument JSON when a recreated fragment has lost the field. Its id addresses the
     * edit request.
     */
    Artist mArtist;
    private EditText mEtName;
    private EditText mEtDescription;
    private EditText mEtCountry;
    private EditText mEtGenre;
    private ArtistService mService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mService = ServiceGenerator.createServiceWithAuth(ArtistService.class, getContext());
        // The JSON is decoded only when the field is empty. An instance from newInstance keeps its
        // object, and a recreated one gets a copy rebuilt from the JSON.
        if (mArtist == null && getArguments() != null && getArguments().getString("artist") != null)
            mArtist = new Gson().fromJson(getArguments().getString("artist"), Artist.class);

        // Both flags start false on every creation; mFinished is then recomputed from the name
        // only if a view already exists.
        mFinished = false;
        mProcessing = false;

        // mEtName is null until onCreateView runs, and checkFinished dereferences it, so this
        // guard keeps it from running before the views exist.
        if(mEtName != null)
            checkFinished();
    }

    @Override
    protected void checkFinished() {
        // The name is the only field checked. Any non-empty text, even a single space, counts as
        // finished, while description, country and genre may stay empty.
        mFinished = !mEtName.getText().toString().isEmpty();
        tintMenu(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_edit_artist, container, false);

        mBtnChangePicture = (Button) v.findViewById(R.id.btn_change_picture);
        mEtName = (EditText) v.findViewById(R.id.et_name);
        mEtDescription = (EditText) v.findViewById(R.id.et_description);
        mEtCountry = (EditText) v.findViewById(R.id.et_country);
        mEtGenre = (EditText) v.findViewById(R.id.et_genre);
        mCoverArt = (ImageView) v.findViewById(R.id.img_cover_art);

        // The picture URI takes priority, and newInstance fills it with the medium cover URL. Only
        // when it is null but mArtist is set, as after onCreate rebuilds the artist from JSON, are
        // the placeholder and medium cover shown through PlaceholderUtil.
        if (mCoverArtUri != null) {
            Glide.with(getContext())
                    .load(mCoverArtUri)
                    .apply(new RequestOptions().centerCrop())
                    .into(mCoverArt);
        }
        else if (mArtist != null) {
            PlaceholderUtil.into(mCoverArt.getContext()
                    ,mArtist.getPlaceholder()
                    ,mArtist.getCoverImageMedium()
                    ,mCoverArt);
        }

        // Completeness is re-evaluated after every edit, so mFinished follows whether the name is
        // empty.
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                checkFinished();
            }
        });

        mBtnChangePicture.setOnClickListener(this);
        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // Only the name is prefilled from the artist. Description, country and genre start blank,
        // and editArtist leaves blank ones unset in the request.
        if (mArtist != null){
            mEtName.setText(mArtist.getName());
            checkFinished();
        }

        return v;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_edit_artist_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ok, menu);
        // The done item is stored in mActionDone and the menu is tinted right away, because the
        // menu can be built after checkFinished last ran.
        mActionDone = menu.findItem(R.id.action_done);
        tintMenu(getContext());

    }

    /**
     * Builds the update from the form and sends it for mArtist's id, so mArtist must be non-null;
     * both callers in uploadImage check this. The name is always sent, while country, description
     * and genre are set only when non-empty. imageUrl becomes the cover art field: either a
     * freshly uploaded URL or the artist's existing original image.
     */
    private void editArtist(String imageUrl) {
        Log.e("Artist", "edit Artist, imageUrl: " + imageUrl);
        ArtistRequest artistRequest = new ArtistRequest();
        artistRequest.setName(mEtName.getText().toString());
        if(!mEtCountry.getText().toString().isEmpty())
            artistRequest.setCountry(mEtCountry.getText().toString());
        if (!mEtDescription.getText().toString().isEmpty())
            artistRequest.setDescription(mEtDescription.getText().toString());
        if(!mEtGenre.getText().toString().isEmpty())
            artistRequest.setGenre(mEtGenre.getText().toString());

        artistRequest.setCoverArtS(imageUrl);
        String json = new Gson().toJson(artistRequest);
        Log.e("sss", json);

        mService.editArtist(mArtist.getId(),artistRequest).enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(Call<Artist> call, retrofit2.Response<Artist> response) {
                Log.e("sss", response.message());
                // On success the edit screen is closed, but only while an activity is still
                // attached, since the callback can arrive after the fragment is detached.
                if (response.isSuccessful()) {
                    Artist artist = response.body();
                    Log.e("Artist", new Gson().toJson(artist));
                    if(getBaseActivity() != null)
                        getBaseActivity().finishFragment(EditArtistFragment.this);
                } else {
                    if (getContext() != null)
                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    // Reading the error body can throw, so the fallback logs only the status code.
                    try {
                        Timber.e("Get error response when creating new Artist: %d %s", response.code(), response.errorBody().string());
                    } catch (Exception e) {
                        Timber.e("Get error response when creating new Artist: %d", response.code());
                    }
                }
                // Both outcomes clear mProcessing and dismiss the progress dialog, so another save
                // can be attempted.
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }

            @Override
            public void onFailure(Call<Artist> call, Throwable t) {
                Log.e("error",""+t);
                if( getContext() != null)
                     Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }
        });
    }

    /*
      * Get a new instance of this fragment
     */
    public static EditArtistFragment newInstance(Artist artist) {
        Bundle args = new Bundle();
        args.putString("artist", new Gson().toJson(artist));
        EditArtistFragment fragment = new EditArtistFragment();
        fragment.setArguments(args);
        // The field is set directly as well as serialized into the arguments; onCreate falls back
        // on the JSON copy after recreation.
        fragment.mArtist = artist;
        fragment.mCoverArtUri = Uri.parse(artist.getCoverImageMedium());
        // Prefers the original image URL and falls back to the extra-large cover when the artist
        // has none.
        fragment.mCoverArtOri = Uri.parse(artist.getImageOri() != null ? artist.getImageOri() : artist.getCoverImageExtraLarge());
        return fragment;
    }

    @Override
    protected void showImageChooser() {
        EasyImage.openChooserWithGallery(this, "Choose Picture", 0);
    }

    @Override
    protected void uploadImage() {

        // mCoverArtData is a picked local file. When it is present, it is uploaded before the edit
        // is sent.
        if (mCoverArtData != null) {
            Log.e("upload" , " has file");
            final File file = mCoverArtData;
            getContext().getContentResolver();
            // The request body reports upload progress to the dialog's callbacks; the multipart
            // part is named "picture" and keeps the file's own name.
            ProgressUploadingRequest reqBody = new ProgressUploadingRequest(file, MediaType.parse("image/jpg"));
            reqBody.setListener(dialogUploadProgress.getUploadCallbacks());
            MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), reqBody);
            mService.uploadArtistImage(part).enqueue(new Callback<ImageMusicResponse>() {

                @Override
                public void onResponse(Call<ImageMusicResponse> call, Response<ImageMusicResponse> response) {

                    if (dialogUploadProgress != null)
                        dialogUploadProgress.dismiss();

                    // A successful upload chains into editArtist with the returned URL, and
                    // editArtist later resets mProcessing. A non-successful upload clears
                    // mProcessing without showing a toast.
                    if (response.isSuccessful()) {
                        if (mArtist != null)
                            editArtist(response.body().getCoverArtS());
                    }
                    else {
                        Timber.e("Failed to upload image");
                        mProcessing = false;
                    }
                }

                @Override
                public void onFailure(Call<ImageMusicResponse> call, Throwable t) {
                    if (dialogUploadProgress != null)
                        dialogUploadProgress.dismiss();
                    if(getContext() != null)
                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    mProcessing = false;
                }
            });
        }
        else
        {
            Log.e("upload" , " null file");
            // With no new picture, the edit carries the artist's existing original image URL as
            // the cover art.
            if(mArtist != null)
                editArtist(mArtist.getImages().getImageOri());
            Log.e("" , "here");
        }
    }
}
