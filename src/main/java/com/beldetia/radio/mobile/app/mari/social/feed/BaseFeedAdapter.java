/*
 * Binds each social feed entry to a BaseSocialViewHolder, showing its caption, relative time,
 * owner, like and comment counts, up to two preview comments, cover and profile images, and a like
 * toggle that calls the feed service. onBindViewHolder first does the shared binding and calls
 * setupGeneral, then picks a branch from the content category and calls the matching abstract
 * setup hook, and finally calls setupComment, so subclasses see the common views already filled
 * in. The many inner listener classes tag a content model with the feed as its source when they
 * are built, and on click either open, play or share it, or show an ActionDialog with that model
 * and its position. mActivity, mService and mClickOnDialog are shared by every listener and
 * network callback.
 */
package com.beldetia.radio.mobile.app.mari.social.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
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
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.dialog.DialogActionManager;
import com.beldetia.radio.mobile.app.mari.helper.share.Share;
import com.beldetia.radio.mobile.app.mari.home.fragment.CommentFragment;
import com.beldetia.radio.mobile.app.mari.home.fragment.LikeFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Adapter for timeline viewholder
 */
public abstract class BaseFeedAdapter extends EndlessScrollAdapter<Feed, BaseSocialViewHolder> {
    /**
     * Serves as the context for strings, dialogs, fragment navigation, login checks and share
     * intents. Subclasses can reach it because it is protected.
     */
    protected BaseActivity mActivity;
    /**
     * Handed to each ActionDialog shown by the long-click style listeners, along with the list
     * position, so the caller learns which row's dialog action was chosen.
     */
    private DialogActionManager.ClickOnDialog mClickOnDialog;
    /**
     * Authenticated feed client built once in the constructor; the like button uses it for
     * likeFeed and unlikeFeed.
     */
    private FeedService mService;
    /**
     * Builds "name mainName reason" with the reason shown smaller. A null, empty or single-space
     * reason is replaced by a type-specific string, chosen by the model's runtime class. Example:
     * name "Ana", mainName "Lee", reason "liked": name becomes "Ana Lee" (length 7), the text is
     * "Ana Lee liked" (length 13), and the span covers 7..13, that is the space plus "liked".
     */
    private SpannableStringBuilder formatNameAndReason(String name, String mainName, String reason, ModelWithAction model) {
        // Only these three exact values count as missing; a reason of two spaces is kept as it is.
        if (reason == null || reason.isEmpty() || reason.equals(" ")) {
            if (model instanceof Music) {
                reason = mActivity.getString(R.string.adapter_social_music);
            } else if (model instanceof Artist) {
                reason = mActivity.getString(R.string.adapter_social_artist);
            } else if (model instanceof Album) {
                reason = mActivity.getString(R.string.adapter_social_album);
            } else if (model instanceof Playlist) {
                reason = mActivity.getString(R.string.adapter_social_playlist);
            } else if (model instanceof Radio) {
                reason = mActivity.getString(R.string.adapter_social_radio);
            } else if (model instanceof RadioContent) {
                reason = mActivity.getString(R.string.adapter_social_radio_content);
            } else if (model instanceof Upload) {
                reason = mActivity.getString(R.string.adapter_social_upload);
            } else {
                reason = "";
            }
        }

        // name must be extended before the span offsets are taken, because they are measured from
        // the combined "name mainName" length.
        name += " " + mainName;
        SpannableStringBuilder spannable = new SpannableStringBuilder(name + " " + reason);
        // The span starts at the separating space and ends one past the reason, so it covers
        // exactly " reason". EXCLUSIVE_INCLUSIVE makes text appended at the end also take the
        // small size.
        spannable.setSpan(mSmallFont,
                name.length(), name.length() + reason.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannable;
    }

    /**
     * A single 0.65x size span object, created in the constructor and reused by
     * formatNameAndReason for every string it builds.
     */
    private RelativeSizeSpan mSmallFont;

    /**
     * Stores the activity and dialog callback and creates the service; mSmallFont must be set here
     * before formatNameAndReason can run.
     */
    public BaseFeedAdapter(BaseActivity activity, DialogActionManager.ClickOnDialog clickOnDialog) {
        mActivity = activity;
        // The service is built with the activity so requests carry the signed-in user's
        // authentication.
        mService = ServiceGenerator.createServiceWithAuth(FeedService.class, mActivity);
        mSmallFont = new RelativeSizeSpan(0.65f);
        mClickOnDialog = clickOnDialog;
    }

    /**
     * Play button listener that passes the click to the feed itself, using the activity captured
     * when it was built rather than the clicked view's context.
     */
    protected class OnPlayClick implements View.OnClickListener {
        Feed mFeed;
        BaseActivity mBaseActivity;

        public OnPlayClick(Feed feed, BaseActivity baseActivity) {
            mFeed = feed;
            mBaseActivity = baseActivity;
        }

        @Override
        public void onClick(View v) {
            mFeed.onClick(mBaseActivity);

        }
    }


    /**
     * Share action: guests are sent to login, and signed-in users get a system share chooser with
     * a text summary and a sharing link for the feed content.
     */
    protected class RepostOnCLickListener implements View.OnClickListener {
        Feed mFeed;

        public RepostOnCLickListener(Feed feed) {
            mFeed = feed;
        }

        @Override
        public void onClick(View v) {
            // Returns right after starting login, so a guest never reaches the share intent.
            if (AuthenticationUtils.isGuest(mActivity)) {
                AuthenticationUtils.goLogin(mActivity);
                return;
            }

            // getLines() must hold at least two entries, read here as a title and a "by" name;
            // with fewer, get(1) throws.
            ModelWithAction model = mFeed.getContent();
            StringBuilder sb = new StringBuilder();

            // Message layout is: reason prefix for the feed's content type, title, " by ", second
            // line, a newline, then the link on its own line.
            sb.append(Util.getShareReason(mFeed.getContentTypeString()))
                    .append(model.getLines().get(0))
                    .append(" by ")
                    .append(model.getLines().get(1))
                    .append("\n");
            // The link path is built from the content's own type string and id, and the query
            // string comes from Share.getAppSource for the clicked view's context.
            String sharingUrl = "https://radio-app.example/sharing/" + model.getContentTypeString() + "/" + model.getId() + "?" + Share.getAppSource(v.getContext());
            sb.append(sharingUrl);

            // ACTION_SEND with a text/plain type lets any app that accepts plain text receive the
            // message; the intent names no target app.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, sb.toString());
            i.setType("text/plain");
            mActivity.startActivity(i);

        }
    }
    /**
     * Opens a playlist, passing its list position along with the activity.
     */
    protected class PlaylistOnClickListener implements View.OnClickListener {
        private Playlist mPlaylist;
        private int mPosition;

        public PlaylistOnClickListener(Playlist playlist, int position) {
            mPlaylist = playlist;
            // Tagging happens once, when the listener is made during binding, not on each click.
            mPlaylist.setSourceContentType("Feed");
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            mPlaylist.onClick(mActivity, mPosition);
        }
    }

    /**
     * Plays the feed's song. The constructor marks the song as coming from this feed and sets its
     * free flag to false before any click.
     */
    protected class MusicOnClickListener implements View.OnClickListener {
        private Music mMusic;

        public MusicOnClickListener(Feed feed) {
            // Holds the same Music object the feed returns, so the tags set below change the
            // feed's own model.
            mMusic = feed.getMusic();
            mMusic.setSourceContentId(feed.getId());
            mMusic.setSourceContentType("Feed");
            mMusic.setFree(false);
        }

        @Override
        public void onClick(View v) {
            mMusic.play(mActivity);
        }
    }

    /**
     * Opens an album and marks it as coming from the feed; unlike most listeners here, it sets no
     * source content id.
     */
    protected class AlbumOnClickListener implements View.OnClickListener {
        private Album mAlbum;

        public AlbumOnClickListener(Album album) {
            mAlbum = album;
            mAlbum.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mAlbum.onClick(mActivity);
        }
    }

    /**
     * Opens an artist; like the album listener, it sets only the source content type.
     */
    protected class ArtistOnClickListener implements View.OnClickListener {
        private Artist mArtist;

        public ArtistOnClickListener(Artist artist) {
            mArtist = artist;
            mArtist.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mArtist.onClick(mActivity);
        }
    }

    /**
     * Opens the feed's radio, tagged with this feed's id and the "Feed" source type.
     */
    protected class RadioOnClickListener implements View.OnClickListener {
        private Radio mRadio;

        public RadioOnClickListener(Feed feed) {
            mRadio = feed.getRadio();
            mRadio.setSourceContentId(feed.getId());
            mRadio.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mRadio.onClick(mActivity);
        }
    }

    /**
     * Plays the feed's upload, tagged with this feed's id and the "Feed" source type.
     */
    protected class UploadedOnClickListener implements View.OnClickListener {
        private Upload mUpload;

        public UploadedOnClickListener(Feed feed) {
            mUpload = feed.getUpload();
            mUpload.setSourceContentId(feed.getId());
            mUpload.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mUpload.play(mActivity);
        }
    }

    /**
     * Shows the upload action dialog for a row. Despite its name it is an ordinary click listener;
     * it fires on a long press only if a caller registers it that way.
     */
    protected class UploadedOnLongClickListener implements View.OnClickListener {
        private Upload mUpload;
        private int pos;

        public UploadedOnLongClickListener(Feed feed, int pos) {
            mUpload = feed.getUpload();
            this.pos = pos;
            mUpload.setSourceContentId(feed.getId());
            mUpload.setSourceContentType("Feed");
            // The feed is attached to the upload only when the signed-in user owns the feed post;
            // otherwise any feed set on it earlier stays in place.
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mUpload.setFeed(feed);
            }
        }

        @Override
        public void onClick(View v) {
            // The model is wrapped with Parceler so the dialog can keep it as a Parcelable; pos
            // comes back through mClickOnDialog to identify the row.
            ActionDialog dialog = ActionDialog.newInstance(6, Parcels.wrap(mUpload), mClickOnDialog, pos);
            dialog.show(mActivity.getSupportFragmentManager(), null);
        }

    }

    /**
     * Plays the feed's radio content, tagged with this feed's id and the "Feed" source type.
     */
    protected class ContentOnClickListener implements View.OnClickListener {
        private RadioContent mRadioContent;

        public ContentOnClickListener(Feed feed) {
            mRadioContent = feed.getRadioContent();
            mRadioContent.setSourceContentId(feed.getId());
            mRadioContent.setSourceContentType("Feed");
        }

        @Override
        public void onClick(View v) {
            mRadioContent.play(mActivity);
        }
    }
    /**
     * Action dialog listener for radio content; it follows the same owner check and dialog steps
     * as the upload listener, with a different dialog type code.
     */
    protected class ContentOnLoongClickListener implements View.OnClickListener {
        private RadioContent mRadioContent;
        private int pos;


        public ContentOnLoongClickListener(Feed feed, int pos) {
            mRadioContent = feed.getRadioContent();
            this.pos = pos;
            mRadioContent.setSourceContentId(feed.getId());
            mRadioContent.setSourceContentType("Feed");
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mRadioContent.setFeed(feed);
            }
        }

        @Override
        public void onClick(View v) {
            ActionDialog dialog = ActionDialog.newInstance(8, Parcels.wrap(mRadioContent), mClickOnDialog, pos);
            dialog.show(mActivity.getSupportFragmentManager(), null);
        }


    }
    /**
     * Tags an account with the feed and, on click, calls the account's own long-click handling
     * instead of showing an ActionDialog.
     */
    protected class AccountOnLoongClickListener implements View.OnClickListener {
        private Account mAccount;

        public AccountOnLoongClickListener(Account account, Feed feed) {
            mAccount = account;
            mAccount.setSourceContentId(feed.getId());
            mAccount.setSourceContentType("Feed");
            // Links the feed only when the feed owner's id equals the signed-in user's id;
            // getOwner() must not be null here.
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mAccount.setFeed(feed);
            }
        }

        @Override
        public void onClick(View v) {
            mAccount.onLongClick(mActivity);
        }
    }
    /**
     * Opens an account without tagging it; it is used for both the cover image of account feeds
     * and nothing else in this adapter.
     */
    protected class AccountOnClickListener implements View.OnClickListener {
        private Account mAccount;

        public AccountOnClickListener(Account account) {
            mAccount = account;
        }

        @Override
        public void onClick(View v) {
            mAccount.onClick(mActivity);
        }


    }
    /**
     * Action dialog listener for playlists, built with the playlist, its feed and the row
     * position.
     */
    protected class PlaylistOnLongClickListener implements View.OnClickListener {
        private Playlist mPlaylist;
        private int pos;

        public PlaylistOnLongClickListener(Playlist playlist, Feed feed, int pos) {
            mPlaylist = playlist;
            this.pos = pos;
            mPlaylist.setSourceContentId(feed.getId());
            mPlaylist.setSourceContentType("Feed");
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mPlaylist.setFeed(feed);
            } else {
                mPlaylist.setFeed(null);
            }
        }

        @Override
        public void onClick(View v) {
            ActionDialog dialog = ActionDialog.newInstance(7, Parcels.wrap(mPlaylist), mClickOnDialog, pos);
            dialog.show(mActivity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Action dialog listener for albums; the feed is linked only for the owner.
     */
    protected class AlbumOnLongClickListener implements View.OnClickListener {
        private Album mAlbum;
        private int pos;

        public AlbumOnLongClickListener(Album album, Feed feed, int pos) {
            mAlbum = album;
            this.pos = pos;
            mAlbum.setSourceContentId(feed.getId());
            mAlbum.setSourceContentType("Feed");
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mAlbum.setFeed(feed);
            }
        }

        @Override
        public void onClick(View v) {
            ActionDialog dialog = ActionDialog.newInstance(3, Parcels.wrap(mAlbum), mClickOnDialog, pos);
            dialog.show(mActivity.getSupportFragmentManager(), null);
        }


    }

    /**
     * Action dialog listener for songs; the feed is linked only for the owner.
     */
    protected class MusicOnLongClickListener implements View.OnClickListener {
        private Music mMusic;
        private int pos;

        public MusicOnLongClickListener(Music song, Feed feed, int pos) {
            mMusic = song;
            this.pos = pos;
            mMusic.setSourceContentId(feed.getId());
            mMusic.setSourceContentType("Feed");
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mMusic.setFeed(feed);
            }
        }

        @Override
        public void onClick(View v) {
            ActionDialog dialog = ActionDialog.newInstance(1, Parcels.wrap(mMusic), mClickOnDialog, pos);
            dialog.show(mActivity.getSupportFragmentManager(), null);
        }

    }

    /**
     * Action dialog listener for artists; the feed is linked only for the owner.
     */
    protected class ArtistOnLongClickListener implements View.OnClickListener {
        private Artist mArtist;
        private int pos;

        public ArtistOnLongClickListener(Artist artist, Feed feed, int pos) {
            mArtist = artist;
            this.pos = pos;
            mArtist.setSourceContentId(feed.getId());
            mArtist.setSourceContentType("Feed");
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mArtist.setFeed(feed);
            }
        }

        @Override
        public void onClick(View v) {
            ActionDialog dialog = ActionDialog.newInstance(2, Parcels.wrap(mArtist), mClickOnDialog, pos);
            dialog.show(mActivity.getSupportFragmentManager(), null);
        }

    }

    /**
     * Action dialog listener for radios; the feed is linked only for the owner.
     */
    protected class RadioOnLongClickListener implements View.OnClickListener {
        private Radio mRadio;
        private int pos;


        public RadioOnLongClickListener(Radio radio, Feed feed, int pos) {
            mRadio = radio;
            this.pos = pos;
            mRadio.setSourceContentId(feed.getId());
            mRadio.setSourceContentType("Feed");
            if (feed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(mActivity))) {
                mRadio.setFeed(feed);
            }
        }

        @Override
        public void onClick(View v) {
            ActionDialog dialog = ActionDialog.newInstance(4, Parcels.wrap(mRadio), mClickOnDialog, pos);
            dialog.show(mActivity.getSupportFragmentManager(), null);
        }

    }

    /**
     * Rebinds every view and listener on each call, because holders are recycled and any view
     * state left unset would show the previous row's data.
     */
    @Override
    public void onBindViewHolder(final BaseSocialViewHolder holder, int position) {
        // Captured as final so the Glide loads and the Toasts in the async like callbacks can use
        // it after this method returns.
        final Context context = mActivity.getBaseContext();
        // Captured as final; the click handlers and callbacks below read and change this same Feed
        // object later.
        final Feed feed = get(position);
        holder.mTvCaption.setText(feed.getCaption());
        // getCreatedAt() must not be null; its epoch millis are turned into relative text by
        // DateUtils.
        holder.mTvTime.setText(DateUtils.getTimeAgo(feed.getCreatedAt().getTime()));
        String coverImageUrl = UrlUtil.appendApiUrl(feed.getCoverImageExtraLarge());
        String placeholder = UrlUtil.appendApiUrl(feed.getImages().getPlaceholder());

        // Set for every row, but each known category below hides the play button; only the default
        // branch leaves its visibility as the holder had it.
        holder.mBtnPlay.setOnClickListener(new OnPlayClick(feed, mActivity));
        holder.mTvFavorites.setText(String.valueOf(feed.getLikesCount()));
        holder.mTvMoreComment.setText(String.valueOf(feed.getCommentsCount()));
        // Runs before the type-specific hook, so subclasses can override anything set here in
        // their setup method.
        setupGeneral(holder, position, feed);

        // The category number picks the entity getter used; for example category 1 reads
        // feed.getMusic() and calls setupMusic, and category 7 reads getPlaylist() and passes the
        // position to its listener. Each branch expects that getter to return non-null.
        switch (ModelContract.getCategoryInt(feed.getContentType())) {
            case 1:
                holder.mTvPlayCount.setText(String.valueOf(feed.getMusic().getPlayCount()));
                holder.mImgCoverArt.setOnClickListener(new MusicOnClickListener(feed));
                holder.mTvTitle.setText(feed.getMusic().getName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupMusic(holder, position, feed);
                break;
            case 2:
                holder.mTvPlayCount.setText("0");
                holder.mImgCoverArt.setOnClickListener(new ArtistOnClickListener(feed.getArtist()));
                holder.mTvTitle.setText(feed.getArtist().getName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupArtist(holder, position, feed);
                break;
            case 3:
                holder.mTvPlayCount.setText("0");
                holder.mImgCoverArt.setOnClickListener(new AlbumOnClickListener(feed.getAlbum()));
                holder.mTvTitle.setText(feed.getAlbum().getName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupAlbum(holder, position, feed);
                break;
            case 4:
                holder.mTvPlayCount.setText("0");
                holder.mImgCoverArt.setOnClickListener(new RadioOnClickListener(feed));
                holder.mTvTitle.setText(feed.getRadio().getName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupRadio(holder, position, feed);
                break;
            case 5:
                // The account branch sets no play count text.
                holder.mImgCoverArt.setOnClickListener(new AccountOnClickListener(feed.getAccount()));
                holder.mTvTitle.setText(feed.getAccount().getFirstName() + " " + feed.getAccount().getLastName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupAccount(holder, position, feed);
                break;
            case 6:
                holder.mTvPlayCount.setText("0");
                holder.mImgCoverArt.setOnClickListener(new UploadedOnClickListener(feed));
                holder.mTvTitle.setText(feed.getUpload().getName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupUpload(holder, position, feed);
                break;
            case 7:
                holder.mTvPlayCount.setText(String.valueOf(feed.getPlaylist().getPlayCount()));
                holder.mImgCoverArt.setOnClickListener(new PlaylistOnClickListener(feed.getPlaylist(),position));
                holder.mTvTitle.setText(feed.getPlaylist().getName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupPlaylist(holder, position, feed);
                break;
            case 8:
                holder.mTvPlayCount.setText("0");
                holder.mImgCoverArt.setOnClickListener(new ContentOnClickListener(feed));
                holder.mTvTitle.setText(feed.getRadioContent().getName());
                holder.mBtnPlay.setVisibility(View.GONE);

                setupRadioContent(holder, position, feed);
                break;
            default:
                // An unknown type is only logged; title, cover listener and type-specific setup
                // are not bound for it.
                Timber.w("Content type not defined: %s", feed.getContentType());
                break;
        }

        // The header always shows the feed owner, whatever the content type is.
        holder.mTvFeedTitle.setText(feed.getOwner().getFirstName() + " " + feed.getOwner().getLastName());
        // One listener object is shared by the owner name and avatar, so both open the same
        // profile.
        ProfileOnClickListener profileaOnClickListener = new ProfileOnClickListener(feed.getAccountId());
        holder.mTvFeedTitle.setOnClickListener(profileaOnClickListener);
        holder.mImgProfile.setOnClickListener(profileaOnClickListener);
        holder.mTvFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeFragment likeFragment = LikeFragment.newInstance(feed.getId());
                mActivity.startFragment(likeFragment);
            }
        });
        holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentFragment commentFragment = CommentFragment.newInstance(feed);
                mActivity.startFragment(commentFragment);
            }
        });

        holder.mBtnRepost.setOnClickListener(new RepostOnCLickListener(feed));


        // Shows up to two preview comments; the views are hidden explicitly in every other case,
        // because a recycled holder may still show them visible.
        if (feed.getCommentPreview().size() > 0) {
            Comment topComment = feed.getCommentPreview().get(0);
            holder.mTvTopCommentUsername.setVisibility(View.VISIBLE);
            holder.mTvTopComment.setVisibility(View.VISIBLE);
            holder.mTvTopCommentUsername.setText(topComment.getAccount().getFirstName());
            holder.mTvTopComment.setText(" " + topComment.getContent());
            holder.mTvTopComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentFragment commentFragment = CommentFragment.newInstance(feed);
                    mActivity.startFragment(commentFragment);
                }
            });
            holder.mTvTopCommentUsername.setOnClickListener(new ProfileOnClickListener(topComment.getAccount().getId()));
            // A second comment is shown only when the preview has more than one; a longer list
            // shows only the first two.
            if (feed.getCommentPreview().size() > 1){
                Comment bottomComment = feed.getCommentPreview().get(1);
                holder.mTvBottomCommentUsername.setVisibility(View.VISIBLE);
                holder.mTvBottomComment.setVisibility(View.VISIBLE);
                holder.mTvBottomCommentUsername.setText(bottomComment.getAccount().getFirstName());
                holder.mTvBottomComment.setText(" " + bottomComment.getContent());
                holder.mTvBottomComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentFragment commentFragment = CommentFragment.newInstance(feed);
                        mActivity.startFragment(commentFragment);
                    }
                });
                holder.mTvBottomCommentUsername.setOnClickListener(new ProfileOnClickListener(bottomComment.getAccount().getId()));
            }else{
                // With exactly one preview comment, only the bottom pair is hidden and the top
                // pair stays visible.
                holder.mTvBottomComment.setVisibility(View.GONE);
                holder.mTvBottomCommentUsername.setVisibility(View.GONE);
            }
        }else{
            holder.mTvTopCommentUsername.setVisibility(View.GONE);
            holder.mTvTopComment.setVisibility(View.GONE);
            holder.mTvBottomComment.setVisibility(View.GONE);
            holder.mTvBottomCommentUsername.setVisibility(View.GONE);
        }
        // Resets the cover to the default image before the async load, so a recycled view does not
        // briefly show the previous row's cover.
        holder.mImgCoverArt.setImageResource(R.drawable.defaultcover);
        PlaceholderUtil.into(context, placeholder, coverImageUrl, holder.mImgCoverArt);
        String profilePict = UrlUtil.appendApiUrl(feed.getOwner().getCoverImageSmall());
        // The owner's placeholder is passed as given here, while the cover placeholder above first
        // goes through UrlUtil.appendApiUrl.
        PlaceholderUtil.into(context, feed.getOwner().getImages().getPlaceholder(), profilePict, holder.mImgProfile);

        // Shows the filled or outlined heart from the liked flag as received; both branches apply
        // the same colorIcon1 tint.
        if (feed.getLiked()) {
            final TypedValue value = new TypedValue();
            Glide.with(context)
                    .load(R.drawable.ic_favorite_black_18dp)
                    .into(holder.mBtnFavorite)
            ;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
            }
            else{
                holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
            }
        } else {
            Glide.with(context)
                    .load(R.drawable.ic_favorite_border_18dp)
                    .into(holder.mBtnFavorite);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
            }
            else{
                holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
            }

        }

        // Guests are sent to login. Signed-in users flip the liked flag at once, then call like or
        // unlike depending on the new value; a failure or unsuccessful response flips the flag
        // back.
        holder.mBtnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check guest or user
                boolean isGuest = AuthenticationUtils.isGuest(mActivity);
                if (isGuest) {
                    AuthenticationUtils.goLogin(mActivity);
                } else {

                    // The flag changes before the request, so the new value decides which call is
                    // made: false becomes true and sends likeFeed. The icon and count change only
                    // after a successful response.
                    feed.setLiked(!feed.getLiked());

                    if (feed.getLiked()) {
                        // enqueue runs the request asynchronously, and Retrofit delivers the
                        // callbacks on the Android main thread, so the views can be updated in
                        // them directly.
                        mService.likeFeed(feed.getId())
                                .enqueue(new Callback<LikePosted>() {
                                    @Override
                                    public void onResponse(Call<LikePosted> call, Response<LikePosted> response) {
                                        // A non-2xx response restores the flag and shows a Toast;
                                        // the like count is left unchanged.
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(context, "Like Failed", Toast.LENGTH_SHORT).show();
                                            feed.setLiked(!feed.getLiked());
                                            return;
                                        }
                                        if (response.body() != null) {
                                            System.out.println("respone like = " + response.body().getFeedId());
                                        }
                                        // The count is updated on the model even when the row has
                                        // been recycled, so a later bind shows the right number.
                                        feed.setLikesCount(feed.getLikesCount()+1);
                                        // Skips view updates when the holder now shows a different
                                        // feed or is no longer in the adapter, so another row's
                                        // heart is not changed.
                                        if (!isBoundTo(holder, feed)) {
                                            return;
                                        }
                                        Glide.with(context)
                                                .load(R.drawable.ic_favorite_black_18dp)
                                                .into(holder.mBtnFavorite);
                                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                                            holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
                                        }
                                        else{
                                            holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
                                        }
                                        holder.mTvFavorites.setText(String.valueOf(feed.getLikesCount()));

                                    }

                                    @Override
                                    public void onFailure(Call<LikePosted> call, Throwable t) {
                                        Toast.makeText(context, "Like Failed", Toast.LENGTH_SHORT).show();
                                        // A network or parsing failure also restores the flag; no
                                        // view is changed because none was changed when the click
                                        // happened.
                                        feed.setLiked(!feed.getLiked());
                                    }
                                });
                    } else {
                        mService.unlikeFeed(feed.getId())
                                .enqueue(new Callback<LikeDeleted>() {
                                    @Override
                                    public void onResponse(Call<LikeDeleted> call, Response<LikeDeleted> response) {
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(context, "Unlike Failed", Toast.LENGTH_SHORT).show();
                                            feed.setLiked(!feed.getLiked());
                                            return;
                                        }
                                        // Decrements the model count by one on success; the value
                                        // is not checked against zero.
                                        feed.setLikesCount(feed.getLikesCount()-1);
                                        if (!isBoundTo(holder, feed)) {
                                            return;
                                        }

                                        Glide.with(context)
                                                .load(R.drawable.ic_favorite_border_18dp)
                                                .into(holder.mBtnFavorite);
                                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                                            holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
                                        }
                                        else{
                                            holder.mBtnFavorite.setColorFilter(Util.getColorFromAttr(holder.itemView.getContext(), R.attr.colorIcon1));
                                        }
                                        holder.mTvFavorites.setText(String.valueOf(feed.getLikesCount()));
                                    }

                                    @Override
                                    public void onFailure(Call<LikeDeleted> call, Throwable t) {
                                        Toast.makeText(context, "Unlike Failed", Toast.LENGTH_SHORT).show();
                                        feed.setLiked(!feed.getLiked());
                                    }
                                });
                    }
                }
            }
        });

        // Called after all shared bindings, including the like listener, so a subclass can replace
        // any of them.
        setupComment(holder, position, feed);

        holder.mTvMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentFragment commentFragment = CommentFragment.newInstance(feed);
                mActivity.startFragment(commentFragment);
            }
        });
    }

    /**
     * Subclasses fetch the given page and append its items; EndlessScrollAdapter decides when this
     * is called.
     */
    @Override
    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * Checks that a holder still shows a given feed after an async call returns.
     */
    private boolean isBoundTo(BaseSocialViewHolder holder, Feed feed) {
        int pos = holder.getAdapterPosition();
        // getAdapterPosition() gives a negative value (NO_POSITION) for a holder being removed or
        // not yet laid out, and the bounds check keeps get(pos) in range; == compares object
        // identity, so an equal but different Feed instance does not count.
        return pos >= 0 && pos < getItemCount() && get(pos) == feed;
    }

    /**
     * Opens the profile of the given user id; used for the feed owner and for the authors of
     * preview comments.
     */
    protected class ProfileOnClickListener implements View.OnClickListener {
        private String mUserId;

        public ProfileOnClickListener(String userId) {
            mUserId = userId;
        }

        @Override
        public void onClick(View v) {
            UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(mUserId);
            mActivity.startFragment(userProfileFragment);
        }
    }

    /**
     * Type-specific hooks, one per content category in onBindViewHolder; each runs after the
     * shared fields and the category's title and cover listener are set.
     */
    protected abstract void setupMusic(BaseSocialViewHolder holder, int position, Feed feed);

    protected abstract void setupArtist(BaseSocialViewHolder holder, int position, Feed feed);

    protected abstract void setupAlbum(BaseSocialViewHolder holder, int position, Feed feed);

    protected abstract void setupRadio(BaseSocialViewHolder holder, int position, Feed feed);


    protected abstract void setupAccount(BaseSocialViewHolder holder, int position, Feed feed);

    protected abstract void setupUpload(BaseSocialViewHolder holder, int position, Feed feed);

    protected abstract void setupRadioContent(BaseSocialViewHolder holder, int position, Feed feed);

    protected abstract void setupPlaylist(BaseSocialViewHolder holder, int position, Feed feed);

    /**
     * Called once per bind, after every other binding including the comment previews and the like
     * listener.
     */
    protected abstract void setupComment(BaseSocialViewHolder holder, int position, Feed feed);

    /**
     * Called before the category switch, so anything it sets for title, play count or play button
     * visibility may be overwritten by the branch for the row's type.
     */
    protected abstract void setupGeneral(final BaseSocialViewHolder holder, int position, final Feed feed);
}
