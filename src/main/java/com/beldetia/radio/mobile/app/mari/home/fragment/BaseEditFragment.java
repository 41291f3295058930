/*
 * Shared base for screens that edit an item with a cover picture and confirm it with a done action
 * in the options menu. A picture pick starts at a button click and passes a storage permission
 * check before reaching the subclass's showImageChooser. Its result arrives in onActivityResult
 * through EasyImage, where the file is copied to external storage, shown in mCoverArt, and
 * checkFinished lets the subclass update mFinished. The done icon is tinted dark while mFinished
 * is set and pale otherwise. Pressing it only starts work when mFinished is true and mProcessing
 * is false; it then shows a non-cancelable progress dialog and calls uploadImage one second later.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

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
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.dialog.DialogUploadProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public abstract class BaseEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code shared by the permission request in launchImageChooser and the match in
     * onRequestPermissionsResult.
     */
    protected static final int IMAGE_REQUEST_CODE = 1;

    /**
     * Set in onCreateOptionsMenu and null until the menu is built, which is why tintMenu checks
     * it.
     */
    protected MenuItem mActionDone;


    protected ImageView mCoverArt;
    /**
     * Copy of the picked image made by exportFile, or null when its folder could not be created.
     */
    protected File mCoverArtData;
    /**
     * mCoverArtUri holds the last pick's URI, taken from the result intent or else from the file,
     * and is handed to the upload dialog.
     */
    protected Uri mCoverArtUri, mCoverArtOri;
    protected Button mBtnChangePicture;
    /**
     * mFinished marks the form as ready to submit and drives the done icon's tint; mProcessing
     * blocks a second submit once an upload has begun. Both start false in onCreate.
     */
    protected boolean mFinished, mProcessing;
    protected DialogUploadProgress dialogUploadProgress;
    protected int mDefaultTextColor;
    protected int mSelectedTextColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the done action does not appear.
        setHasOptionsMenu(true);
        mFinished = false;
        mProcessing = false;
    }

    /**
     * Colors the done icon black_85 when mFinished is set and black_25 otherwise. mutate() gives
     * this icon its own drawable state, so the filter does not spread to other uses of the same
     * resource.
     */
    protected void tintMenu(Context ctx) {
        if (mActionDone != null) {
            Drawable done = mActionDone.getIcon();
            int color = mFinished
                    ? R.color.black_85
                    : R.color.black_25;
            done.mutate().setColorFilter(ContextCompat.getColor(ctx, color), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repaints on each start so the tint matches mFinished; before the menu exists this does
        // nothing.
        tintMenu(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ok, menu);
        mActionDone = menu.findItem(R.id.action_done);
        tintMenu(getContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() != R.id.action_done)
            return super.onOptionsItemSelected(item);

        // The tap is consumed without action while the form is incomplete or an upload is already
        // running.
        if(!mFinished || mProcessing)
            return true;

        // Guests are sent to login with mProcessing still false, so the action works again after
        // signing in.
        if(AuthenticationUtils.isGuest(getContext()))
        {
            AuthenticationUtils.goLogin(getActivity());
            return true;
        }

        mProcessing = true;


        // When there is no picked cover, an empty string is passed instead of a URI.
        dialogUploadProgress =  DialogUploadProgress.newInstance(getContext(), mCoverArtUri==null? "" : mCoverArtUri.toString(), "Image");
        dialogUploadProgress.setCancelable(false);
        dialogUploadProgress.show(getBaseActivity().getFragmentManager(), "Image");
        // The Handler is bound to the main thread's looper here, so uploadImage runs on the main
        // thread about one second after the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadImage();
            }
        }, 1000);

        return true;
    }

    /**
     * Subclass upload step, called with mProcessing already true and the progress dialog on
     * screen.
     */
    protected abstract void uploadImage();

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        if (v.getId() == R.id.btn_change_picture)
            launchImageChooser();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // Both read and write must be granted for the chooser to open; otherwise nothing
                // happens until the button is tapped again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showImageChooser();
                }
                break;
            default:break;
        }
    }

    /**
     * Opens the actual picker; this class calls it only after both storage permissions are
     * granted, or directly below API 23.
     */
    protected abstract void showImageChooser();

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only onImagePicked is overridden, so the callback's other outcomes fall back to
        // DefaultCallback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getBaseActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                // With a non-OK result or no picked file, the pick is ignored and checkFinished is
                // not called. A camera pick has no data URI, so the file's own URI is kept.
                if (resultCode == Activity.RESULT_OK) {
                    if (imageFile != null) {
                        Uri uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(imageFile);
                        try {
                            String fileStorage = Environment.getExternalStorageDirectory() + File.separator + "Svara" + File.separator;

                            File folder = new File(fileStorage);
                            // A null return means the folder could not be made; the URI and the
                            // preview are still updated.
                            mCoverArtData = exportFile(imageFile, folder);
                            mCoverArtUri = uri;
                            Glide.with(getContext()).load(imageFile.getPath()).into(mCoverArt);
                        } catch (Exception e) {
                            // If the copy throws, mCoverArtData and mCoverArtUri keep their
                            // previous values, yet checkFinished below still runs.
                            Log.e("NewPlaylistFragment", "File select error", e);
                        }
                        checkFinished();
                    }

                }
            }
        });

    }

    /**
     * Copies the file to the given folder using Java NIO.
     *
     * @return the new file in the given folder, or null if the folder could not be created
     */
    private File exportFile(File file, File folder) throws IOException {
        FileChannel in;
        FileChannel out;
        File destinationFile;

        // mkdir creates only the last path level, so the parent storage directory must already
        // exist.
        if (!folder.exists() && !folder.mkdir()) {
            return null;
        }
        // The file name carries the local date and time to the second in yyyyMMdd_HHmmss form.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        destinationFile = new File(folder.getPath() + File.separator + "Svara_" + timeStamp + ".jpg");
        in = null;
        out = null;

        // If opening the output fails, the input channel that is already open is closed before the
        // exception is rethrown.
        try {
            in = new FileInputStream(file).getChannel();
            out = new FileOutputStream(destinationFile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (in != null) {
                in.close();
            }
            throw e;
        }

        try {
            // Copies the whole source from position 0 in one call; the finally block closes both
            // channels even if the transfer throws.
            in.transferTo(0, in.size(), out);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }

        return destinationFile;
    }

    private void launchImageChooser() {
        // Both storage permissions are needed. On API 23 and above they are requested at run time
        // and the chooser opens from onRequestPermissionsResult; on older versions the chooser
        // opens at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, IMAGE_REQUEST_CODE);
            } else {
                showImageChooser();
            }
        } else {
            showImageChooser();
        }
    }

    /**
     * Hook run after each handled pick, where a subclass can recompute mFinished from its current
     * fields.
     */
    protected abstract void checkFinished();
}
