/*
 * Loads the current account, then fetches startup popups for the logged-in user and shows the
 * eligible ones as dialogs, one after another. The filtered list and showingPopupIndex are shared
 * state: checkStartupPopup fills the list and starts at 0, and each dialog dismissal calls
 * onDismiss, which moves on to the next index. getStartupPopup must run before anything is shown.
 */
package com.beldetia.radio.mobile.app.mari.main;

import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup.StartupPopup;
import com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup.StartupPopupItem;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AppService;
import com.beldetia.radio.mobile.app.mari.dialog.StartupDialog;
import com.beldetia.radio.mobile.app.mari.startupPopup.StartupPreference;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class StartupPresenter implements DialogInterface.OnDismissListener {
    private static String TAG = "StartupPresenter";
    private MainActivity mainActivity;
    private ArrayList<StartupPopupItem> availableStartupPopup;
    /**
     * Index of the popup scheduled or on screen, read later by the delayed lambda and by
     * onDismiss.
     */
    private int showingPopupIndex = 0;

    StartupPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Two chained async calls: the account lookup first, then the popup request with the logged-in
     * user id. Only success paths are overridden here.
     */
    void getStartupPopup() {
        Log.d(TAG, "getStartupPopup: getStartupPopup()");
        AuthenticationUtils.getCurrentAccount(mainActivity, new BaseCallback<Account>() {
            @Override
            public void onSuccess(Call<Account> call, Response<Account> response) {
                Log.d(TAG, "onSuccess: " + new Gson().toJson(response));
                ServiceGenerator.createServiceWithAuth(AppService.class, mainActivity).getStartupPopup(
                        AuthenticationUtils.getLoggeInAppUserId(mainActivity)
                ).enqueue(new BaseCallback<StartupPopup>() {
                    @Override
                    public void onSuccess(Call<StartupPopup> call, Response<StartupPopup> response) {
                        // A response with no body ends the flow without showing any dialog.
                        if (response.body() == null) return;
                        checkStartupPopup(response.body());
                    }
                });
            }
        });

    }
    /**
     * Each response replaces any earlier list. If no item passes the filter, showStartupDialog(0)
     * finds 0 < 0 false and shows nothing.
     */
    private void checkStartupPopup(StartupPopup startupPopup) {
        availableStartupPopup = new ArrayList<>();
        for (StartupPopupItem item : startupPopup.getDataList()) {
            if (isPopupShow(item)) {
                availableStartupPopup.add(item);
            }
        }
        showStartupDialog(0);
    }

    /**
     * Only "banner" and "phoneVerification" types can pass, and both also need the stored
     * preference for the item id. Any other type is dropped.
     */
    private boolean isPopupShow(StartupPopupItem popupItem) {
        Log.d(TAG, "isPhoneRequire: StartupPreference : " + StartupPreference.isShow(mainActivity, popupItem.getId()));
        switch (popupItem.getType()) {
            case "banner":
                return StartupPreference.isShow(mainActivity, popupItem.getId());
            case "phoneVerification":
                return isPhoneRequire() && StartupPreference.isShow(mainActivity, popupItem.getId());
            default:
                return false;
        }
    }

    /**
     * True only when the account has no phone and the user is not a guest, so a guest with no
     * phone gets false.
     */
    private boolean isPhoneRequire() {
        Log.d(TAG, "isPhoneRequire: " + AuthenticationUtils.getCurrentAccount().getPhone());
        if (AuthenticationUtils.getCurrentAccount().getPhone() == null && !AuthenticationUtils.isGuest(mainActivity.getApplicationContext())) {
            return true;
        } else {
            return false;
        }
    }

    private void showStartupDialog(int index) {
        showingPopupIndex = index;
        // An index at or past the end stops the chain: with two items, dismissing index 1 calls
        // this with 2, and 2 < 2 is false.
        if (showingPopupIndex < availableStartupPopup.size()) {
            if (mainActivity == null || mainActivity.getView() == null) return;
            // The lambda reads showingPopupIndex when it runs, 500 ms later, not the index passed
            // in. Passing this as listener makes each dismissal show the next popup.
            // An activity that was stopped or rebuilt meanwhile shows nothing; its successor asks again.
            mainActivity.getView().postDelayed(() -> {
                // show() commits a fragment transaction, which is not allowed once state is saved.
                if (mainActivity.getSupportFragmentManager().isStateSaved()) return;
                StartupDialog.newInstance(availableStartupPopup.get(showingPopupIndex), this).show(mainActivity.getSupportFragmentManager(), "Startup");
            }, 500);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        showStartupDialog(showingPopupIndex+1);
    }
}
