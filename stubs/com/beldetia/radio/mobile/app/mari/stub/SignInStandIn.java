package com.beldetia.radio.mobile.app.mari.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * STAND-IN for the sign-in service, which is not rebuilt: a plain dialog that signs in an account
 * of the back end (POST accounts/login) and hands the session to AuthenticationUtils, and a plain
 * phone-number dialog for the phone verification.
 */
public class SignInStandIn {

    /**
     * Asks for username and password; a signed-in activity is restarted to show the account.
     */
    public static void show(final Activity activity) {
        final EditText username = new EditText(activity);
        username.setHint("Username");
        final EditText password = new EditText(activity);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(username);
        form.addView(password);
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(form)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(activity, username.getText().toString(), password.getText().toString(), new Callback<LoginAppResponse>() {
                            @Override
                            public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                                if (response.isSuccessful()) {
                                    activity.recreate();
                                } else {
                                    Toast.makeText(activity, "Sign-in failed", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                                Toast.makeText(activity, "Sign-in failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Signs in through the back end; a 2xx answer becomes the session before callback hears of it.
     */
    public static void signIn(final Context context, String username, String password, final Callback<LoginAppResponse> callback) {
        Map<String, String> credentials = new HashMap<>();
        credentials.put("username", username);
        credentials.put("password", password);
        ServiceGenerator.createServiceWithAuth(AccountsService.class, context).login(credentials).enqueue(new Callback<LoginAppResponse>() {
            @Override
            public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    AuthenticationUtils.signedIn(context, response.body());
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Asks for a phone number and stores it on the signed-in account (not verified by code).
     */
    public static void showPhoneVerification(final Context context) {
        if (!(context instanceof Activity)) return;
        final EditText phone = new EditText(context);
        phone.setHint("Phone number");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(context)
                .setTitle("Phone verification")
                .setView(phone)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Account account = new Account();
                        account.nullify();
                        account.setPhone(phone.getText().toString());
                        ServiceGenerator.createServiceWithAuth(AccountsService.class, context)
                                .updateUserSetting(AuthenticationUtils.getLoggeInUserId(context), account)
                                .enqueue(new BaseCallback<Account>() {
                                    @Override
                                    public void onSuccess(Call<Account> call, Response<Account> response) {
                                        AuthenticationUtils.setAccount(call, response);
                                    }
                                });
                    }
                })
                .show();
    }
}
