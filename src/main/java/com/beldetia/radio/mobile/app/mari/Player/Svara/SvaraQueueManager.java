/*
 * Holds the player's queue: musicList maps ids to models, idList keeps insertion order, and queue
 * holds playing order, equal to idList unless shuffled. Index lookups go through queue, so
 * positions given to the player follow shuffle order. It builds media session metadata for an
 * item, taking art from a memory cache and fetching missing covers in a background task that
 * stores them and calls onCoverLoaded so metadata can be rebuilt. A separate ads list and the
 * isPlayingAds flag redirect metadata and durations to the first ad while one plays.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.media.MediaMetadataCompat;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.cache.PlayerImageCache;
import com.beldetia.radio.mobile.app.mari.Realm.RealmCoverImage;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.Ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SvaraQueueManager {

    /**
     * Keyed by id; adding a repeated id overwrites the model but adds another entry to both lists.
     */
    private HashMap<String, PlayableModel> musicList = new HashMap<>();
    private List<String> idList = new ArrayList<>();
    private List<String> queue = new ArrayList<>();

    private List<Ads> adsAvailable = new ArrayList<>();
    private boolean isPlayingAds = false;

    private PlayerImageCache imageCache = new PlayerImageCache();

    private SvaraQueueListener mariQueueListener;

    SvaraQueueManager(SvaraQueueListener mariQueueListener) {
        this.mariQueueListener = mariQueueListener;
    }

    public void clear() {
        musicList.clear();
        idList.clear();
        queue.clear();
    }

    /**
     * The given collections are assigned rather than copied, so the caller's lists become the live
     * state.
     */
    void initLastState(HashMap<String, PlayableModel> musicList, List<String> idList, List<String> queue) {

        this.musicList = musicList;
        this.idList = idList;
        this.queue = queue;

        mariQueueListener.onDataChange();

    }

    List<String> getIdList() {
        return idList;
    }

    List<String> getQueueId() {
        return queue;
    }

    void addMusic(PlayableModel music) {
        musicList.put(music.getId(), music);
        idList.add(music.getId());
        queue.add(music.getId());

        mariQueueListener.onDataChange();

    }

    /**
     * Inserts at i in both lists; i must lie from 0 to the list size or add throws
     * IndexOutOfBoundsException.
     */
    void addMusic(PlayableModel music, int i) {
        musicList.put(music.getId(), music);
        idList.add(i, music.getId());
        queue.add(i, music.getId());

        mariQueueListener.onDataChange();

    }

    void addMusic(List<PlayableModel> listMus) {
        for (PlayableModel music : listMus) {
            musicList.put(music.getId(), music);
            idList.add(music.getId());
            queue.add(music.getId());
        }
        mariQueueListener.onDataChange();

    }

    List<PlayableModel> getAllMusic() {
        List<PlayableModel> result = new ArrayList<>();

        for (String id : idList) {
            result.add(musicList.get(id));
        }

        return result;
    }

    List<PlayableModel> getQueue() {

        List<PlayableModel> queueList = new ArrayList<>();
        for (String id : queue) {
            queueList.add(getMusic(id));
        }

        return queueList;

    }

    /**
     * i is a position in queue order; an out-of-range index gives null.
     */
    public PlayableModel getMusic(int i) {
        if (isValidIndex(i)) {
            return getMusic(queue.get(i));
        }

        return null;
    }

    public PlayableModel getMusic(String id) {
        return musicList.get(id);
    }

    public int getIndex(String id) {
        return queue.indexOf(id);
    }

    /**
     * Returns null when i is past the end of the queue.
     */
    MediaMetadataCompat getMetadataCompact(int i) {
        if (queue.isEmpty() || queue.size() <= i)
            return null;

        return getMetadataCompact(queue.get(i));

    }

    private MediaMetadataCompat getMetadataCompact(String id) {

        return this.getMetaDataBuilder(id).build();

    }

    String getMetaDataId(int i) {
        return queue.get(i);
    }


    /**
     * While an ad plays the id is ignored and the ad's metadata is used. Cached art is attached;
     * on a miss the fetch starts and this metadata goes out without art until onCoverLoaded.
     */
    private MediaMetadataCompat.Builder getMetaDataBuilder(String id) {

        if (isPlayingAds) {
            return getAdsBuilder();
        }

        PlayableModel music = getMusic(id);

        MediaMetadataCompat.Builder metaBuild = music.getMediaBuilder();

        Bitmap art = imageCache.getBitmapFromMemCache(music.getCoverImage());

        if (art == null) {
            gettingCover(music.getCoverImage());
        } else {
            metaBuild.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art);
        }

        return metaBuild;
    }

    /**
     * A null URL is skipped; on success the bitmap goes to Realm and the memory cache before the
     * listener is told, and a failed download produces no callback.
     */
    private void gettingCover(String url) {
        if (url != null) {
            GetCoverAsync getCoverAsync = new GetCoverAsync(new GetCoverAsync.CoverAsyncResult() {
                @Override
                public void onSuccess(GetCoverAsync.ResultCover resultCover) {

                    //Saving to cache
                    RealmCoverImage.saveImage(resultCover.url, resultCover.image);
                    imageCache.addBitmapToMemoryCache(resultCover.url, resultCover.image);

                    mariQueueListener.onCoverLoaded();
                }
            });

            getCoverAsync.execute(url);
        }
    }


    /**
     * The listener hears every duration; during an ad the value is stored on the first ad,
     * otherwise on the model for id when it is known.
     */
    void setDuration(String id, long duration) {
        mariQueueListener.onDurationChange(duration);

        if (isPlayingAds) {
            adsAvailable.get(0).setDurationMedia(duration);
            return;
        }

        PlayableModel music = musicList.get(id);
        if (music != null) {
            music.setDurationMedia(duration);
        }

    }

    /**
     * Counts distinct ids, while getSize counts idList entries; the two differ when an id was
     * added more than once.
     */
    public int size() {
        return musicList.size();
    }

    /**
     * Valid range is 0 to queue.size() - 1.
     */
    boolean isValidIndex(int index) {
        return queue.size() > index && index > -1;
    }

    boolean isValidId(String id) {
        return musicList.get(id) != null;
    }

    /**
     * With fewer than two entries it returns the id's index unchanged. Otherwise queue is
     * overwritten from idList and shuffled, and with isShuffle the current id is swapped to the
     * front, hence 0. Example: idList [a,b,c], id b, shuffle [c,a,b], swap 0 and 2 gives [b,a,c].
     * Collections.copy needs queue at least as long as idList, which addMusic keeps by growing
     * both together.
     */
    int shuffle(String id, boolean isShuffle) {

        if (this.queue.size() < 2)
            return getIndex(id);

        //Copy from original list
        Collections.copy(this.queue, this.idList);
        //Shuffle music list
        Collections.shuffle(this.queue);
        if (isShuffle) {
            Collections.swap(this.queue, 0, this.queue.indexOf(id));
        }

        mariQueueListener.onDataChange();

        return 0;

    }

    /**
     * Restores insertion order and returns mediaId's new position, or -1 when absent.
     */
    int unShuffle(String mediaId) {
        Collections.copy(this.queue, this.idList);

        mariQueueListener.onDataChange();

        return queue.indexOf(mediaId);
    }

    public int getSize() {
        return idList.size();
    }

    boolean isAdsAvailable() {
        return adsAvailable.size() > 0;
    }


    void addAds(List<Ads> adsList) {
        adsAvailable.addAll(adsList);
    }

    public Ads getAds() {
        return adsAvailable.get(0);
    }

    /**
     * Drops the current ad and reports whether another remains, letting the caller chain the next
     * one.
     */
    boolean removeFirstAds() {
        if (adsAvailable.size() > 0) {
            adsAvailable.remove(0);
        }

        return adsAvailable.size() > 0;
    }

    void setPlayingAds(boolean playingAds) {
        isPlayingAds = playingAds;
    }

    boolean isPlayingAds() {
        return isPlayingAds;
    }

    /**
     * Builds metadata for the head ad and throws an Error when the list is empty, so isPlayingAds
     * must only be set while ads are available. Art comes from Realm, with a fetch on a miss, and
     * the "mari.playing.type" extra marks the item as an ad.
     */
    @SuppressLint("WrongConstant")
    private MediaMetadataCompat.Builder getAdsBuilder() {
        if (!isAdsAvailable()) {
            throw new Error("ads no available call ads.");
        }

        Ads ads = adsAvailable.get(0);

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, ads.getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, ads.getAltText());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, ads.getSecondaryText());
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, ads.getPrimaryText());
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, ads.getDurationMedia());

        builder.putString("mari.playing.type", "mari.ads");

        Bitmap art = RealmCoverImage.getImage(ads.getImage());

        if (art == null)
            gettingCover(ads.getImage());

        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art);

        return builder;

    }

    /**
     * False for an out-of-range index; otherwise the free flag of the queued model.
     */
    boolean isFreeContent(int indexPlaying) {
        return isValidIndex(indexPlaying) && getMusic(queue.get(indexPlaying)).isFree();
    }

    /**
     * Returns 0 when the index is out of range.
     */
    int getPlayingType(int index) {
        if (isValidIndex(index)) {
            return this.getMusic(index).getContentTypeInt();
        }
        return 0;
    }

    public interface SvaraQueueListener {
        void onDataChange();

        void onCoverLoaded();

        void onDurationChange(long duration);
    }

    /**
     * doInBackground downloads and decodes the image at strings[0] off the main thread, returns
     * null on IOException and closes the stream and connection either way; onPostExecute calls
     * back only when both url and bitmap are non-null, and decodeStream gives null for data it
     * cannot decode.
     */
    private static class GetCoverAsync extends AsyncTask<String, Integer, GetCoverAsync.ResultCover> {

        private CoverAsyncResult asyncResult;

        GetCoverAsync(CoverAsyncResult coverAsyncResult) {
            this.asyncResult = coverAsyncResult;
        }

        @Override
        protected ResultCover doInBackground(String... strings) {
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                input = connection.getInputStream();

                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return new ResultCover(strings[0], myBitmap);

            } catch (IOException e) {
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(ResultCover resultCover) {

            if (resultCover != null && resultCover.url != null && resultCover.image != null) {
                asyncResult.onSuccess(resultCover);
            }

        }


        class ResultCover {

            String url;
            Bitmap image;

            ResultCover(String url, Bitmap image) {
                this.url = url;
                this.image = image;
            }

        }

        public interface CoverAsyncResult {
            void onSuccess(ResultCover resultCover);
        }
    }
}
