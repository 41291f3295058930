/*
 * Builds the option menu for a playable media item and supplies its title, artist and cover URL.
 * loadDialogActions picks a fixed set of actions from the item's content type number, fills an
 * array and hands it to the listener as a list. Each action is an inner class that reads the
 * manager's media field when its title is shown or it is tapped. Most actions open a fragment on
 * the activity; the offline action stores or removes a local copy, and two only show a toast.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Realm.RealmInstance;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.music.EditMusicFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.rundown.RundownFragment;
import com.beldetia.radio.mobile.app.mari.share.ShareFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import java.util.Arrays;

public class MediaActionManager extends DialogActionManager{

    /**
     * The item every inner action works on; the inner classes are non-static, so they read it
     * through the enclosing manager.
     */
    private PlayableModel media;
    /**
     * Filled by loadDialogActions; its length and order are the rows offered, and the list passed
     * to the listener is a view over this array.
     */
    private DialogAction[] mActions;

    public class addToPlaylist extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Add To Playlist";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Adding is delegated to the item itself, with the current activity.
            media.onAddToPlaylist(activity);
        }
    }
    public class viewArtist extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "View Artist";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(ArtistFragment.newInstance(media.getArtistId()));
        }
    }
    public class viewAlbum extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "View Album";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(AlbumFragment.newInstance(media.getAlbumId()));
        }
    }
    /** A song's edit screen, offered like the album and artist edit buttons. */
    public class editMusic extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Edit";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // The cast holds because loadDialogActions adds this action only when media is a
            // Music.
            activity.startFragment(EditMusicFragment.newInstance((Music) media));
        }
    }
    public class showLyrics extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Show Lyrics";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Shows only a toast with the action's own title.
            Toast.makeText(activity, "Show Lyrics", Toast.LENGTH_SHORT).show();
        }
    }
    public class radioPage extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Radio Page";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Opens the rundown for the item's radio id, passing the title read from freshly built
            // metadata.
            activity.startFragment(RundownFragment.newInstance(media.getRadioId(), media.getMediaBuilder().build().getString(MediaMetadataCompat.METADATA_KEY_TITLE)));
        }
    }
    public class showArticle extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Show Article";
        }

        @Override
        public void onClick(BaseActivity activity) {
            Toast.makeText(activity, "Show Article", Toast.LENGTH_SHORT).show();
        }
    }
    public class viewUploader extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "View Uploader";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // The profile opened is looked up by the item's artist id.
            activity.startFragment(UserProfileFragment.newInstance(media.getArtistId()));
        }
    }
    public class radioProfile extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Radio Profile";
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(RadioProfileFragment.newInstance(media.getRadioId()));
        }
    }
    /**
     * The only action whose title comes from string resources; the others use literal titles.
     */
    private class PostToTimeline extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity activity) {
            activity.startFragment(ShareFragment.newInstance(media));
        }
    }

    private class ActionShowRundown extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return "Show Rundown";
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Unlike radioPage, this passes the item's own id rather than its radio id.
            activity.startFragment(RundownFragment.newInstance(media.getId(), media.getMediaBuilder().build().getString(MediaMetadataCompat.METADATA_KEY_TITLE)));
        }
    }

    /** Keeps the item on the device for listening offline, or removes the kept copy. */
    public class offline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return media.onOffline() ? "Remove Download" : "Download";
        }

        @Override
        public void onClick(BaseActivity activity) {
            RealmInstance realmInstance = new RealmInstance();
            // onOffline() is read again at tap time, so the branch follows the stored state rather
            // than the label that was shown.
            boolean kept = media.onOffline();
            // Only Music, Upload and RadioContent items are handled; for any other type of item
            // the tap does nothing.
            if (media instanceof Music) {
                if (kept) {
                    realmInstance.removeMusic((Music) media);
                } else {
                    realmInstance.getMusicFile((Music) media);
                }
            } else if (media instanceof Upload) {
                if (kept) {
                    realmInstance.removeUpload((Upload) media);
                } else {
                    realmInstance.getUploadFile((Upload) media);
                }
            } else if (media instanceof RadioContent) {
                if (kept) {
                    realmInstance.removeRadioContent((RadioContent) media);
                } else {
                    realmInstance.getRadioContentFile((RadioContent) media);
                }
            }
        }
    }

    public MediaActionManager(PlayableModel media) {
        this.media = media;
    }

    @Override
    public void loadDialogActions(BaseActivity activity, LoadFinishedListener listener) {
        // Content type numbers 1, 4, 6 and 8 each have their own fixed action set and array
        // length.
        switch (media.getContentTypeInt())
        {
            case 1:
                // For a Music item a regular user sees Add To Playlist, View Artist, View Album,
                // the timeline post and Download or Remove Download; an admin or radio music
                // manager sees Edit in the last slot instead.
                mActions = new DialogAction[5];
                mActions[0] = new addToPlaylist();
                mActions[1] = new viewArtist();
                mActions[2] = new viewAlbum();
                mActions[3] = new PostToTimeline();
                // The last slot is the song's edit, for admins and radio music managers.
                if (media instanceof Music && (AuthenticationUtils.isAdmin(activity) || AuthenticationUtils.isRadioMusicManager(activity))) {
                    mActions[4] = new editMusic();
                }
                // Slot 4 is still null exactly when the edit condition failed, so offline fills it
                // and the two are never offered together.
                if (mActions[4] == null) {
                    mActions[4] = new offline();
                }
                break;
            case 4:
                mActions = new DialogAction[6];
                mActions[0] = new radioPage();
                mActions[1] = new ActionShowRundown();
                mActions[3] = new radioProfile();
                mActions[4] = new PostToTimeline();
                break;
            case 6:
                // Type 6 lists View Uploader in place of the artist and album entries.
                mActions = new DialogAction[4];
                mActions[0] = new addToPlaylist();
                mActions[1] = new viewUploader();
                mActions[2] = new PostToTimeline();
                mActions[3] = new offline();
                break;
            case 8:
                // Type 8 mixes the playlist and download actions with the radio page, the radio
                // profile and the article toast.
                mActions = new DialogAction[6];
                mActions[0] = new addToPlaylist();
                mActions[1] = new radioPage();
                mActions[2] = new radioProfile();
                mActions[3] = new showArticle();
                mActions[4] = new PostToTimeline();
                mActions[5] = new offline();
                break;
            default:
                // Unknown content types get no actions and the listener is not notified
                return;
        }
        // Reached only by the four listed types, since default returns first.
        listener.onLoadFinished(Arrays.asList(mActions));
    }

    @Override
    public String getFirstLine(Context context) {
        // Each of the three header getters builds the metadata anew and reads one key from it; a
        // key absent from the metadata yields null.
        return media.getMediaBuilder().build().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    @Override
    public String getSecondLIne(Context context) {
        return media.getMediaBuilder().build().getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
    }

    @Override
    public String getCoverImageUrl() {
        return media.getMediaBuilder().build().getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
    }
}
