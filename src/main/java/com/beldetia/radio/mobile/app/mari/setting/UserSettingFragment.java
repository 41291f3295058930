/*
 * Shows the logged-in user's profile and lets each field be edited and sent to the accounts
 * service one at a time. onCreate prepares the authenticated service, the user id and the gender
 * adapter before onCreateView binds the views and calls loadData. loadData fills the fields and
 * only then attaches the edit listeners through addListeners. Every edit builds a fresh Account,
 * calls nullify() on it, sets one value and sends it with updateUserSetting; most edits report
 * through UpdateAccountCallback. A new picture goes from permission request to chooser to
 * onActivityResult, then uploadImage chains upload, account update and profile refresh.
 */
package com.beldetia.radio.mobile.app.mari.setting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.ProfilePictureResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.helper.ProgressUploadingRequest;
import com.beldetia.radio.mobile.app.mari.view.EditTextPasswordSetting;
import com.beldetia.radio.mobile.app.mari.view.EditTextSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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
 * Implements OnDateSetListener so the birthday picker opened from the birthday field reports the
 * chosen date back to onDateSet on this fragment.
 */
public class UserSettingFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    private static final int IMAGE_REQUEST_CODE = 1;

    /**
     * Created in onCreate with authentication and used by every request here; it must exist before
     * onCreateView, which calls loadData.
     */
    private AccountsService mService;


    private ImageView mImgProfile;
    private EditTextSetting mEtFirstName;
    private EditTextSetting mEtLastName;
    private EditTextSetting mEtStatus;
    private EditTextSetting mEtEmail;
    private EditTextPasswordSetting mEtPassword;
    private TextView mTvLoggedIn;
    private Spinner mSpGender;
    private View mBtnLogout;
    /**
     * Read once in onCreate and passed as the target id to every getProfile and updateUserSetting
     * call.
     */
    private String mUserId;
    /**
     * Its entries are undefined, male and female in that order, so spinner positions 0, 1 and 2
     * match the indices used by loadData and the spinner listener.
     */
    private ArrayAdapter<String> mGenderAdapter;
    /**
     * Last spinner index known to match the server, used to tell a real user change from the
     * selection set by loadData.
     */
    private int mSelectedGender;
    private EditText editBirthday;
    private EditTextSetting mEtUsername;
    /**
     * Created on each logout click; the logout callback dismisses it in onFailure and leaves it in
     * onResponse.
     */
    ProgressDialog progressDialog;
    public UserSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the views, tints the spinner, wires the picture and logout clicks, then starts
     * loadData; the field edit listeners are attached only after the profile arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_user_setting, container, false);
        mImgProfile = (ImageView) root.findViewById(R.id.img_profile);
        mEtStatus = (EditTextSetting) root.findViewById(R.id.setting_status);
        mEtFirstName = (EditTextSetting) root.findViewById(R.id.setting_first_name);
        mEtLastName = (EditTextSetting) root.findViewById(R.id.setting_last_name);
        mEtEmail = (EditTextSetting) root.findViewById(R.id.setting_email);
        mTvLoggedIn = (TextView) root.findViewById(R.id.tv_logged_in_user);
        mSpGender = (Spinner) root.findViewById(R.id.spinner);
        mBtnLogout = root.findViewById(R.id.btn_logout);
        mEtPassword = (EditTextPasswordSetting) root.findViewById(R.id.setting_password);
        editBirthday = (EditText) root.findViewById(R.id.form_date);
        mEtUsername = (EditTextSetting) root.findViewById(R.id.setting_username);
        // The adapter was built in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        mSpGender.setAdapter(mGenderAdapter);

        // A new Drawable is built from the background's constant state and tinted with
        // colorPrimary in SRC_ATOP mode, which keeps the shape's alpha and recolors its pixels.
        Drawable spinnerBackground = mSpGender.getBackground().getConstantState().newDrawable();
        spinnerBackground.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // setBackground exists from API 16 (JELLY_BEAN); older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSpGender.setBackground(spinnerBackground);
        } else {
            mSpGender.setBackgroundDrawable(spinnerBackground);
        }

        mImgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchImageChooser();
            }
        });
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be cancelled, so it stays on screen while the logout request
                // runs.
                progressDialog = new ProgressDialog(getContext(), R.style.transparentProgesDialog);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large_Inverse);
                progressDialog.show();

                AuthenticationUtils.logout(getBaseActivity(), new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {


                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                        progressDialog.dismiss();
                    }
                });
            }
        });
        loadData();
        return root;
    }

    /**
     * Runs before onCreateView, so the service, user id and gender adapter exist when the views
     * are bound. The soft input mode is set on the host activity's window, so the keyboard pans
     * the content instead of resizing it for the whole activity, not just this screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mService = ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext());
        mUserId = AuthenticationUtils.getLoggeInUserId(getContext());
        // Labels come from string resources, so the displayed text is localized, while the index
        // order fixes the gender mapping.
        mGenderAdapter = new ArrayAdapter<>(getContext(), R.layout.sp_default, R.id.tv_content, new String[]{
                getContext().getString(R.string.fragment_usersetting_undefined),
                getContext().getString(R.string.fragment_usersetting_male),
                getContext().getString(R.string.fragment_usersetting_female)
        });
        mGenderAdapter.setDropDownViewResource(R.layout.sp_default_dropdown);
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_usersetting_title);
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE through Nammu; the answer returns through
     * onRequestPermissionsResult, which forwards it to Nammu so this callback fires. A grant opens
     * the chooser; a refusal does nothing.
     */
    private void launchImageChooser() {

        Nammu.askForPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                // An empty builder enables no checks, so every VM policy set earlier in the
                // process is dropped as well, not only the file URI check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Reset the VM policy so file URIs can be handed to the chooser

                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }

                // The chooser's result comes back through onActivityResult, and the 0 passed here
                // returns as the type argument of onImagePicked.
                EasyImage.openChooserWithGallery(UserSettingFragment.this, "Choose Picture", 0);
            }

            @Override
            public void permissionRefused() {

            }


        });
    }

    /**
     * EasyImage reads the activity result and calls onImagePicked with the chosen file. The upload
     * starts first, and the preview is then decoded from the same file, so it appears at once
     * whatever the upload outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // copyFile is the same File object as imageFile; no copy is made here.
                File copyFile = imageFile;
                uploadImage(copyFile);
                // decodeFile loads the image at full size and returns null when the file cannot be
                // decoded, in which case setImageBitmap clears the view.
                Bitmap myBitmap = BitmapFactory.decodeFile(copyFile.getPath());

                mImgProfile.setImageBitmap(myBitmap);
            }
        });
    }

    /**
     * Without the forward to Nammu, the PermissionCallback registered in launchImageChooser would
     * never be called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Three requests run in a chain: a multipart upload, then an account update carrying the
     * returned picture, then a profile fetch. An upload error or failure calls loadData, so the
     * server's image replaces the local preview; an update error only shows a snackbar.
     */
    private void uploadImage(File photo) {
        // The file is wrapped in ProgressUploadingRequest with an image/jpg media type whatever
        // the picked file's real format.
        ProgressUploadingRequest myBody = new ProgressUploadingRequest(photo, MediaType.parse("image/jpg"));

        ContentResolver cR = getContext().getContentResolver();
        // The form field is named "picture" and the part keeps the local file's name.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", photo.getName(), myBody);


        mService.uploadProfilePicture(fileToUpload).enqueue(new Callback<ProfilePictureResponse>() {
            @Override
            public void onResponse(Call<ProfilePictureResponse> call, Response<ProfilePictureResponse> response) {
                if (response.isSuccessful()) {
                    final Account account = new Account();
                    account.nullify();
                    // Only the picture reference returned by the upload is set on the update
                    // account.
                    account.setProfilePicture(response.body().getProfilePicture());
                    mService.updateUserSetting(mUserId, account).enqueue(new Callback<Account>() {
                        @Override
                        public void onResponse(Call<Account> call, Response<Account> response) {
                            if (response.isSuccessful()) {
                                // The response can arrive after the fragment has left its
                                // activity, so the activity is checked before it is used.
                                if (getBaseActivity() != null) {


                                    // Refreshes the stored account and the navigation data;
                                    // getContext is checked again because this reply comes later
                                    // still.
                                    mService.getProfile(mUserId).enqueue(new BaseCallback<Account>() {

                                        @Override
                                        public void onSuccess(Call<Account> call, Response<Account> response) {
                                            if (getContext() != null) {
                                                AuthenticationUtils.setAccount(call, response);
                                                getBaseActivity().updateNavData();


                                            }
                                        }
                                    });

                                    // The snackbar and initHeader run at once, before the
                                    // getProfile reply above arrives.
                                    getBaseActivity().showSnackBar(getString(R.string.fragment_usersetting_profile_picture_update_successful));
                                    getBaseActivity().initHeader();
                                }
                            } else {
                                if (getBaseActivity() != null) {

                                    getBaseActivity().showSnackBar(getString(R.string.fragment_usersetting_profile_picture_update_failed));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Account> call, Throwable t) {
                            if (getBaseActivity() != null) {
                                getBaseActivity().showSnackBar(getString(R.string.network_failure));
                            }
                        }
                    });
                } else {
                    if (getBaseActivity() != null) {
                        getBaseActivity().showSnackBar(getString(R.string.fragment_usersetting_profile_picture_update_failed));
                    }
                    // Reloading puts the server's image back over the preview set in
                    // onActivityResult.
                    loadData();
                }
            }

            @Override
            public void onFailure(Call<ProfilePictureResponse> call, Throwable t) {
                if (getBaseActivity() != null) {
                    getBaseActivity().showSnackBar(getString(R.string.network_failure));
                }
                loadData();
            }
        });


    }

    /**
     * Fetches the profile and copies it into the views. On success it sets the gender, loads the
     * image, then attaches the edit listeners; errors show a snackbar.
     */
    private void loadData() {
        mService.getProfile(mUserId).enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                if (response.isSuccessful()) {
                    Account account = response.body();

                    mEtStatus.setValue(account.getAbout());
                    mEtFirstName.setValue(account.getFirstName());
                    mEtLastName.setValue(account.getLastName());
                    mEtEmail.setValue(account.getEmail());
                    mEtUsername.setValue(account.getUsername());
                    // The log-out hint string is formatted with the username.
                    mTvLoggedIn.setText(mTvLoggedIn.getContext().getString(R.string.fragment_usersetting_log_out_hint, account.getUsername()));

                    editBirthday.setText(DateUtils.toDateYMD(account.getBirthday()));

                    // The listener is cleared and mSelectedGender gets the same index as
                    // setSelection, so if the selection event reaches the listener attached later
                    // by addListeners, position equals mSelectedGender and no update is sent.
                    mSpGender.setOnItemSelectedListener(null);
                    // getGender must be non-null here. The match ignores case, so "Female" maps to
                    // 2 and "MALE" to 1; any other value maps to 0.
                    if (account.getGender().equalsIgnoreCase("female")) {
                        mSelectedGender = 2;
                    } else if (account.getGender().equalsIgnoreCase("male")) {
                        mSelectedGender = 1;
                    } else {
                        mSelectedGender = 0;
                    }
                    mSpGender.setSelection(mSelectedGender);

                    // When the account has a medium cover image, Glide loads it center-cropped
                    // into the profile view; otherwise the view keeps its current image.
                    if (account.getCoverImageMedium() != null) {
                        Glide.with(mImgProfile.getContext())
                                .load(response.body().getCoverImageMedium())
                                .apply(new RequestOptions().centerCrop())
                                .into(mImgProfile);
                    }

                    // Listeners go on only after a successful load, so no edit can be sent before
                    // the fields show server values.
                    addListeners();
                } else {
                    if (getBaseActivity() != null) {
                        getBaseActivity().showSnackBar(getString(R.string.fragment_usersetting_error_retrieving_account));
                    }
                }
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                if (getBaseActivity() != null) {
                    getBaseActivity().showSnackBar(getString(R.string.network_failure));
                }
            }
        });

    }

    /**
     * Shows one of two messages fixed at construction, depending on whether the update response is
     * successful. The response body is ignored, so the views are not refreshed from it. A network
     * failure shows the shared network message instead.
     */
    private class UpdateAccountCallback implements Callback<Account> {

        private String mSuccessfulMessage;
        private String mFailedMessage;

        UpdateAccountCallback(String successfulMessage, String failedMessage) {
            mSuccessfulMessage = successfulMessage;
            mFailedMessage = failedMessage;
        }

        @Override
        public void onResponse(Call<Account> call, Response<Account> response) {
            if (response.isSuccessful()) {
                // The fragment may already be detached when the reply comes, so the activity is
                // checked before the snackbar is shown.
                if (getBaseActivity() != null) {
                    getBaseActivity().showSnackBar(mSuccessfulMessage);
                }
            } else if (getBaseActivity() != null) {
                getBaseActivity().showSnackBar(mFailedMessage);
            }
        }

        @Override
        public void onFailure(Call<Account> call, Throwable t) {
            if (getBaseActivity() != null) {
                getBaseActivity().showSnackBar(getContext().getString(R.string.network_failure));
            }
        }
    }

    /**
     * Each text field's OK click builds a new Account, calls nullify(), sets only that field and
     * sends it; the snackbar strings are read when the click happens.
     */
    private void addListeners() {
        mEtFirstName.setOkClickListener(new EditTextSetting.OkClickListener() {
            @Override
            public void onOkClicked(String value) {
                Account account = new Account();
                account.nullify();
                account.setFirstName(value);
                mService.updateUserSetting(mUserId, account).enqueue(new UpdateAccountCallback(
                        getString(R.string.fragment_usersetting_first_name_update_successful),
                        getString(R.string.fragment_usersetting_first_name_update_failed)
                ));
            }
        });

        mEtLastName.setOkClickListener(new EditTextSetting.OkClickListener() {
            @Override
            public void onOkClicked(String value) {
                Account account = new Account();
                account.nullify();
                account.setLastName(value);
                mService.updateUserSetting(mUserId, account).enqueue(new UpdateAccountCallback(
                        getString(R.string.fragment_usersetting_last_name_update_successful),
                        getString(R.string.fragment_usersetting_last_name_update_failed)
                ));
            }
        });

        mEtStatus.setOkClickListener(new EditTextSetting.OkClickListener() {
            @Override
            public void onOkClicked(String value) {
                Account account = new Account();
                account.nullify();
                account.setAbout(value);
                mService.updateUserSetting(mUserId, account).enqueue(new UpdateAccountCallback(
                        getString(R.string.fragment_usersetting_status_update_successful),
                        getString(R.string.fragment_usersetting_status_update_failed)
                ));
            }
        });

        mEtUsername.setOkClickListener(new EditTextSetting.OkClickListener() {
            @Override
            public void onOkClicked(String value) {
                Account account = new Account();
                account.nullify();
                account.setUsername(value);
                mService.updateUserSetting(mUserId, account).enqueue(new UpdateAccountCallback(
                        getString(R.string.fragment_usersetting_username_update_successful),
                        getString(R.string.fragment_usersetting_username_update_failed)
                ));
            }
        });

        mEtEmail.setOkClickListener(new EditTextSetting.OkClickListener() {
            @Override
            public void onOkClicked(String value) {
                Account account = new Account();
                account.nullify();
                account.setEmail(value);
                mService.updateUserSetting(mUserId, account).enqueue(new UpdateAccountCallback(
                        getString(R.string.fragment_usersetting_email_update_successful),
                        getString(R.string.fragment_usersetting_email_update_failed)
                ));
            }
        });

        mEtPassword.setOkClickListener(new EditTextPasswordSetting.OkClickListener() {
            @Override
            public void onOkClicked(String value) {
                Account account = new Account();
                account.nullify();
                account.setPassword(value);
                mService.updateUserSetting(mUserId, account).enqueue(new UpdateAccountCallback(
                        getString(R.string.fragment_usersetting_password_update_successful),
                        getString(R.string.fragment_usersetting_password_update_failed)
                ));
            }
        });


        // Focus stands in for a click: focus is cleared at once so the next touch focuses the
        // field again and reopens the picker.
        editBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editBirthday.clearFocus();
                    Calendar now = Calendar.getInstance();
                    // The picker starts at today's date, not at the stored birthday.
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            UserSettingFragment.this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH)
                    );
                    dpd.setThemeDark(false);
                    dpd.vibrate(true);
                    // dismissOnPause closes the dialog when the activity pauses.
                    dpd.dismissOnPause(true);
                    dpd.showYearPickerFirst(true);

                    // The dialog is shown through the activity's framework FragmentManager under
                    // the tag "date".
                    dpd.show(getActivity().getFragmentManager(), "date");
                }
            }
        });

        // Sends the new gender only when the chosen position differs from mSelectedGender; the
        // update's response and failure are both ignored, so no message is shown.
        mSpGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == mSelectedGender) {
                    return;
                }
                // mSelectedGender is updated before the request is sent, so it stays at the new
                // position even if the update fails.
                mSelectedGender = position;
                Account account = new Account();
                account.nullify();
                String value;
                // Position 2 sends "female", 1 sends "male" and 0 sends "Undefined", which
                // loadData maps back to 0 since it matches neither word.
                if (position == 2) {
                    value = "female";
                } else if (position == 1) {
                    value = "male";
                } else {
                    value = "Undefined";
                }
                account.setGender(value);
                mService.updateUserSetting(mUserId, account).enqueue(new Callback<Account>() {
                    @Override
                    public void onResponse(Call<Account> call, Response<Account> response) {

                    }

                    @Override
                    public void onFailure(Call<Account> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Overrides of BaseFragment hooks that this screen leaves empty.
     */
    @Override
    public void deleteSelected(int positionid) {
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static UserSettingFragment newInstance() {
        Bundle args = new Bundle();
        UserSettingFragment fragment = new UserSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The picker's month is zero-based, so 1 is added, and no zero padding is applied: year 1990,
     * monthOfYear 0 and dayOfMonth 5 give "1990-1-5". The same text is shown in the field and sent
     * as the birthday.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        editBirthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

        Account account = new Account();
        account.nullify();
        String value;

        value = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;


        account.setBirthday(value);


        mService.updateUserSetting(mUserId, account).enqueue(new UpdateAccountCallback(
                getString(R.string.fragment_usersetting_birthday_update_successful),
                getString(R.string.fragment_usersetting_birthday_update_failed)
        ));

    }

    /**
     * Copies dirFile into dir under a timestamped name. dir is created with mkdir, which makes
     * only the last path level, and null is returned if it cannot be made.
     */
    private File exportFile(File dirFile, File dir) throws IOException {

        if (!dir.exists())
            if (!dir.mkdir())
                return null;


        // The pattern gives the date digits, an underscore, then the time digits to the second,
        // using the default locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Svara_" + timeStamp + ".jpg";
        File copyfile = new File(dir.getPath() + File.separator + imageFileName);

        FileChannel input = null, output = null;
        try {
            input = new FileInputStream(dirFile).getChannel();
            output = new FileOutputStream(copyfile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // transferTo copies the whole input, from position 0 to its size, into the new file;
            // the finally block closes whichever channels were opened.
            input.transferTo(0, input.size(), output);
        } finally {

            if (input != null)
                input.close();
            if (output != null)
                output.close();
        }

        return copyfile;
    }

}
