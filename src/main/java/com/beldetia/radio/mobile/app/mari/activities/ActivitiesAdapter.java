/*
 * Feeds a list of account notifications, fetched page by page from the accounts service, plus a
 * trailing loading placeholder while a further page is requested. initData asks for one page at an
 * offset. onLoadMore first appends a Loading row, and the response callback later removes it and
 * appends the results; the isLoading and hasMoreData flags are shared across these steps. Binding
 * builds each row's text with clickable usernames, picks a background by read state, and shows a
 * cover image, follow/unfollow buttons or a reply button depending on the notification's content
 * type. Tapping the avatar or reply, or a successful follow or unfollow, marks the notification
 * read through a separate request that also lowers the activity's badge count.
 */
package com.beldetia.radio.mobile.app.mari.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Custom.LinkEnabledTextView;
import com.beldetia.radio.mobile.app.mari.Custom.LinkMovementMethodOverride;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Loading;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Notification;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.NotificationFrom;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.NotificationMessage;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.directMessage.DirectMessageFragment;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Items are BaseModel, but binding and getItemViewType cast anything that is not a Loading to
 * Notification, so every item must be one of those two.
 */
public class ActivitiesAdapter extends ListAdapter<BaseModel, RowActivityContentViewHolder> {

    /**
     * Read and unread rows share one holder layout and differ only in background colour; the
     * loading type gets the placeholder holder.
     */
    public static final int TYPE_READ = 10011;
    public static final int TYPE_UNREAD = 10012;
    public static final int TYPE_LOADING = 10013;

    private BaseActivity mActivity;
    private AccountsService accountsService;
    /**
     * Page size sent with each request; a page shorter than this ends paging.
     */
    private final int ITEM_PER_PAGE = 20;


    /**
     * Starts true so the first onLoadMore can run, then is reset from each successful page's size.
     */
    private boolean hasMoreData = true;
    /**
     * Set true when a request starts and cleared once its rows are in or it has failed; on later
     * pages that is after the delayed append.
     */
    private boolean isLoading;

    public ActivitiesAdapter(BaseActivity activity) {
        mActivity = activity;
        // Built once for page, follow and unfollow requests; setReadNotification builds its own
        // instance.
        accountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, activity);
    }

    @Override
    public RowActivityContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return RowActivityContentViewHolder.loading(parent);
        }
        return new RowActivityContentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowActivityContentViewHolder holder, final int position) {
        // The placeholder row has nothing to bind.
        if (get(position) instanceof Loading) {
            return;
        }

        final Notification model = (Notification) get(position);
        // The sender text and the message title are joined with no separator, then padding is
        // appended. The same string goes to both setText and gatherLinksForText so link positions
        // match the shown text.
        StringBuilder builder = new StringBuilder();
        builder.append(model.getFromFormated());
        if (model.getmMessage() != null) {
            builder.append(model.getmMessage().getTitle());
        }
        builder.append(" " + Html.fromHtml("&nbsp"));
        builder.append("                                                                                                ");
        builder.append(" " + Html.fromHtml("&nbsp"));

        holder.textMessage.setText(builder.toString());
        holder.textTime.setText(DateUtils.getTimeAgo(model.getCreated().getTime()));

        // The touch and link listeners are set before gatherLinksForText, which marks each
        // username from the notification's list as a link in the text.
        holder.textMessage.setOnTouchListener(new LinkMovementMethodOverride());
        holder.textMessage.setOnTextLinkClickListener(textLinkClickListener(model));
        holder.textMessage.clearComposingText();
        holder.textMessage.gatherLinksForText(builder.toString(),model.getListUsername());
        holder.textMessage.setLinkTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));

        // Link spans only respond to taps under a LinkMovementMethod, so one is installed when
        // links are clickable and no such method is set yet.
        MovementMethod movementMethod = holder.textMessage.getMovementMethod();
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod))
                && holder.textMessage.getLinksClickable()) {
            holder.textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // Read rows take the theme's background attribute; unread rows get a semi-transparent
        // white so they stand out.
        if (getItemViewType(position) == TYPE_READ) {
            holder.row.setBackgroundColor(ThemeHelper.getColorAttr(mActivity, R.attr.colorBackground1));
        } else {
            holder.row.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white_transparent_60));
        }

        // Only the first sender supplies the avatar. Without senders, the image load is cleared
        // and the listener removed so a recycled holder does not keep the previous row's picture
        // or tap action.
        if (model.getmFrom() != null && model.getmFrom().size() > 0) {
            String linkImage = model.getmFrom().get(0).getCoverImageSmall();
            Glide.with(mActivity).load(linkImage).apply(new RequestOptions().centerCrop()).into(holder.imgProfile);
            holder.imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    model.getmFrom().get(0).onClick(mActivity);
                    setReadNotification(model, position);
                }
            });
        } else {
            Glide.with(mActivity).clear(holder.imgProfile);
            holder.imgProfile.setImageDrawable(null);
            holder.imgProfile.setOnClickListener(null);
        }

        // The content type picks the row's extras: a cover image for "Feed", follow/unfollow for
        // "Account" with a sender, and reply for "Chat".
        if (model.getContentType().equals("Feed")) {
            holder.imgCover.setVisibility(View.VISIBLE);
            holder.partButton.setVisibility(View.GONE);
            Glide.with(mActivity).load(model.getCoverImageSmall()).apply(new RequestOptions().centerCrop()).into(holder.imgCover);
        } else if (model.getContentType().equals("Account") && model.getmFrom() != null && model.getmFrom().size() > 0) {
            holder.imgCover.setVisibility(View.GONE);
            holder.partButton.setVisibility(View.VISIBLE);


            // The first sender's followed flag decides which of follow and unfollow shows; reply
            // is never shown for accounts.
            if (model.getmFrom().get(0).isFollowed()) {
                holder.btnReply.setVisibility(View.GONE);
                holder.btnUnfollow.setVisibility(View.VISIBLE);
                holder.btnFollow.setVisibility(View.GONE);
            } else {
                holder.btnReply.setVisibility(View.GONE);
                holder.btnUnfollow.setVisibility(View.GONE);
                holder.btnFollow.setVisibility(View.VISIBLE);
            }

        } else if (model.getContentType().equals("Chat")) {

            holder.imgCover.setVisibility(View.GONE);
            holder.btnFollow.setVisibility(View.GONE);
            holder.btnUnfollow.setVisibility(View.GONE);
            holder.btnReply.setVisibility(View.VISIBLE);

            // The button part stays hidden unless the message has a non-empty room id and
            // username, because replyClick reads the username and room data as soon as it is
            // built.
            if(model.getmMessage()== null || model.getmMessage().getData()==null || model.getmMessage().getData().getRoomId()==null
                    || model.getmMessage().getData().getRoomId().equals("")
                    || model.getmMessage().getUsername().equals("")){
                holder.partButton.setVisibility(View.GONE);
            }else{
                holder.partButton.setVisibility(View.VISIBLE);
                holder.btnReply.setOnClickListener(replyClick(model, position, model.getmMessage()));

            }
        }

        // Follow and unfollow listeners are attached whenever there is a sender, but the buttons
        // are only made visible in the account branch.
        if (model.getmFrom() != null && model.getmFrom().size() > 0) {
            holder.btnFollow.setOnClickListener(followClick(model, position, model.getmFrom().get(0).getId(), holder));
            holder.btnUnfollow.setOnClickListener(unFollowClick(model, position, model.getmFrom().get(0).getId(), holder));
        }


        // The position is captured at bind time, and the row is rebound after the notification's
        // own click handling.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model.onClick(mActivity);
                notifyItemChanged(position);
            }
        });
    }

    /**
     * A clicked link is compared with each sender's username in order, and the first match opens
     * that sender; text that matches no sender falls back to the notification's own click. For
     * example, tapping "bob" in a row sent by alice and bob opens bob's entry.
     */
    private LinkEnabledTextView.TextLinkClickListener textLinkClickListener(final Notification model) {
        return new LinkEnabledTextView.TextLinkClickListener() {
            @Override
            public void onTextLinkClick(View textView, String clickedString) {
                for (NotificationFrom from: model.getmFrom()) {
                    if (clickedString.equals(from.getUsername())) {
                        from.onClick(mActivity);
                        return;
                    }
                }

                model.onClick(mActivity);
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        if (get(position) instanceof Loading) {
            return TYPE_LOADING;
        }

        // Any non-Loading item is treated as a Notification here.
        return ((Notification) get(position)).isRead() ? TYPE_READ : TYPE_UNREAD;
    }

    public void initData() {
        // Loads the first page with no refresh listener; offset 0 replaces the current list.
        initData(null, 0);
    }

    /**
     * An offset of zero or less replaces the list, and a positive offset appends. For example,
     * with 20 rows loaded, onLoadMore adds the placeholder (21 items) and passes offset 20.
     */
    public void initData(final refresh refreshListener, final int offset) {
        Log.e("AccessToken", "" + offset + " " + ITEM_PER_PAGE);

        isLoading = true;

        accountsService.getNotification(offset, ITEM_PER_PAGE).enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                Log.d("Notification", response.message());
                if (response.isSuccessful()) {
                    Log.d("Notification", "" + new Gson().toJson(response.body()));
                    // A full page of 20 leaves paging on; a page of 7, say, turns it off.
                    if (response.body().size() < ITEM_PER_PAGE) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                    }

                    // Clearing before the add makes a refresh replace the rows instead of
                    // duplicating them.
                    if (offset <= 0) {
                        clearAll();
                    }

                    final List list = new ArrayList();

                    for (Notification notification : response.body()) {
                        list.add(notification);
                    }

                    // For later pages the append waits 300 ms on a Handler tied to the calling
                    // thread's looper. The last item is then removed unconditionally, on the
                    // expectation that it is the placeholder from onLoadMore, and isLoading stays
                    // true until the new rows are in.
                    if (offset > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getItemCount() > 0) {
                                    remove(getItemCount() - 1);
                                }
                                add(list);
                                isLoading = false;
                            }
                        }, 300);
                    } else {
                        add(list);
                        isLoading = false;
                    }

                    // This runs immediately. On later pages the delayed append has not happened
                    // yet, so the count still includes the earlier rows and the placeholder, and
                    // onLoadFinish is reported.
                    if (mOnLoadFinishState != null) {
                        if (getItemCount() > 0) {
                            mOnLoadFinishState.onLoadFinish();
                        } else {
                            mOnLoadFinishState.onEmpty();
                        }
                    }
                } else {
                    Log.d("Notification", "not success" + response.message());
                    // On an error response the last item is removed only for a paging request and
                    // only if it is a Loading, so a first-page error leaves the list untouched.
                    if (offset > 0 && getItemCount() > 0 && get(getItemCount() - 1) instanceof Loading) {
                        remove(getItemCount() - 1);
                    }
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    isLoading = false;
                    if (mOnLoadFinishState != null) {
                        mOnLoadFinishState.onConectionError();
                    }
                }

                // The refresh listener is told once, after either the success or the error
                // handling; on later pages this comes before the delayed append.
                if (refreshListener != null) {
                    refreshListener.done();
                }
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                // A transport failure gets the same clean-up as an error response: placeholder
                // removal, toast, flag reset and the connection-error callback.
                if (offset > 0 && getItemCount() > 0 && get(getItemCount() - 1) instanceof Loading) {
                    remove(getItemCount() - 1);
                }
                Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();

                if (refreshListener != null) {
                    refreshListener.done();
                }

                isLoading = false;
                if (mOnLoadFinishState != null) {
                    mOnLoadFinishState.onConectionError();
                }
            }
        });
    }

    /**
     * Colours and bolds the first term.length() characters of text, so it assumes the term sits at
     * the start. For example, "alice liked" with term "alice" gets both spans over characters 0 to
     * 5.
     */
    private CharSequence highlight(CharSequence text, String term) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        ForegroundColorSpan greenForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(greenForegroundColorSpan, 0, term.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(boldStyleSpan, 0, term.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }


    /**
     * The model is marked read locally and the row rebound right away, without waiting for the
     * server. The previous state is kept so the badge only drops for a row that was unread.
     */
    private void setReadNotification(Notification model, final int position) {
        final boolean wasRead = model.isRead();
        model.setRead(true);
        // A new authenticated service is created on each call.
        AccountsService accountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, mActivity);

        accountsService.readNotification(model.getId(), "true").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The badge count drops on any response, including non-2xx ones, if the row was
                // unread. The cast is guarded because mActivity may not be a MainActivity.
                if (!wasRead) {
                    mActivity.setNotifyCount(mActivity.getNotifyCount() - 1);
                }
                try {
                    ((MainActivity) mActivity).setNotifyBadgeCount();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

        // Rebinding here makes the row switch to the read background immediately.
        notifyItemChanged(position);
    }

    /**
     * The sender name and room id and type are read when the listener is built, so the caller must
     * ensure the message and its data are present.
     */
    private View.OnClickListener replyClick(final Notification model, final int position, NotificationMessage message) {
        final String senderName = message.getUsername();
        final String radioId = message.getData().getRoomId();
        final String radioType = message.getData().getRoomType();
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification is marked read before any check, so a tap counts as reading
                // even when nothing opens.
                setReadNotification(model, position);

                if (mActivity == null) return;
                if (radioId.equals("")) return;

                // Only "Radio" and "direct" room types open anything; other types just mark the
                // notification read.
                switch (radioType) {
                    case "Radio":
                        RadioService radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, mActivity);
                        radioService.getRadioProfile(radioId).enqueue(new Callback<Radio>() {
                            @Override
                            public void onResponse(Call<Radio> call, Response<Radio> response) {
                                if (response.isSuccessful()) {
                                    Radio radio = response.body();
                                    if (radio != null) {
                                        // The fetched radio is flagged free before playback starts
                                        // with the reply text.
                                        radio.setFree(true);
                                        Spannable userReply = new SpannableString("@" + senderName);
                                        // The span end is the name length plus one to cover the
                                        // leading "@"; for "bob" the text is "@bob" and the span
                                        // covers 0 to 4.
                                        userReply.setSpan(new ForegroundColorSpan(Color.rgb(46, 141, 215)), 0, senderName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        mActivity.playRadioWithMessage(radio, userReply);
                                    }
                                } else {
                                    Log.e("replyNotif", "error get radio: " + response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<Radio> call, Throwable t) {
                                Log.e("replyNotif", "error get radio: " + t.getMessage());
                            }
                        });
                        break;
                    case "direct":
                        // Direct rooms open the direct-message screen for the room id.
                        mActivity.startFragment(DirectMessageFragment.newInstancce(radioId, true));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Updates the buttons on the holder captured at bind time.
     */
    private View.OnClickListener followClick(final Notification model, final int position, final String targetId, final RowActivityContentViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountsService.follow(targetId).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            holder.btnUnfollow.setVisibility(View.VISIBLE);
                            holder.btnFollow.setVisibility(View.GONE);
                            // Storing the new state on the first sender means a later rebind shows
                            // the same button.
                            model.getmFrom().get(0).setFollowed(true);
                            setReadNotification(model, position);

                        } else {
                            // Reading the error body can throw, so the fallback logs just the
                            // status code.
                            try {
                                Timber.e("Failed to follow user: %d %s", response.code(), response.errorBody().string());
                            } catch (Exception e) {
                                Timber.e("Failed to follow user: %d", response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    /**
     * Mirrors followClick: on success it shows follow again, clears the first sender's followed
     * flag and marks the notification read.
     */
    private View.OnClickListener unFollowClick(final Notification model, final int position, final String targetId, final RowActivityContentViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountsService.unfollow(targetId).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            holder.btnUnfollow.setVisibility(View.GONE);
                            holder.btnFollow.setVisibility(View.VISIBLE);
                            model.getmFrom().get(0).setFollowed(false);
                            setReadNotification(model, position);
                        } else {
                            try {
                                Timber.e("Failed to follow user: %d %s", response.code(), response.errorBody().string());
                            } catch (Exception e) {
                                Timber.e("Failed to follow user: %d", response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    /**
     * onLoadMore checks only hasMoreData, so any guard against overlapping page requests has to
     * come from reading this flag.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Called once per initData request, whether it succeeds, gets an error response or fails.
     */
    public interface refresh {
        void done();

    }

    /**
     * Does nothing once a short page has cleared hasMoreData.
     */
    public void onLoadMore() {
        // The placeholder is added before initData, whose append path (a positive offset) later
        // removes it; the offset is the number of notification rows, without the placeholder.
        if (hasMoreData) {
            add(new Loading());
            initData(null, getItemCount() - 1);
        }
    }
}
