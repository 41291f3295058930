/*
 * Inflates the given row layout into parent and keeps every view either chat row can hold in
 * public fields, which the adapter fills when it binds a row. A field whose id the inflated layout
 * lacks is left null, so binding code has to check a field before using it.
 */
package com.beldetia.radio.mobile.app.mari.Player.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;

/**
 * Holder of both chat rows: row_chat (a message) and chat_info (an announcement). Views the
 * inflated layout lacks stay null; chat_info has only txtInfo.
 */
public class ChatHolder extends RecyclerView.ViewHolder {

    public TextView txtInfo, txtContent, txtUsername, txtUser, txtReply, txtDate;
    public ImageView imgProfile, btnReload, btnChecklist;
    public ViewGroup frameUsername;
    public View containerChat;
    public ProgressBar loadingChat;

    public ChatHolder(ViewGroup parent, int layoutRes) {
        // attachToRoot is false because the RecyclerView attaches rows itself; passing parent
        // still gives the row layout params that suit the list.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        txtInfo = itemView.findViewById(R.id.txtInfo);
        txtContent = itemView.findViewById(R.id.txtContent);
        txtUsername = itemView.findViewById(R.id.txtUsername);
        txtUser = itemView.findViewById(R.id.txtUser);
        txtReply = itemView.findViewById(R.id.txtReply);
        txtDate = itemView.findViewById(R.id.txtDate);
        imgProfile = itemView.findViewById(R.id.imgProfile);
        btnReload = itemView.findViewById(R.id.btnReload);
        btnChecklist = itemView.findViewById(R.id.btnChecklist);
        frameUsername = itemView.findViewById(R.id.frameUsername);
        containerChat = itemView.findViewById(R.id.containerChat);
        loadingChat = itemView.findViewById(R.id.loadingChat);
    }
}
