/*
 * Shows one feed post fetched by its id. newInstance stores the id in the arguments, onCreate
 * reads it back, and onCreateView binds the views either from a Feed already held or, when none is
 * held, through getDetail, which fetches the post and then calls detail. detail fills in the
 * owner, time, caption, cover, counts and up to two preview comments, and picks for each content
 * category which entity the cover, title and play button act on. Small listener classes wrap that
 * entity and pass taps to its own onClick, after marking it as opened from a feed. The favorite
 * button likes or unlikes the post through the FeedService that getDetail created, and it changes
 * the same Feed instance that everything else reads.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Comment;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikeDeleted;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikePosted;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FeedService;
import com.beldetia.radio.mobile.app.mari.home.fragment.CommentFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.LikeFragment;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import id.galdarex.readmore.ReadMore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Every navigation from this screen goes through getBaseActivity().startFragment, so taps need the
 * fragment to be attached to a BaseActivity.
 */
public class SingleFeedFragment extends BaseFragment {

    /**
     * These view references are assigned in onCreateView before detail can run; detail and every
     * listener assume they are non-null.
     */
    public ImageView mImgCoverArt, mBtnPlay, mImgProfile, mImgFavorites, mBtnFavorite, mBtnComment, mBtnRepost;
    public TextView mTvTitle, mTvTime, mTvFavorites, mTvFeedTitle, mTvPlayCount, mTvTopComment, mTvTopCommentUsername, mTvBottomComment, mTvBottomCommentUsername;
    public ReadMore mTvCaption;
    /**
     * Post being shown; it stays null until getDetail's response arrives. The like handler and all
     * listeners read and change this one instance, so its liked flag and likes count decide what
     * the favorite button and counter show.
     */
    private Feed feed = null;
    /**
     * Read from the arguments in onCreate and used only as the path value of getDetail's request.
     */
    private String feedId;
    /**
     * Assigned only in getDetail; the favorite click handler in detail calls it, which relies on
     * detail having been reached through getDetail.
     */
    private FeedService feedService;
    /**
     * Entity of the shown category, set in each case of detail's switch; it stays null when the
     * content type is unknown.
     */
    ModelWithAction model = null;

    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key for the id to be
     * found.
     */
    private static final String EXTRA_FEED_ID = "feedid";

    /**
     * Passes the id through the arguments Bundle instead of a constructor parameter, because the
     * framework keeps arguments when it recreates a fragment but calls only the no-argument
     * constructor.
     */
    public static SingleFeedFragment newInstance(String feedId) {
        Bundle bundle = new Bundle();
        SingleFeedFragment singleFeedFragment = new SingleFeedFragment();
        bundle.putString(EXTRA_FEED_ID, feedId);
        singleFeedFragment.setArguments(bundle);
        return singleFeedFragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Uses the fragment's own resources rather than the given context, which requires the
        // fragment to be attached when the title is asked for.
        return getResources().getString(R.string.fragment_single_feed_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for an instance not built with newInstance, and then this line
        // throws.
        feedId = getArguments().getString(EXTRA_FEED_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The false argument inflates without attaching to the container, leaving the attachment
        // to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_single_feed, container, false);
        mImgProfile = (ImageView) view.findViewById(R.id.img_profile);
        mTvFeedTitle = (TextView) view.findViewById(R.id.tv_feed_title);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgCoverArt = (ImageView) view.findViewById(R.id.img_cover_art);
        mTvCaption = (ReadMore) view.findViewById(R.id.tv_caption);
        mTvPlayCount = (TextView) view.findViewById(R.id.tv_playcount);
        mTvFavorites = (TextView) view.findViewById(R.id.tv_favorites);
        mTvTopComment = (TextView) view.findViewById(R.id.tv_comment_top_content);
        mTvTopCommentUsername = (TextView) view.findViewById(R.id.tv_comment_top_username);
        mTvBottomComment = (TextView) view.findViewById(R.id.tv_comment_bottom_content);
        mTvBottomCommentUsername = (TextView) view.findViewById(R.id.tv_comment_bottom_username);
        mBtnFavorite = (ImageView) view.findViewById(R.id.btn_favorite);
        mImgFavorites = (ImageView) view.findViewById(R.id.img_favorites);
        mBtnComment = (ImageView) view.findViewById(R.id.btn_comment);
        mBtnRepost = (ImageView) view.findViewById(R.id.btn_repost);
        mBtnPlay = (ImageView) view.findViewById(R.id.btn_play);
        // A Feed already held is bound at once with no request; otherwise the layout shows as
        // inflated until the asynchronous fetch finishes and calls detail.
        if(feed!=null){
            detail();
        }else {
            getDetail();
        }

        return view;
    }

    /**
     * Binds every view from feed, which must be non-null together with its owner, owner images,
     * images and comment preview list. It also installs all click listeners, so a second call
     * replaces them with listeners bound to the current feed.
     */
    private void detail(){
        mTvFeedTitle.setText(feed.getOwner().getFirstName() + " " + feed.getOwner().getLastName());
        // getTimeAgo receives the creation Date as epoch milliseconds.
        mTvTime.setText(DateUtils.getTimeAgo(feed.getCreatedAt().getTime()));
        // The profile picture is loaded only when its URL passes verifyUrl; further down,
        // PlaceholderUtil also loads the owner's small cover into this same ImageView.
        if (UrlUtil.verifyUrl(feed.getOwner().getProfilePicture()))
            Glide.with(getContext()).load(feed.getOwner().getProfilePicture()).apply(new RequestOptions().centerCrop()).into(mImgProfile);

        mTvCaption.setText(feed.getCaption());
        // Image paths from the feed go through appendApiUrl to become full URLs before they are
        // loaded.
        final String coverUrl = UrlUtil.appendApiUrl(feed.getCoverImageExtraLarge());
        String placeHolder = UrlUtil.appendApiUrl(feed.getImages().getPlaceholder());

        // Play passes the tap to the Feed's own onClick with the activity captured now; the switch
        // below hides the button for categories 2 and 5.
        mBtnPlay.setOnClickListener(new OnPlayClick(feed, getBaseActivity()));

        mTvFavorites.setText(String.valueOf(feed.getLikesCount()));
        // The category number derived from the content type decides the title, cover tap, play
        // count, play visibility and model. Example: a type that maps to 7 shows the playlist's
        // play count and name, sends cover taps to the playlist and shows the play button; an
        // unmapped value only logs a warning.
        switch (ModelContract.getCategoryInt(feed.getContentType())) {
            case 1:
                // Music and playlist show a real play count; categories 2, 3, 4, 6 and 8 show 0,
                // and category 5 leaves the count text unchanged.
                mTvPlayCount.setText(String.valueOf(feed.getMusic().getPlayCount()));
                mImgCoverArt.setOnClickListener(new MusicOnClickListener(feed));
                mTvTitle.setText(feed.getMusic().getName());
                mBtnPlay.setVisibility(View.VISIBLE);
                model = feed.getMusic();
                break;
            case 2:
                mTvPlayCount.setText("0");
                mImgCoverArt.setOnClickListener(new ArtistOnClickListener(feed.getArtist()));
                mTvTitle.setText(feed.getArtist().getName());
                mBtnPlay.setVisibility(View.GONE);
                model =feed.getArtist();
                break;
            case 3:
                mTvPlayCount.setText("0");
                mImgCoverArt.setOnClickListener(new AlbumOnClickListener(feed.getAlbum()));
                mTvTitle.setText(feed.getAlbum().getName());
                mBtnPlay.setVisibility(View.VISIBLE);
                model =feed.getAlbum();
                break;
            case 4:
                mTvPlayCount.setText("0");
                mImgCoverArt.setOnClickListener(new RadioOnClickListener(feed));
                mTvTitle.setText(feed.getRadio().getName());
                mBtnPlay.setVisibility(View.VISIBLE);
                model =feed.getRadio();
                break;
            case 5:
                // Account posts are the only ones that also get a long-press handler; play is
                // hidden and no play count is set.
                mImgCoverArt.setOnClickListener(new AccountOnClickListener(feed.getAccount()));
                mImgCoverArt.setOnLongClickListener(new AccountOnLoongClickListener(feed.getAccount(), feed));
                mTvTitle.setText(feed.getAccount().getFirstName() +" "+ feed.getAccount().getLastName());
                mBtnPlay.setVisibility(View.GONE);
                model =feed.getAccount();
                break;
            case 6:
                mTvPlayCount.setText("0");
                mImgCoverArt.setOnClickListener(new UploadedOnClickListener(feed));
                mTvTitle.setText(feed.getUpload().getName());
                mBtnPlay.setVisibility(View.VISIBLE);
                model =feed.getUpload();
                break;
            case 7:
                mTvPlayCount.setText(String.valueOf(feed.getPlaylist().getPlayCount()));
                mImgCoverArt.setOnClickListener(new PlaylistOnClickListener(feed.getPlaylist()));
                mTvTitle.setText(feed.getPlaylist().getName());
                mBtnPlay.setVisibility(View.VISIBLE);
                model =feed.getPlaylist();
                break;
            case 8:
                mTvPlayCount.setText("0");
                mImgCoverArt.setOnClickListener(new ContentOnClickListener(feed));
                mTvTitle.setText(feed.getRadioContent().getName());
                mBtnPlay.setVisibility(View.VISIBLE);
                model =feed.getRadioContent();
                break;
            default:
                // For an unknown type, model stays null and no cover listener, title or play
                // visibility is set.
                Timber.w("Content type not defined: %s", feed.getContentType());
                break;
        }

        // One shared listener opens the poster's profile from both the name and the avatar, using
        // the feed's account id.
        ProfileOnClickListener profileOnClickListener = new ProfileOnClickListener(feed.getAccountId());
        mTvFeedTitle.setOnClickListener(profileOnClickListener);
        mImgProfile.setOnClickListener(profileOnClickListener);

        // The count text and the heart image both open the likes list for this feed's id.
        mTvFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeFragment likeFragment = LikeFragment.newInstance(feed.getId());
                SingleFeedFragment.this.getBaseActivity().startFragment(likeFragment);
            }
        });
        mImgFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeFragment likeFragment = LikeFragment.newInstance(feed.getId());
                SingleFeedFragment.this.getBaseActivity().startFragment(likeFragment);
            }
        });
        // The comment button opens the full comment list and passes the whole Feed, not only its
        // id.
        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentFragment commentFragment = CommentFragment.newInstance(feed);
                SingleFeedFragment.this.getBaseActivity().startFragment(commentFragment);
            }
        });
        mImgFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeFragment likeFragment = LikeFragment.newInstance(feed.getId());
                SingleFeedFragment.this.getBaseActivity().startFragment(likeFragment);
            }
        });

        // Repost opens a post editor for the feed's entity, chosen by the same category numbers at
        // tap time.
        mBtnRepost.setOnClickListener(new RepostOnCLickListener(feed));
        // Shows up to two preview comments: the first fills the top row and the second the bottom
        // row, and rows with no comment are hidden. Example: a preview list of size 1 shows the
        // top row and hides the bottom one; size 0 hides all four views.
        if (feed.getCommentPreview().size() > 0) {
            Comment comment = feed.getCommentPreview().get(0);
            mTvTopCommentUsername.setVisibility(View.VISIBLE);
            mTvTopComment.setVisibility(View.VISIBLE);
            // Only the commenter's first name is shown, and the content gets a leading space so it
            // reads on after the name.
            mTvTopCommentUsername.setText(comment.getAccount().getFirstName());
            mTvTopComment.setText(" " + comment.getContent());
            mTvTopComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentFragment commentFragment = CommentFragment.newInstance(feed);
                    SingleFeedFragment.this.getBaseActivity().startFragment(commentFragment);
                }
            });
            // Tapping a commenter's name opens that commenter's profile, not the post owner's.
            mTvTopCommentUsername.setOnClickListener(new ProfileOnClickListener(comment.getAccount().getId()));
            if (feed.getCommentPreview().size() > 1) {
                Comment comment2 = feed.getCommentPreview().get(1);
                mTvBottomCommentUsername.setVisibility(View.VISIBLE);
                mTvBottomComment.setVisibility(View.VISIBLE);
                mTvBottomCommentUsername.setText(comment2.getAccount().getFirstName());
                mTvBottomComment.setText(" " + comment2.getContent());
                mTvBottomComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentFragment commentFragment = CommentFragment.newInstance(feed);
                        SingleFeedFragment.this.getBaseActivity().startFragment(commentFragment);
                    }
                });
                mTvBottomCommentUsername.setOnClickListener(new ProfileOnClickListener(comment2.getAccount().getId()));
            } else {
                mTvBottomComment.setVisibility(View.GONE);
                mTvBottomCommentUsername.setVisibility(View.GONE);
            }
        } else {
            mTvTopCommentUsername.setVisibility(View.GONE);
            mTvTopComment.setVisibility(View.GONE);
            mTvBottomComment.setVisibility(View.GONE);
            mTvBottomCommentUsername.setVisibility(View.GONE);
        }

        // The default cover drawable replaces any earlier image before PlaceholderUtil is given
        // the placeholder and cover URLs for the same view.
        mImgCoverArt.setImageResource(R.drawable.defaultcover);
        PlaceholderUtil.into(getContext(),placeHolder,coverUrl, mImgCoverArt);
        String profileCoverUrl = UrlUtil.appendApiUrl(feed.getOwner().getCoverImageSmall());
        // The owner's placeholder is passed as it comes, without appendApiUrl, unlike the cover
        // placeholder above.
        PlaceholderUtil.into(getContext(),feed.getOwner().getImages().getPlaceholder(),profileCoverUrl, mImgProfile);

        // The first heart state follows the server's liked flag: filled and tinted with the love
        // color when liked, or an outline tinted with the theme's colorIcon1 otherwise.
        if (feed.getLiked()) {
            Glide.with(getContext()).load(R.drawable.ic_favorite_black_18dp).into(mBtnFavorite);
            // getColor with a Theme argument exists from API 23; older releases use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                mBtnFavorite.setColorFilter(getContext().getResources().getColor(R.color.love, null));
            } else {
                mBtnFavorite.setColorFilter(getContext().getResources().getColor(R.color.love));
            }
        } else {
            Glide.with(getContext()).load(R.drawable.ic_favorite_border_18dp).into(mBtnFavorite);
            if (Build.VERSION.SDK_INT >= 23) {
                mBtnFavorite.setColorFilter(Util.getColorFromAttr(getContext(),R.attr.colorIcon1));
            } else {
                mBtnFavorite.setColorFilter(Util.getColorFromAttr(getContext(),R.attr.colorIcon1));
            }
        }

        // Each tap reads the flag it has just flipped to choose like or unlike, so a second tap
        // before the first reply sends the opposite request.
        mBtnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The liked flag flips before the request is sent, and a failed or refused
                // request flips it back. Icon and count change only in onResponse, so a failed call leaves them as
                // they were.
                feed.setLiked(!feed.getLiked());
                if (feed.getLiked()) {
                    // Uses feedService, which is assigned only in getDetail.
                    Call<LikePosted> call = feedService.likeFeed(feed.getId());
                    call.enqueue(new Callback<LikePosted>() {
                        @Override
                        public void onResponse(Call<LikePosted> call, Response<LikePosted> response) {
                            if (!response.isSuccessful()) {
                                Toast.makeText(getContext(), "Like Failed", Toast.LENGTH_SHORT).show();
                                feed.setLiked(!feed.getLiked());
                                return;
                            }
                            System.out.println("respone like = " + response.body().getFeedId());
                            // On success the heart becomes the filled drawable tinted with the
                            // love color, matching the liked state that detail shows.
                            Glide.with(getContext()).load(R.drawable.ic_favorite_black_18dp).into(mBtnFavorite);
                            if (Build.VERSION.SDK_INT >= 23) {
                                mBtnFavorite.setColorFilter(getContext().getResources().getColor(R.color.love, null));
                            } else {
                                mBtnFavorite.setColorFilter(getContext().getResources().getColor(R.color.love));
                            }
                            // The count moves by one locally instead of being read from the reply.
                            // Example: 12 becomes 13 after a successful like and 12 again after a
                            // successful unlike.
                            feed.setLikesCount(feed.getLikesCount() + 1);
                            mTvFavorites.setText(String.valueOf(feed.getLikesCount()));
                        }

                        @Override
                        public void onFailure(Call<LikePosted> call, Throwable t) {
                            Toast.makeText(getContext(), "Like Failed", Toast.LENGTH_SHORT).show();
                            feed.setLiked(!feed.getLiked());
                        }
                    });
                } else {
                    // Unlike follows the like path in reverse, with the outline drawable and a
                    // count decrease.
                    Call<LikeDeleted> call2 = feedService.unlikeFeed(feed.getId());
                    call2.enqueue(new Callback<LikeDeleted>() {
                        @Override
                        public void onResponse(Call<LikeDeleted> call2, Response<LikeDeleted> response) {
                            if (!response.isSuccessful()) {
                                Toast.makeText(getContext(), "Unlike Failed", Toast.LENGTH_SHORT).show();
                                feed.setLiked(!feed.getLiked());
                                return;
                            }
                            Glide.with(getContext()).load(R.drawable.ic_favorite_border_18dp).into(mBtnFavorite);
                            if (Build.VERSION.SDK_INT >= 23) {
                                // After an unlike the tint is colorPrimary, while the unliked
                                // state first shown by detail uses colorIcon1.
                                mBtnFavorite.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary, null));
                            } else {
                                mBtnFavorite.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                            }
                            feed.setLikesCount(feed.getLikesCount() - 1);
                            mTvFavorites.setText(String.valueOf(feed.getLikesCount()));
                        }

                        @Override
                        public void onFailure(Call<LikeDeleted> call2, Throwable t) {
                            Toast.makeText(getContext(), "Unlike Failed", Toast.LENGTH_SHORT).show();
                            feed.setLiked(!feed.getLiked());
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens a user profile for the id captured at construction; detail uses it for the post owner
     * and for each preview commenter.
     */
    private class ProfileOnClickListener implements View.OnClickListener {

        private String mUserId;

        public ProfileOnClickListener(String userId) {
            mUserId = userId;
        }

        @Override
        public void onClick(View v) {
            SingleFeedFragment.this.getBaseActivity().startFragment(UserProfileFragment.newInstance(mUserId));
        }
    }

    /**
     * At construction it writes the feed id and source type "Feed" into the Upload returned by the
     * feed, so that object is changed as soon as detail binds an upload post, before any tap. Taps
     * then go to the upload's own onClick.
     */
    private class UploadedOnClickListener implements View.OnClickListener {

        private Upload mUpload;

        public UploadedOnClickListener(Feed feed) {
            mUpload = feed.getUpload();
            mUpload.setSourceContentId(feed.getId());
            mUpload.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mUpload.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    /**
     * Same tagging as the upload listener, applied to the feed's RadioContent before taps go to
     * its onClick.
     */
    private class ContentOnClickListener implements View.OnClickListener {

        private RadioContent mRadioContent;

        public ContentOnClickListener(Feed feed) {
            mRadioContent = feed.getRadioContent();
            mRadioContent.setSourceContentId(feed.getId());
            mRadioContent.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mRadioContent.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    /**
     * The artist, album and playlist listeners receive only the entity, not the Feed, so they set
     * the source type but no source id.
     */
    private class ArtistOnClickListener implements View.OnClickListener {

        private Artist mArtist;

        public ArtistOnClickListener(Artist artist) {
            mArtist = artist;
            mArtist.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mArtist.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    private class AlbumOnClickListener implements View.OnClickListener {

        private Album mAlbum;

        public AlbumOnClickListener(Album album) {
            mAlbum = album;
            mAlbum.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mAlbum.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    private class PlaylistOnClickListener implements View.OnClickListener {

        private Playlist mPlaylist;

        public PlaylistOnClickListener(Playlist playlist) {
            mPlaylist = playlist;
            mPlaylist.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mPlaylist.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    /**
     * Besides the source id and type, it sets the music's free flag to false at construction,
     * which changes the feed's Music object as soon as a music post is bound.
     */
    private class MusicOnClickListener implements View.OnClickListener {

        private Music mMusic;

        public MusicOnClickListener(Feed feed) {
            mMusic = feed.getMusic();
            mMusic.setSourceContentId(feed.getId());
            mMusic.setSourceContentType("Feed");
            mMusic.setFree(false);
        }

        @Override
        public void onClick(View v) {
            mMusic.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    /**
     * Passes taps on with no source tagging; the long-press listener receives its own
     * feed.getAccount() result and tags that.
     */
    private class AccountOnClickListener implements View.OnClickListener {

        private Account mAccount;

        public AccountOnClickListener(Account account) {
            mAccount = account;
        }

        @Override
        public void onClick(View v) {
            mAccount.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    /**
     * Long-press handler for account posts: it tags the account with the feed id and type "Feed",
     * and attaches the Feed only when the post's owner id equals the logged-in user id from
     * AuthenticationUtils.
     */
    private class AccountOnLoongClickListener implements View.OnLongClickListener {

        private Account mAccount;

        public AccountOnLoongClickListener(Account account, Feed feed) {
            mAccount = account;
            mAccount.setSourceContentId(feed.getId());
            mAccount.setSourceContentType("Feed");
            // equals is called on the owner's id, so that id must be non-null; the logged-in id
            // may be null and then gives false.
            if(feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getBaseActivity()))) {
                mAccount.setFeed(feed);
            }
        }

        @Override
        public boolean onLongClick(View view) {
           // Returning true consumes the long press, so no ordinary click is delivered after it.
           mAccount.onLongClick(SingleFeedFragment.this.getBaseActivity());

            return true;
        }
    }

    /**
     * Same tagging as the upload listener, applied to the feed's Radio before taps go to its
     * onClick.
     */
    private class RadioOnClickListener implements View.OnClickListener {

        private Radio mRadio;

        public RadioOnClickListener(Feed feed) {
            mRadio = feed.getRadio();
            mRadio.setSourceContentId(feed.getId());
            mRadio.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mRadio.onClick(SingleFeedFragment.this.getBaseActivity());
        }
    }

    /**
     * Reads the entity when tapped rather than when built. Category 5 has no case here, so a
     * repost tap on an account post only logs a warning.
     */
    private class RepostOnCLickListener implements View.OnClickListener {

        Feed mFeed;

        public RepostOnCLickListener(Feed feed) {
            mFeed = feed;
        }

        @Override
        public void onClick(View v) {
            switch (ModelContract.getCategoryInt(mFeed.getContentType())){
                case 1:
                    SingleFeedFragment.this.getBaseActivity().startFragment(PostFragment.newInstance(mFeed.getMusic()));
                    break;
                case 3:
                    SingleFeedFragment.this.getBaseActivity().startFragment(PostFragment.newInstance(mFeed.getAlbum()));
                    break;
                case 2:
                    SingleFeedFragment.this.getBaseActivity().startFragment(PostFragment.newInstance(mFeed.getArtist()));
                    break;
                case 4:
                    SingleFeedFragment.this.getBaseActivity().startFragment(PostFragment.newInstance(mFeed.getRadio()));
                    break;
                case 8:
                    SingleFeedFragment.this.getBaseActivity().startFragment(PostFragment.newInstance(mFeed.getRadioContent()));
                    break;
                case 6:
                    SingleFeedFragment.this.getBaseActivity().startFragment(PostFragment.newInstance(mFeed.getUpload()));
                    break;
                case 7:
                    SingleFeedFragment.this.getBaseActivity().startFragment(PostFragment.newInstance(mFeed.getPlaylist()));
                    break;
                default:
                    Timber.w("Content type not defined: %s", mFeed.getContentType());
                    break;
            }
        }
    }

    /**
     * Keeps the activity given when detail bound the view instead of looking it up at tap time.
     */
    private class OnPlayClick implements View.OnClickListener {
        Feed mFeed;
        BaseActivity mBaseActivity;

        public OnPlayClick(Feed feed, BaseActivity baseActivity) {
            mFeed = feed;
            mBaseActivity = baseActivity;
        }

        @Override
        public void onClick(View view) {
            mFeed.onClick(mBaseActivity);
        }
    }

    /**
     * Creates the authenticated service, keeps it for the like handler and fetches the post by
     * feedId asynchronously; Retrofit on Android delivers callbacks on the main thread, so detail
     * can update views directly.
     */
    private void getDetail(){
        feedService = ServiceGenerator.createServiceWithAuth(FeedService.class, getContext());
        Call<Feed> call = feedService.getFeed(feedId);
        call.enqueue(new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                // A screen already closed binds nothing.
                if(response.isSuccessful() && getContext() != null){
                    feed = response.body();
                    detail();
                }
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {

            }
        });
    }

    @Override
    public void deleteSelected(int id) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
