package com.beldetia.radio.mobile.app.mari.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.R;

import org.parceler.Parcels;

/**
 * A radio editor's actions on one chat message: pin it above the chat, or delete it for everyone.
 * A deletion is also reported to the list the message came from.
 */
public class ChatDialog extends DialogFragment {

    private static final String KEY_CHAT = "chat";

    private DialogActionManager.ClickOnDialog clickOnDialog;
    private int position;

    /**
     * chat is a ChatModel wrapped by Parcels; position is its row in the list.
     */
    public static ChatDialog newInstance(Parcelable chat, DialogActionManager.ClickOnDialog clickOnDialog, int position) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CHAT, chat);
        ChatDialog dialog = new ChatDialog();
        dialog.setArguments(args);
        dialog.clickOnDialog = clickOnDialog;
        dialog.position = position;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ChatModel chatModel = Parcels.unwrap(getArguments().getParcelable(KEY_CHAT));
        String[] items = {getString(R.string.chat_action_pin), getString(R.string.chat_action_delete)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(chatModel.getContent())
                .setItems(items, (dialog, which) -> {
                    LiveChat liveChat = LiveChat.getInstance();
                    if (which == 0) {
                        if (liveChat != null) liveChat.pinMessage(chatModel);
                    } else {
                        if (liveChat != null) liveChat.deleteMessage(chatModel);
                        if (clickOnDialog != null) clickOnDialog.onAction(position, chatModel);
                    }
                })
                .create();
    }
}
