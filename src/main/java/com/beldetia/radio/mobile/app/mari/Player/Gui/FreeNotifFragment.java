/*
 * Shows a popup whose message depends on a content type string, with close and premium buttons and
 * a checkbox that turns the player popup setting off. The type and the listener live only in
 * fields set by newInstance, not in the arguments Bundle. changeMessage can swap the type at any
 * time: the text follows at once if the view exists, or later when onCreateView calls
 * notifyMessage.
 */
package com.beldetia.radio.mobile.app.mari.Player.Gui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

import java.util.Objects;

public class FreeNotifFragment extends Fragment {

    TextView txtMessage;
    Button btnPremium;
    TextView btnClose;
    CheckBox checkShowPopup;
    FreeNotifListener freeNotifListener;
    String mType;

    public static FreeNotifFragment newInstance(String type, FreeNotifListener freeNotifListener) {
        Bundle args = new Bundle();
        FreeNotifFragment fragment = new FreeNotifFragment();
        fragment.setArguments(args);
        fragment.mType = type;
        fragment.freeNotifListener = freeNotifListener;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_popup,container,false);
        txtMessage = view.findViewById(R.id.txt_msg);
        btnPremium = view.findViewById(R.id.btn_go_premium);
        btnClose = view.findViewById(R.id.btn_close);
        checkShowPopup = view.findViewById(R.id.check_show_popup);

        notifyMessage();

        btnClose.setOnClickListener(view1 -> {
            freeNotifListener.onClose();
        });

        // The premium button does the same as close; both only report onClose to the listener.
        btnPremium.setOnClickListener(view12 -> {
            freeNotifListener.onClose();
        });

        checkShowPopup.setOnCheckedChangeListener((compoundButton, b) -> {
            // The setting is stored inverted: ticking the box saves false and unticking saves
            // true. requireNonNull throws if the fragment has no context when the box changes.
            SettingUtil.setNotifPlayer(Objects.requireNonNull(getContext()),!b);
        });


        return view;
    }

    private void notifyMessage() {
        // Before onCreateView there is no view, so the type stays in mType and is applied when the
        // view is built.
        if(txtMessage==null){
            return;
        }
        // Matching is exact and case-sensitive, so "album" or any unlisted type falls through to
        // the default text.
        switch (mType){
            case "Album":
                txtMessage.setText(R.string.free_popup_album);
                break;
            case "Artist":
                txtMessage.setText(R.string.free_popup_artist);
                break;
            case "CurationPageContent":
                txtMessage.setText(R.string.free_popup_curation);
                break;
            case "Playlist":
                txtMessage.setText(R.string.free_popup_playlist);
                break;
            case "MixMusic":
                txtMessage.setText(R.string.free_popup_singgle);
                break;
            default:
                txtMessage.setText(R.string.free_popup_default);
        }
    }

    public interface FreeNotifListener{
        void onClose();
    }


    public void changeMessage(String type) {
        mType = type;
        notifyMessage();
    }
}
