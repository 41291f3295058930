/*
 * Loads a post's comments in pages of 15 and binds each one, with inline edit and delete for
 * comments whose author id equals the signed-in user id. onLoadMore uses the number already loaded
 * as the offset and reports through the EndlessScrollAdapter hooks. edit and delete send their
 * requests and change the model and the list only after a successful response. Because row views
 * are recycled, each bind resets the edit views and listeners, and the edit callback checks that
 * the row still shows the same comment before touching its views.
 */
package com.beldetia.radio.mobile.app.mari.home.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.AccountComment;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.CommentRequest;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikeDeleted;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikePosted;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.NewComment;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CommentService;
import com.beldetia.radio.mobile.app.mari.home.viewholder.CommentViewHolder;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments on one feed post, paged by offset. The author of a comment can tap it to edit or
 * delete it.
 */
public class CommentAdapter extends EndlessScrollAdapter<NewComment, CommentViewHolder> {
    /**
     * Also the short-page test: fewer than 15 comments back means the last page.
     */
    private static final int ITEM_PER_PAGE = 15;
    private final BaseActivity mActivity;
    private final String mFeedId;
    private final CommentService mService;

    public CommentAdapter(BaseActivity activity, String feedId) {
        mActivity = activity;
        mFeedId = feedId;
        mService = ServiceGenerator.createServiceWithAuth(CommentService.class, activity);
    }

    @Override
    public void onLoadMore(int page, int totalItem) {
        // The offset is totalItem and page is unused; after 30 loaded comments the next call asks
        // for comments 30 to 44.
        mService.getFeedComments(mFeedId, totalItem, ITEM_PER_PAGE).enqueue(new Callback<List<NewComment>>() {
            @Override
            public void onResponse(@NonNull Call<List<NewComment>> call, @NonNull Response<List<NewComment>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // onNoMoreData runs before the rows are appended; an empty page also ends
                    // paging.
                    if (response.body().size() < ITEM_PER_PAGE) onNoMoreData();
                    onLoadFinished(response.body());
                } else {
                    setLoading(false);
                    errorConnection();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<NewComment>> call, @NonNull Throwable t) {
                setLoading(false);
                errorConnection();
            }
        });
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        NewComment comment = get(position);
        AccountComment author = comment.getAccountComment();
        // Missing names become empty strings and the result is trimmed, so a comment with only a
        // last name shows "Doe" rather than " Doe".
        holder.tvName.setText(((author.getFirstName() != null ? author.getFirstName() : "") + " "
                + (author.getLastName() != null ? author.getLastName() : "")).trim());
        holder.tvUsername.setText("@" + author.getUsername());
        holder.tvTime.setText(comment.getCreatedAt() != null ? DateUtils.getTimeAgo(comment.getCreatedAt().getTime()) : "");
        holder.tvComment.setText(comment.getContent());
        // Reset on every bind because the recycled holder may have shown an edited comment; the
        // marker is set only in edit's callback and is not kept on the model, so it goes away once
        // the row is rebound.
        holder.tvEdited.setVisibility(View.GONE);
        // Without images, the picture of a recycled row is cleared and removed, so no earlier
        // avatar shows.
        if (author.getImages() != null) {
            PlaceholderUtil.into(mActivity, author.getImages().getPlaceholder(), author.getImages().getImage300(), holder.mImgProfile);
        } else {
            Glide.with(mActivity).clear(holder.mImgProfile);
            holder.mImgProfile.setImageDrawable(null);
        }
        holder.mImgProfile.setOnClickListener(v -> mActivity.startFragment(UserProfileFragment.newInstance(author.getId())));
        // A recycled row may have been left in edit mode; every bind starts it in view mode.
        holder.editCommentLayout.setVisibility(View.GONE);
        holder.tvComment.setVisibility(View.VISIBLE);
        // A null author id is never treated as the user's own. For other authors the listener is
        // set to null, which drops any edit handler left from an earlier bind.
        boolean own = author.getId() != null && author.getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity));
        holder.tvComment.setOnClickListener(own ? v -> {
            holder.editComment.setText(comment.getContent());
            holder.tvComment.setVisibility(View.GONE);
            holder.editCommentLayout.setVisibility(View.VISIBLE);
        } : null);
        // The edit buttons are wired for every row but can only be reached after a tap on one's
        // own comment opens the edit layout.
        holder.imgCancelComment.setOnClickListener(v -> {
            holder.editCommentLayout.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.VISIBLE);
        });
        holder.imgEditComment.setOnClickListener(v -> edit(holder, comment));
        holder.imgDeleteComment.setOnClickListener(v -> delete(comment));
    }

    private void edit(CommentViewHolder holder, NewComment comment) {
        String text = holder.editComment.getText().toString();
        // An empty edit is ignored without feedback; text of only spaces is still sent.
        if (text.isEmpty()) return;
        CommentRequest request = new CommentRequest();
        request.setContent(text);
        mService.editComment(comment.getId(), request).enqueue(new Callback<LikePosted>() {
            @Override
            public void onResponse(@NonNull Call<LikePosted> call, @NonNull Response<LikePosted> response) {
                // A non-2xx response is dropped silently; only onFailure shows a toast.
                if (!response.isSuccessful()) return;
                // The model is updated even if the row has been recycled meanwhile, so a later
                // bind shows the new text.
                comment.setContent(text);
                int position = holder.getAdapterPosition();
                // getAdapterPosition is negative when the holder is detached; the identity check
                // confirms the holder still shows this comment before its views change.
                if (position < 0 || get(position) != comment) return;
                holder.tvComment.setText(text);
                holder.tvEdited.setVisibility(View.VISIBLE);
                holder.editCommentLayout.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<LikePosted> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, "Could not save the comment", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void delete(NewComment comment) {
        mService.deleteComment(comment.getId()).enqueue(new Callback<LikeDeleted>() {
            @Override
            public void onResponse(@NonNull Call<LikeDeleted> call, @NonNull Response<LikeDeleted> response) {
                // The position is looked up when the response arrives, not at bind time, because
                // earlier removals may have shifted it; a comment no longer in the list gives -1
                // and nothing is removed.
                int position = getAll().indexOf(comment);
                if (response.isSuccessful() && position >= 0) remove(position);
            }

            @Override
            public void onFailure(@NonNull Call<LikeDeleted> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, "Could not delete the comment", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
