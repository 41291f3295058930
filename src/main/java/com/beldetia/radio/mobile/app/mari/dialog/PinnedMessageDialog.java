/*
 * Shows the pinned chat message as "name: content" with an unpin button and a close button.
 * Unpinning asks the live chat, when one exists, to unpin for everyone, then tells the listener.
 */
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
 * Shows the pinned chat message whole, and lets a radio editor unpin it for everyone.
 */
public class PinnedMessageDialog extends DialogFragment {

    /**
     * The key under which the wrapped chat is stored, so a recreated dialog can still read it.
     */
    private static final String KEY_CHAT = "chat";

    /**
     * Kept only in a field, so it is null after the framework recreates the dialog.
     */
    private DialogActionManager.ClickOnDialog clickOnDialog;

    /**
     * chat is the pinned ChatModel wrapped by Parcels; clickOnDialog, told after an unpin, may be
     * null.
     */
    public static PinnedMessageDialog newInstance(Parcelable chat, DialogActionManager.ClickOnDialog clickOnDialog) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CHAT, chat);
        PinnedMessageDialog dialog = new PinnedMessageDialog();
        dialog.setArguments(args);
        dialog.clickOnDialog = clickOnDialog;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unwrapped on each creation from the arguments, not from a field.
        ChatModel chatModel = Parcels.unwrap(getArguments().getParcelable(KEY_CHAT));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.chat_pinned_title)
                .setMessage(chatModel.getFullname() + ": " + chatModel.getContent())
                .setPositiveButton(R.string.chat_action_unpin, (dialog, which) -> {
                    // Without a live chat instance, nothing is sent.
                    if (LiveChat.getInstance() != null) LiveChat.getInstance().unpinMessage();
                    // Row 0 is passed because a pinned message has no list row. The listener is
                    // told even when no live chat existed.
                    if (clickOnDialog != null) clickOnDialog.onAction(0, chatModel);
                })
                .setNegativeButton(R.string.player_close, null)
                .create();
    }
}
