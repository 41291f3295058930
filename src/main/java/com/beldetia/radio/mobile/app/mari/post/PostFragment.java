/*
 * Lets the user post a piece of content to the timeline with a caption, a privacy choice and an
 * optional picture of their own, or edit the caption and picture of an existing feed entry. The
 * factory used sets the mode: a non-null mFeed means editing, and content passed in up front hides
 * the button that opens SelectContentFragment, which otherwise sends its choice back through
 * onContentSelected. onStart fills the card from the selected content, and the image chooser and
 * onActivityResult store a picked picture in mCoverArtData. The done menu item then either opens
 * an upload dialog and runs uploadImage, which goes on to postToTimeline with the returned image,
 * or calls postToTimeline directly. postToTimeline closes the screen only after a successful
 * response.
 */
package com.beldetia.radio.mobile.app.mari.post;

import android.Manifest;
import android.content.ContentResolver;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Images;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;
import com.beldetia.radio.mobile.app.mari.dialog.DialogActionManager;
import com.beldetia.radio.mobile.app.mari.dialog.DialogUploadProgress;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PostFragment extends BaseFragment implements View.OnClickListener,
        SelectContentFragment.ContentSelectedListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private Button mBtnAddPlaylist;
    private Button mBtnChangePicture;
    private RadioButton mRadioPrivate;
    private RadioButton mRadioPublic;
    private EditText mEtCaption;
    private TextView mTvError;
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private TextView mTvAuthor;
    private ImageView mCoverImage;
    /**
     * Cleared by both factories that take content; when false, onCreateView hides the add-content
     * button instead of wiring its click.
     */
    private boolean canSelectContent = true;
    /**
     * True once a picked picture is ready to send. It makes the done item upload first and keeps
     * onStart from replacing the preview; onContentSelected and a failed camera copy set it back
     * to false.
     */
    private boolean imgFromUser = false;
    /**
     * The content being posted, or in edit mode the content of the feed entry. While null,
     * postToTimeline returns without a request and onStart leaves the card empty.
     */
    private ModelWithAction mSelectedContent;
    /**
     * Set false in onCreateView, set true by onStart once content is shown, and recomputed by
     * checkFinished from the picked file and the content; only tintMenu reads it, to pick the done
     * icon's color.
     */
    private boolean mFinished;
    private MenuItem mMenuDone;
    private int mDefaultTextColor;
    private int mSelectedTextColor;

    /**
     * Holds a color already resolved from the theme attribute, read again in each onStart and
     * applied by setMenuDoneTint.
     */
    @ColorRes
    private int mMenuDoneColor;
    private FeedService mService;
    /**
     * Local picture file to upload: the copy made by exportFile for a camera shot, or the picked
     * file itself for a gallery pick.
     */
    private File mCoverArtData;
 /**
  * Given as a string to the progress dialog; for a camera shot it holds the export folder path,
  * for a gallery pick the file path.
  */
 private Uri mCoverArtUri;
    DialogUploadProgress dialogUploadProgress;
    /**
     * Non-null only with the Feed factory; its presence switches postToTimeline to editing that
     * entry.
     */
    private Feed mFeed;
    /**
     * Set once the stored caption is in the field, so a later onStart keeps what the user typed.
     */
    private boolean mCaptionShown;
    /**
     * Told about a successful edit, together with position, after mFeed has been updated in place.
     */
    private DialogActionManager.ClickOnDialog mClickOnDialog;
    private int position;

    public static PostFragment newInstance() {
        return new PostFragment();
    }

    /**
     * Fixes the content up front, so onCreateView hides the content picker button.
     */
    public static PostFragment newInstance(ModelWithAction content) {
        PostFragment fragment = new PostFragment();
        fragment.mSelectedContent = content;
        fragment.canSelectContent = false;
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_post_title);
    }

    /**
     * Edit-mode factory that maps the feed's category number to the matching getter, 1 for music
     * through 8 for radio content. An unknown category only logs a warning and leaves
     * mSelectedContent null, so onStart shows no card and postToTimeline sends nothing.
     */
    public static PostFragment newInstance(Feed feed, DialogActionManager.ClickOnDialog listener, int position) {
        PostFragment fragment = new PostFragment();
        fragment.mClickOnDialog = listener;
        fragment.position=position;

        switch (ModelContract.getCategoryInt(feed.getContentType())) {

            case 1:
                fragment.mSelectedContent = feed.getMusic();
                break;

            case 2:
                fragment.mSelectedContent = feed.getArtist();
                break;

            case 3:
                fragment.mSelectedContent = feed.getAlbum();
                break;

            case 4:
                fragment.mSelectedContent = feed.getRadio();
                break;

            case 5:
                fragment.mSelectedContent = feed.getAccount();
                break;

            case 6:
                fragment.mSelectedContent = feed.getUpload();
                break;

            case 7:
                fragment.mSelectedContent = feed.getPlaylist();
                break;

            case 8:
                fragment.mSelectedContent = feed.getRadioContent();
                break;

            default:
                Timber.w("Content type not defined: %s", feed.getContentType());
        }

        fragment.canSelectContent = false;
        fragment.mFeed=feed;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post, container, false);
        mRadioPrivate = (RadioButton) rootView.findViewById(R.id.radio_private);
        mRadioPublic = (RadioButton) rootView.findViewById(R.id.radio_public);
        mBtnAddPlaylist = (Button) rootView.findViewById(R.id.btn_add_content);
        mTvError = (TextView) rootView.findViewById(R.id.tv_error);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvSubtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
        mTvAuthor = (TextView) rootView.findViewById(R.id.tv_author);
        mCoverImage = (ImageView) rootView.findViewById(R.id.img_cover_art);
        mEtCaption = (EditText) rootView.findViewById(R.id.et_caption);
        mBtnChangePicture = (Button) rootView.findViewById(R.id.btn_change_picture);

        // Public starts checked, so a new post is public unless the user taps private.
        mRadioPublic.setChecked(true);
        mBtnChangePicture.setOnClickListener(this);
        mRadioPublic.setOnClickListener(this);
        mRadioPrivate.setOnClickListener(this);
        if (canSelectContent) {
            mBtnAddPlaylist.setOnClickListener(this);
        } else {
            mBtnAddPlaylist.setVisibility(View.GONE);
        }
        // Text colors for an unselected and a selected radio label, swapped by onClick.
        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        mMenuDoneColor = ThemeHelper.getColorAttr(getContext(), R.attr.colorIcon1);
        mFinished = false;

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which supplies the done item.
        setHasOptionsMenu(true);
        // Used by uploadImage; the post and edit calls each build their own service instance.
        mService = ServiceGenerator.createServiceWithAuth(FeedService.class, getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ok, menu);
        // Kept so the tint methods can recolor the icon later; both check it for null because the
        // menu may not exist yet.
        mMenuDone = menu.findItem(R.id.action_done);
        setMenuDoneTint(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_content:
                startSelectContentFragment();
                break;

            case R.id.btn_change_picture:
                launchImageChooser();
                break;

            case R.id.radio_private:
                // Both labels go back to the default color before the tapped one is highlighted,
                // so at most one label shows the selected color.
                resetRadioTextColor();
                mRadioPrivate.setTextColor(mSelectedTextColor);
                break;

            case R.id.radio_public:
                resetRadioTextColor();
                mRadioPublic.setTextColor(mSelectedTextColor);
                break;

            default:
                break;
        }
    }

    /**
     * image is the URL returned by a successful upload, or null to fall back to a default.
     */
    private void postToTimeline(@Nullable String image) {
        // Captured before the request, so the failure toast has a context even if getBaseActivity
        // later returns null; the next line needs the fragment to be attached.
        final BaseActivity context=getBaseActivity();
        getBaseActivity().hideKeyBoard();
        if (mSelectedContent == null) {
            return;
        }
   // Edit branch: sends only image and caption to editTimeline for mFeed's id, and the privacy
   // radios are not read. Without an uploaded image the entry keeps its extra large cover.
   if (mFeed!=null){
            final Feed newFeed= new Feed();
            newFeed.nullify();
            newFeed.setImage(image == null ? mFeed.getCoverImageExtraLarge() : image);


            // An empty caption is sent as a single space, the same rule as in the create branch
            // and in updateTimeline.
            if (mEtCaption.getText().toString().isEmpty()) {
                newFeed.setCaption(" ");
            } else {
                newFeed.setCaption(mEtCaption.getText().toString());
            }
            ServiceGenerator.createServiceWithAuth(FeedService.class,getBaseActivity()).editTimeline(newFeed,mFeed.getId()).enqueue(new Callback<Feed>() {
                @Override
                public void onResponse(Call<Feed> call, Response<Feed> response) {
                    if(response.isSuccessful()){
                        Feed feed=response.body();
                        // The server returns one image URL, which is copied into all four sizes,
                        // so 64, 150, 300 and 640 all point at the same picture.
                        Images images=new Images();
                        images.setImage64(feed.getImage());
                        images.setImage150(feed.getImage());
                        images.setImage300(feed.getImage());
                        images.setImage640(feed.getImage());
                        feed.setImages(images);
                        feed.setOwner(mFeed.getOwner());
                        // mFeed is changed in place before the listener gets it, so the caller
                        // receives the new caption and images for the given position.
                        mFeed.setCaption(feed.getCaption());
                        mFeed.setImages(images);
                        if(mClickOnDialog!=null) {
                            mClickOnDialog.onAction(position,mFeed);
                        }
                        // A screen already left has nothing to close.
                        if (getBaseActivity() != null) getBaseActivity().finishFragment(PostFragment.this);
                    }
                }
                @Override
                public void onFailure(Call<Feed> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Create branch: the new entry points at the selected content by id and type string,
            // takes privacy from the radio and a reason from Util.getFeedReason, and without an
            // uploaded image its image field is a single space.
            final Feed feed = new Feed();
            feed.nullify();
            feed.setFeedContentId(this.mSelectedContent.getId());
            feed.setImage(image == null ? " " : image);
            feed.setContentType(this.mSelectedContent.getContentTypeString());
            feed.setPrivate(mRadioPrivate.isChecked());
            feed.setReason(Util.getFeedReason(this.mSelectedContent.getContentTypeString()));
            if (mEtCaption.getText().toString().isEmpty()) {
                feed.setCaption(" ");
            } else {
                feed.setCaption(mEtCaption.getText().toString());
            }
            ServiceGenerator.createServiceWithAuth(FeedService.class, getBaseActivity()).postToTimeline(feed)
                    .enqueue(new Callback<Feed>() {
                        @Override
                        public void onResponse(Call<Feed> call, Response<Feed> response) {

                            // Like an edit, a non-successful response does nothing, so the screen
                            // stays open, and a screen already left shows nothing. The first line
                            // of the content is the title also shown in mTvTitle.
                            if (!response.isSuccessful() || getBaseActivity() == null) return;
                            getBaseActivity().showSnackBar(mSelectedContent.getLines().get(0) + " posted");
                            getBaseActivity().finishFragment(PostFragment.this);
                        }

                        @Override
                        public void onFailure(Call<Feed> call, Throwable t) {
                            Toast.makeText(context, context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }

    /**
     * Posts a new entry rather than editing one, after first writing the image and caption into
     * mFeed locally, so mFeed must be non-null once content is set. Without an uploaded image the
     * new entry uses the content's medium cover. Any response, success or error, closes the
     * screen; only a network failure shows a toast.
     */
    private void updateTimeline(@Nullable String image) {
        getBaseActivity().hideKeyBoard();
        if (mSelectedContent == null) {
            return;
        }
     mFeed.setImage(image == null ? mFeed.getCoverImageExtraLarge() : image);
        if (mEtCaption.getText().toString().isEmpty()) {
            mFeed.setCaption(" ");
        } else {
            mFeed.setCaption(mEtCaption.getText().toString());
        }

        final BaseActivity context=getBaseActivity();
        final Feed feed = new Feed();
        feed.nullify();
        feed.setFeedContentId(this.mSelectedContent.getId());
        feed.setImage(image == null ? mSelectedContent.getCoverImageMedium() : image);
        feed.setContentType(this.mSelectedContent.getContentTypeString());
        feed.setPrivate(mRadioPrivate.isChecked());
        feed.setReason(Util.getFeedReason(this.mSelectedContent.getContentTypeString()));
        if (mEtCaption.getText().toString().isEmpty()) {
            feed.setCaption(" ");
        } else {
            feed.setCaption(mEtCaption.getText().toString());
        }
        ServiceGenerator.createServiceWithAuth(FeedService.class, getBaseActivity()).postToTimeline(feed)
                .enqueue(new Callback<Feed>() {
                    @Override
                    public void onResponse(Call<Feed> call, Response<Feed> response) {
                        if (getBaseActivity() != null) getBaseActivity().finishFragment(PostFragment.this);
                    }

                    @Override
                    public void onFailure(Call<Feed> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void startSelectContentFragment() {
        if (getBaseActivity() != null) {
            SelectContentFragment fragment = SelectContentFragment.newInstance();
            // Makes this fragment the target of SelectContentFragment, and this fragment
            // implements ContentSelectedListener, which receives the choice in onContentSelected.
            fragment.setTargetFragment(this, 0);
            getBaseActivity().startFragment(fragment);
        }
    }

    private void setMenuDoneTint(Context context) {
        if (mMenuDone != null) {
            // mutate gives this icon its own drawable state, so the color filter does not spread
            // to other drawables loaded from the same resource.
            mMenuDone.getIcon().mutate().setColorFilter(this.mMenuDoneColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private void resetRadioTextColor() {
        mRadioPublic.setTextColor(mDefaultTextColor);
        mRadioPrivate.setTextColor(mDefaultTextColor);
    }

    @Override
    public void onContentSelected(ModelWithAction model) {
        // New content resets imgFromUser, so the next onStart loads that content's cover;
        // mCoverArtData is left as it was.
        this.mSelectedContent = model;
        imgFromUser = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so content returned from the picker appears when this screen comes
        // back to the front.
        if (mSelectedContent != null) {
            String author = "by " + mSelectedContent.getAuthor();
            SpannableString str = new SpannableString(author);
            // The span starts at 3, just past "by ", so only the name gets the primary color: for
            // an author "Band" the text "by Band" has length 7 and indices 3 to 7 cover "Band".
            str.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(getContext(), R.color.colorPrimary)),
                    3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvError.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mBtnAddPlaylist.setText("Change Content");

            // Only playlists show a subtitle, the track count; for example a content count of 12
            // shows "12 tracks".
            if (mSelectedContent instanceof Playlist) {
                mTvSubtitle.setVisibility(View.VISIBLE);
                mTvSubtitle.setText(((Playlist) mSelectedContent).getContentCount() + " tracks");
            } else {
                mTvSubtitle.setVisibility(View.GONE);
            }
            mTvTitle.setText((CharSequence) mSelectedContent.getLines().get(0));

            // An empty author hides the row with INVISIBLE, which keeps its space in the layout,
            // unlike the GONE used for the subtitle.
            if (!mSelectedContent.getAuthor().isEmpty()) {
                mTvAuthor.setText(str);
                mTvAuthor.setVisibility(View.VISIBLE);
            } else {
                mTvAuthor.setVisibility(View.INVISIBLE);
            }

            // A user-picked image is never replaced here. In edit mode this branch also puts the
            // stored caption into the field, the first time it runs.
            if (!imgFromUser) {
                if(mFeed!=null){
                    // In edit mode the preview uses the entry's own medium cover, not the selected
                    // content's cover.
                    Glide.with(getContext())
                            .load(mFeed.getCoverImageMedium())
                            .apply(new RequestOptions().centerCrop())
                            .into(mCoverImage);
                    if (!mCaptionShown) mEtCaption.setText(mFeed.getCaption());
                    mCaptionShown = true;
                }else {
                    // The cover path passes through UrlUtil.appendApiUrl and is loaded only if
                    // UrlUtil.verifyUrl accepts the result; otherwise the image view keeps
                    // whatever it showed.
                    String coverImageUrl = UrlUtil.appendApiUrl(mSelectedContent.getCoverImageMedium());
                    if (UrlUtil.verifyUrl(coverImageUrl)) {
                        Glide.with(getContext())
                                .load(coverImageUrl)
                                .apply(new RequestOptions().centerCrop())
                                .into(mCoverImage);
                    }
                }
            }

            // Re-read and reapplied on each start, so the done icon returns to the theme tint,
            // replacing any color tintMenu set after a picture was picked.
            mMenuDoneColor = ThemeHelper.getColorAttr(getContext(), R.attr.colorIcon1);
            setMenuDoneTint(getContext());

            mFinished = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_done:
                // Guests are sent to log in and nothing is posted; returning true marks the item
                // as handled.
                if(AuthenticationUtils.isGuest(getContext())){
                    AuthenticationUtils.goLogin(getActivity());
                    return true;
                }
                // With a picked picture a non-cancelable progress dialog opens first, and
                // uploadImage needs it, because it takes its progress callbacks from the dialog
                // and dismisses it when the request ends. The upload starts 1000 ms later through
                // a Handler on the current thread's looper.
                if (imgFromUser){
                  dialogUploadProgress = DialogUploadProgress.newInstance(getContext(),mCoverArtUri.toString(),"Image");

                    dialogUploadProgress.setCancelable(false);
                    dialogUploadProgress.show(getBaseActivity().getFragmentManager(), "Image");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage();
                        }
                    }, 1000);
                  }
                else {
                    postToTimeline(null);
                }
                return true;
        }
        // Any other item is left to the base class.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    private void showImageChooser() {
        // Opens EasyImage's chooser, which offers the gallery as well as the camera; the picked
        // image comes back through onActivityResult.
        EasyImage.openChooserWithGallery(this, "Choose Picture", 0);
    }

    /**
     * Both storage permissions must already be granted to open the chooser directly. From API 23
     * the missing ones are requested and the answer arrives in onRequestPermissionsResult; older
     * versions grant them at install, so the chooser opens at once.
     */
    private void launchImageChooser() {
        int hasReadStoragePermission = ContextCompat
                .checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteStoragePermission = ContextCompat
                .checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasReadStoragePermission == PackageManager.PERMISSION_GRANTED &&
                hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            showImageChooser();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    IMAGE_REQUEST_CODE);
        } else {
            showImageChooser();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // The chooser opens only when both the read and the write permission come back
                // granted, in the order they were requested; a denial leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showImageChooser();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The done item counts as finished only when both a cover file and content are present; the
     * result picks the icon color in tintMenu.
     */
    private void checkFinished() {
        mFinished = mCoverArtData != null && mSelectedContent != null;
        tintMenu(getContext());
    }

    private void tintMenu(Context context) {
        if (mMenuDone != null) {
            Drawable iconDone = mMenuDone.getIcon();
            int colorRes;
            if (mFinished) {
                colorRes = R.color.white;
            } else {
                colorRes = R.color.windows_blue;
            }
            // The color resource, white when finished and windows_blue otherwise, is resolved with
            // ContextCompat before it is applied.
            iconDone.mutate().setColorFilter(ContextCompat.getColor(context, colorRes),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    // Copies src into the dest directory under a timestamped name; null if the directory can't be made.
    private File exportFile(File src, File dest) throws IOException {
        // mkdir creates only the last directory level, so a missing parent also leads to the null
        // return.
        if (!dest.exists()) {
            if (!dest.mkdir()) {
                return null;
            }
        }

        // File names carry a timestamp to the second, so two exports within the same second get
        // the same name and the later copy overwrites the earlier one.
        DateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        final String fileDate = sdf.format(date);

        File file = new File(dest.getPath() + File.separator + "Svara_" + fileDate + ".jpg");

        // Both start as null so the error path can close only what was opened.
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(file).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing is copied; the caller posts without an upload.
            if (inChannel != null) {
                inChannel.close();
            }
            throw e;
        }

        try {
            // Copies the whole source from position 0 for its full size; the finally block closes
            // both channels even if the copy throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }

        return file;
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,

                                 final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data,
                getBaseActivity(), new DefaultCallback() {
                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source,
                                              int type) {
                        // Camera shots are copied into a folder under the external storage root;
                        // gallery picks are used as they are.
                        if (source == EasyImage.ImageSource.CAMERA){
                            String path = Environment.getExternalStorageDirectory() + File.separator + "Svara" + File.separator;
                            File directory = new File(path);
                            try {
                                mCoverArtData = exportFile(imageFile,directory);

                              mCoverArtUri=Uri.parse(path);
                                // exportFile returns null when the folder cannot be made; then
                                // nothing is uploaded.
                                imgFromUser = mCoverArtData != null;


                            } catch (IOException e) {
                                // A failed copy, including the FileNotFoundException rethrown by
                                // exportFile, leaves imgFromUser false, so done posts without an
                                // upload.
                                e.printStackTrace();
                                imgFromUser = false;
                            }
                        }else{
                            mCoverArtData = imageFile;
                            mCoverArtUri=Uri.parse(imageFile.getPath());
                            imgFromUser = true;
                        }

                        // The preview always loads the picked file itself, not the exported copy.
                        Glide.with(getContext())
                                .load(imageFile.getPath())
                                .into(mCoverImage);
                        checkFinished();
                    }
                });
        checkFinished();
    }

    /**
     * Uploads mCoverArtData as the multipart field "picture" with type image/jpg, reporting
     * progress to the open dialog; with no file nothing is sent. Every outcome ends in
     * postToTimeline: with the returned image URL on success and with null otherwise, so a failed
     * upload still posts with the default image.
     */
    private void uploadImage() {
        if (mCoverArtData != null) {
            ContentResolver cr = getContext().getContentResolver();
            ProgressUploadingRequest requestFile = new ProgressUploadingRequest(mCoverArtData, MediaType.parse("image/jpg"));
            // dialogUploadProgress must already exist, which onOptionsItemSelected ensures by
            // creating it before scheduling this upload.
            requestFile.setListener(dialogUploadProgress.getUploadCallbacks());
            MultipartBody.Part coverArt = MultipartBody.Part.createFormData("picture", mCoverArtData.getName(), requestFile);
            mService.uploadFeedImage(coverArt).enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                    // The dialog is dismissed before posting, whatever the response.
                    if (dialogUploadProgress != null) {
                        dialogUploadProgress.dismiss();
                    }
                    if (response.isSuccessful()) {
                        System.out.println(response.body().getImage());
                        postToTimeline(response.body().getImage());

                    } else {
                        Timber.e("Failed to upload image");
                        Toast.makeText(getContext(), "Failed to upload image", Toast.LENGTH_SHORT).show();
                        postToTimeline(null);
                    }
                }
                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    if (dialogUploadProgress != null) {
                        dialogUploadProgress.dismiss();
                    }
                    // Unlike the response path, the failure path checks for a context before
                    // showing its toast.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                    postToTimeline(null);
                }
            });
        }
    }
@Override
    public void deleteSelected(int position) {

    }

    /**
     * Needs the fragment to be attached, since getBaseActivity is used without a null check.
     */
    public void finishFragment() {
        getBaseActivity().finishFragment(this);
    }
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

}
