/*
 * Shows the shared LiveChat inside the player and carries its state into the panel's views.
 * onCreate joins the open LiveChat or builds one, and onCreateView binds its three adapters.
 * onViewCreated asks for the user's role at once; after the in-animation delay it fetches the
 * radio's settings, applies the chat restriction and only then opens the socket through initChat.
 * The fragment is also the chat's listener and the mention backend of the MentionsEditText: typed
 * queries load room participants into the mention list, and a tap on one comes back as
 * onParticipantsClick. Listener methods check for null views because the chat may call them before
 * the view exists.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.beldetia.radio.mobile.app.mari.Player.Gui.ChatRestrictionNotifFragment;
import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.Player.Model.MessageChatObject;
import com.beldetia.radio.mobile.app.mari.Player.Svara.socket.LiveChat;
import com.beldetia.radio.mobile.app.mari.Player.fragment.presenter.BasePlayerPresenter;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountCurrentRolesRadio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioApp;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.dialog.PinnedMessageDialog;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The radio's live chat as a panel of the radio player: messages, announcements, the pinned
 * message, @mentions and the send box. It shares the open LiveChat with the video screen, and
 * keeps to the radio's chat restriction (off, or read-only outside the radio's own app).
 */
public class LiveChatFragment extends Fragment implements
        LiveChat.LiveChatListener,
        QueryTokenReceiver,
        SuggestionsResultListener, SuggestionsVisibilityManager {

    /**
     * The single suggestions bucket: onQueryReceived announces it and results are delivered under
     * it.
     */
    private static final String BUCKET = "people-network";

    private String radioId;
    private PlayerFragmentRequest playerRequest;
    private BasePlayerPresenter playerPresenter;
    private LiveChat liveChat;

    private RecyclerView rvChat;
    private View containerPinnedChat, containerParticipants, loading, noContent, frameChatBox, notifyRestriction;
    private TextView tvPinnedChat;
    private MentionsEditText etChat;
    /**
     * isChatBlock means chat is closed entirely, with no socket and no pinned bar. isSendChatBlock
     * only hides the send box. isRadioEditor enables the pinned-message dialog.
     */
    private boolean isRadioEditor = false, isChatBlock = false, isSendChatBlock = false;
    /**
     * The newest mention query; replies to older ones are dropped.
     */
    private QueryToken lastQueryToken;

    /**
     * The values are kept in fields, and the radio id in the arguments too; a fragment the system
     * recreates reads it back there and takes the request from its activity.
     */
    public static LiveChatFragment newInstance(String radioId, PlayerFragmentRequest playerRequest, BasePlayerPresenter playerPresenter) {
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle args = new Bundle();
        args.putString("radioId", radioId);
        fragment.setArguments(args);
        fragment.radioId = radioId;
        fragment.playerRequest = playerRequest;
        fragment.playerPresenter = playerPresenter;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null request marks a fragment the system rebuilt. Its activity must implement
        // PlayerFragmentRequest, or this cast fails.
        if (playerRequest == null) {
            radioId = getArguments().getString("radioId");
            playerRequest = (PlayerFragmentRequest) getActivity();
        }
        // Joins the chat already open (for example under a playing video), else opens one.
        liveChat = LiveChat.getInstance();
        if (liveChat == null) {
            // The constructor already registers this fragment as a listener. The new chat's socket
            // opens later, in initChat.
            liveChat = new LiveChat(playerRequest.requestBaseActivity(), this);
        } else {
            liveChat.addLiveChatListener(this);
            // The already open chat is asked for its pinned message again so this new panel can
            // show it.
            liveChat.requestPinnedChat(radioId);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the shared chat would keep calling a
        // destroyed fragment.
        liveChat.removeLiveChatListener(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_live_chat, container, false);
        rvChat = view.findViewById(R.id.rvChat);
        etChat = view.findViewById(R.id.etChat);
        containerPinnedChat = view.findViewById(R.id.containerPinnedChat);
        containerParticipants = view.findViewById(R.id.containerParticipants);
        tvPinnedChat = view.findViewById(R.id.tvPinnedChat);
        loading = view.findViewById(R.id.loading);
        noContent = view.findViewById(R.id.noContent);
        frameChatBox = view.findViewById(R.id.frameChatBox);
        notifyRestriction = view.findViewById(R.id.notifyRestriction);
        RecyclerView rvAnn = view.findViewById(R.id.rvAnn);
        RecyclerView rvParticipants = view.findViewById(R.id.rvParticipants);

        // Reversed, so position 0 (the newest message) is at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        rvChat.setLayoutManager(layoutManager);
        rvChat.addOnScrollListener(liveChat.getChatAdapter().new EndlessScrollListener(layoutManager));
        // Each panel binds to the same adapter objects held by LiveChat, so the messages outlive
        // the panel as long as the chat stays open.
        rvChat.setAdapter(liveChat.getChatAdapter());
        // Announcements are reversed too, with the newest at the bottom.
        rvAnn.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        rvAnn.setAdapter(liveChat.getAnnAdapter());
        rvParticipants.setLayoutManager(new LinearLayoutManager(getContext()));
        rvParticipants.setAdapter(liveChat.getAccountMentionAdapter());

        etChat.setTokenizer(new WordTokenizer(new WordTokenizerConfig.Builder().setThreshold(40).build()));
        etChat.setQueryTokenReceiver(this);
        etChat.setSuggestionsVisibilityManager(this);
        view.findViewById(R.id.btnSend).setOnClickListener(v -> send());
        view.findViewById(R.id.btnCloseParticipants).setOnClickListener(v -> displaySuggestions(false));
        // Close acts as a back press on the host activity.
        view.findViewById(R.id.btnClose).setOnClickListener(v -> playerRequest.requestBaseActivity().onBackPressed());
        view.findViewById(R.id.btnRundown).setOnClickListener(v -> playerPresenter.showQueue());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The role request and the radio request run independently, and either may finish first.
        getUserRole();
        // Opened after the panel's in-animation, with the radio's restriction known.
        view.postDelayed(this::getRadioDetail, getResources().getInteger(R.integer.liveChatInDuration));
        // A chat that is already live hides the spinner and shows the send box at once instead of
        // waiting for "joined"; onShowFrameChatBox still honours the send block.
        if (!liveChat.getChatAdapter().getAll().isEmpty()) {
            loading.setVisibility(View.GONE);
            onShowFrameChatBox();
        }
    }

    private void send() {
        // Empty text is ignored; text of only spaces is still sent.
        if (etChat.getText().length() < 1) return;
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(playerRequest.requestBaseActivity());
            return;
        }
        liveChat.sendMessage(etChat.getText().toString());
        // Cleared right after handing off, since the row already shows as sending or failed.
        etChat.setText("");
    }

    /**
     * A chat that already holds messages is live and kept; otherwise it is (re)opened unless the
     * radio turned chat off.
     */
    private void initChat() {
        // This keeps a chat opened under a video connected here, with its pinned state.
        if (!liveChat.getChatAdapter().getAll().isEmpty()) return;
        // Announcements and the pinned bar are cleared before reconnecting, so nothing from an
        // earlier radio stays on screen.
        liveChat.getAnnAdapter().clearAll();
        onDeletePinnedChat();
        liveChat.disconnectSocket();
        // A blocked chat opens no socket and starts no history request.
        if (!isChatBlock) liveChat.initSocket(radioId);
    }

    private void getRadioDetail() {
        ServiceGenerator.createServiceWithAuth(RadioService.class, getContext()).getRadioApp(radioId).enqueue(new Callback<RadioApp>() {
            @Override
            public void onResponse(@NonNull Call<RadioApp> call, @NonNull Response<RadioApp> response) {
                // Stops when the fragment has no context anymore, for example after it was
                // detached.
                if (rvChat == null || getContext() == null) return;
                if (response.isSuccessful() && response.body() != null) setUpRestriction(response.body());
                // Runs after an unsuccessful reply too, and also from onFailure, in which case no
                // restriction is applied before the chat opens.
                initChat();
            }

            @Override
            public void onFailure(@NonNull Call<RadioApp> call, @NonNull Throwable t) {
                if (rvChat != null) initChat();
            }
        });
    }

    /**
     * "off" closes chat for everyone. "appOnly" limits users of other apps to what enableChatRead
     * says: "readOnly" hides the send box, "off" closes chat; both say where the chat is open.
     */
    private void setUpRestriction(RadioApp radio) {
        String enableChat = radio.getEnableChat();
        // The "appOnly" branch applies only when the radio names an app whose id differs from the
        // user's app id; users of that app are not restricted. For example "appOnly" with
        // "readOnly" from another app hides the send box, but the socket still opens.
        if ("off".equals(enableChat)) {
            blockChat(true);
        } else if ("appOnly".equals(enableChat) && radio.getEnableChatRead() != null && radio.getApps() != null
                && radio.getApps().getId() != null
                && !radio.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(getContext()))) {
            // Any other enableChatRead value leaves the chat open and shows no notice.
            if (!"readOnly".equals(radio.getEnableChatRead()) && !"off".equals(radio.getEnableChatRead())) return;
            blockChat("off".equals(radio.getEnableChatRead()));
            String url = radio.getApps().getExternalUrl() == null ? null : radio.getApps().getExternalUrl().getAndroid();
            // The notice fragment goes into notifyRestriction only when the radio name, the app
            // name and the app's Android url are all present.
            if (radio.getName() != null && radio.getApps().getName() != null && url != null && !url.isEmpty()) {
                playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                        .replace(notifyRestriction.getId(), ChatRestrictionNotifFragment.newInstance(radio.getName(), radio.getApps().getName(), url))
                        .commit();
            }
        }
    }

    /**
     * Sending always stops; a full block also closes the connection and the pinned message.
     */
    private void blockChat(boolean full) {
        isSendChatBlock = true;
        // INVISIBLE keeps the box's space in a read-only layout; GONE removes it.
        frameChatBox.setVisibility(full ? View.GONE : View.INVISIBLE);
        if (!full) return;
        // With this set, initChat skips initSocket and onUpdatePinnedChat ignores later pins.
        isChatBlock = true;
        // This also closes a chat that already held messages, which initChat would otherwise keep
        // open.
        liveChat.disconnectSocket();
        containerPinnedChat.setVisibility(View.GONE);
    }

    /**
     * The admin flag or a "radioadmin" role makes the user an editor, who may pin and delete.
     */
    private void getUserRole() {
        ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext())
                .getCurrentRadioRoles(AuthenticationUtils.getLoggeInUserId(getContext()), radioId)
                .enqueue(new Callback<AccountCurrentRolesRadio>() {
                    @Override
                    public void onResponse(@NonNull Call<AccountCurrentRolesRadio> call, @NonNull Response<AccountCurrentRolesRadio> response) {
                        AccountCurrentRolesRadio role = response.body();
                        if (!response.isSuccessful() || role == null) return;
                        // Boolean.TRUE.equals treats a missing admin flag as false.
                        isRadioEditor = Boolean.TRUE.equals(role.getAdmin())
                                || (role.getRolesName() != null && role.getRolesName().contains("radioadmin"));
                        // The chat adapter gets the flag too; this fragment uses its own copy to
                        // allow the pinned-message dialog.
                        liveChat.setRadioEditorRole(isRadioEditor);
                    }

                    // On failure the user stays a non-editor.
                    @Override
                    public void onFailure(@NonNull Call<AccountCurrentRolesRadio> call, @NonNull Throwable t) {
                    }
                });
    }

    @Override
    public void onUpdatePinnedChat(String message) {
        // While chat is fully blocked the bar stays hidden even when a pin arrives.
        if (containerPinnedChat == null || isChatBlock) return;
        containerPinnedChat.setVisibility(View.VISIBLE);
        tvPinnedChat.setText(message);
    }

    @Override
    public void onDeletePinnedChat() {
        if (containerPinnedChat == null) return;
        containerPinnedChat.setVisibility(View.GONE);
        // Dropping the click listener keeps a tap from opening a message that is no longer pinned.
        containerPinnedChat.setOnClickListener(null);
    }

    /**
     * Announcements need no work here, since the strip shows them through its adapter.
     */
    @Override
    public void onNotifyChatters(String notify) {
    }

    @Override
    public void onSetPinnedChatListener(ChatModel chatModel) {
        if (containerPinnedChat == null) return;
        // Only editors open the dialog; for anyone else the tap does nothing.
        containerPinnedChat.setOnClickListener(v -> {
            if (isRadioEditor)
                PinnedMessageDialog.newInstance(Parcels.wrap(ChatModel.class, chatModel), null)
                        .show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "dialog");
        });
    }

    @Override
    public void onShowFrameChatBox() {
        // With sending blocked the box never appears, even after "joined".
        if (frameChatBox != null && !isSendChatBlock) frameChatBox.setVisibility(View.VISIBLE);
    }

    /**
     * Follows new messages only while the reader is near the newest one.
     */
    @Override
    public void scrollingChat() {
        if (rvChat == null) return;
        // The gap between the scroll end and the visible end decides. Range 5000, extent 1000 and
        // offset 3850 leave 150 units, so the list scrolls to position 0; offset 3000 leaves 1000,
        // and the reader's position is kept.
        if (rvChat.computeVerticalScrollRange() - (rvChat.computeVerticalScrollExtent() + rvChat.computeVerticalScrollOffset()) < 200)
            rvChat.smoothScrollToPosition(0);
    }

    @Override
    public void onChatLoaded(boolean hasChat) {
        if (loading == null) return;
        loading.setVisibility(View.GONE);
        // The empty notice shows when the history came back empty or the request failed.
        noContent.setVisibility(hasChat ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMessage() {
        // Any new or own message hides the empty notice.
        if (noContent != null) noContent.setVisibility(View.GONE);
    }

    /**
     * Appends "@name " to the message being typed, coloured as a mention.
     */
    @Override
    public void onReplayClick(String name) {
        Editable message = etChat.getText();
        // With "hi" typed and the name "ana" the text becomes "hi @ana ", with the colour over
        // "@ana".
        if (message.length() > 0) message.append(" ");
        SpannableString mention = new SpannableString("@" + name);
        // The span ends at name.length() + 1 so that it also covers the "@".
        mention.setSpan(new ForegroundColorSpan(Color.rgb(46, 141, 215)), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.append(mention).append(" ");
        etChat.setText(message);
        // Puts the caret after the inserted mention so typing continues there.
        etChat.setSelection(etChat.getText().length());
    }

    @Override
    public void onParticipantsClick(Account account) {
        // The account is passed as the mention object, so Account must be a Mentionable of the
        // library.
        etChat.insertMention(account);
    }

    /**
     * Updates already reach the shared adapter inside LiveChat, so no view work is needed here.
     */
    @Override
    public void onUpdateChat(MessageChatObject messageChatObject) {
    }

    /**
     * Deletions are also applied by LiveChat to the shared adapter.
     */
    @Override
    public void onDeleteChat(MessageChatObject messageChatObject) {
    }

    @Override
    public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
        // Old suggestions are cleared at once so stale names do not show while the request runs.
        liveChat.getAccountMentionAdapter().clearAll();
        lastQueryToken = queryToken;
        ServiceGenerator.createServiceWithAuth(RadioService.class, getContext())
                .getRoomParticipants(radioId, queryToken.getKeywords()).enqueue(new Callback<List<Account>>() {
            @Override
            public void onResponse(@NonNull Call<List<Account>> call, @NonNull Response<List<Account>> response) {
                // Compares references: only the answer to the newest query is shown, and a slower
                // older reply is dropped.
                if (queryToken != lastQueryToken) return;
                // An unsuccessful reply has a null body; onReceiveSuggestionsResult then adds
                // nothing and hides the list.
                onReceiveSuggestionsResult(new SuggestionsResult(queryToken, response.body()), BUCKET);
            }

            @Override
            public void onFailure(@NonNull Call<List<Account>> call, @NonNull Throwable t) {
            }
        });
        // Returning the bucket tells the library that a result for it will arrive later.
        return Collections.singletonList(BUCKET);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceiveSuggestionsResult(@NonNull SuggestionsResult result, @NonNull String bucket) {
        List suggestions = result.getSuggestions();
        // The raw list is cast because the library hands back its own item type; here the items
        // come from getRoomParticipants as Account.
        if (suggestions != null) liveChat.getAccountMentionAdapter().add((List<Account>) suggestions);
        // The list shows only when at least one suggestion came back.
        displaySuggestions(suggestions != null && !suggestions.isEmpty());
    }

    @Override
    public void displaySuggestions(boolean display) {
        if (containerParticipants != null) containerParticipants.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isDisplayingSuggestions() {
        // The container's visibility is the only record of whether suggestions are on screen.
        return containerParticipants != null && containerParticipants.getVisibility() == View.VISIBLE;
    }
}
