package com.beldetia.radio.mobile.app.mari;

import android.util.Log;

import com.beldetia.radio.mobile.app.mari.WebView.WebviewFragment;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.membership.MembershipFragment;
import com.beldetia.radio.mobile.app.mari.playlist.PlaylistFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

public class LinkUtils {
    public static final String ALBUM = "Album";
    public static final String ARTIST = "Artist";
    public static final String RADIO = "Radio";
    public static final String RADIO_CONTENT = "RadioContent";
    public static final String PLAYLIST = "Playlist";
    public static final String ACCOUNT = "Account";
    public static final String PREMIUM = "Premium";
    public static final String UPLOAD = "Upload";
    public static final String MUSIC = "Music";

    public static void ReadLink(BaseActivity activity, String link, String id, String title){
        if (link.contains("mari://")){
            openFragment(activity, id, link.split("app.tunes.example/")[1]);
        }else{
            openWeb(activity, link, title);
        }
    }

    private static void openFragment(BaseActivity activity, String id, String type){
        BaseFragment fragment = null;
        Log.e("URL", type);
        // Only Artist, Playlist, Album, Premium and Account are handled. Radio, RadioContent,
        // Upload, Music and any unknown type leave fragment null.
        switch (type){
            case ARTIST:
                fragment = ArtistFragment.newInstance(id);
                break;
            case PLAYLIST:
                fragment = PlaylistFragment.newInstance(id);
                break;
            case ALBUM:
                fragment = AlbumFragment.newInstance(id);
                break;
            // Membership takes no id, so the id is ignored for Premium.
            case PREMIUM:
                fragment = MembershipFragment.newInstance();
                break;
            case ACCOUNT:
                fragment = UserProfileFragment.newInstance(id);
        }
        // A null fragment means an unhandled type, so nothing is started and no error is raised.
        if (fragment != null) {
            activity.startFragment(fragment);
        }
    }

    /**
     * The full original link, not just its path, is handed to the web view.
     */
    private static void openWeb(BaseActivity activity, String link, String title){
        activity.startFragment(WebviewFragment.newInstance(link, title));
    }
}
