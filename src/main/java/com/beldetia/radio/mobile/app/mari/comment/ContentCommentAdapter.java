/*
 * Shows the comments on a content item in an endless-scroll list and lets the comment's author or
 * a radio editor edit or delete them through CommentService. contentType chooses the endpoint
 * family for every load, edit and delete: ModelContract.getSearchString(1) selects the music
 * endpoints, getSearchString(6) the upload endpoints, and any other value the radio-content
 * endpoints. Pages of 10 comments are requested until the server reports no next page. Each row
 * switches between its display text and an inline editor. A successful edit updates the model and
 * the row, and a successful delete removes every comment with that id. The listener's fragment and
 * its activity must already exist at construction time.
 */
package com.beldetia.radio.mobile.app.mari.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikeDeleted;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CommentService;
import com.beldetia.radio.mobile.app.mari.comment.model.ContentCommentRequest;
import com.beldetia.radio.mobile.app.mari.home.viewholder.CommentViewHolder;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ContentCommentAdapter extends EndlessScrollAdapter<ContentComment, CommentViewHolder> {

    /**
     * Comments per page. onLoadMore multiplies its page index by this value to get the offset.
     */
    private final int itemPerPage = 10;
    /**
     * Supplies the fragment, and through it the activity used for context, navigation and dialogs.
     */
    ContentCommentFragment.CommentListener commentListener;
    private String contentId;
    private String contentType;
    private CommentService mService;
    /**
     * Starts true so the first page is requested. Once a response reports false, onLoadMore stops
     * enqueuing requests.
     */
    private boolean hasNext = true;

    public ContentCommentAdapter(ContentCommentFragment.CommentListener commentListener,
                                 String contentId, String contentType) {
        this.commentListener = commentListener;
        this.contentId = contentId;
        this.contentType = contentType;
        // The service is built once here, so getBaseActivity must already return non-null when the
        // adapter is constructed.
        mService = ServiceGenerator.createServiceWithAuth(CommentService.class,
                getBaseActivity().getBaseContext());
    }

    private BaseActivity getBaseActivity() {
        return this.commentListener.getContentCommentFragment().getBaseActivity();
    }

    private ContentCommentFragment getContentCommentFragment() {
        return commentListener.getContentCommentFragment();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CommentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        final ContentComment comment = get(position);
        final Context mContext = getBaseActivity().getBaseContext();

        // The avatar is loaded only for a non-null URL that is not empty or a single space.
        // Otherwise the image view is cleared.
        if (comment.getAccountComment().getImages().getImage300() != null &&
                !comment.getAccountComment().getImages().getImage300().equals("") &&
                    !comment.getAccountComment().getImages().getImage300().equals(" ")) {
            PlaceholderUtil.into(mContext, comment.getAccountComment().getImages().getPlaceholder(),
                    comment.getAccountComment().getImages().getImage300(), holder.mImgProfile);
        } else {
            Glide.with(mContext).clear(holder.mImgProfile);
            holder.mImgProfile.setImageDrawable(null);
        }

        // The name is shown if either part is non-empty, and the parts are joined with a space
        // only when both are present. For example, first "A" and last "" shows "A", while "A" and
        // "B" shows "A B".
        if (comment.getAccountComment().getFirstName() != null && !comment.getAccountComment().getFirstName().equals("") ||
                comment.getAccountComment().getLastName() != null && !comment.getAccountComment().getLastName().equals("")) {
            String firstName = comment.getAccountComment().getFirstName() != null
                    ? comment.getAccountComment().getFirstName() : "";
            String lastName = comment.getAccountComment().getLastName() != null
                    ? comment.getAccountComment().getLastName() : "";
            holder.tvName.setText(firstName.isEmpty() || lastName.isEmpty()
                    ? firstName + lastName : firstName + " " + lastName);
            holder.tvName.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setVisibility(View.GONE);
        }

        // The name and the username open the profile for the id of getAccountComment, but the
        // avatar uses comment.getAccountId.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(comment.getAccountComment().getId());

                getBaseActivity().startFragment(userProfileFragment);
            }
        });

        holder.tvUsername.setText("@"+ comment.getAccountComment().getUsername());

        holder.tvUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(comment.getAccountComment().getId());

                getBaseActivity().startFragment(userProfileFragment);
            }
        });

        // getUpdatedAt must be non-null. Its millisecond time is shown as a relative age.
        holder.tvTime.setText(DateUtils.getTimeAgo(
                comment.getUpdatedAt().getTime())
        );

        // The edited marker is shown only when a non-empty modifier id is present.
        if (comment.getModifierId() != null && !comment.getModifierId().equals("")) {
            holder.tvEdited.setVisibility(View.VISIBLE);
        }else {
            holder.tvEdited.setVisibility(View.GONE);
        }

        holder.tvComment.setText(comment.getMessage());

        holder.mImgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(
                        comment.getAccountId());

                getBaseActivity().startFragment(userProfileFragment);
            }
        });

        // The editor is refilled from the model on every bind, so text typed into a recycled row
        // is discarded.
        holder.editComment.setText(comment.getMessage());

        holder.imgEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text sends no request, and the row stays in edit mode.
                if (holder.editComment.getText().toString().equals("")) {
                    return;
                }

                final String message = holder.editComment.getText().toString();

                Timber.d("Ini message : %s", message);

                ContentCommentRequest commentRequest = new ContentCommentRequest();
                commentRequest.setMessage(message);

                // Same endpoint selection as onLoadMore: search string 1 means music, 6 means
                // upload, and anything else means radio content.
                Call<ContentComment> call = (
                        contentType.equals(ModelContract.getSearchString(1)))
                        ? mService.editMusicComment(contentId, comment.getId(), commentRequest)
                        : contentType.equals(ModelContract.getSearchString(6))
                        ? mService.editUploadComment(contentId, comment.getId(), commentRequest)
                        : mService.editRadioContentComment(contentId, comment.getId(), commentRequest);

                call.enqueue(new Callback<ContentComment>() {
                    @Override
                    public void onResponse(Call<ContentComment> call, Response<ContentComment> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, "Comment Edited", Toast.LENGTH_SHORT).show();
                            // The model is updated even if the row has since been rebound, so any
                            // later bind shows the new text.
                            comment.setMessage(message);

                            // On success, if the row still shows this comment, the editor and
                            // the displayed text both take the new message, and the row returns
                            // to display mode.
                            int boundPosition = holder.getAdapterPosition();
                            // The holder may have been recycled for another comment while the
                            // request was in flight. The identity check keeps the new text from
                            // being written into that other row.
                            if (boundPosition != RecyclerView.NO_POSITION && get(boundPosition) == comment) {
                                holder.editComment.setText(message);
                                holder.tvComment.setText(message);

                                holder.editCommentLayout.setVisibility(View.GONE);
                                holder.tvComment.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a failed status or network failure, the row stays in edit mode
                            // and only a log line is written.
                            Timber.e("%s : Response Failed", getClass().getName());
                        }
                    }

                    @Override
                    public void onFailure(Call<ContentComment> call, Throwable t) {
                        Timber.e("%s : Network Failure", getClass().getName());
                    }
                });

            }
        });

        // The bound position is stored in the listener, but deletion finds the comment by its id.
        holder.imgDeleteComment.setOnClickListener(new OnClickDeleteListener(comment, position));

        // Cancel restores the editor from the model's message and returns the row to display mode.
        holder.imgCancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.editComment.setText(comment.getMessage());
                holder.editCommentLayout.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.VISIBLE);
            }
        });

        //Editing UI
        holder.editCommentLayout.setVisibility(View.GONE);
        // Both a long press and a plain tap on the text try to enter edit mode. Each bind first
        // resets the row to display mode.
        holder.tvComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onClickComment(mContext, comment, holder);
                return true;
            }
        });
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment(mContext, comment, holder);
            }
        });
    }

    private void onClickComment(Context mContext, final ContentComment comment,
                                final CommentViewHolder holder) {
        // The logged-in user's id must be non-null because equals is called on it. The author or a
        // radio editor gets the editor; anyone else's tap does nothing.
        if (AuthenticationUtils.getLoggeInUserId(mContext).equals(comment.getAccountId())) {
            holder.tvComment.setVisibility(View.GONE);
            holder.editCommentLayout.setVisibility(View.VISIBLE);
        } else if (getContentCommentFragment().isRadioEditor()) {
            holder.tvComment.setVisibility(View.GONE);
            holder.editCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void removeById(String id) {
        // Every comment with a matching id is removed. i is stepped back after each removal so the
        // element that shifted into slot i is also checked; removing at index 2 moves the old
        // index 3 to index 2.
        for (int i = 0; i < getAll().size(); i++) {
            if (id.equals(getAll().get(i).getId())) {
                remove(i);
                i--;
            }
        }
    }

    @Override
    public void onLoadMore(int offset, int itemCount) {
        Call<DataListModel> call = (
                contentType.equals(ModelContract.getSearchString(1)))
                ? mService.getMusicComment(contentId, offset * itemPerPage, itemPerPage)
                : contentType.equals(ModelContract.getSearchString(6))
                ? mService.getUploadComment(contentId, offset * itemPerPage, itemPerPage)
                : mService.getRadioContentComment(contentId, offset * itemPerPage, itemPerPage);

        if (hasNext) {
            call.enqueue(new Callback<DataListModel>() {
                @Override
                public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                    if (response.isSuccessful()) {

                        // The body is assumed non-null on a successful status, and its hasNext
                        // value decides whether later pages are requested.
                        hasNext = response.body().getHasNext();

                        onLoadFinished(response.body().<ContentComment>getDataList());
                    } else {
                        Timber.e("Response Failed");
                    }
                }

                @Override
                public void onFailure(Call<DataListModel> call, Throwable t) {
                    Timber.e(getClass().getName(), "Response Failure");
                }
            });
        }
    }

    /**
     * Confirms with a dialog before calling the delete endpoint that matches contentType. The list
     * changes only after the server succeeds.
     */
    private class OnClickDeleteListener implements View.OnClickListener {
        ContentComment comment;
        int position;

        public OnClickDeleteListener(ContentComment comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The dialog uses the activity as its context, so the activity must still be available
            // when the icon is tapped.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBaseActivity());

            alertDialogBuilder.setMessage(getBaseActivity().getString(R.string.popup_comment_delete));

            alertDialogBuilder.setPositiveButton("Delete",

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            Call<LikeDeleted> call = (
                                    contentType.equals(ModelContract.getSearchString(1)))
                                    ? mService.deleteMusicComment(contentId, comment.getId())
                                    : contentType.equals(ModelContract.getSearchString(6))
                                    ? mService.deleteUploadComment(contentId, comment.getId())
                                    : mService.deleteRadioContentComment(contentId, comment.getId());

                            call.enqueue(new Callback<LikeDeleted>() {
                                @Override
                                public void onResponse(Call<LikeDeleted> call, Response<LikeDeleted> response) {
                                    if (response.isSuccessful()) {
                                        // The comment is removed by id rather than by the stored
                                        // position, because loads and earlier removals may have
                                        // shifted positions.
                                        removeById(comment.getId());
                                    } else {
                                        Timber.e("%s : Response Failed", getClass().getName());
                                    }
                                }

                                @Override
                                public void onFailure(Call<LikeDeleted> call, Throwable t) {
                                    Timber.e("%s : Network Failure", getClass().getName());
                                }
                            });
                        }
                    });

            // Cancel only closes the dialog, which AlertDialog buttons do by default.
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
