/*
 * Builds and shows the navigation drawer's menu as a list of DrawerMenuModel rows. The constructor
 * fills the list once through insertMenu, so the entries and their order stay fixed for the
 * adapter's lifetime. Each row is bound by a DrawerHolder, which forwards a tap to its entry's
 * model. The lambdas given to the models drive the BaseActivity passed at construction: they open
 * fragments or an activity, or log out. updateBadge edits the first entry in place and redraws
 * only that row.
 */
package com.beldetia.radio.mobile.app.mari.navigationDrawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.activities.NotificationFragment;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.main.PreferenceActivity;
import com.beldetia.radio.mobile.app.mari.membership.MembershipFragment;
import com.beldetia.radio.mobile.app.mari.setting.SettingFragment;
import com.beldetia.radio.mobile.app.mari.themes.ThemesFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrawerAdapter extends ListAdapter<DrawerMenuModel, DrawerHolder> {
    /**
     * Activity that every menu action runs against; it is also handed to each holder on bind.
     */
    private BaseActivity baseActivity;

    /**
     * A new spinner dialog is stored here on every Log Out tap, and both logout callbacks dismiss
     * whichever one is current.
     */
    ProgressDialog progressDialog;

    DrawerAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        insertMenu();
    }

    @NonNull
    @Override
    public DrawerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DrawerHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerHolder holder, int position) {
        holder.onBindViewHolder(get(position), baseActivity);
    }

    /**
     * Index 0 is always the Activities entry, because insertMenu adds it first and without a
     * condition. notifyItemChanged(0) rebinds only that row, and DrawerHolder shows the number
     * only when it is above zero.
     */
    void updateBadge(int badgeCount) {
        get(0).setBadgeCount(badgeCount);
        notifyItemChanged(0);
    }

    private void insertMenu() {
        add(new DrawerMenuModel(R.drawable.ic_activities, "Activities", 0, true
                ,
                () -> {
                    baseActivity.startFragment(NotificationFragment.newInstance());
                }));

        // Membership and Themes are added only when their CustomProject flags are set, so the
        // positions of the entries after Activities move. Within this adapter, only updateBadge
        // relies on a fixed index.
        if (CustomProject.isShowMembershipMenu) {
            add(new DrawerMenuModel(R.drawable.ic_membership, "Membership",
                    () -> baseActivity.startFragment(MembershipFragment.newInstance())));

        }

        add(new DrawerMenuModel(R.drawable.preference, "Preference",
                () -> {
                    baseActivity.closeDrawer();
                    Intent preference = new Intent(baseActivity, PreferenceActivity.class);
                    preference.putExtra("from" ,"main");
                    baseActivity.startActivity(preference);
                }
                ));

        // the app settings (SettingFragment) have no other way in
        add(new DrawerMenuModel(R.drawable.ic_user_setting, "Settings",
                () -> baseActivity.startFragment(SettingFragment.newInstance())));

        if (CustomProject.isMenuThemes) {
            add(new DrawerMenuModel(R.drawable.ic_theme, "Themes",
                    () -> baseActivity.startFragment(new ThemesFragment())));
        }
        add(new DrawerMenuModel(R.drawable.ic_logout, "Log Out", () -> {

            // The dialog cannot be cancelled, so the spinner stays until one of the logout
            // callbacks below dismisses it. Playback is stopped before the logout request is sent.
            progressDialog = new ProgressDialog(baseActivity, R.style.transparentProgesDialog);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            baseActivity.getMediaControllerCompat().getTransportControls().stop();
            // Success and failure both only dismiss the dialog; nothing else here reacts to the
            // outcome of the logout.
            AuthenticationUtils.logout(baseActivity, new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }));
    }

    /**
     * The lambdas passed to DrawerMenuModel for each entry implement this callback.
     */
    public interface OnMenuClick {
        void onClick();
    }
}
