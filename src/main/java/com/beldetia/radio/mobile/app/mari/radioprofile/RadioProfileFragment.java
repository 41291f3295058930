/*
 * Hosts the radio profile page and hands it to one of three presenters chosen by
 * CustomProject.radioProfile. Satu and Dua share one form and Tiga needs the activity as well.
 * onCreate reads the arguments, builds the presenter from either a radio list and position or a
 * plain radio id, registers it as a player listener and may start playback. onCreateView returns
 * the presenter's view, and onDestroy unregisters and releases it. Only the Tiga layout drops the
 * shared toolbar and uses a transparent status bar.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.radioprofile.presenter.BaseRadioProfilePresenter;
import com.beldetia.radio.mobile.app.mari.radioprofile.presenter.RadioProfilePresenterDua;
import com.beldetia.radio.mobile.app.mari.radioprofile.presenter.RadioProfilePresenterSatu;
import com.beldetia.radio.mobile.app.mari.radioprofile.presenter.RadioProfilePresenterTiga;

import java.util.List;

import org.parceler.Parcels;

/**
 * Radio profile page. Its presenter, picked by CustomProject.radioProfile, loads and draws the
 * page and hears the player's events while the page exists. Opened from a list, the page plays
 * that list from the radio's position.
 */
public class RadioProfileFragment extends BaseFragment {
    /**
     * Keys of the arguments bundle that the two newInstance factories write and onCreate reads
     * back.
     */
    private static final String EXTRA_RADIO_ID = "radioId";
    private static final String EXTRA_IS_FORCE_PLAY = "radioIsForcePlay";
    private static final String EXTRA_RADIO_LIST = "radioList";
    private static final String EXTRA_RADIO_POSITION = "radioPosition";

    private BaseRadioProfilePresenter presenter;
    /**
     * A method reference, so presenters always reach the fragment's current activity instead of
     * one captured at construction.
     */
    private final RadioProfileCallback callback = RadioProfileFragment.this::getBaseActivity;

    public RadioProfileFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are treated as an empty bundle, which gives radio id "" and no list.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String radioId = args.getString(EXTRA_RADIO_ID, "");
        List<PlayableModel> radios = args.containsKey(EXTRA_RADIO_LIST) ? Parcels.unwrap(args.getParcelable(EXTRA_RADIO_LIST)) : null;
        int position = args.getInt(EXTRA_RADIO_POSITION, 0);
        // The list form is used only when the position lies inside the list. For example, with 3
        // radios, position 2 uses the list while position 3 or -1 falls back to the id.
        boolean inList = radios != null && position >= 0 && position < radios.size();
        switch (CustomProject.radioProfile) {
            case CustomProject.RADIO_PROFILE_SATU:
                presenter = inList ? new RadioProfilePresenterSatu(callback, radios, position) : new RadioProfilePresenterSatu(callback, radioId);
                break;
            case CustomProject.RADIO_PROFILE_TIGA:
                presenter = inList ? new RadioProfilePresenterTiga(getBaseActivity(), callback, radios, position)
                        : new RadioProfilePresenterTiga(getBaseActivity(), callback, radioId);
                break;
            // Any value other than SATU or TIGA falls through to the Dua presenter.
            default:
                presenter = inList ? new RadioProfilePresenterDua(callback, radios, position) : new RadioProfilePresenterDua(callback, radioId);
        }
        // Paired with the removal in onDestroy; without it the presenter would keep receiving
        // player events after the page is gone.
        getBaseActivity().addSvaraPlayerListener(presenter);
        // savedInstanceState is null only on first creation, so recreating the page, for example
        // after rotation, does not restart playback.
        if (inList && savedInstanceState == null && args.getBoolean(EXTRA_IS_FORCE_PLAY)) {
            getBaseActivity().Play(radios, position);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter created in onCreate supplies the whole view.
        return presenter.onCreateView(inflater, container);
    }

    @Override
    public void onDestroy() {
        // The activity can already be detached here; the presenter is still destroyed either way.
        if (getBaseActivity() != null) {
            getBaseActivity().removeSvaraPlayerListener(presenter);
        }
        presenter.onDestroy();
        super.onDestroy();
    }

    /** The third layout draws its own header and back button under a clear status bar. */
    private boolean ownHeader() {
        return CustomProject.radioProfile == CustomProject.RADIO_PROFILE_TIGA;
    }

    @Override
    public boolean isToolbarRequired() {
        return !ownHeader();
    }

    @Override
    public int getStatusBarColor() {
        if (!ownHeader()) return super.getStatusBarColor();
        // Falls back to black when no context is attached.
        return getContext() == null ? Color.BLACK : ContextCompat.getColor(getContext(), R.color.transparent);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_radio_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    public static RadioProfileFragment newInstance(String radioId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_RADIO_ID, radioId);
        RadioProfileFragment fragment = new RadioProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opened from a list of radios: play plays the list from position; with isForcePlay it starts
     * at once.
     */
    public static RadioProfileFragment newInstance(String radioId, boolean isForcePlay, List<PlayableModel> radios, int position) {
        // Builds on the id-only bundle, so getArguments is non-null for the puts below.
        RadioProfileFragment fragment = newInstance(radioId);
        fragment.getArguments().putBoolean(EXTRA_IS_FORCE_PLAY, isForcePlay);
        // Parcels.wrap makes the list parcelable; onCreate unwraps it with Parcels.unwrap.
        fragment.getArguments().putParcelable(EXTRA_RADIO_LIST, Parcels.wrap(radios));
        fragment.getArguments().putInt(EXTRA_RADIO_POSITION, position);
        return fragment;
    }

    /**
     * What the presenters need from the page that hosts them.
     */
    public interface RadioProfileCallback {
        BaseActivity getBaseActivity();
    }
}
