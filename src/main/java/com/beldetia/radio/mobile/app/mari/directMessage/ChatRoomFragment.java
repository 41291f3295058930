/*
 * Shows a paged list of accounts from the chat service's room listing, extended by scrolling and
 * refreshed by a swipe; a tap opens a direct-message screen for that account. RoomAdapter does the
 * loading through EndlessScrollAdapter hooks: onLoadMore asks for LIMIT rooms starting at the
 * number already held, then reports through onNoMoreData, onLoadFinished or errorConnection. The
 * fragment turns those outcomes into spinner and empty-text state through showState. The adapter
 * lives in a field, so its rows outlive a rebuilt view, while the state callback, scroll listener
 * and refresh listener are attached again to each new view.
 */
package com.beldetia.radio.mobile.app.mari.directMessage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ChatService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat tab of the notification hub: the user's direct chat rooms, each listed as the other
 * participant's account (a page of content type "Account"). A tap opens the chat with that user.
 */
public class ChatRoomFragment extends BaseFragment {

    /**
     * Page size sent to getRooms; because the offset is the count already held, the third page
     * asks for offset 40, limit 20.
     */
    private static final int LIMIT = 20;

    private RoomAdapter mAdapter;
    private SwipeRefreshLayout mSwipeContainer;
    private TextView mTvEmpty;

    public static ChatRoomFragment newInstance() {
        return new ChatRoomFragment();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_chat_room_title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room, container, false);
        mTvEmpty = view.findViewById(R.id.text_empty);
        mSwipeContainer = view.findViewById(R.id.swipe_container);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        // Created only once per fragment instance, so when the view is rebuilt the existing
        // adapter and its rows are reused rather than loaded again.
        if (mAdapter == null) {
            mAdapter = new RoomAdapter(getBaseActivity());
            mAdapter.initData();
        }
        // Maps each load outcome to the screen: 0 hides the empty text, and a string resource
        // shows it in place of the list.
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                showState(0);
            }

            @Override
            public void onEmpty() {
                showState(R.string.fragment_chat_room_empty);
            }

            @Override
            public void onConectionError() {
                showState(R.string.no_connection);
            }
        });
        rvContent.setAdapter(mAdapter);
        // EndlessScrollListener is an inner class of the adapter, so it is created through
        // mAdapter and given this layout manager to decide when to ask for the next page.
        rvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(layoutManager));
        // The spinner started by the swipe is stopped later by showState, when one of the load
        // outcomes arrives.
        mSwipeContainer.setOnRefreshListener(() -> mAdapter.refresh());
        return view;
    }

    /**
     * Stops the refresh spinner; a non-zero text is shown in place of the empty list.
     */
    private void showState(int text) {
        // Runs for success as well as failure, so a pull to refresh never leaves the spinner on.
        mSwipeContainer.setRefreshing(false);
        mTvEmpty.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        // setText is skipped for 0, which is not a valid resource id.
        if (text != 0) {
            mTvEmpty.setText(text);
        }
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    private static class RoomAdapter extends EndlessScrollAdapter<Account, RoomHolder> {
        private BaseActivity mActivity;
        private ChatService mService;

        RoomAdapter(BaseActivity activity) {
            mActivity = activity;
            // Built once per adapter and reused for every page request.
            mService = ServiceGenerator.createServiceWithAuth(ChatService.class, activity);
        }

        @Override
        public void onLoadMore(int page, int totalItem) {
            // totalItem, the number of rooms already loaded, is the offset; the page number is not
            // used.
            mService.getRooms(totalItem, LIMIT).enqueue(new Callback<DataListModel>() {
                @Override
                public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Both false and null hasNext count as the last page; onNoMoreData is
                        // called before onLoadFinished appends these rooms.
                        if (!Boolean.TRUE.equals(response.body().getHasNext())) {
                            onNoMoreData();
                        }
                        onLoadFinished(response.body().<Account>getDataList());
                    } else {
                        // A non-2xx status or a missing body is reported the same way as a failed
                        // call.
                        errorConnection();
                    }
                }

                @Override
                public void onFailure(Call<DataListModel> call, Throwable t) {
                    errorConnection();
                }
            });
        }

        @Override
        public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_room, parent, false));
        }

        @Override
        public void onBindViewHolder(RoomHolder holder, int position) {
            Account account = get(position);
            holder.mTvName.setText(account.getFirstName() + " " + account.getLastName());
            holder.mTvUsername.setText("@" + account.getUsername());
            PlaceholderUtil.into(mActivity, account.getPlaceholder(), account.getCoverImageSmall(), holder.mImgProfile);
            // Opens the chat by the other account's id with isRoom false, so DirectMessageFragment
            // fetches by target user rather than by room id.
            holder.itemView.setOnClickListener(v -> mActivity.startFragment(DirectMessageFragment.newInstancce(account.getId(), false)));
        }
    }

    /**
     * Holds the row views looked up once per inflated row; the name goes into tv_title.
     */
    private static class RoomHolder extends RecyclerView.ViewHolder {
        ImageView mImgProfile;
        TextView mTvName;
        TextView mTvUsername;

        RoomHolder(View itemView) {
            super(itemView);
            mImgProfile = itemView.findViewById(R.id.img_profile);
            mTvName = itemView.findViewById(R.id.tv_title);
            mTvUsername = itemView.findViewById(R.id.tv_username);
        }
    }
}
