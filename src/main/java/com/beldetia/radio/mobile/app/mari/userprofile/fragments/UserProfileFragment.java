/*
 * Shows one user's profile screen. onCreate reads the user id from the arguments and builds the
 * pager adapter and the authenticated accounts service. onViewCreated binds the views, then asks
 * the server for the profile, the stats and, for other users only, the follow status, filling the
 * views as each reply arrives. The fields mAccount and mAccountStats hold the latest server data;
 * follow, unfollow, cover upload and cover reset each change the server first and then reload
 * those fields. Changing the cover is a chain: an option dialog, a storage permission check, the
 * image chooser, onActivityResult, a multipart upload, a settings update carrying the returned
 * picture, then a profile reload, while the header bitmap's vibrant color tints the gradient, the
 * collapsing bar and the tabs.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountStatsResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.CoverPictureResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.AccountStats;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.dialog.DialogShowImage;
import com.beldetia.radio.mobile.app.mari.dialog.DialogUploadProgress;
import com.beldetia.radio.mobile.app.mari.dialog.listdialog.SimpleArrayDialog;
import com.beldetia.radio.mobile.app.mari.directMessage.DirectMessageFragment;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;
import com.beldetia.radio.mobile.app.mari.setting.UserSettingFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.adapter.FollowingsAdapter;
import com.beldetia.radio.mobile.app.mari.userprofile.adapter.UserProfilePagerAdapter;
import com.beldetia.radio.mobile.app.mari.view.tablayout.ColorChangerTabListenerProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All button and text taps go through onClick as a switch on view ids, and the cover option dialog
 * reports the chosen row back through onDialogItemClick by position.
 */
public class UserProfileFragment extends BaseFragment implements View.OnClickListener, SimpleArrayDialog.SimpleDialogItemClickListener {

    /**
     * Argument key that newInstance writes and onCreate reads; the stored value is used as the
     * user id in the profile, stats, follow-status and settings calls.
     */
    public final static String EXTRA_USER = "username";
    /**
     * Static, so one value is shared by every instance of this fragment. The offset listener keeps
     * it in step with the app bar, and onViewCreated applies it, so a view rebuilt without a new
     * onCreate (for example on return from the back stack) reopens expanded or collapsed as it was
     * left.
     */
    private static boolean isExpand = true;
    /**
     * One request code for both the runtime permission request and the EasyImage chooser;
     * onRequestPermissionsResult compares against it.
     */
    public static final int IMAGE_REQUEST_CODE = 0;

    private ImageView mImgHeader;
    private Button mBtnFollow, mBtnUnFollow;
    private TextView mTvAccountId, mTvName, mTvTagLine, mTvFollowers, mTvFollowing;
    private CircleImageView mImageProfile;

    private AccountsService mAccountsService;
    /**
     * Null until getProfile succeeds; follow, unfollow and the header viewer return early while it
     * is null.
     */
    private Account mAccount;
    /**
     * Filled by loadAccountStats and read only by updateAccountStats.
     */
    private AccountStats mAccountStats;

    private UserProfilePagerAdapter mPagerAdapter;
    private String mUserId;

    private View mGradient;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Created in onViewCreated only when a Context exists; updateVibrantColor later pushes the
     * header color into it.
     */
    private ColorChangerTabListenerProfile mTabListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageProfile = (CircleImageView) view.findViewById(R.id.img_profile);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
        mTvTagLine = (TextView) view.findViewById(R.id.tv_caption);
        mTvFollowing = (TextView) view.findViewById(R.id.tv_following);
        mTvFollowers = (TextView) view.findViewById(R.id.tv_follower);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        ImageView imageBack = view.findViewById(R.id.btn_back);
        mImgHeader = view.findViewById(R.id.img_header);
        mBtnFollow = view.findViewById(R.id.btn_follow);
        mBtnUnFollow = view.findViewById(R.id.btn_unfollow);
        Button btnSetting = view.findViewById(R.id.btn_user_setting);
        Button btnMessage = view.findViewById(R.id.btn_message);
        ImageView imgSetting = view.findViewById(R.id.img_user_setting);
        mGradient = view.findViewById(R.id.layout_gradient);
        collapsingToolbarLayout = view.findViewById(R.id.layout_collapsing);
        AppBarLayout appBar = view.findViewById(R.id.appBarLayout);
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->{
            // Counts as expanded while scrolled less than a third of the total range: with a range
            // of 600 px, an offset of -150 gives 150 < 200, so true, and an offset of -250 gives
            // false.
            isExpand = Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()/3;
        });

        // Restores the state recorded by the listener above, before the title is enabled to match
        // it.
        appBar.setExpanded(isExpand);
        collapsingToolbarLayout.setTitleEnabled(isExpand);

        // The adapter was built in onCreate, which runs before this method, so it is never null
        // here.
        viewPager.setAdapter(mPagerAdapter);

        imageBack.setOnClickListener(this);
        // Both follow buttons start hidden; the isFollowing reply later reveals exactly one, and
        // on the user's own profile neither is ever shown.
        mBtnFollow.setVisibility(View.GONE);
        mBtnUnFollow.setVisibility(View.GONE);

        // A null Context means the fragment is already detached; everything below needs it for the
        // logged-in id and the colors.
        if(getContext() == null){
            return;
        }
        // Own profile: the settings buttons appear and a header tap goes to onClick, which opens
        // the cover option dialog. Any other profile: the message button appears and the header
        // only opens a viewer.
        if (mUserId.equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
            btnSetting.setVisibility(View.VISIBLE);
            btnSetting.setOnClickListener(this);
            mImgHeader.setOnClickListener(this);
            imgSetting.setVisibility(View.VISIBLE);
            imgSetting.setOnClickListener(this);

            btnMessage.setVisibility(View.GONE);
        } else {
            btnMessage.setVisibility(View.VISIBLE);
            btnMessage.setOnClickListener(this);

            imgSetting.setVisibility(View.GONE);
            btnSetting.setVisibility(View.GONE);
            // Reads mAccount at tap time, so the viewer shows the wide cover of the latest loaded
            // profile and does nothing before the first load.
            mImgHeader.setOnClickListener(v -> {
                if (mAccount == null) {
                    return;
                }
                DialogShowImage dialog = DialogShowImage.newInstance(getContext(), mAccount.getWideCoverImageMedium());
                dialog.show(getBaseActivity().getSupportFragmentManager(), "dialog");
            });

        }

        mBtnFollow.setOnClickListener(this);
        mBtnUnFollow.setOnClickListener(this);
        mTvFollowers.setOnClickListener(this);
        mTvFollowing.setOnClickListener(this);

        if (getContext() != null) {
            int color = ContextCompat.getColor(getContext(), R.color.dusky_blue);
            // The same color with its alpha byte cleared, so the gradient fades from opaque at the
            // bottom to fully transparent at the top; for example 0xFF3A4F7A & 0x00FFFFFF gives
            // 0x003A4F7A.
            int colorNoAlpha = ContextCompat.getColor(getContext(), R.color.dusky_blue) & 0x00ffffff;

            mTabListener = new ColorChangerTabListenerProfile(getContext(), color, viewPager, tabLayout);
            setGradientColor(color, colorNoAlpha);
        }

        // BaseCallback only hands over successful replies; the Context check drops the result if
        // the fragment detached while the request was in flight.
        Call<Account> accountCall = mAccountsService.getProfile(mUserId);
        accountCall.enqueue(new BaseCallback<Account>() {
            @Override
            public void onSuccess(Call<Account> call, Response<Account> response) {
                if(getContext() != null){
                    mAccount = response.body();
                    updateView(getContext());
                }
            }
        });

        // Runs alongside the profile request; the order of the two replies does not matter because
        // each fills its own views.
        loadAccountStats();

        // A successful (2xx) reply means the logged-in user already follows this one, so the
        // unfollow button is shown; any other status shows the follow button. The Context is taken
        // now for the failure toast.
        if(!mUserId.equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
            final Call<Void> statusCall = mAccountsService.isFollowing(mUserId);
            final Context context = getContext();
            statusCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    if (response.isSuccessful()) {
                        mBtnUnFollow.setVisibility(View.VISIBLE);
                    } else {
                        mBtnFollow.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    Toast.makeText(context, "Fail to connect",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change makes the selected child fragment the activity's current
                // fragment through setFragment.
                getBaseActivity().setFragment((BaseFragment)mPagerAdapter.getItem(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Selects the first page once all listeners are in place.
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the id becomes the empty string, and every request below is made with
        // it.
        if(getArguments() == null){
            mUserId = "";
        }else{
            mUserId = getArguments().getString(EXTRA_USER);
        }
        // Both are built here with the id, because onViewCreated uses them right away.
        mPagerAdapter = new UserProfilePagerAdapter(getChildFragmentManager(), getContext(),mUserId);
        mAccountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext());
        // Resets the shared flag so a freshly created profile always opens expanded.
        isExpand = true;
    }

    @Override
    public void onClick(View view) {
        // The header id only reaches this switch on the user's own profile; on other profiles the
        // header has its own lambda listener.
        switch (view.getId()) {
            case R.id.btn_back:
                getBaseActivity().onBackPressed();
                break;

            case R.id.btn_message:
                getBaseActivity().startFragment(DirectMessageFragment.newInstancce(mUserId, false));
                break;

            case R.id.btn_follow:
                followThisUser();
                break;

            case R.id.btn_unfollow:
                unFollowThisUser();
                break;

            case R.id.tv_following:
                // list the accounts this user follows
                getBaseActivity().startFragment(FollowingsFragment.newInstance(mUserId, FollowingsAdapter.MODE_FOLLOWING));
                break;

            case R.id.tv_follower:
                // list the accounts following this user
                getBaseActivity().startFragment(FollowingsFragment.newInstance(mUserId, FollowingsAdapter.MODE_FOLLOWER));
                break;

            case R.id.btn_user_setting:
            case R.id.img_user_setting:
                getBaseActivity().startFragment(UserSettingFragment.newInstance());
                break;

            case R.id.img_header:
                showChangeCover();
                break;
        }
    }

    /**
     * Also called after a successful follow or unfollow so the counts reflect the change. A
     * detached fragment or an empty body leaves the old counts in place.
     */
    private void loadAccountStats(){
        Call<AccountStatsResponse> statsCall = mAccountsService.getAccountStats(mUserId);
        statsCall.enqueue(new BaseCallback<AccountStatsResponse>() {
            @Override
            public void onSuccess(Call<AccountStatsResponse> call, Response<AccountStatsResponse> response) {
                if(getContext() == null || response.body() == null){
                    return;
                }
                mAccountStats = response.body().getAccountStats();
                updateAccountStats(getContext());
            }
        });
    }

    /**
     * Fills the name, handle, tagline and avatar from mAccount, then hands the header over to
     * loadCoverPicture; it does nothing while mAccount is null.
     */
    private void updateView(Context context){
        if(mAccount != null) {
            mTvAccountId.setText("@".concat(mAccount.getUsername()));
            mTvTagLine.setText(mAccount.getAbout());
            // Full name is first name, one space, then last name, e.g. "Ana" and "Ruiz" give "Ana
            // Ruiz".
            mTvName.setText(mAccount.getFirstName().concat(" ").concat(mAccount.getLastName()));

            RequestOptions options = new RequestOptions()
                    .centerCrop();

            Glide.with(context)
                    .load(mAccount.getCoverImageMedium())
                    .apply(options)
                    .into(mImageProfile);

            // Set again on every update; the lambda reads mAccount at tap time, so it opens the
            // extra-large image of the latest profile.
            mImageProfile.setOnClickListener(v -> {
                DialogShowImage dialog = DialogShowImage.newInstance(context, mAccount.getCoverImageExtraLarge());
                dialog.show(getBaseActivity().getSupportFragmentManager(), "dialog");
            });

            loadCoverPicture(context);
        }
    }

    private void updateAccountStats(Context context){
        if(mAccountStats != null) {
            // Both counts are turned into decimal text and placed into the format strings, e.g. 12
            // followings become "12" inside the followings resource.
            mTvFollowing.setText(context.getString(R.string.fragment_user_profile_followings,
                    Integer.toString(mAccountStats.getFollowings())));
            mTvFollowers.setText(context.getString(R.string.fragment_user_profile_followers,
                    Integer.toString(mAccountStats.getFollowers())));
        }
    }

    /**
     * Stores the id under EXTRA_USER, where onCreate picks it up.
     */
    public static UserProfileFragment newInstance(String username){
        Bundle args = new Bundle();
        args.putString(EXTRA_USER, username);

        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Follows by mAccount.getId(). On a successful reply the buttons swap and the stats reload; an
     * unsuccessful HTTP status leaves the buttons unchanged and shows nothing.
     */
    private void followThisUser(){
        if(mAccount == null){
            return;
        }
        final Call<Void> followCall = mAccountsService.follow(mAccount.getId());
        followCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    mBtnUnFollow.setVisibility(View.VISIBLE);
                    mBtnFollow.setVisibility(View.GONE);
                    loadAccountStats();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if(getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirror of followThisUser: on success the follow button returns and the stats reload.
     */
    private void unFollowThisUser(){
        if(mAccount == null){
            return;
        }
        final Call<Void> followCall = mAccountsService.unfollow(mAccount.getId());
        followCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    mBtnUnFollow.setVisibility(View.GONE);
                    mBtnFollow.setVisibility(View.VISIBLE);
                    loadAccountStats();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if(getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.network_failure),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                  Cover picture
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void showChangeCover(){
        // Three options only when the profile has a header image that is neither empty nor a
        // single space (the value resetCoverPicture writes); otherwise only "change".
        // onDialogItemClick depends on this row order.
        String[] items;
        if(mAccount != null && mAccount.getHeaderImage() != null
                && !mAccount.getHeaderImage().isEmpty()
                && !mAccount.getHeaderImage().equals(" ")) {
            items = new String[]{getString(R.string.fragment_user_profile_option_change_cover),
                    getString(R.string.fragment_user_profile_option_view_cover),
                    getString(R.string.fragment_user_profile_option_reset_cover)};
        }else{
            items = new String[]{getString(R.string.fragment_user_profile_option_change_cover)};
        }
        SimpleArrayDialog dialog = SimpleArrayDialog.newInstance(items, UserProfileFragment.this);
        // This fragment is passed as the listener, so the chosen row comes back to
        // onDialogItemClick.
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDialogItemClick(int position) {
        // Every option needs a Context for permission checks, dialogs or requests, so a detached
        // fragment ignores the choice.
        if(getContext() == null){
            return;
        }

        // Rows 1 and 2 exist only in the three-item list, which showChangeCover builds only when
        // mAccount is non-null, so those cases can read it.
        switch (position){
            case 0:
                // The chooser opens at once only when both read and write storage are already
                // granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {

                    loadImageChooser();

                } else {
                    // Below Android M, permissions are granted at install time, so the chooser
                    // opens directly.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The result of this request arrives in onRequestPermissionsResult, which
                        // forwards it to Nammu and opens the chooser once it is granted.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                IMAGE_REQUEST_CODE);
                    }else{
                        loadImageChooser();
                    }
                }
                break;

            case 1:
                final DialogShowImage dialog = DialogShowImage.newInstance(getContext(), mAccount.getWideCoverImageMedium());
                dialog.show(getBaseActivity().getSupportFragmentManager(), "dialog");
                break;

            case 2:
                resetCoverPicture();
                break;
        }
    }

    /**
     * Asks Nammu for read storage permission; once granted it opens the EasyImage chooser, whose
     * result comes back to onActivityResult with IMAGE_REQUEST_CODE. A refusal does nothing.
     */
    private void loadImageChooser() {

        Nammu.askForPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                // On Android N and newer this replaces the process VM policy with one built from
                // an empty builder, so no VM-level StrictMode detections stay active from here on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }
                EasyImage.openChooserWithGallery(UserProfileFragment.this, "Choose Picture", IMAGE_REQUEST_CODE);

            }

            @Override
            public void permissionRefused() {

            }
        });

    }

    /**
     * Uploads the picked file, saves the returned picture as the header through a settings update,
     * then reloads the profile. The progress dialog cannot be cancelled and is dismissed on every
     * ending path of the upload and the settings update.
     */
    private void uploadImage(File path) {
        // The request body wraps the file with the image/jpg type and reports upload progress to
        // its listener.
        ProgressUploadingRequest request = new ProgressUploadingRequest(path, MediaType.parse("image/jpg"));

        final DialogUploadProgress dialog = DialogUploadProgress.newInstance(getContext(), path.getPath(),"cover art");
        dialog.setCancelable(false);
        dialog.show(getBaseActivity().getFragmentManager(), "Audio");

        // Sent as the form field "picture" with the file's own name.
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("picture", path.getName(), request);

        // The listener is attached before the call is enqueued, so progress reaches the dialog
        // from the first byte.
        request.setListener(dialog.getUploadCallbacks());

        Call<CoverPictureResponse> uploadCall = mAccountsService.uploadCoverPicture(fileParts);
        uploadCall.enqueue(new Callback<CoverPictureResponse>() {
            @Override
            public void onResponse(@NonNull Call<CoverPictureResponse> call, @NonNull final Response<CoverPictureResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A fresh Account whose only set value here is the returned picture as header
                    // image is sent as the update, the same shape resetCoverPicture sends with a
                    // single space.
                    final Account account = new Account();
                    account.nullify();
                    account.setHeaderImage(response.body().getCoverPicture());

                    mAccountsService.updateUserSetting(mUserId, account).enqueue(new Callback<Account>() {
                        @Override
                        public void onResponse(@NonNull Call<Account> call, @NonNull final Response<Account> response) {
                            dialog.dismiss();
                            if(response.isSuccessful()){
                                // The profile is fetched again so the stored account, the
                                // navigation data and the header all show the new cover;
                                // updateView also reloads and recolors the header.
                                mAccountsService.getProfile(mUserId).enqueue(new BaseCallback<Account>() {
                                    @Override
                                    public void onSuccess(Call<Account> call, Response<Account> response) {
                                        if(getContext() != null){
                                            mAccount = response.body();
                                            AuthenticationUtils.setAccount(call, response);
                                            getBaseActivity().updateNavData();
                                            updateView(getContext());
                                        }
                                    }
                                });
                                // The success message appears at once and does not wait for the
                                // profile reload.
                                if(getBaseActivity() != null){
                                    getBaseActivity().showSnackBar(getString(R.string.fragment_user_profile_update_cover_success));
                                }
                            }else{
                                if(getBaseActivity() != null){
                                    getBaseActivity().showSnackBar(getString(R.string.fragment_user_profile_update_cover_failed));
                                }
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<Account> call, @NonNull Throwable t) {
                            dialog.dismiss();
                            if(getBaseActivity() != null){
                                getBaseActivity().showSnackBar(getString(R.string.network_failure));
                            }
                        }
                    });
                } else {
                    // An unsuccessful upload or an empty body dismisses the dialog without a
                    // settings update.
                    dialog.dismiss();
                    if(getBaseActivity() != null){
                        getBaseActivity().showSnackBar(getString(R.string.fragment_user_profile_update_cover_failed));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CoverPictureResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
                if(getBaseActivity() != null){
                    getBaseActivity().showSnackBar(getString(R.string.network_failure));
                }
            }
        });
    }

    @Override
    public boolean isToolbarRequired() {
        // Tells BaseFragment that this screen needs no toolbar.
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage turns the chooser result into a picked file and calls back only when it has
        // one.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // Uploads only when the picker returned RESULT_OK with an image file.
                // Other results are dropped silently.
                if (resultCode == Activity.RESULT_OK) {
                    if (imageFile != null) {
                        uploadImage(imageFile);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to Nammu so its pending permission callbacks resolve, then the chooser opens
        // if the first result, read storage, was granted.
        Nammu.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);
        if (requestCode == IMAGE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImageChooser();
        }
    }

    /**
     * Required by BaseFragment; this screen has nothing to do for this callback or for
     * deleteSelected.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int selected) {

    }

    /**
     * A bottom-to-top gradient from start to end colors sits behind the header, and the collapsing
     * bar gets the opaque start color so a collapsed bar matches the bottom edge of the gradient.
     */
    private void setGradientColor(int start, int end){
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{start, end});
            gradient.setCornerRadius(0f);
            gradient.setGradientRadius(0.1f);
            gradient.setGradientCenter(50, 50);
            mGradient.setBackground(gradient);

            ColorDrawable colorCollapsing = new ColorDrawable(start);
            collapsingToolbarLayout.setBackground(colorCollapsing);
    }

    /**
     * Resets the cover by saving a single space as the header image; showChangeCover and
     * loadCoverPicture both treat that value as no cover. Only row 2 calls this, so mAccount is
     * non-null.
     */
    private void resetCoverPicture(){
        Account account = new Account();
        account.nullify();
        account.setHeaderImage(" ");

        final Call<Account> updateAccoutCall = mAccountsService.updateUserSetting(mAccount.getId(),
                account);
        // Captured at enqueue time for the Glide load in the reply; the getContext check still
        // skips the update if the fragment has detached.
        final Context context = getContext();

        updateAccoutCall.enqueue(new Callback<Account>() {
            @Override
            public void onResponse(@NonNull Call<Account> call, @NonNull Response<Account> response) {
                if(response.isSuccessful()){
                    if(getContext() != null && response.body() != null){
                        mAccount = response.body();
                        // The returned account holds no wide cover, so the header falls back to
                        // the bundled default cover and is recolored from it.
                        loadCoverPicture(context);
                    }
                    if(getBaseActivity() != null){
                        getBaseActivity().showSnackBar(getString(R.string.fragment_user_profile_reset_cover_success));
                    }
                }else {
                    if(getBaseActivity() != null){
                        getBaseActivity().showSnackBar(getString(R.string.fragment_user_profile_reset_cover_failed));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Account> call, @NonNull Throwable t) {
                if(getBaseActivity() != null){
                    getBaseActivity().showSnackBar(getString(R.string.network_failure));
                }
            }
        });
    }

    /**
     * The palette's vibrant color drives the gradient, the collapsing bar and the tabs; the &
     * 0xFFFFFF mask clears alpha for the transparent top, e.g. 0xFFE04A2B becomes 0x00E04A2B.
     */
    private void updateVibrantColor(Context context, Bitmap bitmap){
        Util.getVibrant(context, bitmap, palette -> {
            int vibrantColor = palette.getVibrant();
            int vibrantColorNoAlpha = vibrantColor & 0xFFFFFF;
            setGradientColor(vibrantColor, vibrantColorNoAlpha);
            mTabListener.setColor(vibrantColor);
        });
    }

    /**
     * Requires mAccount to be non-null, which every caller ensures. A real wide cover loads its
     * placeholder first and then the image; an empty or single-space value loads the bundled
     * default cover instead. Either way the ready bitmap recolors the screen.
     */
    private void loadCoverPicture(final Context context){
        if(!mAccount.getWideCoverImageMedium().isEmpty() && !mAccount.getWideCoverImageMedium().equals(" ")){
            PlaceholderUtil.load(getContext(), mAccount.getImages().getPlaceholderWide(),
                    new PlaceholderUtil.CallbackPH(){
                        @Override
                        public void onPlaceholderReady(final Drawable placeholder) {
                            // The URL is built by UrlUtil.appendApiUrl and loaded only if
                            // verifyUrl accepts it; otherwise the header keeps its previous image.
                            String url = UrlUtil.appendApiUrl(mAccount.getWideCoverImageMedium());
                            if(UrlUtil.verifyUrl(url)) {
                                RequestOptions options = new RequestOptions()
                                        .fitCenter()
                                        .placeholder(placeholder)
                                        .dontTransform();

                                Glide.with(context)
                                        .asBitmap()
                                        .load(url)
                                        .listener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                                // Returning false lets Glide go on with its own
                                                // failure handling; no recoloring happens.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                                // Recolors from the same bitmap that goes into the
                                                // header; returning false lets Glide still set it
                                                // into mImgHeader.
                                                updateVibrantColor(context, bitmap);
                                                return false;
                                            }
                                        })
                                        .apply(options)
                                        .into(mImgHeader);
                            }
                        }

                        // If the placeholder cannot be loaded, no cover request is made and the
                        // header stays as it was.
                        @Override
                        public void onFailed() {
                        }
                    });
        }else{
            // The bundled default cover fills the header with centerCrop and recolors the screen
            // just like a real cover does.
            RequestOptions options = new RequestOptions()
                    .centerCrop();

            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.default_cover)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                            updateVibrantColor(context, bitmap);
                            return false;
                        }
                    })
                    .into(mImgHeader);
        }
    }
}
