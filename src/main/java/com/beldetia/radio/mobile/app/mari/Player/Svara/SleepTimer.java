/*
 * Counts down a chosen time, broadcasts the remaining milliseconds about once a second inside the
 * app, and then stops the given player. At most one countdown runs at a time; the field that holds
 * it is both the running flag and the handle used to cancel it.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

public class SleepTimer {

    public static String EVENT_NAME = "mari-sleep-timer";

    private CountDownTimer countDownTimer;
    private SvaraMediaPlayer mariMediaPlayer;
    private Context context;


    SleepTimer(Context mCtx, SvaraMediaPlayer mPlayer) {
        context = mCtx;
        mariMediaPlayer = mPlayer;
    }

    /**
     * True from start until cancel or until it runs out.
     */
    boolean isCounting() {
        return countDownTimer != null;
    }

    /**
     * Restarting replaces any running countdown, so start(60000) during an earlier timer drops
     * that timer and ticks down from 60 seconds again.
     */
    void start(long mill) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDown(mill, 1000);
        countDownTimer.start();
    }

    void cancel() {
        if (countDownTimer == null) {
            return;
        }

        // Cancelling does not call onFinish, so the player keeps playing.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    private class CountDown extends CountDownTimer {
        CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long sisaTime) {
            Intent intent = new Intent(EVENT_NAME);
            intent.putExtra("time", sisaTime);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        @Override
        public void onFinish() {
            // The field is cleared before stopping so that isCounting is already false. If stop
            // throws, the whole process exits.
            countDownTimer = null;
            try {
                mariMediaPlayer.stop();

            } catch (Exception e) {
                System.exit(0);
            }
        }
    }
}
