package com.beldetia.radio.mobile.app.mari.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.beldetia.radio.mobile.app.mari.R;

/**
 * Lets the user pick how long playback goes on before the sleep timer stops it, or turn the timer
 * off.
 */
public class SleepTimerPopup extends DialogFragment {

    private static final int[] MINUTES = {15, 30, 45, 60, 90, 120};

    private SleepTimerPopupListener sleepTimerPopupListener;

    /**
     * The listener lives in a field only, so a dialog the framework recreates reports nothing.
     */
    public static SleepTimerPopup newInstance(SleepTimerPopupListener sleepTimerPopupListener) {
        SleepTimerPopup popup = new SleepTimerPopup();
        popup.sleepTimerPopupListener = sleepTimerPopupListener;
        return popup;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One row per duration, then the row that turns the timer off.
        String[] items = new String[MINUTES.length + 1];
        for (int i = 0; i < MINUTES.length; i++) {
            items[i] = getString(R.string.sleep_timer_minutes, MINUTES[i]);
        }
        items[MINUTES.length] = getString(R.string.sleep_timer_stop);

        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sleep_timer_title)
                .setItems(items, (dialog, which) -> {
                    if (sleepTimerPopupListener == null) return;
                    if (which < MINUTES.length)
                        sleepTimerPopupListener.onSelect(MINUTES[which] * 60_000L);
                    else
                        sleepTimerPopupListener.onStop();
                })
                .create();
    }

    public interface SleepTimerPopupListener {
        /**
         * time is in milliseconds.
         */
        void onSelect(long time);

        void onStop();
    }
}
