/*
 * Shows one feed post's header (caption, owner name, age and avatar) above a list of its comments,
 * and lets a signed-in user add a comment. The post arrives either as a parceled Feed or as a bare
 * id; with only an id, the header is fetched after the view is built. Both paths end in detail(),
 * which fills the header. CommentAdapter, created in onCreate with the post id, holds the
 * comments. A post sends the text with the post id, then fetches the current account to attach
 * author details before inserting the new comment at the top of the list.
 */
package com.beldetia.radio.mobile.app.mari.home.fragment;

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

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.AccountComment;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.CommentRequest;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.NewComment;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CommentService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;
import com.beldetia.radio.mobile.app.mari.home.adapter.CommentAdapter;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CommentFragment extends BaseFragment {
    private RecyclerView mRvContent;
    private CommentAdapter mAdapter;
    private TextView mTvCaption, mTvName, mTvTime;
    private ImageView mImgProfile, mImgNewComment;
    private CommentService mService;
    private EditText mEditNewComment;
    private Feed mFeed = null;

    /**
     * Post id used both for the adapter and for posting; set in onCreate from whichever argument
     * form was supplied.
     */
    String feedId;
    private FeedService feedService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two newInstance factories write different keys, "feed" for a whole Feed and "feedId"
        // for an id alone, so exactly one branch applies.
        if(getArguments().containsKey("feed"))
        {
            mFeed = Parcels.unwrap(getArguments().getParcelable("feed"));
            feedId = mFeed.getId();
        }
        else
        {
            feedId = getArguments().getString("feedId");
        }
        System.out.println(".................. this is comment id................. = " + feedId);

        // Created once per fragment instance, before any view exists, so the same adapter and its
        // data are reused if onCreateView runs again.
        mAdapter = new CommentAdapter(getBaseActivity(), feedId);
        mAdapter.initData();

        // Authenticated comment service reused by every call to post().
        mService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(linearLayoutManager);
        // EndlessScrollListener is an inner class of the adapter, so this listener is tied to this
        // adapter instance and the given layout manager.
        mRvContent.addOnScrollListener(mAdapter.new EndlessScrollListener(linearLayoutManager));
        mTvCaption = (TextView) view.findViewById(R.id.tv_caption);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mImgProfile = (ImageView) view.findViewById(R.id.img_profile);
        mImgNewComment = (ImageView) view.findViewById(R.id.img_new_comment);
        mEditNewComment = (EditText) view.findViewById(R.id.edit_new_comment);

        // With a parceled Feed the header fills at once; with only an id it stays empty until
        // getDetail's response arrives.
        if(mFeed!=null)
            detail();
        else
            getDetail();

        mImgNewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login and nothing is posted.
                if(AuthenticationUtils.isGuest(getContext()))
                {
                    AuthenticationUtils.goLogin(getActivity());
                    return;
                }
                post();
            }
        });

        return view;
    }

    private void detail()
    {
        mTvCaption.setText(mFeed.getCaption());
        // Joins first and last name with one space; detail expects the owner, creation time and
        // images to be present on the Feed.
        mTvName.setText(mFeed.getOwner().getFirstName() +
                " " +
                mFeed.getOwner().getLastName());
        // getTimeAgo receives the creation time in epoch milliseconds.
        mTvTime.setText(DateUtils.getTimeAgo(mFeed.getCreatedAt().getTime()));
        Glide.with(mImgProfile)
                .load(mFeed.getOwner().getImages().getImage150())
                .into(mImgProfile);
    }

    private void getDetail() {
        // On an unsuccessful response or a network failure the header simply stays empty and no
        // error is shown.
        feedService = ServiceGenerator.createServiceWithAuth(FeedService.class, getContext());
        feedService.getFeed(feedId).enqueue(new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                if(response.isSuccessful())
                {
                    mFeed = response.body();
                    detail();
                }
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {

            }
        });
    }

    private void post() {
        hidekeyboard();
        // Only a completely empty field is rejected; text made only of spaces is posted as typed.
        if(mEditNewComment.getText().toString().equals("")){
            Toast.makeText(getContext(), "Please enter your comment first.", Toast.LENGTH_SHORT).show();
        }else{
            final String _posted_text = mEditNewComment.getText().toString();
            // The field is cleared before the request. On failure the text is put back if the
            // field is still empty.
            mEditNewComment.setText("");
            final CommentRequest commentRequest =  new CommentRequest();
            commentRequest.setContent(_posted_text);

            // Uses feedId, which is known from the arguments even before getDetail returns.
            mService.postComment(feedId, commentRequest).enqueue(new Callback<NewComment>() {
                @Override
                public void onResponse(Call<NewComment> call, Response<NewComment> response) {
                    // Returns early if the fragment has been detached by the time the reply
                    // arrives, since the toasts below need a context.
                    if(getContext() == null)
                        return;
                    if(response.isSuccessful())
                    {
                        Toast.makeText(getContext(), "Comment Posted", Toast.LENGTH_SHORT).show();

                        // The author details shown come from the current account, not from this
                        // reply.
                        final NewComment comment = response.body();

                        // If this account lookup fails, the comment exists on the server but is
                        // not added to the list here.
                        AuthenticationUtils.getCurrentAccount(getContext(), new Callback<Account>() {
                            @Override
                            public void onResponse(Call<Account> call, Response<Account> response) {
                                if(response.isSuccessful())
                                {
                                    Account account = response.body();
                                    AccountComment ac = new AccountComment();
                                    ac.setFirstName(account.getFirstName());
                                    ac.setId(account.getId());
                                    ac.setLastName(account.getLastName());
                                    ac.setProfilePicture(account.getCoverImageSmall());
                                    ac.setImages(account.getImages());
                                    ac.setUsername(account.getUsername());
                                    comment.setAccountComment(ac);
                                    // Inserted at position 0 so the newest comment appears first;
                                    // notifyDataSetChanged then redraws the whole list.
                                    mAdapter.add(comment, 0);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Call<Account> call, Throwable t) {

                            }
                        });
                    }
                    else
                    {
                        Timber.e("%s : Response Failed", getClass().getName());
                        // Restores the text only when the user has not typed anything new since,
                        // so fresh input is not overwritten.
                        if(mEditNewComment.getText().length() == 0)
                            mEditNewComment.setText(_posted_text);
                        Toast.makeText(getContext(), "Comment could not be posted.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<NewComment> call, Throwable t) {
                    // Logged before the context check, so the failure is recorded even after
                    // detachment.
                    Timber.e("%s : Network Failure", getClass().getName());
                    if(getContext() == null)
                        return;
                    if(mEditNewComment.getText().length() == 0)
                        mEditNewComment.setText(_posted_text);
                    Toast.makeText(getContext(), "Comment could not be posted.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean isMenuSearchVisible() {
        // This screen shows no search action.
        return false;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_comment_title);
    }

    /**
     * Factory for when only the post id is known; the header is then loaded in getDetail.
     */
    public static CommentFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("feedId", id);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for a full Feed, wrapped with Parceler so onCreate can unwrap it without a network
     * call.
     */
    public static CommentFragment newInstance(Feed object) {
        Bundle args = new Bundle();
        args.putParcelable("feed", Parcels.wrap(Feed.class, object));
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

        removeCallbackFinishLoad(mAdapter);

    }

    @Override
    public void deleteSelected(int position) {
        // Removes one comment and animates only that row, unlike the full refresh used when
        // adding.
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    private void hidekeyboard() {
        // Takes the window token from whichever view has focus; with no focused view there is no
        // keyboard to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
