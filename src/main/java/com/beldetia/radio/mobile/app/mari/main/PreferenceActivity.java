/*
 * Walks the user through the preference curation pages listed in the app settings, one
 * PreferenceCurationFragment per page. The toolbar shows a Next item until the last page and a
 * Done item on it. onCreate applies the theme and loads the settings asynchronously; the response
 * pushes the page at currentPage. nextPage and onBackPressed move that index, while a back stack
 * listener keeps the menu and title in step. The "from" extra sets mode: from main the screen
 * simply finishes, otherwise it starts MainActivity, passing through a play action if one launched
 * it, along with whether preferences were shown.
 */
package com.beldetia.radio.mobile.app.mari.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.AppSettings;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AppService;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.PreferenceCurationFragment;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreferenceActivity extends AppCompatActivity {
    public final static String FROM_MAIN = "main";
    public final static String FROM_LOGIN = "login";
    public final static String KEY_IS_SHOW_PREFERENCE = "isShowPreference";
    String TAG = "PreferenceActivity";
    /**
     * Any launch without a "from" extra is treated as coming from login.
     */
    String mode = FROM_LOGIN;
    FragmentManager manager;
    AppService appService;
    AppSettings appSettings;
    Toolbar toolbar;
    MenuItem menuNext, menuDone;
    /**
     * Index into the curation page list; it falls to -1 when back is pressed on the first page.
     */
    private int currentPage = 0;
    BaseFragment baseFragment;
    /**
     * Turns false only when the settings list no curation pages.
     */
    private boolean isShowPreferences = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme is called before super.onCreate so the chosen style is in force when the views
        // are created.
        if (SettingUtil.getTheme(this).equals(CustomProject.DARK_THEME)){
            setTheme(R.style.Dark);
            changeStatusBarColor(Color.BLACK);
        } else {
            setTheme(R.style.Light);
            changeStatusBarColor(Color.WHITE);
        }
        super.onCreate(savedInstanceState);

        Log.e("isShowPreference pref", "masuk activity");

        setContentView(R.layout.activity_preference);
        toolbar = findViewById(R.id.toolbar);

        manager = getSupportFragmentManager();

        // Each page transaction goes on the back stack, so this runs after every push and pop; an
        // empty frame is skipped.
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onBackStackChanged() {
                baseFragment = (BaseFragment) manager.findFragmentById(R.id.main_frame);
                if (baseFragment == null) return;
                syncMenu();
                syncTitle();
            }
        });

        if (getIntent().getExtras() != null && getIntent().getExtras().getString("from") != null) {
            mode = getIntent().getExtras().getString("from");
        }

        setSupportActionBar(toolbar);

        appService = ServiceGenerator.createServiceWithAuth(AppService.class, this);
        getAppSetting();
        setupStatusBarMode();

        // Runs on every creation, whether or not any page ends up shown.
        AuthenticationUtils.setPreferenceShow();
    }

    public void setupStatusBarMode() {
        if (SettingUtil.getTheme(this).equals(CustomProject.LIGHT_THEME)) {
            // The light status bar flag exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (toolbar != null)
                    toolbar.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preference, menu);
        // Relies on menu_preference order: item 0 is Done and item 1 is Next.
        menuDone = menu.getItem(0);
        menuNext = menu.getItem(1);
        // the settings may have come before the menu was made
        if (appSettings != null) syncMenu();

        setMenuIconTint(this);
        return true;
    }

    public void changeStatusBarColor(@ColorInt int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(color);
    }

    private void setMenuIconTint(Context context) {
        int color = ThemeHelper.getColorAttr(context, R.attr.colorToolbarIcon);

        // mutate gives this item its own drawable state, so the tint does not spread to other
        // users of the same icon resource.
        if (menuDone != null)
            //noinspection deprecation
            menuDone.getIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN); // support all API level

        if (menuNext != null)
            menuNext.getIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN); // support all API level

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menu_done:
                goToMain();
                break;
            case R.id.menu_next:
                nextPage();
                break;
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }

    private void syncMenu() {
        if (menuDone == null) return;
        // Shows Next while a page exists after currentPage, and Done on the last one. Example:
        // with 3 pages and currentPage 1, 3 > 2 so Next shows; at currentPage 2, 3 > 3 is false so
        // Done shows.
        if (appSettings.getFeatures().getPreferencesCurationPage().size() > currentPage+1){
            menuDone.setVisible(false);
            menuNext.setVisible(true);
        } else {
            menuDone.setVisible(true);
            menuNext.setVisible(false);
        }
    }

    private void syncTitle() {
        toolbar.setTitle(baseFragment.getFragmentTitle(this));
    }

    private void getAppSetting(){
        // An unsuccessful response or a network failure skips the whole flow through goToMain.
        appService.getAppSettings(AuthenticationUtils.getLoggeInAppUserId(this))
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        if(response.isSuccessful()){
                            appSettings = response.body();
                            checkPreferencePage();
                        } else {
                            Log.e(TAG, response.message());
                            goToMain();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        Log.e(TAG, String.valueOf(t.getMessage()));
                        goToMain();
                    }
                });
    }

    private void nextPage() {
        // Next is visible only while another page exists, so the incremented index stays inside
        // the list.
        currentPage++;
        checkPreferencePage();
    }

    private void checkPreferencePage() {
        // No pages means nothing to show: the flag recorded for MainActivity is cleared and the
        // screen leaves at once.
        if (appSettings.getFeatures().getPreferencesCurationPage().size() < 1){
            // no curation page
            isShowPreferences = false;
            goToMain();
            return;
        }
        // Each page replaces the previous one and adds one back stack entry, so back returns to
        // the prior page.
        manager.beginTransaction()
                .replace(R.id.main_frame, PreferenceCurationFragment.newInstance(appSettings.getFeatures().getPreferencesCurationPage().get(currentPage)))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // currentPage tracks the back stack depth. Example: on page 1, back drops it to 0 and
        // super pops to page 0; back again gives -1, where popping would leave an empty frame, so
        // the screen finishes when opened from main and otherwise ends the process.
        currentPage--;
        if (currentPage < 0){
            if (mode.equals(FROM_MAIN)){
                finish();
            } else {
                System.exit(0);
            }
        } else {
            super.onBackPressed();
        }
    }

    void goToMain() {
        if (mode.equals(FROM_MAIN)){
            finish();
        } else {
            // A launch carrying the play action and extras is forwarded so MainActivity can start
            // playback.
            if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(BaseActivity.ACTION_PLAY) && getIntent().getExtras() != null) {
                startWithActionPlay(getIntent());
            } else {
                Intent mainIntent = new Intent(PreferenceActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Tells MainActivity whether any curation page was available.
                mainIntent.putExtra(KEY_IS_SHOW_PREFERENCE, isShowPreferences);
                Log.e("isShowPreference pref", Boolean.toString(isShowPreferences));
                startActivity(mainIntent);
                finish();
            }
        }
    }

    private void startWithActionPlay(Intent actionIntent) {
        Intent mainIntent = new Intent(PreferenceActivity.this, MainActivity.class);
        mainIntent.setAction(actionIntent.getAction());
        // Only the type int and the id string are copied from the launching intent's extras.
        mainIntent.putExtra(BaseActivity.KEY_TYPE, actionIntent.getExtras().getInt(BaseActivity.KEY_TYPE));
        mainIntent.putExtra(BaseActivity.KEY_ID, actionIntent.getExtras().getString(BaseActivity.KEY_ID));
        mainIntent.putExtra(KEY_IS_SHOW_PREFERENCE, isShowPreferences);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.e("isShowPreference pref", Boolean.toString(isShowPreferences));
        startActivity(mainIntent);
        finish();
    }
}
