/*
 * Shows the messages of one direct chat and pages backwards through its history. The first page is
 * requested in onCreate, before any view exists; later pages are requested when the list can no
 * longer scroll up, passing the ISO 8601 time of the message at the last position. The shared
 * flags mLoading and mHasMore keep one request in flight at a time and stop paging after a short
 * page or an HTTP error. mEmptyText records each outcome, so updateEmpty can show it whether the
 * response lands before or after the view is built.
 */
package com.beldetia.radio.mobile.app.mari.directMessage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.Player.Model.MessageChatObject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.ChatList;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ChatService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages of one direct chat, newest at the bottom. The id is a room id, or with isRoom
 * false the other user's id. Scrolling to the top loads the older messages before the oldest one
 * shown.
 */
public class DirectMessageFragment extends BaseFragment {

    private static final String KEY_ID = "id";
    private static final String KEY_IS_ROOM = "isRoom";
    private static final int LIMIT = 20;

    /**
     * Created with the fragment, not the view, so messages loaded from onCreate survive view
     * recreation.
     */
    private MessageAdapter mAdapter = new MessageAdapter();
    private TextView mTvEmpty;
    private boolean mLoading;
    /**
     * Starts true so the first load runs; nothing sets it back to true, so once false this
     * fragment requests no further page.
     */
    private boolean mHasMore = true;
    /**
     * What an empty list says once a load ended; 0 while none has.
     */
    private int mEmptyText;

    /**
     * id and isRoom go into the arguments, which loadMessages reads again on every call.
     */
    public static DirectMessageFragment newInstancce(String id, boolean isRoom) {
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        args.putBoolean(KEY_IS_ROOM, isRoom);
        DirectMessageFragment fragment = new DirectMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_direct_message_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads before the view exists; the result waits in the adapter and mEmptyText, and
        // updateEmpty skips the text while mTvEmpty is null.
        loadMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direct_message, container, false);
        mTvEmpty = view.findViewById(R.id.text_empty);
        // Shows the outcome of a load that finished before this view was created.
        updateEmpty();
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        // Reverse layout draws position 0 at the bottom, so the last position is at the top; its
        // date is the paging point sent for older messages.
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        rvContent.setAdapter(mAdapter);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false at the top; this can fire on many scroll
                // callbacks there, and loadMessages drops the repeats while mLoading is set. The
                // count check avoids reading from an empty list.
                if (!recyclerView.canScrollVertically(-1) && mAdapter.getItemCount() > 0) {
                    MessageChatObject oldest = mAdapter.get(mAdapter.getItemCount() - 1);
                    loadMessages(DateUtils.dateToStringISO8601(oldest.getD()));
                }
            }
        });
        return view;
    }

    /**
     * One page before ts (null for the newest); a short page ends the paging.
     */
    private void loadMessages(@Nullable String ts) {
        // Blocks duplicate requests from repeated scroll callbacks as well as any request after
        // the last page.
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        ChatService service = ServiceGenerator.createServiceWithAuth(ChatService.class, getContext());
        String id = getArguments().getString(KEY_ID);
        // isRoom picks the endpoint: a room id goes to getRoomMessage, a user id to
        // getTargetMessage, both with the same limit and timestamp.
        Call<ChatList> call = getArguments().getBoolean(KEY_IS_ROOM)
                ? service.getRoomMessage(id, LIMIT, ts) : service.getTargetMessage(id, LIMIT, ts);
        call.enqueue(new Callback<ChatList>() {
            @Override
            public void onResponse(Call<ChatList> call, Response<ChatList> response) {
                mLoading = false;
                if (response.isSuccessful() && response.body() != null) {
                    // A full page of 20 may have more behind it, while 19 or fewer ends paging; a
                    // final page of exactly 20 costs one more request, which comes back short.
                    mHasMore = response.body().getDataList().size() >= LIMIT;
                    // Appended after the current rows, which the reversed layout draws above them.
                    mAdapter.add(response.body().getDataList());
                } else {
                    // An HTTP error stops paging for good, while onFailure leaves mHasMore as it
                    // was, so a later scroll to the top tries again.
                    mHasMore = false;
                }
                // Set on success too, so an empty chat shows its own text instead of staying
                // blank.
                mEmptyText = response.isSuccessful() ? R.string.fragment_direct_message_empty : R.string.network_failure;
                updateEmpty();
            }

            @Override
            public void onFailure(Call<ChatList> call, Throwable t) {
                mLoading = false;
                mEmptyText = R.string.no_connection;
                updateEmpty();
            }
        });
    }

    private void updateEmpty() {
        if (mTvEmpty != null) {
            // Visible only when the list is empty and some load has ended; while mEmptyText is 0
            // the text stays hidden.
            mTvEmpty.setVisibility(mAdapter.getItemCount() == 0 && mEmptyText != 0 ? View.VISIBLE : View.GONE);
            if (mEmptyText != 0) {
                mTvEmpty.setText(mEmptyText);
            }
        }
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    private static class MessageAdapter extends ListAdapter<MessageChatObject, MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_direct_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            MessageChatObject message = get(position);
            holder.mTvName.setText(message.getN());
            holder.mTvMessage.setText(message.getM());
            // getD is also the value sent as the paging timestamp; here it is shown relative to
            // now.
            holder.mTvTime.setText(DateUtils.getTimeAgo(message.getD().getTime()));
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvMessage;
        TextView mTvTime;

        MessageHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_username);
            mTvMessage = itemView.findViewById(R.id.tv_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
