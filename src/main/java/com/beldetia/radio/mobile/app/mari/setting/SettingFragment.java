/*
 * Builds the settings screen: it shows two toggles backed by stored preferences, the current
 * account's avatar and name, and a row that opens a layout dialog. onCreateView inflates the view,
 * seeds each switch from SettingUtil, and only then attaches listeners that write every later
 * toggle straight back to SettingUtil. The account is requested asynchronously, and its callback
 * fills in the profile views once a body arrives.
 */
package com.beldetia.radio.mobile.app.mari.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.setting.dialog.Layout.LayoutSetting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends BaseFragment implements View.OnClickListener{


    /**
     * These views are bound in onCreateView and read later by the account callback and the switch
     * listeners, so they belong to the current view instance.
     */
    View layoutSetting;
    Switch swthFreePopup;
    Switch swthAutoPlay;
    NestedScrollView scrSetting;
    TextView textLoginAs;
    ImageView imgProfile;
    public SettingFragment() {

    }

    /**
     * The arguments bundle is empty; the screen needs no input to build itself.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();

        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting,container,false);

        imgProfile = (ImageView) view.findViewById(R.id.img_profile);
        textLoginAs = (TextView) view.findViewById(R.id.text_login_as);


        layoutSetting=view.findViewById(R.id.setting_layout);
        swthFreePopup = (Switch) view.findViewById(R.id.switch_free_popup);
        scrSetting=(NestedScrollView) view.findViewById(R.id.scroll_setting);
        swthAutoPlay = (Switch) view.findViewById(R.id.switch_auto_play);
        // The switches are seeded before their listeners are attached, so restoring a stored state
        // does not write the same value back.
        swthFreePopup.setChecked(SettingUtil.getNotifPlayer(getContext()));
        swthAutoPlay.setChecked(SettingUtil.getAutoPlayOpen(getContext()));

        layoutSetting.setOnClickListener(this);

        // The account loads asynchronously, so the avatar and "logged in as" label keep their
        // layout defaults until a response arrives, and permanently if the call fails, is
        // refused or ends after the screen has closed.
        AuthenticationUtils.getCurrentAccount(getContext(), new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                Account account = response.body();
                // A missing body or a detached fragment ends the callback before Glide or resource
                // lookups, which would need a live context.
                if (account == null || getContext() == null) return;
                Glide.with(getContext())
                        .load(account.getCoverImageSmall())
                        .apply(new RequestOptions().centerCrop())
                        .into(imgProfile);
                // The label is the localized prefix, then one space, then the username.
                textLoginAs.setText(getBaseActivity().getResources().getString(R.string.setting_text_loggin_as)+" "+account.getUsername());
            }

            @Override
            public void onFailure(Call<Account> call, Throwable throwable) {

            }
        });

        swthFreePopup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle is saved at once; there is no separate save step.
                SettingUtil.setNotifPlayer(getContext(), b);
            }
        });
        swthAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingUtil.setAutoPlayOpen(getContext(), b);
            }
        });

        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_setting_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void onClick(View view) {
        // Only the settings row registers this fragment as its click listener, so other ids fall
        // through and do nothing.
        switch (view.getId()){
            case R.id.setting_layout:
                LayoutSetting layoutSetting = LayoutSetting.newInstance(getBaseActivity());
                // The dialog is shown through the activity's platform fragment manager under the
                // tag "Layout".
                layoutSetting.show(getBaseActivity().getFragmentManager(), "Layout");
                break;
        }
    }
}
