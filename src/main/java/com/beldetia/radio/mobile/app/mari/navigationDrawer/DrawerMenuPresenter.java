/*
 * Sets up the navigation drawer's content for either the signed-in or the guest state. Guests see
 * only a container with a sign-up button. Signed-in users get the DrawerAdapter menu list and a
 * header filled by two asynchronous requests: one for the current account's name and images, one
 * for follower counts. The constructor and resetDrawerIfNeeded choose the state from
 * AuthenticationUtils.isGuest, and updateHeader re-runs the header setup, which sends both
 * requests again. The adapter exists only after a signed-in setup, which is why badge updates
 * check it for null.
 */
package com.beldetia.radio.mobile.app.mari.navigationDrawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountStatsResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.AccountStats;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.setting.UserSettingFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrawerMenuPresenter {
    private NavigationView navView;
    private BaseActivity baseActivity;
    private ImageView imgCover;
    private ImageView imgProfile;
    private TextView tvName;
    private TextView tvUsername;
    private TextView tvFollower;
    private TextView tvFollowing;
    private ImageView btnUserSetting;

    /**
     * Null while the drawer has only been set up for a guest; once created, it is kept and reused.
     */
    private DrawerAdapter adapter;

    public DrawerMenuPresenter(NavigationView navView, BaseActivity baseActivity) {
        this.navView = navView;
        this.baseActivity = baseActivity;

        // Filled before the guest check, so it is set in both states.
        intiBetaText();

        if (AuthenticationUtils.isGuest(baseActivity)) {
            guestMode();
        } else {
            adapter = new DrawerAdapter(baseActivity);
            loginMode();
            initHeader();
            initMenu();
        }
    }

    /**
     * Switches the drawer between guest and logged-in state, creating the menu if it is missing.
     */
    public void resetDrawerIfNeeded() {
        if (AuthenticationUtils.isGuest(baseActivity)) {
            guestMode();
        } else {
            loginMode();
            // Created here when the drawer started in guest mode and the state is now signed in.
            // An existing adapter keeps its menu and its badge.
            if (adapter==null) {
                adapter = new DrawerAdapter(baseActivity);
            }
            // Runs on every call, so both header requests are sent again and the header click
            // listeners are replaced.
            initHeader();
            initMenu();
        }

    }

    public void updateBadge(int badge) {
        // Ignored while no adapter exists, for example when the drawer has only been set up for a
        // guest.
        if (adapter != null) {
            adapter.updateBadge(badge);
        }
    }

    /**
     * Only toggles the two containers and sets the sign-up action. Any adapter and header content
     * from an earlier signed-in setup is hidden, not cleared.
     */
    private void guestMode() {
        View guestContainer = navView.findViewById(R.id.guestContainer);
        View navContainer = navView.findViewById(R.id.navContainer);
        View btnSignUp = navView.findViewById(R.id.btnSignUp);

        navContainer.setVisibility(View.GONE);
        guestContainer.setVisibility(View.VISIBLE);

        btnSignUp.setOnClickListener(view -> {
            baseActivity.closeDrawer();
            AuthenticationUtils.goLogin(baseActivity);
        });
    }

    private void loginMode() {
        View guestContainer = navView.findViewById(R.id.guestContainer);
        View navContainer = navView.findViewById(R.id.navContainer);
        navContainer.setVisibility(View.VISIBLE);
        guestContainer.setVisibility(View.GONE);
    }

    /**
     * Application context, used for the layout manager, the string lookups and the account
     * requests.
     */
    private Context getContext() {
        return navView.getContext().getApplicationContext();
    }

    private void intiBetaText() {
        TextView tvBeta = navView.findViewById(R.id.tvBeta);
        // R.string.beta is formatted with the app version name as its argument.
        tvBeta.setText(getContext().getString(R.string.beta, getContext().getString(R.string.app_version_name)));
    }

    private void initMenu() {
        RecyclerView rvDrawer = navView.findViewById(R.id.rvDrawer);
        rvDrawer.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDrawer.setAdapter(adapter);
    }

    /**
     * Looks the header views up again on each call and replaces both click listeners. It then
     * starts the two requests whose callbacks write into those views.
     */
    private void initHeader() {
        tvName = navView.findViewById(R.id.tvName);
        tvUsername = navView.findViewById(R.id.tvUsername);
        tvFollower = navView.findViewById(R.id.tvFollower);
        tvFollowing = navView.findViewById(R.id.tvFollowing);
        imgCover = navView.findViewById(R.id.imgCover);
        imgProfile = navView.findViewById(R.id.imgProfile);
        btnUserSetting = navView.findViewById(R.id.btnUserSetting);

        btnUserSetting.setOnClickListener(view -> {
            baseActivity.startFragment(UserSettingFragment.newInstance());
        });

        // Tapping the cover opens the profile of the stored signed-in user id.
        imgCover.setOnClickListener(view -> {
            baseActivity.startFragment(UserProfileFragment.newInstance(
                    AuthenticationUtils.getLoggeInUserId(getContext())
            ));
        });

        AuthenticationUtils.getCurrentAccount(getContext(), new Callback<Account>() {
            @Override
            public void onResponse(@NonNull Call<Account> call, @NonNull Response<Account> response) {
                // Only a successful reply with a body updates the header; an error reply leaves
                // the previous text and images in place. The name is shown as first and last name
                // separated by a space, and the username gets a leading @, so radio1 becomes
                // "@radio1".
                if (response.isSuccessful() && response.body() !=null) {
                    Account account = response.body();
                    tvName.setText(String.format("%s %s", account.getFirstName(),account.getLastName()));
                    tvUsername.setText(String.format("@%s",account.getUsername()));
                    String  profile = account.getImages().getImage150();
                    String cover = account.getWideCoverImageMedium();

                    // Each image is loaded only when UrlUtil.verifyUrl accepts its URL. Otherwise
                    // the view keeps whatever it already shows. Loaded through the application, as
                    // the answer may come after the activity was rebuilt (Glide refuses a destroyed one).
                    if (UrlUtil.verifyUrl(profile)) {
                        Glide.with(imgProfile.getContext().getApplicationContext()).load(profile).into(imgProfile);
                    }
                    if (UrlUtil.verifyUrl(cover)) {
                        Glide.with(imgCover.getContext().getApplicationContext()).load(cover).into(imgCover);
                    }
                }
            }

            // Failures are ignored, so the header keeps what it already shows.
            @Override
            public void onFailure(@NonNull Call<Account> call, @NonNull Throwable t) {

            }
        });

        // Sent independently of the account request, so the counts and the name can arrive in
        // either order.
        ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext())
                .getAccountStats(AuthenticationUtils.getLoggeInUserId(getContext()))
                .enqueue(new BaseCallback<AccountStatsResponse>() {
                    @Override
                    public void onSuccess(Call<AccountStatsResponse> call, Response<AccountStatsResponse> response) {
                        // Counts are written with a fixed suffix: 12 followers gives "12
                        // Followers" and 4 followings gives "4 Followings".
                        if (response.isSuccessful()) {
                            AccountStats accountStats = response.body().getAccountStats();
                            tvFollower.setText(String.format("%s Followers", accountStats.getFollowers().toString()));
                            tvFollowing.setText(String.format("%s Followings", accountStats.getFollowings().toString()));
                        }
                    }
                });

    }

    public void updateHeader() {
        // Returns when no navigation view is held. Otherwise the whole header, including both
        // requests, is rebuilt.
        if (navView == null) {
            return;
        }

        initHeader();
    }
}
