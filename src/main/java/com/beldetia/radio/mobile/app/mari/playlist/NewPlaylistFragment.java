/*
 * Builds a playlist from a name, a caption, a public or private choice, a cover picture and an
 * ordered list of tracks, and submits it as a new playlist or as an edit of an existing one. The
 * tracks shown are rebuilt in changeItems into mSelectedItems: the existing items (mOldItems) come
 * first, then the items added here (mNewItems), and the adapter shares that same list.
 * checkFinished sets mFinished only when there is at least one track and a non-empty name, and it
 * tints the Done icon to match. Pressing Done shows an upload dialog and, one second later, runs a
 * chain of calls: an image upload when a file was picked, then a create or edit call, then
 * postPlaylistContent. mProcessing blocks a second submission until a callback in that chain
 * clears it.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistRwquest;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.UpsertPlaylist;
import com.beldetia.radio.mobile.app.mari.apiclient.services.PlaylistService;
import com.beldetia.radio.mobile.app.mari.dialog.DialogUploadProgress;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;
import com.beldetia.radio.mobile.app.mari.helper.RandomImage;
import com.beldetia.radio.mobile.app.mari.helper.RecyclerView.OnStartDragListener;
import com.beldetia.radio.mobile.app.mari.helper.RecyclerView.SimpleItemTouchHelperCallback;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.post.SelectContentFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Receives the tracks picked on the add-more screen through onContentSelected, and is passed to
 * the list adapter as its drag listener.
 */
public class NewPlaylistFragment extends BaseFragment implements View.OnClickListener, NewPlaylistAddMoreContentFragment.ContentSelectedListener, OnStartDragListener {
    /**
     * Request code for the storage permission request in launchImageChooser, matched again in
     * onRequestPermissionsResult.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private RecyclerView mRvContent;
    private NewPlaylistContentAdapter mAdapter;
    private View mBtnAddMore;
    private Button mBtnChangePicture;
    private RadioButton mRadioPublic, mRadioPrivate;
    private ItemTouchHelper mItemTouchHelper;
    private ImageView mCoverArt;
    /**
     * Cover URI shown in the header. The factories set it from a medium cover image, and it is
     * replaced when a picture is picked. While it is null, a new playlist gets a random image.
     */
    private Uri mCoverArtUri;
    private TextView mTvSubtitle;
    private PlaylistService mService;
    /**
     * Tracks already in the playlist being edited. It stays null for a new playlist.
     */
    private List<ModelWithAction> mOldItems;
    /**
     * Tracks added in this session, in the order they were picked.
     */
    private List<ModelWithAction> mNewItems;
    /**
     * The same list instance that the adapter displays, so changeItems refills it in place instead
     * of replacing it.
     */
    private List<ModelWithAction> mSelectedItems;
    /**
     * Playlist-content ids of removed tracks, sent as the delete list in postPlaylistContent. It
     * stays null until the first deletion.
     */
    private List<String> mDeletedItem;
    private EditText mEtName, mEtCaption;
    /**
     * mFinished enables Done. mProcessing stays true from the Done press until a network callback
     * ends the chain.
     */
    private boolean mFinished, mProcessing;
    private MenuItem mActionDone;
    private int mDefaultTextColor, mSelectedTextColor;
    DialogUploadProgress dialogUploadProgress;
    /**
     * When non-null the fragment is in edit mode: fields are prefilled and the edit call is used
     * instead of create.
     */
    Playlist mPlaylist;
    /**
     * Original-size image URI, preferred over mCoverArtUri as the image of a new playlist when no
     * file was picked.
     */
    private Uri mCoverArtOri;
    /**
     * Local copy of the picked picture. When it is non-null, uploadImage uploads it before saving
     * the playlist.
     */
    private File mCoverArtData;

    @Override
    public void deleteSelected(int position) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=  inflater.inflate(R.layout.fragment_new_playlist,container,false);

        mRadioPrivate=v.findViewById(R.id.radio_private);
        mRadioPublic=v.findViewById(R.id.radio_public);
        mBtnAddMore=v.findViewById(R.id.btn_add_song);
        mBtnChangePicture=v.findViewById(R.id.btn_change_picture);
        mEtName=v.findViewById(R.id.et_name);
        mEtCaption=v.findViewById(R.id.et_caption);
        mCoverArt=v.findViewById(R.id.img_cover_art);
        // A picked or factory-supplied cover takes precedence. Otherwise an edited playlist shows
        // its placeholder together with its medium cover.
        if (mCoverArtUri != null) {
            Glide.with(getContext())
                    .load(mCoverArtUri)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(mCoverArt);
        }else if(mPlaylist!=null){
            PlaceholderUtil.into(mCoverArt.getContext(), mPlaylist.getPlaceholder(), mPlaylist.getCoverImageMedium(), mCoverArt);
        }
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Done is re-evaluated on every change to the name.
                checkFinished();
            }
        });
        mRvContent=v.findViewById(R.id.rv_content);
        // mAdapter is created in onCreate, which the fragment lifecycle runs before onCreateView.
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mTvSubtitle=v.findViewById(R.id.tv_subtitle);

        // Shows the count from mSelectedItems as it stands now. onResume refreshes it through
        // changeItems.
        mTvSubtitle.setText(getString(R.string.fragment_new_playlist_tracks, mSelectedItems.size() + ""));

        mBtnAddMore.setOnClickListener(this);
        mBtnChangePicture.setOnClickListener(this);
        // Public is the default each time the view is built. The edit-mode block below may switch
        // it to private.
        mRadioPublic.setChecked(true);
        mRadioPublic.setOnClickListener(this);
        mRadioPrivate.setOnClickListener(this);
        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        mRadioPublic.setTextColor(mSelectedTextColor);
        // In edit mode the fields and privacy are prefilled. setText also fires the watcher above,
        // so Done's state follows the loaded name.
        if(mPlaylist!=null){
            mEtName.setText(mPlaylist.getName());
            mEtCaption.setText(mPlaylist.getCaption());
            // A null privacy flag counts as public, because only Boolean.TRUE selects private.
            if (Boolean.TRUE.equals(mPlaylist.getPrivate())) {
                mRadioPrivate.setChecked(true);
                resetRadioTextColor();
                mRadioPrivate.setTextColor(mSelectedTextColor);
            }
            checkFinished();
        }

        // Attaches drag and swipe handling to the track list. Gestures are routed through the
        // callback to mAdapter.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper =new  ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRvContent);
        return v;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including back from the add-more screen, so the
        // list and subtitle reflect the latest mNewItems.
        changeItems(true, false, 0);

    }

    /**
     * Rebuilds the displayed list as old items followed by new items. For example, 3 old and 2 new
     * tracks give 5 rows, with the old ones at positions 0 to 2. A full refresh takes priority
     * over a removal, and item is used only when removed is true. The null checks let this run
     * before the view exists.
     */
    public void changeItems(boolean dataSetChanged, boolean removed, int item) {
        // Cleared and refilled rather than reassigned, because the adapter keeps a reference to
        // this exact list.
        mSelectedItems.clear();
        if (mOldItems != null) {
            mSelectedItems.addAll(mOldItems);
        }
        if (mNewItems != null) {
            mSelectedItems.addAll(mNewItems);
        }

        if (dataSetChanged) {
            mAdapter.notifyDataSetChanged();
        } else if (removed) {
            mAdapter.notifyItemRemoved(item);
        }
        if (mEtName != null) {
            checkFinished();
        }
        if (mTvSubtitle != null && mAdapter != null) {
            mTvSubtitle.setText(getString(R.string.fragment_new_playlist_tracks, mAdapter.getItemCount() + ""));
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, getContext());

        // Keeps a list that was set through setSelectedItems before onCreate ran.
        if (mSelectedItems == null) {
            mSelectedItems = new ArrayList<>();
        }
        // The adapter is given mSelectedItems, so later in-place changes show up once it is
        // notified.
        mAdapter = new NewPlaylistContentAdapter(this, mSelectedItems, this);

        mFinished = false;
        mProcessing = false;
        // On first creation the view does not exist yet, so the name check waits for the text
        // watcher or for changeItems.
        if (mEtName != null) {
            checkFinished();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-tints Done in case the menu already exists and mFinished changed while the fragment
        // was stopped.
        tintMenu(getContext());
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_new_playlist_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ok, menu);
        // Kept so that tintMenu can recolor the icon whenever mFinished changes.
        mActionDone = menu.findItem(R.id.action_done);
        tintMenu(getContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // A press while the form is incomplete or already submitting is ignored, but the event
            // is still consumed by returning true.
            if (mFinished && !mProcessing) {
                // A guest is sent to login instead. Nothing is submitted and mProcessing stays
                // false.
                if (AuthenticationUtils.isGuest(getContext())) {
                    AuthenticationUtils.goLogin(getActivity());
                } else {
                    mProcessing = true;
                    // The dialog receives the current cover URI text, if there is one, and serves
                    // as the progress listener for the upload below.
                    dialogUploadProgress=  DialogUploadProgress.newInstance(getContext(),mCoverArtUri==null ?"":mCoverArtUri.toString(),"Image");
                    dialogUploadProgress.setCancelable(false);
                    // Not cancelable, so it stays up until one of the network callbacks dismisses
                    // it.
                    dialogUploadProgress.show(getBaseActivity().getFragmentManager() , "Image");

                    // The upload starts one second later on the main thread, after the dialog has
                    // been shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage();
                        }

                    }, 1000);


                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_song: {
                startAddMoreFragment();
                break;
            }
            case R.id.btn_change_picture: {
                launchImageChooser();
                break;
            }
            // Radio clicks only recolor the labels. The checked state itself is read later, from
            // mRadioPrivate.isChecked(), when the request is built.
            case R.id.radio_private: {
                resetRadioTextColor();
                mRadioPrivate.setTextColor(mSelectedTextColor);
                break;
            }
            case R.id.radio_public: {
                resetRadioTextColor();
                mRadioPublic.setTextColor(mSelectedTextColor);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage decodes the chooser result and calls back only when an image file was
        // produced.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getBaseActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // RESULT_OK and a picked file are required. Otherwise the cover stays unchanged.
                // A camera pick has no data URI, so the file's own URI is kept.
                if(resultCode == Activity.RESULT_OK) {
                    if (imageFile != null) {
                        Uri uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(imageFile);
                        try {
                            // The picked picture is copied into a Soundbox folder at the root of
                            // external storage, and that copy is what gets uploaded.
                            String path=Environment.getExternalStorageDirectory() + File.separator + "Soundbox" + File.separator;

                            File folder = new File(path);
                            // When the folder cannot be created, exportFile returns null, and
                            // uploadImage then takes the branch with no file.
                            mCoverArtData= exportFile(imageFile,folder);
                            mCoverArtUri = uri;

                            // The preview is loaded from the picked file itself, not from the
                            // copy.
                            Glide.with(getContext())
                                    .load(imageFile.getPath())
                                    .into(mCoverArt);

                        }catch (Exception ex){
                            // If the copy throws before mCoverArtUri is assigned, the previous
                            // cover URI is kept.
                            Log.e("NewPlaylistFragment","File select error", ex);

                        }
                        // The pick does not affect mFinished, but checking here keeps the Done
                        // tint consistent.
                        checkFinished();
                    }
                }
            }
        });
    }
    private void showImageChooser() {

        EasyImage.openChooserWithGallery(this, "Choose Picture", 0);

    }
    private void launchImageChooser() {
        // Both read and write storage access are needed: reading the picked file and writing the
        // copy.
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            showImageChooser();
        }else if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},IMAGE_REQUEST_CODE);
        }else{
            showImageChooser();
        }

    }
    // Copies the picked image into the given folder under a timestamped name
    private File exportFile(File imageFile, File folder) throws IOException {
        // Returns null when the folder is missing and mkdir cannot create it. mkdir creates only
        // the last path segment.
        if(!folder.exists()){
            if(!folder.mkdir()){
                return null;
            }
        }

        // The name is Soundbox_ followed by the date as yyyyMMdd, an underscore and the 24-hour
        // time as HHmmss. Two picks within the same second get the same name, and the later copy
        // overwrites the earlier one.
        String imageFileName="Soundbox_"+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File fileResult = new File(folder.getPath() + File.separator + imageFileName+".jpg");
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(imageFile).getChannel();
            dst = new FileOutputStream(fileResult).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // transferTo copies the whole source from offset 0. The finally block closes both
            // channels even when the copy throws.
            src.transferTo(0, src.size(), dst);
        } finally {

            if (src!= null)
            {
                src.close();

            }
            if (dst != null)
            {
                dst.close();

            }
        }
        return fileResult;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The chooser opens only when both storage grants come back granted. A denial leaves the
        // cover unchanged without any message.
        if (requestCode == IMAGE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
            showImageChooser();
        }
    }

    /**
     * The icon is primary-colored when the form is complete and colorIcon2 otherwise. mutate()
     * keeps the tint from spreading to other users of the same drawable. This does nothing before
     * the menu is created.
     */
    private void tintMenu(Context context) {
        if (mActionDone != null) {
            Drawable drawable = mActionDone.getIcon();
            final int color;
            if (mFinished) {
                color = ThemeHelper.getColorAttr(context, R.attr.colorPrimary);
            } else {
                color = ThemeHelper.getColorAttr(context, R.attr.colorIcon2);
            }
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkFinished() {
        // For example, the name "Road" with no tracks gives false, and the same name with one
        // track gives true. A name made only of spaces counts as non-empty.
        mFinished = mSelectedItems.size() > 0 && !mEtName.getText().toString().isEmpty();
        tintMenu(getContext());
    }

    private void uploadImage() {


        // With a picked file, the copy is sent as the multipart field "picture" under its own file
        // name, and progress is reported to the dialog.
        if(mCoverArtData!=null){
            Log.e("upload"," has file");

            getContext().getContentResolver();
            ProgressUploadingRequest fileBody = new ProgressUploadingRequest(mCoverArtData, MediaType.parse("image/jpg") );
            fileBody.setListener (dialogUploadProgress.getUploadCallbacks());
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", mCoverArtData.getName(), fileBody);


            // Asynchronous. Retrofit on Android delivers these callbacks on the main thread, so
            // they can touch views and fields directly.
            mService.uploadPlaylistImage(body).enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                    // The dialog is closed as soon as the image upload answers, before the
                    // playlist itself is saved.
                    if (dialogUploadProgress!=null){
                        dialogUploadProgress.dismiss();
                    }
                    if (response.isSuccessful()) {

                        // The image URL returned by the server is used for the create or edit
                        // call.
                        if(mPlaylist==null) {
                            createNewPlaylist(response.body().getImage());

                        }else{
                            editPlaylist(response.body().getImage());
                        }
                    } else {
                        // The failure is only logged, and clearing mProcessing lets Done be
                        // pressed again.
                        Timber.e("Failed to upload image");
                        mProcessing = false;
                    }
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    if (dialogUploadProgress!=null){
                        dialogUploadProgress.dismiss();
                    }
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                    mProcessing = false;
                }
            });
        }else{
            Log.e("upload"," null file");
            // Without a file, a new playlist uses a random image when there is no cover, and
            // otherwise the original-size URI, falling back to mCoverArtUri. An edit keeps the
            // playlist's current original image.
            if(mPlaylist==null) {
                String imageUrl;
                if(mCoverArtUri==null) {
                    imageUrl = RandomImage.getInstance().getImage();
                }else{
                    imageUrl = mCoverArtOri==null?mCoverArtUri.toString():mCoverArtOri.toString();

                }

                createNewPlaylist(imageUrl);

            }else{

                editPlaylist(mPlaylist.getImages().getImageOri());
            }
            Log.e("","here");
        }

    }

    private void createNewPlaylist(String imageUrl) {
        Log.e("playlist",imageUrl);

        // Starts from an entity with its fields cleared, then sets only what the form provides.
        Playlist playlist = new Playlist();
        playlist.nullify();
        playlist.setName(mEtName.getText().toString());
        playlist.setImage(imageUrl);
        if (mRadioPrivate.isChecked()) {
            playlist.setPrivate(true);
        } else {
            playlist.setPrivate(false);
        }
        // An empty caption is sent as a single space.
        if (mEtCaption.getText().toString().isEmpty())
            playlist.setCaption(" ");
        else
            playlist.setCaption(mEtCaption.getText().toString());
        // On success, the playlist returned by the server, which carries the id, is passed on so
        // its tracks can be saved.
        mService.createPlaylist(playlist).enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                if (response.isSuccessful()) {
                    Log.e("playlist","success");

                    Playlist playlist = response.body();
                    postPlaylistContent(playlist);
                } else {
                    Log.e("playlist","error");

                    try {
                        // Logs the error body when it can be read, and falls back to the status
                        // code alone when reading fails.
                        Timber.e("Get error response when creating new playlist: %d %s", response.code(), response.errorBody().string());
                    } catch (Exception ex) {
                        Timber.e("Get error response when creating new playlist: %d", response.code());
                    }

                    // Ends the chain on an error response so Done can be pressed again.
                    mProcessing = false;
                    if (dialogUploadProgress != null) {
                        dialogUploadProgress.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<Playlist> call, Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                mProcessing = false;
                if (dialogUploadProgress != null) {
                    dialogUploadProgress.dismiss();
                }
            }
        });
    }

    private void editPlaylist(String imageUrl) {
        Log.e("playlist","edit playlist");

        // An edit sends a PlaylistRwquest body with the same fields to the existing playlist's id.
        PlaylistRwquest playlist = new PlaylistRwquest();
        playlist.setName(mEtName.getText().toString());
        playlist.setImage(imageUrl);
        if (mRadioPrivate.isChecked()) {
            playlist.setPrivate(true);
        } else {
            playlist.setPrivate(false);
        }
        if (mEtCaption.getText().toString().isEmpty())
            playlist.setCaption(" ");
        else
            playlist.setCaption(mEtCaption.getText().toString());
        mService.edit(mPlaylist.getId() ,playlist).enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                Log.e("sss",response.message());

                if (response.isSuccessful()) {
                    Playlist playlist = response.body();
                    postPlaylistContent(playlist);
                } else {
                    // Unlike create, an error response on edit also shows the network-failure
                    // toast.
                    if (getContext() != null) Toast.makeText(getContext(),getString(R.string.network_failure), Toast.LENGTH_SHORT).show();

                    try {
                        Timber.e("Get error response when creating new playlist: %d %s", response.code(), response.errorBody().string());
                    } catch (Exception ex) {
                        Timber.e("Get error response when creating new playlist: %d", response.code());
                    }

                    mProcessing = false;
                    dialogUploadProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Playlist> call, Throwable t) {
                Log.e("error",""+t);
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }
        });
    }

    private void postPlaylistContent(final Playlist playlist) {
        Log.e("post palylist content","start");

        // One request carries both the removed ids and every displayed track in list order, so the
        // saved order follows the list on screen.
        UpsertPlaylist upsertPlaylist = new UpsertPlaylist();
        upsertPlaylist.setDeleteContent(mDeletedItem);
        List<UpsertPlaylist.UpsertContent> insert = new ArrayList<>();
        for (ModelWithAction modelWithAction : mSelectedItems) {
            UpsertPlaylist.UpsertContent upsertContent = upsertPlaylist.new UpsertContent();
            // A track already in the playlist is referenced by its playlist-content id. A newly
            // added track is referenced by its content id.
            if (modelWithAction.hasPlaylistContentId()) {
                upsertContent.setId(modelWithAction.getPlaylistContentId());
            } else {
                upsertContent.setContentId(modelWithAction.getId());
            }
            insert.add(upsertContent);
        }
        upsertPlaylist.setUpsertContent(insert);

        // Uses the id from the server's create or edit response.
        mService.upsertPlaylist(playlist.getId(), upsertPlaylist).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("respone content","success");

                    if (getContext() != null) {
                        Toast.makeText(getContext(), getString(R.string.fragment_new_playlist_success, playlist.getName()), Toast.LENGTH_SHORT).show();
                    }

                    if (getBaseActivity() != null) {
                        // On success the fragment closes itself, then refreshes a PlaylistFragment
                        // target or hands the saved playlist to a SelectContentFragment target.
                        getBaseActivity().finishFragment(NewPlaylistFragment.this);

                        if (getTargetFragment() != null && getTargetFragment() instanceof PlaylistFragment) {
                            ((PlaylistFragment) getTargetFragment()).update();
                        } else if (getTargetFragment() != null && getTargetFragment() instanceof SelectContentFragment) {
                            ((SelectContentFragment) getTargetFragment()).onPlaylistSelected(playlist, true);
                        }
                    }
                } else {
                    try {
                        Timber.e("Get error response when creating new playlist: %d %s", response.code(), response.errorBody().string());
                    } catch (Exception ex) {
                        Timber.e("Get error response when creating new playlist: %d", response.code());
                    }
                }
                // Reached for both success and error responses, so the dialog closes and Done
                // unlocks in either case.
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                mProcessing = false;
                dialogUploadProgress.dismiss();
            }
        });
    }

    /**
     * New playlist with no tracks and no cover, so a random image is used unless a picture is
     * picked.
     */
    public static NewPlaylistFragment newInstance() {
        Bundle args = new Bundle();

        NewPlaylistFragment fragment = new NewPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * New playlist seeded with one track. Its medium cover is shown, and its original image, or
     * else its extra-large cover, becomes the playlist image unless a picture is picked.
     */
    public static NewPlaylistFragment newInstance(ModelWithAction modelWithAction) {
        Bundle args = new Bundle();

        NewPlaylistFragment fragment = new NewPlaylistFragment();
        fragment.setArguments(args);
        fragment.mNewItems = new ArrayList<>();
        fragment.mNewItems.add(modelWithAction);
        fragment.mCoverArtUri = Uri.parse(modelWithAction.getCoverImageMedium());
        fragment.mCoverArtOri = Uri.parse((modelWithAction.getImageOri()!=null)?modelWithAction.getImageOri():modelWithAction.getCoverImageExtraLarge());

        return fragment;
    }

    /**
     * Edit mode: the playlist's current tracks become mOldItems, and its covers are set the same
     * way as for a seeded track.
     */
    public static NewPlaylistFragment newInstance(Playlist playlist, List<ModelWithAction> items) {
        Bundle args = new Bundle();
        NewPlaylistFragment fragment = new NewPlaylistFragment();
        fragment.setArguments(args);
        fragment.mOldItems = items;
        fragment.mPlaylist = playlist;
        fragment.mCoverArtUri = Uri.parse(playlist.getCoverImageMedium());
        fragment.mCoverArtOri = Uri.parse((playlist.getImageOri()!=null)?playlist.getImageOri():playlist.getCoverImageExtraLarge());

        return fragment;
    }

    /**
     * Passes mNewItems, created first if needed, to the add-more screen. Setting this fragment as
     * its target lets the result come back through onContentSelected.
     */
    public void startAddMoreFragment() {
        if (getBaseActivity() != null) {
            if (mNewItems == null) {
                mNewItems = new ArrayList<>();
            }

            NewPlaylistAddMoreContentFragment fragment = NewPlaylistAddMoreContentFragment.newInstance(mNewItems);
            fragment.setTargetFragment(this, 0);
            getBaseActivity().startFragment(fragment);
        }
    }

    private void resetRadioTextColor() {
        mRadioPublic.setTextColor(mDefaultTextColor);
        mRadioPrivate.setTextColor(mDefaultTextColor);
    }

    @Override
    public void onContentSelected(List<ModelWithAction> items) {
        // Replaces the list of added tracks. mSelectedItems is rebuilt from it by changeItems when
        // onResume runs.
        mNewItems = items;

        if (mTvSubtitle != null) {
            mTvSubtitle.setText(getString(R.string.fragment_new_playlist_tracks, mAdapter.getItemCount() + ""));
        }
        if (mEtName != null) {
            checkFinished();
        }
    }

    @Override
    public boolean isMenuSearchVisible() {
        // The search action is hidden on this screen.
        return false;
    }

    public PlaylistService getService() {
        return mService;
    }

    public void setService(PlaylistService service) {
        mService = service;
    }

    /**
     * The list accessors return and store the live references, so changes made by a caller affect
     * what changeItems and postPlaylistContent use.
     */
    public List<ModelWithAction> getOldItems() {
        return mOldItems;
    }

    public void setOldItems(List<ModelWithAction> oldItems) {
        mOldItems = oldItems;
    }

    public List<ModelWithAction> getNewItems() {
        return mNewItems;
    }

    public void setNewItems(List<ModelWithAction> newItems) {
        mNewItems = newItems;
    }

    public List<ModelWithAction> getSelectedItems() {
        return mSelectedItems;
    }

    public void setSelectedItems(List<ModelWithAction> selectedItems) {
        mSelectedItems = selectedItems;
    }

    public List<String> getDeletedItem() {
        return mDeletedItem;
    }

    public void setDeletedItem(List<String> deletedItem) {
        mDeletedItem = deletedItem;
    }

    /**
     * Creates the list on first use. Ids accumulate without de-duplication until the playlist is
     * submitted.
     */
    public void addDeletedItem(String playlistContentId) {
        if (mDeletedItem == null) {
            mDeletedItem = new ArrayList<>();
        }
        mDeletedItem.add(playlistContentId);
    }

}
