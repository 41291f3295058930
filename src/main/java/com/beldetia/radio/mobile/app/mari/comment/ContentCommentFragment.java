/*
 * Shows a paged list of comments for one piece of content and lets a signed-in user post new ones.
 * onCreate reads the arguments set by newInstance. It then builds the adapter and the
 * authenticated comment service, and when a radio id was given it starts a role lookup that sets
 * isRadioEditor. onCreateView binds the RecyclerView to the adapter and its endless-scroll
 * listener, and hooks the send icon to post. post picks an endpoint by content type, then fetches
 * the current account to fill in the author before inserting the returned comment at position 0.
 * The adapter reaches back into this fragment through commentListener.
 */
package com.beldetia.radio.mobile.app.mari.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountCurrentRolesRadio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.AccountComment;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CommentService;
import com.beldetia.radio.mobile.app.mari.comment.model.ContentCommentRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ContentCommentFragment extends BaseFragment {
    /**
     * Bundle keys shared by both newInstance overloads and onCreate; a key changed in one place
     * but not the other leaves that field null.
     */
    private static final String CONTENT_TYPE = "contentType";
    private static final String CONTENT_ID = "contentId";
    private static final String RADIO_ID = "radioId";

    private CommentService mService;
    private ContentCommentAdapter mAdapter;
    private RecyclerView mRvContent;
    private ImageView mImgProfile, mImgNewComment;
    private EditText mEditNewComment;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvCaption;

    /**
     * Filled from the arguments in onCreate; radioId stays null when the two-argument newInstance
     * was used, and then no role lookup is made.
     */
    private String contentId, contentType, radioId;
    private AccountCurrentRolesRadio accountCurrentRoles;
    /**
     * Written asynchronously by initRadioEditor's callbacks and directly by setRadioEditor; a read
     * before the role request completes sees false or whatever the setter last stored.
     */
    private boolean isRadioEditor = false;


    public ContentCommentFragment() {
        // Required empty public constructor
    }

    public static ContentCommentFragment newInstance(String contentId, String contentType) {
        Bundle args = new Bundle();
        args.putString(CONTENT_ID, contentId);
        args.putString(CONTENT_TYPE, contentType);
        ContentCommentFragment fragment = new ContentCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The only factory that stores RADIO_ID, so only fragments built here check whether the user
     * may edit the radio.
     */
    public static ContentCommentFragment newInstance(String contentId, String contentType, String radioId) {
        Bundle args = new Bundle();
        args.putString(CONTENT_ID, contentId);
        args.putString(CONTENT_TYPE, contentType);
        args.putString(RADIO_ID, radioId);
        ContentCommentFragment fragment = new ContentCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public boolean isRadioEditor() {
        return isRadioEditor;
    }

    public void setRadioEditor(boolean radioEditor) {
        isRadioEditor = radioEditor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentId = getArguments().getString(CONTENT_ID);
            contentType = getArguments().getString(CONTENT_TYPE);
            radioId = getArguments().getString(RADIO_ID);
        }
        // commentListener is a field initializer, so it is already assigned when the adapter is
        // built here, before any view exists.
        mAdapter = new ContentCommentAdapter(commentListener, contentId, contentType);
        mAdapter.initData();
        mService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());

        initRadioEditor();
    }


    /**
     * Runs only for a non-null, non-empty radioId. The user counts as an editor if the response
     * marks them admin or any role name equals "radioadmin". A non-successful response leaves the
     * flag unchanged; a network failure resets it to false.
     */
    private void initRadioEditor() {
        if (radioId != null && !radioId.equals("")) {
            ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext())
                    .getCurrentRadioRoles(AuthenticationUtils.getLoggeInUserId(getContext()), radioId)
                    .enqueue(new Callback<AccountCurrentRolesRadio>() {
                        @Override
                        public void onResponse(Call<AccountCurrentRolesRadio> call,
                                               Response<AccountCurrentRolesRadio> response) {

                            if (response.isSuccessful()) {
                                accountCurrentRoles = response.body();

                                if (accountCurrentRoles.getAdmin()) {
                                    isRadioEditor = true;
                                } else {

                                    // The loop only ever sets true, so one match anywhere wins:
                                    // roles ["dj", "radioadmin"] set the flag at index 1. An empty
                                    // list explicitly sets false.
                                    if (accountCurrentRoles.getRolesName().size() > 0) {
                                        for (int i = 0; i < accountCurrentRoles.getRolesName().size(); i++) {
                                            if (accountCurrentRoles.getRolesName().get(i).equals("radioadmin")) {
                                                isRadioEditor = true;
                                            }
                                        }
                                    } else {
                                        isRadioEditor = false;
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<AccountCurrentRolesRadio> call, Throwable t) {
                            isRadioEditor = false;
                        }
                    });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_comment, container, false);
        // The third argument reverses the layout so position 0 is drawn at the bottom; post
        // inserts at 0 and scrolling() scrolls to 0 for that reason.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);

        mRvContent = (RecyclerView) root.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(mLayoutManager);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setNestedScrollingEnabled(false);

        // The listener is an inner class bound to this adapter instance, so it pages the same
        // adapter that is attached on the line above.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(mLayoutManager));

        mImgProfile = (ImageView) root.findViewById(R.id.img_profile);

        mImgNewComment = (ImageView) root.findViewById(R.id.img_new_comment);
        mEditNewComment = (EditText) root.findViewById(R.id.edit_new_comment);

        mImgNewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login instead of posting, and the typed text stays in the
                // field.
                if(AuthenticationUtils.isGuest(getContext())){
                    AuthenticationUtils.goLogin(getActivity());
                }else {
                    post();
                }
            }
        });

        return root;
    }

    /**
     * The keyboard is hidden even when the field is empty. The field is cleared before the request
     * is sent, so the text is not put back if the request fails.
     */
    private void post() {
        hidekeyboard();
        if (mEditNewComment.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please enter your comment first.", Toast.LENGTH_SHORT).show();
        } else {

            final String newComment = mEditNewComment.getText().toString();
            mEditNewComment.setText("");

            ContentCommentRequest commentRequest = new ContentCommentRequest();
            commentRequest.setMessage(newComment);

            Call<ContentComment> postCall;
            // contentType is matched against two ModelContract search strings; any other value
            // falls through to the radio content endpoint.
            if (contentType.equals(ModelContract.getSearchString(1))) {
                postCall = mService.postMusicComment(contentId, commentRequest);
            } else if (contentType.equals(ModelContract.getSearchString(6))) {
                postCall = mService.postUploadComment(contentId, commentRequest);
            } else {
                postCall = mService.postRadioContentComment(contentId, commentRequest);
            }
            // Captured up front because the callbacks can run after the fragment has detached,
            // when getContext() may return null.
            final Context appContext = getContext().getApplicationContext();
            postCall.enqueue(new Callback<ContentComment>() {
                @Override
                public void onResponse(Call<ContentComment> call, final Response<ContentComment> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(appContext, "Comment Posted", Toast.LENGTH_SHORT).show();
                        final ContentComment tmpComment = response.body();
                        // The posted comment is not shown straight away. A second request fetches
                        // the current account and copies its name, id, small cover image, images
                        // and username into the comment's author. Nothing is inserted if that
                        // request fails.
                        AuthenticationUtils.getCurrentAccount(appContext, new Callback<Account>() {
                            @Override
                            public void onResponse(Call<Account> call, Response<Account> response) {
                                if (response.isSuccessful()) {
                                    Account tmpAcc = response.body();
                                    ContentComment tmp = tmpComment;
                                    AccountComment accountComment = new AccountComment();
                                    accountComment.setFirstName(tmpAcc.getFirstName());
                                    accountComment.setId(tmpAcc.getId());
                                    accountComment.setLastName(tmpAcc.getLastName());
                                    accountComment.setProfilePicture(tmpAcc.getCoverImageSmall());
                                    accountComment.setImages(tmpAcc.getImages());
                                    accountComment.setUsername(tmpAcc.getUsername());
                                    tmp.setAccountComment(accountComment);
                                    // Index 0 is the bottom row of the reversed list, next to the
                                    // input field.
                                    mAdapter.add(tmp, 0);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Call<Account> call, Throwable t) {

                            }
                        });
                    } else {
                        // this here is the anonymous Callback, so the logged name is that
                        // anonymous class, not the fragment.
                        Timber.e("%s : Response Failed", this.getClass().getName());
                    }
                }

                @Override
                public void onFailure(Call<ContentComment> call, Throwable t) {
                    Timber.e("%s : Network Failure", this.getClass().getName());
                }
            });
        }
    }




    /**
     * Returns early before the view exists. Otherwise it scrolls to the newest item only when the
     * viewport end is within 200 scroll units of the range. Example: extent 800 + offset 1500 =
     * 2300; range 2450 gives 150 < 200, so it scrolls, while range 2600 gives 300 and nothing
     * happens.
     */
    public void scrolling() {
        if (mRvContent == null) {
            return;
        }
        int itemPos = mRvContent.computeVerticalScrollExtent() +
                mRvContent.computeVerticalScrollOffset();
        int maxPos = mRvContent.computeVerticalScrollRange();

        boolean shouldScroll = (maxPos - itemPos) < 200;

        if (shouldScroll)
            mRvContent.smoothScrollToPosition(0);
    }

    @Override
    public String getFragmentTitle(Context c) {
        return c.getString(R.string.fragment_comment_title);
    }

    /**
     * Handed to the adapter in onCreate so the adapter can reach this fragment instance.
     */
    CommentListener commentListener = new CommentListener() {
        @Override
        public ContentCommentFragment getContentCommentFragment() {
            return ContentCommentFragment.this;
        }
    };

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Passes this fragment's adapter to BaseFragment's removeCallbackFinishLoad.
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int positionSelectedToDelete) {
        // The position must be an adapter position; only that row is animated out instead of
        // rebinding the whole list.
        mAdapter.remove(positionSelectedToDelete);
        mAdapter.notifyItemRemoved(positionSelectedToDelete);
    }

    /**
     * Acts on whichever view holds focus in the activity, and does nothing when no view has focus.
     */
    private void hidekeyboard(){
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface CommentListener {
        ContentCommentFragment getContentCommentFragment();
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }
}
