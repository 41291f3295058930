/*
 * Collects an audio file, a cover picture, a title, a caption and a public or private choice, then
 * uploads them in three chained network calls. The audio file is sent first and its response
 * creates mUpload. The cover picture is sent next and its result is stored in mUpload, and
 * postUpload then sends the finished record. checkFinished recomputes mFinished whenever an input
 * changes and tints the done icon, and the done action starts the chain only when mFinished is set
 * and mIsUploading is not. Storage permissions are requested with one request code per chooser,
 * and onRequestPermissionsResult uses that code to reopen the matching chooser.
 */
package com.beldetia.radio.mobile.app.mari.upload;

import android.Manifest;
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
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import com.bumptech.glide.Glide;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.model.upload.UploadAudioResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.upload.UploadCoverArtResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.services.UploadService;
import com.beldetia.radio.mobile.app.mari.dialog.DialogUploadProgress;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_upload_title);
    }

    /**
     * Permission request codes; onRequestPermissionsResult uses them to tell which chooser to open
     * after the user answers.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private static final int MUSIC_REQUEST_CODE = 2;

    private RadioButton mRadioPublic, mRadioPrivate;

    private ImageView mCoverImage;

    private Button mBtnChooseMusic, mBtnChangePicture;

    private EditText mEtTitle, mEtCaption;

    /**
     * Label colours for the radio buttons, resolved in onCreateView; the clicked option gets
     * mSelectedTextColor and the other gets mDefaultTextColor.
     */
    private int mDefaultTextColor, mSelectedTextColor;

    /**
     * Built when the audio upload succeeds, given the cover art by uploadImage, and sent by
     * postUpload.
     */
    private Upload mUpload;

    private TextView mTvSubtitle, mTvError, mTvAuthor, mTvTitle;

    /**
     * The cover is either the gallery file itself or, for camera shots, the copy made by
     * exportFile.
     */
    private File mCoverArtFile, mAudioFile;

    private Uri mMusicUri, mCoverArtUri;

    /**
     * Colour resource read only by setMenuDoneTint when the menu is inflated; it starts as
     * windows_blue and onStart switches it to white once an audio file is known.
     */
    @ColorRes
    private int mMenuDoneColor;

    /**
     * Null until onCreateOptionsMenu runs, which is why both tint methods check it.
     */
    private MenuItem mMenuDone;

    /**
     * mFinished is written only by checkFinished; mIsUploading is set when the cover upload starts
     * and cleared on a failure or when postUpload ends.
     */
    private boolean mFinished, mIsUploading;

    private UploadService mService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The service is created once per fragment instance, with authentication, and reused by
        // all three upload calls.
        mService = ServiceGenerator.createServiceWithAuth(UploadService.class, getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload, container, false);
        mRadioPrivate = rootView.findViewById(R.id.radio_private);
        mRadioPublic = rootView.findViewById(R.id.radio_public);
        mBtnChooseMusic = rootView.findViewById(R.id.btn_add_content);
        mTvError = rootView.findViewById(R.id.tv_error);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mCoverImage = rootView.findViewById(R.id.img_cover_art);
        mEtCaption = rootView.findViewById(R.id.et_caption);
        mEtTitle = rootView.findViewById(R.id.et_title);
        mBtnChangePicture = rootView.findViewById(R.id.btn_change_picture);
        mBtnChangePicture.setOnClickListener(this);
        mBtnChooseMusic.setOnClickListener(this);
        mRadioPrivate.setOnClickListener(this);
        mRadioPublic.setOnClickListener(this);
        mMenuDoneColor = R.color.windows_blue;
        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The file fields outlive the view, so when the view is rebuilt after a song was chosen
        // this restores the song label, the button text and the done tint.
        if (mAudioFile != null) {
            mTvError.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mBtnChooseMusic.setText(getString(R.string.fragment_upload_change_song));
            mTvTitle.setText(mAudioFile.getName());
            mMenuDoneColor = R.color.white;
            checkFinished();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // mFinished requires a cover file, and mCoverArtUri is always set together with it, so
            // the URI is non-null here; the dialog cannot be cancelled, and the upload starts one
            // second after it is shown.
            if (mFinished && !mIsUploading) {
                dialogUploadProgress = DialogUploadProgress.newInstance(getContext(), mCoverArtUri.toString(), "Audio");
                dialogUploadProgress.setCancelable(false);
                dialogUploadProgress.show(getBaseActivity().getFragmentManager(), "Audio");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadAudio(getBaseActivity());
                    }
                }, 1000);
            }
        } else
            return super.onOptionsItemSelected(item);
        // The done item is reported as handled even when nothing was started because inputs were
        // missing.
        return true;
    }

    /**
     * Copies source into the dest directory as Svara_ plus a timestamp down to the second plus
     * .jpg, and returns the new file, or null if the directory is missing and mkdir cannot create
     * it. mkdir creates only the last path level, and two copies made in the same second get the
     * same name.
     */
    private File exportFile(File source, File dest) throws IOException {
        File exportDir = dest;

        if (!exportDir.exists()) {
            if (!exportDir.mkdir()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File file = new File(exportDir.getPath() + File.separator + "Svara_" + timeStamp + ".jpg");

        FileChannel in = null;
        FileChannel out = null;

        // If the output cannot be opened, the already opened input channel is closed before the
        // exception is rethrown.
        try {
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(file).getChannel();
        } catch (FileNotFoundException e) {
            if (in != null)
                in.close();
            throw e;
        }
        try {
            // Copies from position 0 for the input's full size; both channels are closed in
            // finally whether or not the copy throws.
            in.transferTo(0, in.size(), out);
        } finally {
            if (in != null)
                in.close();

            if (out != null)
                out.close();
        }

        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage decodes the picker result; only a successful pick is handled here, and other
        // outcomes leave the cover fields unchanged.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getBaseActivity(), new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                //Handle the image
                if (source == EasyImage.ImageSource.CAMERA) {

                    // A camera shot is copied into a Svara folder on external storage; if the copy
                    // throws, the previous cover fields are kept, and if it returns null, both
                    // cover fields become null.
                    File dest, destDir;
                    String root = Environment.getExternalStorageDirectory().toString();
                    root += File.separator + "Svara" + File.separator;
                    destDir = new File(root);

                    try {
                        dest = exportFile(imageFile, destDir);
                        mCoverArtFile = dest;
                        mCoverArtUri = dest != null ? Uri.parse(dest.getPath()) : null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mCoverArtFile = imageFile;
                    mCoverArtUri = Uri.parse(imageFile.getPath());
                }
                // The preview always loads the picked file, even when the camera copy failed.
                Glide.with(getContext()).load(imageFile.getPath()).into(mCoverImage);
                checkFinished();
            }

        });
    }

    /**
     * The form counts as ready only with a cover file, an audio file, its path URI and one
     * visibility option checked; the done icon turns white when ready and windows_blue otherwise.
     */
    private void checkFinished() {
        mFinished = mCoverArtFile != null && mAudioFile != null && mMusicUri != null
                && (mRadioPrivate.isChecked() || mRadioPublic.isChecked());
        tintMenu(getContext());
    }

    private void tintMenu(Context context) {
        if (mMenuDone != null) {
            Drawable menu = mMenuDone.getIcon();
            menu.mutate().setColorFilter(ContextCompat.getColor(context, mFinished ? R.color.white : R.color.windows_blue), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // Both storage permissions are requested together, so both results must be
                // granted; a denial leaves the chooser closed without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showImageChooser();
                }
                break;
            case MUSIC_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showMusicChooser();
                }
                break;
        }
    }

    private void launchImageChooser() {
        // Read and write access are both required; below Android M these are granted at install
        // time, so the chooser opens without a runtime request.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImageChooser();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, IMAGE_REQUEST_CODE);
            } else {
                showImageChooser();
            }
        }
    }

    private void showImageChooser() {
        // The chooser offers camera and gallery; the picked image comes back through
        // onActivityResult.
        EasyImage.openChooserWithGallery(UploadFragment.this, "Choose Picture", 0);
    }

    private void showMusicChooser() {
        // Opens a file browser that lists only files with the given audio extensions; choosing one
        // stores it and refreshes the song label and the ready state.
        new ChooserDialog().with(getBaseActivity())
                .withStartFile(null)
                .withFilter(false, "mp3", "aac", "amr", "m4a", "ogg", "wav")
                // to handle the result(s)
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {
                        mAudioFile = pathFile;
                        // The raw file path is stored as a URI; checkFinished only checks that it
                        // is non-null.
                        mMusicUri = Uri.parse(path);
                        mTvError.setVisibility(View.GONE);
                        mTvTitle.setVisibility(View.VISIBLE);
                        mBtnChooseMusic.setText(getString(R.string.fragment_upload_change_song));
                        mTvTitle.setText(pathFile.getName());
                        checkFinished();
                    }
                })
                .build()
                .show();
    }

    private void launchMusicChooser() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showMusicChooser();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MUSIC_REQUEST_CODE);
            } else {
                showMusicChooser();
            }
        }
    }

    private void setUploading(boolean uploading) {
        mIsUploading = uploading;
    }

    public static UploadFragment newInstance() {
        Bundle args = new Bundle();
        UploadFragment fragment = new UploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The icon gets the tint from mMenuDoneColor here; later changes come from checkFinished
        // through tintMenu, which uses mFinished.
        inflater.inflate(R.menu.menu_ok, menu);
        mMenuDone = menu.findItem(R.id.action_done);
        setMenuDoneTint(getContext());
    }

    @Override
    public void onClick(View v) {
        // A radio click first resets both labels, then highlights the clicked one and rechecks
        // readiness, so only one label is highlighted at a time.
        switch (v.getId()) {
            case R.id.btn_add_content:
                launchMusicChooser();
                break;
            case R.id.btn_change_picture:
                launchImageChooser();
                break;
            case R.id.radio_private:
                resetRadioTextColor();
                mRadioPrivate.setTextColor(mSelectedTextColor);
                checkFinished();
                break;
            case R.id.radio_public:
                resetRadioTextColor();
                mRadioPublic.setTextColor(mSelectedTextColor);
                checkFinished();
                break;
        }
    }

    private void setMenuDoneTint(Context context) {
        if (mMenuDone != null) {
            Drawable save = mMenuDone.getIcon();
            save.mutate().setColorFilter(ContextCompat.getColor(context, mMenuDoneColor), PorterDuff.Mode.SRC_IN);
        }
    }

    private void resetRadioTextColor() {
        mRadioPublic.setTextColor(mDefaultTextColor);
        mRadioPrivate.setTextColor(mDefaultTextColor);
    }

    /**
     * Second step of the chain: sends the cover as a multipart part named picture with type
     * image/jpg, with progress reported to the dialog. On success it fills in the dialog, closes
     * it, stores the returned cover art in mUpload and calls postUpload; on an error or network
     * failure it closes the dialog, shows a message and clears the uploading flag.
     */
    private void uploadImage(final BaseActivity activity) {
        setUploading(true);
        activity.getContentResolver();

        ProgressUploadingRequest requestBody = new ProgressUploadingRequest(mCoverArtFile, MediaType.parse("image/jpg"));
        requestBody.setListener(dialogUploadProgress.getUploadCallbacks());
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", mCoverArtFile.getName(), requestBody);

        Call<UploadCoverArtResponse> uploadCoverArtResponseCall = mService.uploadCoverArt(body);
        uploadCoverArtResponseCall.enqueue(new Callback<UploadCoverArtResponse>() {
            @Override
            public void onResponse(Call<UploadCoverArtResponse> call, Response<UploadCoverArtResponse> response) {
                if (response.isSuccessful()) {
                    if (dialogUploadProgress != null) {
                        dialogUploadProgress.setPrecent(100, 100, 100);
                        dialogUploadProgress.dismiss();
                    }
                    // mUpload was created by the audio step, which always runs before this one.
                    mUpload.setCoverArt(response.body().getCoverArt());
                    postUpload(activity);
                } else {
                    if (dialogUploadProgress != null) {
                        dialogUploadProgress.dismiss();
                    }
                    activity.showSnackBar(activity.getString(R.string.fragment_upload_error_image), 0);
                    setUploading(false);
                }
            }

            @Override
            public void onFailure(Call<UploadCoverArtResponse> call, Throwable t) {
                if (dialogUploadProgress != null) {
                    dialogUploadProgress.dismiss();
                }
                activity.showSnackBar(activity.getString(R.string.network_failure), 0);
                setUploading(false);
            }
        });
    }

    /**
     * Created in onOptionsItemSelected before uploadAudio runs; both upload methods read its
     * callbacks without a null check, so it must exist first.
     */
    DialogUploadProgress dialogUploadProgress;

    /**
     * First step of the chain: sends the audio file as a multipart part named file with type
     * audio/mpeg whatever its extension, and uses the title field's text, possibly empty, as the
     * part's file name.
     */
    private void uploadAudio(final BaseActivity activity) {
        activity.getContentResolver();

        ProgressUploadingRequest requestBody = new ProgressUploadingRequest(mAudioFile, MediaType.parse("audio/mpeg"));
        requestBody.setListener(dialogUploadProgress.getUploadCallbacks());
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", mEtTitle.getText().toString(), requestBody);

        Call<UploadAudioResponse> uploadAudioResponseCall = mService.uploadAudio(body);
        uploadAudioResponseCall.enqueue(new Callback<UploadAudioResponse>() {
            @Override
            public void onResponse(Call<UploadAudioResponse> call, Response<UploadAudioResponse> response) {
                if (response.isSuccessful()) {
                    // Each successful audio upload starts a fresh record, which nullify clears
                    // before the returned audio is set.
                    mUpload = new Upload();
                    mUpload.nullify();
                    mUpload.setAudio(response.body().getAudio());

                    if (dialogUploadProgress != null) {
                        // Moves the dialog on to the second request by updating its values and
                        // tagging it Image, the counterpart of the Audio tag it was shown with.
                        dialogUploadProgress.setPrecent(0, 0, 100);
                        dialogUploadProgress.tag("Image");
                    }

                    // The cover upload starts one second after the audio upload succeeds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage(activity);
                        }
                    }, 1000);
                } else {
                    if (dialogUploadProgress != null) {
                        dialogUploadProgress.dismiss();
                    }
                    activity.showSnackBar(activity.getString(R.string.fragment_upload_error_audio), 0);
                    setUploading(false);
                }
            }

            @Override
            public void onFailure(Call<UploadAudioResponse> call, Throwable t) {
                if (dialogUploadProgress != null) {
                    dialogUploadProgress.dismiss();
                }
                activity.showSnackBar(activity.getString(R.string.network_failure), 0);
                setUploading(false);
            }
        });
    }

    /**
     * Last step: fills in the record and posts it. An empty caption is sent as a single space, and
     * an empty title falls back to the audio file's name, so with no title and a file named
     * song.mp3 the name is song.mp3. Private is sent only when the private option is checked.
     */
    private void postUpload(final BaseActivity activity) {
        mUpload.setCaption(mEtCaption.getText().length() == 0 ? " " : mEtCaption.getText().toString());
        mUpload.setPrivate(mRadioPrivate.isChecked());

        if (mEtTitle.getText().length() == 0)
            mUpload.setName(mAudioFile.getName());
        else
            mUpload.setName(mEtTitle.getText().toString());

        Call<Upload> uploadCall = mService.postUpload(mUpload);
        uploadCall.enqueue(new Callback<Upload>() {
            @Override
            public void onResponse(Call<Upload> call, Response<Upload> response) {
                if (response.isSuccessful()) {
                    activity.showSnackBar(activity.getString(R.string.fragment_upload_success), 0);
                    // Only a successful post closes this screen; on an error the form stays open
                    // so the user can try again.
                    getBaseActivity().finishFragment(UploadFragment.this);
                } else
                    activity.showSnackBar(activity.getString(R.string.fragment_upload_error_upload), 0);
                // Cleared after both success and error responses, so the done action works again.
                setUploading(false);
            }

            @Override
            public void onFailure(Call<Upload> call, Throwable t) {
                activity.showSnackBar(activity.getString(R.string.network_failure), 0);
                setUploading(false);
            }
        });
    }
}
