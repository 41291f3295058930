/*
 * Builds the player screen by choosing one presenter and handing view creation and queue state to
 * it. In onCreate the host activity is taken as a PlayerFragmentRequest, and the playing type plus
 * two CustomProject flags pick one of four presenters. That presenter is then registered as a
 * player listener, and the fragment subscribes to local sleep-timer broadcasts. onDestroy undoes
 * both registrations, tears down LiveChat and destroys the presenter. The presenter is the one
 * piece of shared state: the timer receiver, onCreateView and the queue methods all read what
 * onCreate assigned.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.Player.Svara.SleepTimer;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.Player.fragment.presenter.BasePlayerPresenter;
import com.beldetia.radio.mobile.app.mari.Player.fragment.presenter.PlayerContent;
import com.beldetia.radio.mobile.app.mari.Player.fragment.presenter.PlayerContentProminent;
import com.beldetia.radio.mobile.app.mari.Player.fragment.presenter.PlayerRadioChat;
import com.beldetia.radio.mobile.app.mari.Player.fragment.presenter.PlayerRadioNew;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;

public class PlayerFragment extends BaseFragment {

    private PlayerFragmentRequest playerRequest;
    /**
     * Assigned once in onCreate. The timer receiver, onCreateView, isQueueShowing and hideQueue
     * all dereference it, so it must be set before any of them runs.
     */
    private BasePlayerPresenter playerPresenter;

    // Forwards sleep timer updates to the active presenter
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A timer broadcast without a "time" extra reaches the presenter as 0.
            playerPresenter.onTimer(intent.getLongExtra("time", 0));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casting a null activity succeeds, so a detached fragment gets past this point and is
        // caught by the null check below. A host that does not implement the interface is rethrown
        // with a clearer message.
        try {
            playerRequest = (PlayerFragmentRequest) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(BaseActivity.class.getSimpleName() + " must implement PlayerFragmentRequest ");
        }

        // With no host, no presenter is created, and neither the listener nor the receiver is
        // registered.
        if (playerRequest == null) return;

        // Playing type 4 is a radio stream
        if (playerRequest.getPlayingType() == 4) {
            // For radio streams, the project-wide flag picks the chat layout; any other value
            // picks the plain radio presenter.
            if (CustomProject.playerRadio == CustomProject.PLAYER_RADIO_CHAT) {
                playerPresenter = new PlayerRadioChat(getContext(), playerRequest);
            } else {
                playerPresenter = new PlayerRadioNew(getContext(), playerRequest);
            }
        } else {
            // Every non-radio playing type lands here. The prominent presenter is used only when
            // the content flag matches exactly.
            if (CustomProject.playerContent == CustomProject.PLAYER_CONTENT_PROMINENT) {
                playerPresenter = new PlayerContentProminent(getContext(), playerRequest);
            } else {
                playerPresenter = new PlayerContent(getContext(), playerRequest);
            }
        }

        // From here the presenter gets player callbacks directly; this fragment does not relay
        // them.
        playerRequest.addSvaraPlayerListener(playerPresenter);

        // Receiver registration needs a context; onDestroy guards its unregister the same way.
        if (getContext() == null) return;


        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(timerReceiver, new IntentFilter(SleepTimer.EVENT_NAME));

    }

    @Override
    public void onDestroy() {
        // The listener is removed before the presenter is destroyed, so the player stops calling
        // into it before teardown.
        playerRequest.removeSvaraPlayerListener(playerPresenter);
        LiveChat.destroy();
        playerPresenter.onDestroy();


        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(timerReceiver);

        super.onDestroy();
    }

    @Override
    public boolean isToolbarRequired() {
        // The presenter's layout supplies its own controls, so no shared toolbar is requested.
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view hierarchy comes from the presenter chosen in onCreate.
        return playerPresenter.onCreateView(inflater, container);
    }

    public boolean isQueueShowing() {
        return this.playerPresenter.isQueueShowing;
    }

    public void hideQueue() {
        this.playerPresenter.hideQueue();
    }

    @Override
    public void deleteSelected(int position) {
    }
}
