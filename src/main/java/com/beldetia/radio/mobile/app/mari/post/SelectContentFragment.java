/*
 * Lists the user's own playlists and hands the one tapped to the fragment that opened this screen.
 * The adapter is built in onCreate, with its row click replaced by onPlaylistSelected, and starts
 * loading at once; onCreateView only attaches it. The add button opens a new-playlist screen with
 * this fragment as its target, so that screen can reach this one through getTargetFragment. The
 * choice reaches the target only if the target implements ContentSelectedListener.
 */
package com.beldetia.radio.mobile.app.mari.post;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.CardViewHolder;
import com.beldetia.radio.mobile.app.mari.playlist.NewPlaylistFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.adapter.UserPlaylistAdapter;

/**
 * Picks the content of a new post: one of the user's playlists, or a playlist created here. The
 * choice goes to the target fragment (a ContentSelectedListener) and this screen closes.
 */
public class SelectContentFragment extends BaseFragment {

    /**
     * Built once for each fragment, so a re-created view reuses the rows already loaded.
     */
    private UserPlaylistAdapter mAdapter;

    public static SelectContentFragment newInstance() {
        return new SelectContentFragment();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_select_content_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new UserPlaylistAdapter(getBaseActivity(), AuthenticationUtils.getLoggeInUserId(getContext())) {
            @Override
            public void onBindViewHolder(CardViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Replaces the base adapter's click with a selection that also closes this screen;
                // get(position) uses the position from bind time.
                holder.mLayout.setOnClickListener(v -> onPlaylistSelected(get(position), true));
            }
        };
        // Loading starts before any view exists.
        mAdapter.initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_content, container, false);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(mAdapter);
        view.findViewById(R.id.btn_add_content).setOnClickListener(v -> {
            NewPlaylistFragment fragment = NewPlaylistFragment.newInstance();
            fragment.setTargetFragment(this, 0);
            getBaseActivity().startFragment(fragment);
        });
        return view;
    }

    /**
     * Hands the playlist to the target; with close set, this screen goes back to it. That is a
     * back-stack pop, so it also works right after a new-playlist screen on top has popped itself.
     */
    public void onPlaylistSelected(Playlist playlist, boolean close) {
        // With no listener as target, the playlist is dropped, but close still pops the screen.
        if (getTargetFragment() instanceof ContentSelectedListener) {
            ((ContentSelectedListener) getTargetFragment()).onContentSelected(playlist);
        }
        // A detached fragment has no manager, and then nothing is popped.
        if (close && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void deleteSelected(int position) {
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    public interface ContentSelectedListener {
        void onContentSelected(ModelWithAction model);
    }
}
