/*
 * Shows the play queue under a header with the current item's cover, title and artist, plus a
 * banner ad. onCreate takes the host as a PlayerFragmentRequest, fills a QueueAdapter with the
 * current queue and registers this fragment as a player listener. onCreateView binds the views,
 * requests the ad, fills the header from the playing item and attaches the adapter. After that,
 * metadata, cover and queue callbacks keep the header and list up to date, and the other callbacks
 * are ignored. Listener callbacks can arrive before the view exists, so header updates check the
 * views for null. onDestroy unregisters the listener and destroys the ad.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.adapter.QueueAdapter;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.Player.listener.SvaraPlayerListener;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.admob.AdmobHelper;

import java.util.List;
import java.util.Objects;

public class QueueFragment extends Fragment implements SvaraPlayerListener {

    RecyclerView rvQueue;
    ImageView imgCover;
    TextView tvTitle, tvArtist;
    View btnBack, btnOption;
    AdView adView;

    /**
     * Created in onCreate, before any view exists, so onQueueChange can refill it while the view
     * is absent. The list picks up its contents once it is attached in onCreateView.
     */
    QueueAdapter queueAdapter;

    private PlayerFragmentRequest playerRequest;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            playerRequest = (PlayerFragmentRequest) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(BaseActivity.class.getSimpleName() + " must implement PlayerFragmentRequest ");
        }

        // Without a host, no adapter or listener is set up.
        if (playerRequest == null) return;

        queueAdapter = new QueueAdapter(playerRequest);
        // Seeds the adapter with the queue as it stands now; later changes arrive through
        // onQueueChange.
        queueAdapter.add(playerRequest.getQueue());

        playerRequest.addSvaraPlayerListener(this);
    }

    @Override
    public void onDestroy() {
        playerRequest.removeSvaraPlayerListener(this);
        // adView stays null if onCreateView never ran.
        if (adView != null) adView.destroy();

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_queue, container, false);

        rvQueue = view.findViewById(R.id.rvQueue);
        imgCover = view.findViewById(R.id.imgCover);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvArtist = view.findViewById(R.id.tvArtist);
        btnOption = view.findViewById(R.id.btnOption);
        btnBack = view.findViewById(R.id.btnBack);
        adView = view.findViewById(R.id.adView);

        // Requests a banner for the queue page slot into the ad view just found.
        AdmobHelper.getAds(adView,AdmobHelper.PAGE_QUEUE);
        // Runs after the lookups above because it writes into imgCover, tvTitle, tvArtist and
        // btnOption.
        requestCurrentPlaying();

        rvQueue.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvQueue.setAdapter(queueAdapter);
        // Turns off nested scrolling, so the list does not pass scroll events to a scrolling
        // parent.
        rvQueue.setNestedScrollingEnabled(false);

        btnBack.setOnClickListener(v -> {
            // Throws if the fragment is detached when the button is pressed.
            Objects.requireNonNull(getActivity()).onBackPressed();
        });

        return view;
    }

    private void requestCurrentPlaying() {
        PlayableModel currentPlaying = playerRequest.getPlaying();
        // With nothing playing, the header keeps its layout defaults and the option button has no
        // listener until a metadata change arrives.
        if (currentPlaying == null) return;

        PlaceholderUtil.into(imgCover.getContext(), currentPlaying.getImages().getPlaceholder(), currentPlaying.getImages().getImage300(), imgCover);
        // The first display line is the title and the second the artist. The list needs at least
        // two entries or get throws.
        tvTitle.setText(currentPlaying.getLines().get(0));
        tvArtist.setText(currentPlaying.getLines().get(1));

        // The click reads the playing item at click time, not the instance captured above, so it
        // acts on whatever is playing by then.
        btnOption.setOnClickListener(v -> {
            playerRequest.getPlaying().onLongClick(playerRequest.requestBaseActivity());
        });

    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        // The cover is loaded before the view check because loadCover has its own null guard.
        loadCover(metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        // tvTitle is null until onCreateView runs. Earlier updates are dropped, and
        // requestCurrentPlaying fills the header once the view exists.
        if (tvTitle == null) return;
        tvTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        tvArtist.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

        btnOption.setOnClickListener(v -> {
            playerRequest.getPlaying().onLongClick(playerRequest.requestBaseActivity());
        });
    }

    @Override
    public void onTitleChange(String title) {

    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {
        // Replaces the whole list rather than diffing it, so every queue change rebinds all rows.
        queueAdapter.clearAll();
        queueAdapter.add(queue);
    }

    @Override
    public void onCoverChange(String url) {
        loadCover(url);
    }

    private void loadCover(String url) {
        // Covers arrive through listener callbacks that can fire before the view is inflated.
        if (imgCover == null) return;
        // Glide.with(View) ties the request to the lifecycle around that view, so a load still
        // running when the view goes away is dropped.
        Glide.with(imgCover).load(url).into(imgCover);
    }

    /**
     * Duration, progress, playback state and video release do not affect the queue screen.
     */
    @Override
    public void onDurationChange(long duration) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {

    }

    @Override
    public void releaseVideo() {

    }
}
