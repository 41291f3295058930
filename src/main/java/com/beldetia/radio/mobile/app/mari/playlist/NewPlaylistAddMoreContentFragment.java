/*
 * Switches one content RecyclerView between list adapters, driven by the PlaylistSpinnerAdapter
 * tab row: a favourites list for each of three types, or a search list. Every list adapter gets
 * the same mSelectedItems. onCreate builds the tab adapter, onCreateView wires the views and
 * replays the current tab, and onSpinnerItemSelected installs the matching adapter through
 * setAdapter. setAdapter moves the load-state callback and the endless-scroll listener to the new
 * adapter. onItemSelected forwards the whole shared list to the target fragment after each pick.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the songs to add to the playlist being built: the account's favourite songs, radio shows
 * or uploads, or a song search, chosen by the tabs on top. Every pick changes the list handed in
 * and is reported to the target fragment at once.
 */
public class NewPlaylistAddMoreContentFragment extends BaseFragment implements PlaylistSpinnerAdapter.OnItemSelectedListener,
        NewPlaylistMoreContentAdapter.OnItemSelectedListener {
    /**
     * Position of the search tab in PlaylistSpinnerAdapter. Positions 0 to 2 index TAB_TYPES, so
     * the tab order and that array must agree.
     */
    private static final int TAB_SEARCH = 3;
    /** Favourites type of each tab before the search tab. */
    private static final String[] TAB_TYPES = {"musics", "radio_contents", "uploads"};

    /**
     * Shared by reference with the caller and each list adapter. It is not stored in the
     * arguments, so a fragment recreated by the system gets a new empty list in onCreate.
     */
    private List<ModelWithAction> mSelectedItems;
    private PlaylistSpinnerAdapter mTabAdapter;
    private RecyclerView mRvContent;
    private EditText mEtSearch;
    private View mViewNoContent;
    private EndlessScrollAdapter<ModelWithAction, ?> mAdapter;

    /**
     * items is the editor's list of new items; picks are made in it directly.
     */
    public static NewPlaylistAddMoreContentFragment newInstance(List<ModelWithAction> items) {
        NewPlaylistAddMoreContentFragment fragment = new NewPlaylistAddMoreContentFragment();
        fragment.setArguments(new Bundle());
        fragment.mSelectedItems = items;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSelectedItems == null) {
            mSelectedItems = new ArrayList<>();
        }
        mTabAdapter = new PlaylistSpinnerAdapter(getContext());
        mTabAdapter.setOnItemSelectedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_playlist_add_more, container, false);
        RecyclerView rvTabs = v.findViewById(R.id.rv_tabs);
        // One grid column per tab keeps all tabs on a single row.
        rvTabs.setLayoutManager(new GridLayoutManager(getContext(), mTabAdapter.getItemCount()));
        rvTabs.setAdapter(mTabAdapter);
        mViewNoContent = v.findViewById(R.id.view_no_content);
        mEtSearch = v.findViewById(R.id.et_search);
        mEtSearch.setOnEditorActionListener((textView, actionId, event) -> {
            // Accepts the keyboard's search action or a hardware Enter key-down. Returning true
            // consumes the event, and any other action falls through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search(textView.getText().toString().trim());
                return true;
            }
            return false;
        });
        mRvContent = v.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // Re-applies the current tab now that mRvContent exists. onSpinnerItemSelected ignores
        // calls made before this point.
        mTabAdapter.setSelectedPosition(mTabAdapter.getSelectedPosition());
        return v;
    }

    /** Shows the list of the chosen tab; the search tab waits for a query. */
    @Override
    public void onSpinnerItemSelected(int position) {
        // Guards against selections that arrive before onCreateView has set the views.
        if (mRvContent == null) return;
        mEtSearch.setVisibility(position == TAB_SEARCH ? View.VISIBLE : View.GONE);
        mViewNoContent.setVisibility(View.GONE);
        if (position == TAB_SEARCH) {
            // Starts with an empty query. The search below runs only if the field already holds
            // text, for example when the user returns to this tab.
            NewPlaylistSearchSingleAdapter adapter = new NewPlaylistSearchSingleAdapter("", getBaseActivity(), this, mSelectedItems);
            adapter.setCategory(1);
            setAdapter(adapter);
            search(mEtSearch.getText().toString().trim());
        } else {
            // Example: position 1 shows the "radio_contents" favourites.
            setAdapter(new NewPlaylistMoreContentAdapter(getBaseActivity(), TAB_TYPES[position], this, mSelectedItems));
            // Only the favourites tabs load here. The search tab waits for search() to set a
            // query.
            mAdapter.initData();
        }
    }

    private void setAdapter(EndlessScrollAdapter<ModelWithAction, ?> adapter) {
        if (mAdapter != null) {
            // Detaches the previous adapter's callback, so the old adapter no longer drives
            // mViewNoContent.
            mAdapter.removeOnLoadFinishState();
        }
        mAdapter = adapter;
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                mViewNoContent.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                // Empty results and connection errors both show the same no-content view.
                mViewNoContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConectionError() {
                mViewNoContent.setVisibility(View.VISIBLE);
            }
        });
        // Removes the previous adapter's scroll listener before adding one bound to the new
        // adapter, so scrolling only pages the list now shown.
        mRvContent.clearOnScrollListeners();
        mRvContent.setAdapter(mAdapter);
        // The cast relies on the LinearLayoutManager set in onCreateView.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener((LinearLayoutManager) mRvContent.getLayoutManager()));
    }

    private void search(String query) {
        // Blank queries do nothing, and so do calls while a favourites tab is active. Example: "
        // rock  " arrives trimmed as "rock", is set on the search adapter, and refresh() is
        // called.
        if (query.isEmpty() || !(mAdapter instanceof NewPlaylistSearchSingleAdapter)) return;
        ((NewPlaylistSearchSingleAdapter) mAdapter).setQuery(query);
        mAdapter.refresh();
    }

    @Override
    public void onItemSelected(ModelWithAction item) {
        // instanceof is false for a null target, so without a target fragment picks are kept only
        // in the shared list.
        if (getTargetFragment() instanceof ContentSelectedListener) {
            ((ContentSelectedListener) getTargetFragment()).onContentSelected(mSelectedItems);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_new_playlist_add_song);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    /**
     * Told of the whole selection after each pick.
     */
    public interface ContentSelectedListener {
        void onContentSelected(List<ModelWithAction> items);
    }
}
