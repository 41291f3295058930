/*
 * Shows a radio's live chat in a RecyclerView. Chat rows and announcement rows use separate
 * layouts, and a bound chat row shows mention links, user labels, a profile picture and a
 * per-message status indicator. Older messages are fetched page by page from RadioService when the
 * scroll adapter asks for more, using the date of the last loaded item as the cursor. Removals by
 * key or message id raise an isDeleting flag; while it is up, positional inserts and updates are
 * parked in pending lists, and parked inserts are replayed once the removal finds its item.
 * Announcement rows remove themselves two seconds after binding, and radio editors can long-press
 * a chat row to open a dialog whose action deletes that message.
 */
package com.beldetia.radio.mobile.app.mari.Player.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.Player.Model.MessageChatObject;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.Player.holder.ChatHolder;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.ChatList;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.dialog.ChatDialog;
import com.beldetia.radio.mobile.app.mari.dialog.DialogActionManager;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatAdapter extends EndlessScrollAdapter<ChatModel, ChatHolder> implements DialogActionManager.ClickOnDialog {

    /**
     * Receivers of reply taps. The constructor replaces this empty list with the caller's list
     * reference, so listeners the caller adds to that list later are also notified.
     */
    List<LiveChat.LiveChatListener> liveChatListeners = new ArrayList<>();
    /**
     * Date string of the last loaded message, sent as the paging cursor in onLoadMore.
     */
    private String mOffset;
    /**
     * Id of the logged-in user. It is compared with each message's user id so the checklist icon
     * shows on the user's own messages in the default status case.
     */
    private String mUserId;
    /**
     * Only when true does a long press on a chat row open the ChatDialog.
     */
    private boolean isRadioEditor = false;
    /**
     * Counts successful history pages. With requestLimit 8 and mLimit 10, onLoadMore stops after
     * at most 8 pages, which is 80 older messages, until setRequestCount resets it.
     */
    private int requestCount = 0;
    private static final int mLimit = 10;
    private static int requestLimit = 8;
    private BaseActivity baseActivity;

    /**
     * True only while removeByKey or removeById runs. add(item, position) and UpdateChat check it
     * and divert their work into the pending lists.
     */
    private boolean isDeleting = false;


    /**
     * Items inserted by position during a removal. When the removal finds its item, they are moved
     * to the top of the list and then cleared.
     */
    private List<ChatModel> chatPendingModels = new ArrayList<>();
    /**
     * Updates that UpdateChat received while a removal was running.
     */
    private List<ChatModel> chatPendingUpdateModels = new ArrayList<>();

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Lets the owner reset the page counter. For example, setting it back to 0 reopens history
     * paging after onLoadMore has reached requestLimit.
     */
    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public ChatAdapter(BaseActivity baseActivity, List<LiveChat.LiveChatListener> liveChatListeners) {
        this.baseActivity = baseActivity;
        mUserId = AuthenticationUtils.getLoggeInUserId(baseActivity);
        this.liveChatListeners = liveChatListeners;
    }

    /**
     * ChatDialog callback. It deletes by message id and ignores the position, because the position
     * captured at bind time may be stale once rows have been added or removed.
     */
    @Override
    public void onAction(int position, ChatModel model) {
        Log.e("delete", "onAction");
        removeById(model.getMessageId());
    }

    @Override
    public void onAction(int position) {

    }

    @Override
    public void onAction(int position, Feed feed) {

    }


    /**
     * View type 0 (chat) gets the full row_chat layout; any other type gets the chat_info layout
     * used for announcements.
     */
    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ChatHolder(parent, R.layout.row_chat);
        } else {
            return new ChatHolder(parent, R.layout.chat_info);
        }
    }

    /**
     * Requests one page of mLimit messages for the radio of the last loaded item. It needs at
     * least one item to read the cursor from, and does nothing once requestCount reaches
     * requestLimit.
     */
    @Override
    public void onLoadMore(int page, int totalItemCount) {
        Log.e("onLoadMore", "totalItemCount: " + totalItemCount);
        if (totalItemCount > 0 && requestCount < requestLimit) {
            // The last item's date becomes the cursor, and the radio id is also taken from that
            // item.
            mOffset = get(totalItemCount - 1).getDate();
            Log.e("onLoadMore", "offset: " + mOffset);
            ServiceGenerator.createServiceWithAuth(RadioService.class, baseActivity)
                    .getLastChat(get(totalItemCount - 1).getRadioId(), mLimit, mOffset).enqueue(new Callback<ChatList>() {
                @Override
                public void onResponse(Call<ChatList> call, Response<ChatList> response) {
                    // Each received element is copied into a ChatModel and its label entries are
                    // converted into ChatModel.Label objects. The whole page is then added in one
                    // call. requestCount grows only here, so a failed or unsuccessful call is only
                    // logged and does not count against the limit.
                    if (response.isSuccessful()) {
                        List<ChatModel> chatModels = new ArrayList<>();
                        for (MessageChatObject messageChatObject : response.body().getDataList()) {

                            ChatModel chatModel = new ChatModel(
                                messageChatObject.getN(),
                                messageChatObject.getU(),
                                messageChatObject.getM(),
                                messageChatObject.getI(),
                                messageChatObject.getT(),
                                DateUtils.dateToStringISO8601(messageChatObject.getD()),
                                messageChatObject.getaId(),
                                messageChatObject.getRadioId(),
                                messageChatObject.getId(),
                                messageChatObject.getD().getTime(),
                                messageChatObject.getE(),
                                messageChatObject.getK()
                            );

                            List<ChatModel.Label> labelMessages = new ArrayList<>();
                            for (MessageChatObject.L l : messageChatObject.getL()) {
                                labelMessages.add(new ChatModel.Label(l.getT(), l.getB(), l.getF()));
                            }
                            chatModel.setLabels(labelMessages);
                            chatModels.add(chatModel);
                            Log.e("onLoadMore", "chatModel: " + chatModel.getContent());
                        }
                        add(chatModels);
                        requestCount++;
                    } else {
                        Log.e("onLoadMoreNot", response.message());
                    }
                }

                @Override
                public void onFailure(Call<ChatList> call, Throwable t) {
                    Log.e("onLoadMoreFail", t.getMessage());
                }
            });

        }
    }

    /**
     * Maps the message type string to a view type: "cht" gives 0 and "ann" gives 1. Any other
     * string also falls back to 1, so the message is shown as an info row.
     */
    @Override
    public int getItemViewType(int position) {
        switch (get(position).getType()) {
            case "cht": {
                return 0;
            }
            case "ann": {
                return 1;
            }
        }
        return 1;
    }

    /**
     * Turns each mention in the message entity into a clickable, sky-blue span that opens that
     * user's profile without an underline. A message without mentions gets its plain content.
     */
    private void highlightMention(ChatModel chatModel, ChatHolder holder) {

        if (chatModel.getEntity() != null && chatModel.getEntity().getM() != null && chatModel.getEntity().getM().size() > 0) {
            Spannable spannable = new SpannableString(chatModel.getContent());
            try {
                // LinkMovementMethod makes the TextView route taps to the ClickableSpans.
                holder.txtContent.setMovementMethod(LinkMovementMethod.getInstance());


                for (int i = 0; i < chatModel.getEntity().getM().size(); i++) {
                    // The loop index is copied into a per-pass local so that each span's click
                    // handler opens the profile of its own mention.
                    int index = i;
                    // The second index of the pair is treated as inclusive, hence the + 1. For
                    // example, a pair [0, 5] covers characters 0 through 5, so the span end offset
                    // is 6.
                    spannable.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                baseActivity.startFragment(UserProfileFragment.newInstance(chatModel.getEntity().getM().get(index).getId()));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        },
                        chatModel.getEntity().getM().get(i).getIx().get(0),
                        chatModel.getEntity().getM().get(i).getIx().get(1) + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    spannable.setSpan(
                        new ForegroundColorSpan(Color.rgb(135, 206, 235)),
                        chatModel.getEntity().getM().get(i).getIx().get(0),
                        chatModel.getEntity().getM().get(i).getIx().get(1) + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ex) {
                // A malformed mention stops the span setup. Examples are an index list with fewer
                // than two entries or a range outside the text. Spans set before the failure stay,
                // the text is still shown, and the whole model is logged as JSON.
                Log.e("mention", "something null, error: " + ex.getMessage());
                Log.e("mention", "something null, chatModel: " + new Gson().toJson(chatModel));
            }
            holder.txtContent.setText(spannable);
        } else {
            holder.txtContent.setText(chatModel.getContent());
        }

    }


    /**
     * Binds chat rows in full and announcement rows with name plus content. Listeners and label
     * views are set or cleared on every bind, because a holder is reused for different messages.
     */
    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        ChatModel chatModel = get(position);
        if (getItemViewType(position) == 0) {
            // An empty username hides the handle; otherwise the handle is shown with an "@"
            // prefix.
            if (chatModel.getUsername().equals("")) {
                holder.txtUsername.setVisibility(View.GONE);
            } else {
                holder.txtUsername.setVisibility(View.VISIBLE);
                holder.txtUsername.setText("@" + chatModel.getUsername());
            }

            holder.txtUser.setText(chatModel.getFullname());
            // A reply tap passes this message's username to every registered listener.
            holder.txtReply.setOnClickListener(view -> {

                for(LiveChat.LiveChatListener chatListener : liveChatListeners) {
                    chatListener.onReplayClick(chatModel.getUsername());
                }
            });

            highlightMention(chatModel, holder);
            holder.txtDate.setText(DateUtils.getTimeAgo(chatModel.getTime()));
            // Image strings shorter than 5 characters, such as an empty string, are treated as
            // missing and get the tinted placeholder icon.
            if (chatModel.getImg().length() < 5) {
                holder.imgProfile.setImageResource(R.drawable.ic_user_content);
                holder.imgProfile.setColorFilter(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorIcon1), PorterDuff.Mode.DST_ATOP);
            } else {
                try {
                    // Profile images are loaded with both disk and memory caching turned off. If
                    // the Glide call throws, the tinted placeholder is used instead.
                    Glide.with(baseActivity).load(chatModel.getImg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(holder.imgProfile);
                } catch (Exception wrongURL) {
                    holder.imgProfile.setImageResource(R.drawable.ic_user_content);
                    holder.imgProfile.setColorFilter(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorIcon1), PorterDuff.Mode.DST_ATOP);
                }
            }

            // The label frame is emptied on every bind, so labels from a reused row never linger.
            if(holder.frameUsername != null && chatModel.getLabels().size() < 1) {
                holder.frameUsername.removeAllViews();
            }

            if (holder.frameUsername != null && chatModel.getLabels().size() > 0) {
                holder.frameUsername.removeAllViews();
                // Each label is inserted at index 0, so labels appear in reverse list order:
                // labels A, B are shown as B, A. Text color and background come from the label's
                // color names.
                for (ChatModel.Label label : chatModel.getLabels()) {

                    View view = LayoutInflater.from(baseActivity).inflate(R.layout.chat_label, holder.frameUsername, false);
                    TextView textView = view.findViewById(R.id.txt_label);
                    textView.setText(label.getName());
                    textView.setTextColor(parseColor(label.getColor()));
                    textView.setBackgroundResource(parseBackground(label.getBackground()));
                    holder.frameUsername.addView(view, 0);
                }
            }


            // Messages without a user id get no profile click and no long press. The listeners are
            // set to null explicitly, so a reused holder does not keep the previous message's
            // handlers.
            if (chatModel.getUserId() != null) {
                holder.imgProfile.setOnClickListener(new ProfileOnClickListener(chatModel.getUserId()));
                holder.containerChat.setOnLongClickListener(new ChatOnLongClickListener(chatModel, position, this));
            } else {
                holder.imgProfile.setOnClickListener(null);
                holder.containerChat.setOnLongClickListener(null);
            }



            // Status 1 shows the loading spinner, 2 shows the checklist icon, and 3 shows the
            // reload button. Any other value hides all three, except that the checklist appears on
            // the logged-in user's own messages.
            int status = chatModel.getmStatus();

            switch (status) {

                default:
                    if (chatModel.getUserId() != null && chatModel.getUserId().equals(mUserId)) {
                        holder.btnReload.setVisibility(View.GONE);
                        holder.btnChecklist.setVisibility(View.VISIBLE);
                        holder.loadingChat.setVisibility(View.GONE);
                    } else {
                        holder.btnReload.setVisibility(View.GONE);
                        holder.btnChecklist.setVisibility(View.GONE);
                        holder.loadingChat.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    holder.btnReload.setVisibility(View.GONE);
                    holder.btnChecklist.setVisibility(View.GONE);
                    holder.loadingChat.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    holder.btnReload.setVisibility(View.GONE);
                    holder.btnChecklist.setVisibility(View.VISIBLE);
                    holder.loadingChat.setVisibility(View.GONE);
                    break;

                case 3:
                    holder.btnReload.setVisibility(View.VISIBLE);
                    holder.btnChecklist.setVisibility(View.GONE);
                    holder.loadingChat.setVisibility(View.GONE);
                    // Tapping the reload button removes this message from the list by its key.
                    holder.btnReload.setOnClickListener(new ResendOnClickListener(chatModel));
                    break;

            }
        } else {
            if (holder.txtInfo != null) {
                holder.txtInfo.setText(chatModel.getFullname() + " " + chatModel.getContent());
            }

        }

        // Announcements delete themselves 2000 ms after binding. Removal goes by message id, so it
        // still hits the right row if positions shift in the meantime. A second bind of the same
        // row only schedules a removal that finds nothing.
        if (get(position).getType().equals("ann")) {
            String mId = get(position).getMessageId();
            // new Handler() attaches to the looper of the calling thread, so the delayed removal
            // runs on the thread that performed the bind.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    removeById(mId);
                }
            }, 2000);
        }

        // When CustomProject.isChatPlayer2 is set, the row's text and icons are tinted with the
        // theme's colorText1 attribute.
        if (CustomProject.isChatPlayer2) {

            if (getItemViewType(position) == 0) {
                holder.txtUsername.setTextColor(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));
                holder.txtUser.setTextColor(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));
                holder.txtDate.setTextColor(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));
                holder.txtContent.setTextColor(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));
                holder.txtReply.setTextColor(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));

                // Recoloring the spinner's drawable is wrapped in a try block so that a failure
                // there is only logged and does not abort the rest of the bind.
                try {
                    holder.loadingChat.getIndeterminateDrawable().setColorFilter(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1), PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    Log.e("ChatAdapter", "loadingChat: " + e.getMessage());
                }

                holder.btnChecklist.setColorFilter(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));
                holder.btnReload.setColorFilter(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));
            } else if (getItemViewType(position) == 1) {
                holder.txtInfo.setTextColor(ThemeHelper.getColorAttr(holder.itemView.getContext(), R.attr.colorText1));
            }
        }
    }

    /**
     * Maps a label color name, ignoring case, to one of 19 app colors. For example, "Teal"
     * resolves to mari_teal, while an unknown name such as "gold" falls back to mari_red.
     */
    private int parseColor(String color) {
        int colorInt = 0;
        switch (color.toLowerCase()) {

            case "red": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_red);
                break;
            }
            case "pink": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_pink);
                break;
            }
            case "purple": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_purple);
                break;
            }
            case "deep_purple": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_deep_purple);
                break;
            }
            case "indigo": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_indigo);
                break;
            }
            case "blue": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_blue);
                break;
            }
            case "cyan": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_cyan);
                break;
            }
            case "teal": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_teal);
                break;
            }
            case "green": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_green);
                break;
            }
            case "lime": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_lime);
                break;
            }
            case "yellow": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_yellow);
                break;
            }
            case "amber": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_amber);
                break;
            }
            case "orange": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_orange);
                break;
            }
            case "deep_orange": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_deep_orange);
                break;
            }
            case "brown": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_brown);
                break;
            }
            case "grey": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_grey);
                break;
            }
            case "blue_grey": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_blue_grey);
                break;
            }
            case "white": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_white);
                break;
            }
            case "black": {
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_black);
                break;
            }

            default:
                colorInt = ContextCompat.getColor(baseActivity, R.color.mari_red);
                break;
        }

        return colorInt;
    }

    /**
     * Uses the same names as parseColor but returns a background drawable resource id. An unknown
     * name falls back to the cyan drawable rather than red, so such a label gets red text on a
     * cyan background.
     */
    private int parseBackground(String color) {
        int colorInt = 0;
        switch (color.toLowerCase()) {

            case "red": {
                colorInt = R.drawable.background_chat_label_red;
                break;
            }
            case "pink": {
                colorInt = R.drawable.background_chat_label_pink;
                break;
            }
            case "purple": {
                colorInt = R.drawable.background_chat_label_purple;
                break;
            }
            case "deep_purple": {
                colorInt = R.drawable.background_chat_label_deep_purple;
                break;
            }
            case "indigo": {
                colorInt = R.drawable.background_chat_label_indigo;
                break;
            }
            case "blue": {
                colorInt = R.drawable.background_chat_label_blue;
                break;
            }
            case "cyan": {
                colorInt = R.drawable.background_chat_label_cyan;
                break;
            }
            case "teal": {
                colorInt = R.drawable.background_chat_label_teal;
                break;
            }
            case "green": {
                colorInt = R.drawable.background_chat_label_green;
                break;
            }
            case "lime": {
                colorInt = R.drawable.background_chat_label_lime;
                break;
            }
            case "yellow": {
                colorInt = R.drawable.background_chat_label_yellow;
                break;
            }
            case "amber": {
                colorInt = R.drawable.background_chat_label_amber;
                break;
            }
            case "orange": {
                colorInt = R.drawable.background_chat_label_orange;
                break;
            }
            case "deep_orange": {
                colorInt = R.drawable.background_chat_label_deep_orange;
                break;
            }
            case "brown": {
                colorInt = R.drawable.background_chat_label_brown;
                break;
            }
            case "grey": {
                colorInt = R.drawable.background_chat_label_grey;
                break;
            }
            case "blue_grey": {
                colorInt = R.drawable.background_chat_label_blue_grey;
                break;
            }
            case "white": {
                colorInt = R.drawable.background_chat_label_white;
                break;
            }
            case "black": {
                colorInt = R.drawable.background_chat_label_black;
                break;
            }

            default:
                colorInt = R.drawable.background_chat_label_cyan;
                break;
        }

        return colorInt;
    }

    /**
     * While a removal is running, a positional insert goes into chatPendingModels at the same
     * position instead of into the list. Otherwise it goes straight to the base adapter.
     */
    @Override
    public void add(ChatModel item, int position) {
        if (isDeleting) {
            chatPendingModels.add(position, item);
        } else {
            super.add(item, position);
        }
    }

    /**
     * Removes the first item whose key matches, then replays any parked inserts. The flag is
     * cleared both after a match and when no item matches.
     */
    public void removeByKey(String key) {
        isDeleting = true;
        for (int i = 0; i < getAll().size(); i++) {
            if (key.equals(getAll().get(i).getKey())) {
                remove(i);

                // Parked inserts are added at position 0 as one block. Each is then passed to
                // updateChatByKey, which replaces the first item with the same key. The pending
                // list is cleared afterwards so nothing is replayed twice.
                if (chatPendingModels.size() > 0) {
                    add(chatPendingModels, 0);
                }

                if (chatPendingModels.size() > 0) {
                    for (int x = 0; x < chatPendingModels.size(); x++) {
                        updateChatByKey(chatPendingModels.get(x));
                    }
                    chatPendingModels.clear();
                }

                isDeleting = false;
                break;
            }
        }
        isDeleting = false;
    }

    /**
     * Follows the same steps as removeByKey but matches on message id. Both the dialog action and
     * the announcement timer use it.
     */
    public void removeById(String id) {
        isDeleting = true;
        for (int i = 0; i < getAll().size(); i++) {
            if (id.equals(getAll().get(i).getMessageId())) {
                remove(i);

                if (chatPendingModels.size() > 0) {
                    add(chatPendingModels, 0);
                }

                if (chatPendingModels.size() > 0) {
                    for (int x = 0; x < chatPendingModels.size(); x++) {
                        updateChatByKey(chatPendingModels.get(x));
                    }
                    chatPendingModels.clear();
                }

                isDeleting = false;
                break;
            }
        }
        isDeleting = false;
    }

    /**
     * During a removal the update is parked in chatPendingUpdateModels; otherwise it is applied at
     * once by key.
     */
    public void UpdateChat(ChatModel chatModel) {
        if (isDeleting) {
            chatPendingUpdateModels.add(chatModel);
        } else {
            updateChatByKey(chatModel);
        }
    }

    /**
     * Replaces only the first item whose key matches and then refreshes the whole list. If no item
     * matches, nothing changes.
     */
    public void updateChatByKey(ChatModel chatModel) {
        for (int i = 0; i < getAll().size(); i++) {
            if (chatModel.getKey().equals(getAll().get(i).getKey())) {
                getAll().set(i, chatModel);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Set by the owner to enable the editor long-press dialog.
     */
    public void setRadioEditorRole(boolean isRadioEditor) {
        this.isRadioEditor = isRadioEditor;
    }

    /**
     * Long-press handler that holds the message, its position at bind time and the dialog
     * callback, which is this adapter.
     */
    private class ChatOnLongClickListener implements View.OnLongClickListener {
        private ChatModel chatModel;
        private int pos;
        private DialogActionManager.ClickOnDialog mClickOnDialog;

        public ChatOnLongClickListener(ChatModel chatModel, int pos, DialogActionManager.ClickOnDialog clickOnDialog) {
            this.chatModel = chatModel;
            this.pos = pos;
            this.mClickOnDialog = clickOnDialog;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true, consuming the long press, only for editors. For other users it returns
            // false, so the press is passed on to other handlers.
            if (isRadioEditor) {
                // The message is wrapped with Parceler so it can be handed to the dialog fragment.
                ChatDialog dialog = ChatDialog.newInstance(Parcels.wrap(ChatModel.class, chatModel), mClickOnDialog, pos);
                dialog.show(baseActivity.getSupportFragmentManager(), "dialog");
                return true;
            }
            return false;
        }
    }

    /**
     * Opens the profile of the user id captured at bind time. Its mUserId field shadows the
     * adapter's field of the same name.
     */
    private class ProfileOnClickListener implements View.OnClickListener {
        private String mUserId;

        public ProfileOnClickListener(String userId) {
            this.mUserId = userId;
        }

        @Override
        public void onClick(View view) {
            baseActivity.startFragment(UserProfileFragment.newInstance(mUserId));
        }
    }

    /**
     * Holds the message whose reload button was tapped and removes that message through
     * removeByKey.
     */
    private class ResendOnClickListener implements View.OnClickListener {
        private ChatModel chatModel;

        public ResendOnClickListener(ChatModel chatModel) {
            this.chatModel = chatModel;
        }

        @Override
        public void onClick(View view) {
            removeByKey(chatModel.getKey());
        }
    }

}
