/*
 * Shows a popup telling the user that chat is restricted, naming the radio and the app, with a
 * button that opens a store page. newInstance stores the radio name, app name and URL, and
 * onCreateView reads them back before it fills the message and button texts. The download button
 * hands the URL to the system as a view intent.
 */
package com.beldetia.radio.mobile.app.mari.Player.Gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

public class ChatRestrictionNotifFragment extends Fragment {

    TextView txtMessage;
    Button btnDownload;
    TextView btnClose;
    String radioName, appName, playStoreUrl;

    private static final String ARG_RADIO_NAME = "radioName";
    private static final String ARG_APP_NAME = "appName";
    private static final String ARG_PLAY_STORE_URL = "playStoreUrl";

    /**
     * The three values are kept in fields and in the arguments Bundle.
     */
    public static ChatRestrictionNotifFragment newInstance(String radioName, String appName, String playStoreUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_RADIO_NAME, radioName);
        args.putString(ARG_APP_NAME, appName);
        args.putString(ARG_PLAY_STORE_URL, playStoreUrl);
        ChatRestrictionNotifFragment fragment = new ChatRestrictionNotifFragment();
        fragment.setArguments(args);
        fragment.radioName = radioName;
        fragment.appName = appName;
        fragment.playStoreUrl = playStoreUrl;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_restriction_popup, container, false);
        // Arguments win over the fields because the Bundle survives fragment recreation and the
        // fields do not. The field values are used only as defaults when a key is missing or holds
        // null.
        Bundle args = getArguments();
        if (args != null) {
            radioName = args.getString(ARG_RADIO_NAME, radioName);
            appName = args.getString(ARG_APP_NAME, appName);
            playStoreUrl = args.getString(ARG_PLAY_STORE_URL, playStoreUrl);
        }
        txtMessage = view.findViewById(R.id.txt_msg);
        btnDownload = view.findViewById(R.id.btn_download_apps);
        btnClose = view.findViewById(R.id.btn_close);

        // The format string takes the radio name first and the app name second.
        txtMessage.setText(getString(R.string.chat_restriction_message,radioName,appName));

        btnDownload.setText(getString(R.string.chat_restriction_button_download,appName));

        btnClose.setOnClickListener(view1 -> {

        });

        btnDownload.setOnClickListener(view12 -> {
            // ACTION_VIEW with the parsed URL lets the system pick the app that handles it.
            // Nothing starts once the fragment is detached, since getActivity() is then null.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(playStoreUrl));
            if(getActivity()!=null){
                getActivity().startActivity(i);
            }
        });

        return view;
    }
}
