package com.beldetia.radio.mobile.app.mari.apiclient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.apiclient.model.AppSettings;
import com.beldetia.radio.mobile.app.mari.apiclient.model.Membership;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountCurrentRolesAll;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AppService;
import com.beldetia.radio.mobile.app.mari.stub.SignInStandIn;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sessions and what belongs to them, kept in SharedPreferences: the anonymous app session
 * (app token and app id) and the signed-in account (user token, account id, account, membership,
 * roles). Without a user token the user is a guest.
 */
public class AuthenticationUtils {
    private static final String PREFS = "mari.auth";
    private static final String APP_TOKEN = "appToken";
    private static final String APP_ID = "appId";
    private static final String USER_TOKEN = "userToken";
    private static final String USER_ID = "userId";
    private static final String ACCOUNT = "account";
    private static final String MEMBERSHIP = "membership";
    private static final String ROLES = "roles";
    private static final String APP_SETTINGS = "appSettings";
    private static final String AUDIO_ADS_ID = "audioAdsId";
    private static final String LONG_LAT = "longLat";
    private static final String PREFERENCE_SHOWN = "preferenceShown";
    private static final int LOCATION_REQUEST = 91;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        return json == null ? null : ServiceGenerator.GSON.fromJson(json, type);
    }

    private static void write(Context context, String key, Object value) {
        prefs(context).edit().putString(key, value == null ? null : ServiceGenerator.GSON.toJson(value)).apply();
    }

    public static boolean isAppLoggedIn(Context context) {
        return prefs(context).contains(APP_TOKEN) && prefs(context).contains(APP_ID);
    }

    /**
     * Opens the anonymous app session with the app key; a 2xx answer stores its token and app id
     * (and fetches the app settings) before callback hears of it.
     */
    public static void appLogin(Context context, final Callback<LoginAppResponse> callback) {
        final Context appContext = context.getApplicationContext();
        Map<String, String> body = Collections.singletonMap("appKey", appContext.getString(R.string.api_app_key));
        ServiceGenerator.createServiceWithAuth(AppService.class, appContext).loginApp(body).enqueue(new Callback<LoginAppResponse>() {
            @Override
            public void onResponse(Call<LoginAppResponse> call, Response<LoginAppResponse> response) {
                LoginAppResponse login = response.body();
                if (response.isSuccessful() && login != null) {
                    prefs(appContext).edit().putString(APP_TOKEN, login.getToken()).putString(APP_ID, login.getAppId()).apply();
                    refreshAppSettings(appContext);
                }
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<LoginAppResponse> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    public static String getLoggeInAppUserId(Context context) {
        return prefs(context).getString(APP_ID, "");
    }

    /**
     * The user token when signed in, otherwise the app session token ("" before either).
     */
    public static String getToken(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getString(USER_TOKEN, prefs.getString(APP_TOKEN, ""));
    }

    private static void refreshAppSettings(final Context context) {
        ServiceGenerator.createServiceWithAuth(AppService.class, context).getAppSettings(getLoggeInAppUserId(context)).enqueue(new BaseCallback<AppSettings>() {
            @Override
            public void onSuccess(Call<AppSettings> call, Response<AppSettings> response) {
                write(context, APP_SETTINGS, response.body());
            }
        });
    }

    public static boolean isGuest(Context context) {
        return !prefs(context).contains(USER_TOKEN);
    }

    /**
     * Sign-in is a service of its own; its stand-in signs in and calls signedIn.
     */
    public static void goLogin(Activity activity) {
        SignInStandIn.show(activity);
    }

    /**
     * Keeps the session of a sign-in (token and account id from the login answer), then loads the
     * account, membership and roles.
     */
    public static void signedIn(Context context, LoginAppResponse login) {
        prefs(context).edit().putString(USER_TOKEN, login.getToken()).putString(USER_ID, login.getAccountId())
                .remove(ACCOUNT).remove(MEMBERSHIP).remove(ROLES).remove(PREFERENCE_SHOWN).apply();
        getCurrentAccount(context, new BaseCallback<Account>() {
            @Override
            public void onSuccess(Call<Account> call, Response<Account> response) {
            }
        });
        getCurrentRoles(context);
        refreshMembership(context);
    }

    /**
     * Ends the session at the back end, forgets it here whatever the answer, then restarts the
     * activity (when one is given) so it shows the guest state.
     */
    public static void logout(final Context context, final Callback<Void> callback) {
        ServiceGenerator.createServiceWithAuth(AccountsService.class, context).logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                clearAccount(context);
                callback.onResponse(call, response);
                if (context instanceof Activity) ((Activity) context).recreate();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                clearAccount(context);
                callback.onFailure(call, t);
                if (context instanceof Activity) ((Activity) context).recreate();
            }
        });
    }

    private static void clearAccount(Context context) {
        prefs(context).edit().remove(USER_TOKEN).remove(USER_ID).remove(ACCOUNT).remove(MEMBERSHIP)
                .remove(ROLES).remove(PREFERENCE_SHOWN).apply();
    }

    public static String getLoggeInUserId(Context context) {
        return prefs(context).getString(USER_ID, "");
    }

    /**
     * Fetches the signed-in account and keeps it. A guest has no account to fetch: callback gets
     * the empty guest account at once, as a 2xx answer of the unsent call.
     */
    public static void getCurrentAccount(Context context, final Callback<Account> callback) {
        Call<Account> call = ServiceGenerator.createServiceWithAuth(AccountsService.class, context).getProfile(getLoggeInUserId(context));
        if (isGuest(context)) {
            callback.onResponse(call, Response.success(getCurrentAccount()));
            return;
        }
        call.enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                setAccount(call, response);
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * The account last kept; an empty one for a guest or before the first fetch.
     */
    public static Account getCurrentAccount() {
        Context context = SvaraApplication.getAppContext();
        Account account = isGuest(context) ? null : read(context, ACCOUNT, Account.class);
        return account != null ? account : new Account();
    }

    /**
     * Keeps the account of a 2xx answer about the signed-in account.
     */
    public static void setAccount(Call<Account> call, Response<Account> response) {
        Account account = response.body();
        Context context = SvaraApplication.getAppContext();
        if (response.isSuccessful() && account != null && !isGuest(context)) {
            write(context, ACCOUNT, account);
        }
    }

    /**
     * Phone verification belongs to the sign-in service; its stand-in asks for the number.
     */
    public static void showPhoneVerification(Context context) {
        SignInStandIn.showPhoneVerification(context);
    }

    /**
     * Fetches and keeps the roles of the signed-in account; a guest has none.
     */
    public static void getCurrentRoles(final Context context) {
        if (isGuest(context)) {
            prefs(context).edit().remove(ROLES).apply();
            return;
        }
        ServiceGenerator.createServiceWithAuth(AccountsService.class, context).getCurrentRoles(getLoggeInUserId(context)).enqueue(new BaseCallback<AccountCurrentRolesAll>() {
            @Override
            public void onSuccess(Call<AccountCurrentRolesAll> call, Response<AccountCurrentRolesAll> response) {
                write(context, ROLES, response.body());
            }
        });
    }

    public static AccountCurrentRolesAll getRolesData(Context context) {
        AccountCurrentRolesAll roles = read(context, ROLES, AccountCurrentRolesAll.class);
        return roles != null ? roles : new AccountCurrentRolesAll();
    }

    public static boolean isAdmin(Context context) {
        return getRolesData(context).isAdmin();
    }

    public static boolean isRadioMusicManager(Context context) {
        return getRolesData(context).hasRole(AccountCurrentRolesAll.RADIO_MUSIC_MANAGER);
    }

    /**
     * Refreshes the membership of the signed-in account (and the app settings) from the back end.
     */
    public static void CheckMembership(Activity activity) {
        refreshMembership(activity);
        if (isAppLoggedIn(activity)) refreshAppSettings(activity.getApplicationContext());
    }

    private static void refreshMembership(final Context context) {
        if (isGuest(context)) {
            prefs(context).edit().remove(MEMBERSHIP).apply();
            return;
        }
        ServiceGenerator.createServiceWithAuth(AccountsService.class, context).getMembership(getLoggeInUserId(context)).enqueue(new BaseCallback<Membership>() {
            @Override
            public void onSuccess(Call<Membership> call, Response<Membership> response) {
                write(context, MEMBERSHIP, response.body());
            }
        });
    }

    /**
     * The membership last answered by the back end; free for a guest or before the first answer.
     */
    public static Membership getMembership(Context context) {
        Membership membership = isGuest(context) ? null : read(context, MEMBERSHIP, Membership.class);
        return membership != null && membership.getPackageType() != null ? membership : new Membership();
    }

    public static boolean isAdMobDisable(Context context) {
        AppSettings settings = read(context, APP_SETTINGS, AppSettings.class);
        return settings != null && settings.isDisableAdMob();
    }

    public static AppSettings.DisableAdMobByUnit getAdMobDisableByUnit(Context context) {
        AppSettings settings = read(context, APP_SETTINGS, AppSettings.class);
        return settings != null && settings.getDisableAdMobByUnit() != null ? settings.getDisableAdMobByUnit() : new AppSettings.DisableAdMobByUnit();
    }

    public static void saveAudioAdsId(String id) {
        prefs(SvaraApplication.getAppContext()).edit().putString(AUDIO_ADS_ID, id).apply();
    }

    public static String getAudioAdsId() {
        return prefs(SvaraApplication.getAppContext()).getString(AUDIO_ADS_ID, "");
    }

    /**
     * Asks for the coarse location permission once; when held, keeps the last known position.
     */
    @SuppressLint("MissingPermission")
    public static void grantLocationPermition(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                prefs(activity).edit().putString(LONG_LAT, location.getLongitude() + "," + location.getLatitude()).apply();
                return;
            }
        }
    }

    /**
     * "longitude,latitude" of the last known position, "" when unknown.
     */
    public static String getLongLat(Context context) {
        return prefs(context).getString(LONG_LAT, "");
    }

    /**
     * Query options of the curation requests: the membership package and, when known, the location.
     */
    public static Map<String, String> getCurationOption(Context context) {
        if (context == null) context = SvaraApplication.getAppContext();
        Map<String, String> option = new HashMap<>();
        option.put("packageType", getMembership(context).getPackageType());
        String longLat = getLongLat(context);
        if (!longLat.isEmpty()) option.put("location", longLat);
        return option;
    }

    /**
     * The preference check runs until the preference screen has been shown for this account.
     */
    public static boolean isPreferenceSouldShow() {
        return !prefs(SvaraApplication.getAppContext()).getBoolean(PREFERENCE_SHOWN, false);
    }

    public static void setPreferenceShow() {
        prefs(SvaraApplication.getAppContext()).edit().putBoolean(PREFERENCE_SHOWN, true).apply();
    }
}
