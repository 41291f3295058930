/*
 * Hosts the app's main screen, where one fragment at a time sits in the main_frame container. Each
 * time the back stack changes, the activity reads that fragment's wishes (title, drawer, toolbar
 * look, search item, status bar) and applies them. On a fresh start it picks the first fragment
 * from the saved menu settings, builds the drawer presenter, and starts the startup, membership
 * and analytics calls. The search action view's expanded state and query are kept in fields, so
 * they survive both hiding the item and a configuration change. While the activity is started, a
 * local "MyData" broadcast refreshes the notification count. For non-guest users, a chained server
 * check may open PreferenceActivity.
 */
package com.beldetia.radio.mobile.app.mari.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.Player.MiniPlayerActivity;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.activities.ActivitiesFragment;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.AppSettings;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Menu;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AppService;
import com.beldetia.radio.mobile.app.mari.helper.AppFlyerHelper;
import com.beldetia.radio.mobile.app.mari.home.fragment.CurationPageFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.HomeFragmentTest;
import com.beldetia.radio.mobile.app.mari.home.fragment.Library2Fragment;
import com.beldetia.radio.mobile.app.mari.navigationDrawer.DrawerMenuPresenter;
import com.beldetia.radio.mobile.app.mari.search.allcategory.SearchAllResultFragment;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;
import com.beldetia.radio.mobile.app.mari.setting.UserSettingFragment;
import com.beldetia.radio.mobile.app.mari.social.SocialFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import java.util.List;
import java.util.Objects;

import ly.count.android.sdk.Countly;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends MiniPlayerActivity implements View.OnClickListener {
    private NavigationView navView;
    /**
     * Keeps backStackListener from being registered twice; it is set right after registration in
     * onCreate.
     */
    private boolean isBackStackListenerAdded = false;
    /**
     * Method reference, so syncFragmentState runs after every back stack change.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = this::syncFragmentState;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    static private final String STATE_PREV_SEARCH_EXPANDED = "prev_expanded";
    static private final String STATE_PREV_QUERY = "prev_query";
    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;
    /**
     * True when search was expanded at the moment it was last hidden or restored;
     * setSearchMenuVisibility re-expands it once and then clears the flag.
     */
    private boolean mPrevSearchExpanded;
    /**
     * Query text captured when the search item is hidden, restored together with the expanded
     * state.
     */
    private CharSequence mSearchQueryText;

    private DrawerMenuPresenter drawerMenuPresenter;

    /**
     *
     * @return - the main frame container view
     */
    public View getView() {
        return findViewById(R.id.main_frame);
    }

    @Override
    protected void syncFragmentState() {
        // Stores the fragment now in main_frame in the inherited fragment field; the cast means
        // every fragment placed there must extend BaseFragment or a ClassCastException follows.
        fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment != null) {
            setTitle(fragment.getFragmentTitle(this));
            setDrawerState(fragment.isDrawerRequired());
            setToolbarVisibility(fragment.isToolbarRequired());
            setToolbarColor(fragment.getToolbarColor());
            setTitleColor(fragment.getTitleColor());
            // Until onCreateOptionsMenu has run, the search item is null and this has no effect;
            // onCreateOptionsMenu applies the visibility again once the menu exists.
            setSearchMenuVisibility(fragment.isMenuSearchVisible());
            setToolbarShadow(fragment.useToolbarShadow());
            changeStatusBarColor(fragment.getStatusBarColor());
            fragment.setupStatusBarMode();
        }
        // Runs even when main_frame is empty.
        checkIsOffline();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Membership is checked again on every resume, and the drawer presenter gets a chance to
        // reset itself.
        AuthenticationUtils.CheckMembership(this);
        checkIsOffline();
        drawerMenuPresenter.resetDrawerIfNeeded();
    }

    private void setMenuCounter(int count) {
        drawerMenuPresenter.updateBadge(count);
    }

    @Override
    public void setNotifyBadgeCount() {
        super.setNotifyBadgeCount();
        // Pushes the inherited notification count into the drawer badge.
        setMenuCounter(getNotifyCount());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
        AuthenticationUtils.CheckMembership(this);
        // Registered here and unregistered in onStop, so the count is refreshed only while the
        // activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("MyData"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the logged-in user id on the helper before the layout is built.
        AppFlyerHelper.getInstance().setCustomerUserId(AuthenticationUtils.getLoggeInUserId(this));

        setContentView(R.layout.activity_master);

        MobileAds.initialize(this, getContext().getString(R.string.ad_mob_unit_curation));
        AuthenticationUtils.grantLocationPermition(this);
        AuthenticationUtils.CheckMembership(this);
        AuthenticationUtils.getCurrentRoles(this);

        // analytics
        InitCountly();


        // navigation view
        navView = findViewById(R.id.nav_view);
        drawerMenuPresenter = new DrawerMenuPresenter(navView, this);

        // first fragment
        if (getSupportFragmentManager().findFragmentById(R.id.main_frame) == null) {
            // With exactly one configured menu entry, that entry's screen is shown directly;
            // otherwise a home fragment is added, with CustomProject.isHomeFixedTabs choosing
            // between the two home variants.
            if (SettingUtil.getMenuSize(getContext()) == 1){
                renderSingleMenu();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.main_frame, CustomProject.isHomeFixedTabs ? new HomeFragment() : new HomeFragmentTest()).commit();
            }
        }

        // backstack listener
        if (!isBackStackListenerAdded) {
            getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
            isBackStackListenerAdded = true;
        }

        // Throws NullPointerException if the theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Restores the search state after recreation; a fresh start gets false and an empty query,
        // so mSearchQueryText is never null afterwards.
        if (savedInstanceState != null) {
            mPrevSearchExpanded = savedInstanceState.getBoolean(STATE_PREV_SEARCH_EXPANDED, false);
            mSearchQueryText = savedInstanceState.getString(STATE_PREV_QUERY, "");
        } else {
            mPrevSearchExpanded = false;
            mSearchQueryText = "";
        }

        StartupPresenter startupPresenter = new StartupPresenter(this);
        startupPresenter.getStartupPopup();

        // A launch with the notification action opens the activities screen on top of the start
        // fragment.
        if (getIntent().getAction() != null && getIntent().getAction().equals("mari.action.notif")){
            startFragment(ActivitiesFragment.newInstance());
        }


        // The preference check runs only for non-guest users while the preference flag says it
        // should show.
        if (!AuthenticationUtils.isGuest(getApplicationContext()) && AuthenticationUtils.isPreferenceSouldShow()) {
            checkPreference();
        }
    }

    /**
     * Uses only the first menu entry. Its type string picks the fragment, each built with true,
     * and a curationPage entry is passed on serialized to JSON. An empty list or an unknown type
     * leaves main_frame empty, and the unknown type is logged.
     */
    private void renderSingleMenu() {
        List<Menu> arrayList = SettingUtil.getMenu(getContext());
        if(arrayList.isEmpty())
            return;

        switch (arrayList.get(0).getmType()) {
            case "library":
                startReplaceFragment(Library2Fragment.newInstance(true));
                break;
            case "social":
                startReplaceFragment(SocialFragment.newInstance(true));
                break;
            case "curationPage":
                startReplaceFragment(CurationPageFragment.newInstance(new Gson().toJson(arrayList.get(0)), true));
                break;
            default:
                Log.e("tab menu", "other, type undifined");
        }
    }

    /**
     * Adds without a back stack entry; it is called only when main_frame is empty.
     */
    private void startReplaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_frame, fragment)
                .commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first fragment is committed without a back stack entry, so the listener never fires
        // for it; this call applies that fragment's settings.
        syncFragmentState();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        tintMenuIcons(menu);

        mSearchMenuItem = menu.findItem(R.id.action_search);
        // The cast requires menu_search to declare the support SearchView as the item's action
        // view.
        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(mOnQueryTextListener);

        // Applies the visibility again because syncFragmentState may have run before this menu
        // existed.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment != null) {
            setSearchMenuVisibility(fragment.isMenuSearchVisible());
        }

        return true;
    }

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String searchQuery) {
            // Submitting opens the full search results for the query; returning true marks the
            // submit as handled.
            MainActivity.this.startFragment(SearchAllResultFragment.newInstance(searchQuery));
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves text changes to the SearchView's default handling.
            return false;
        }
    };

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on the registered action just re-fetches the notification count; the
            // intent's contents are ignored.
            getNotificationCount();
        }
    };


    @Override
    public void onClick(View v) {
        // Handles clicks on the header layout (own profile) and the settings button; other ids are
        // ignored.
        switch (v.getId()){
            case R.id.layout_header:
                startFragment(UserProfileFragment.newInstance(AuthenticationUtils.getLoggeInUserId(this)));
                break;
            case R.id.btn_user_setting:
                startFragment(UserSettingFragment.newInstance());
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // search
        outState.putString(STATE_PREV_QUERY, mSearchQueryText.toString());
        outState.putBoolean(STATE_PREV_SEARCH_EXPANDED, mPrevSearchExpanded);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void setSearchMenuVisibility(boolean visible) {
        if (mSearchMenuItem != null) {
            if (visible)
                mSearchMenuItem.setVisible(true);
            else
                mSearchMenuItem.setVisible(false);
        }

        // Hiding records whether search was open and its text, then collapses it. A later show
        // re-expands it once and restores the text without submitting. Example: search is open
        // with "jazz" and a no-search fragment is pushed, so the flag becomes true, the query
        // "jazz", and search collapses; on back, search expands with "jazz" and the flag becomes
        // false.
        if (mSearchView != null && mSearchMenuItem != null) {
            if (visible) {
                if (mPrevSearchExpanded) {
                    mSearchMenuItem.expandActionView();
                    mSearchView.setQuery(mSearchQueryText, false);
                    mPrevSearchExpanded = false;
                }
            } else {
                mPrevSearchExpanded = mSearchMenuItem.isActionViewExpanded();
                mSearchQueryText = mSearchView.getQuery();
                mSearchMenuItem.collapseActionView();
            }
        }
    }

    @Override
    public void initHeader() {
        drawerMenuPresenter.updateHeader();
    }

    @Override
    public void updateNavData() {
        // Skips the header update before onCreate has found the navigation view.
        if(navView == null) return;
        initHeader();
    }

    @Override
    public void closeDrawer() {
        drawer.closeDrawers();
    }

    /**
     * Two chained calls. App settings are fetched first and only logged. Then, whatever that
     * response was, the user's current "radio" preferences are fetched. An empty list, an
     * unsuccessful response or a null body opens PreferenceActivity. A network failure at either
     * step does nothing.
     */
    private void checkPreference() {
        AppService appService = ServiceGenerator.createServiceWithAuth(AppService.class, getApplicationContext());

        appService.getAppSettings(AuthenticationUtils.getLoggeInAppUserId(getApplicationContext()))
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(@NonNull Call<AppSettings> call, @NonNull Response<AppSettings> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            Log.d("checkPreference", "AppSettings: "+new Gson().toJson(response.body()));
                        }
                        // retrofit user's preference
                        appService.getCurrentPreference(
                                AuthenticationUtils.getLoggeInUserId(getApplicationContext()),
                                AuthenticationUtils.getLoggeInAppUserId(getApplicationContext()),
                                "radio"
                        ).enqueue(new Callback<List<Object>>() {
                            @Override
                            public void onResponse(@NonNull Call<List<Object>> call, @NonNull Response<List<Object>> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    Log.d("checkPreference", "onResponse: "+new Gson().toJson(response.body()));
                                    if (response.body().isEmpty()){
                                        goToPref();
                                    }
                                } else {
                                    goToPref();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<List<Object>> call, @NonNull Throwable t) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<AppSettings> call, @NonNull Throwable t) {
                    }
                });
    }

    private void goToPref() {
        Intent intent = new Intent(this, PreferenceActivity.class);
        // "from" = "main" matches PreferenceActivity.FROM_MAIN, so that screen finishes back to
        // this one rather than starting a new MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "main");
        startActivity(intent);
    }

    /**
     *
     * @return - current activity
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     *
     * @return - current context
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getCurrentPlayingId() {
        // This activity reports no playing id.
        return null;
    }
}
