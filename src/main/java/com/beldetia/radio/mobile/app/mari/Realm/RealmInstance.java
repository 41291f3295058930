/*
 * Queues audio items for offline storage, downloading them one at a time into the default Realm
 * while a single progress notification tracks the queue. The public get*File methods append
 * QueueData entries to mMusicList and call gettingMusic. gettingMusic takes the item at
 * currentIndex and either skips it, when a MusicFile with its id already exists, or starts an
 * asynchronous download whose progress listener updates the notification. After an item is saved,
 * skipped, rejected or failed, afterDownloading advances currentIndex and calls gettingMusic
 * again; isTaking keeps a second chain from starting. The album and playlist methods also store
 * their metadata and cover image, and the remove methods delete stored records by id.
 */
package com.beldetia.radio.mobile.app.mari.Realm;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Realm.model.AlbumData;
import com.beldetia.radio.mobile.app.mari.Realm.model.ImageFile;
import com.beldetia.radio.mobile.app.mari.Realm.model.MusicAlbum;
import com.beldetia.radio.mobile.app.mari.Realm.model.MusicData;
import com.beldetia.radio.mobile.app.mari.Realm.model.MusicFile;
import com.beldetia.radio.mobile.app.mari.Realm.model.MusicPlaylist;
import com.beldetia.radio.mobile.app.mari.Realm.model.OfflineData;
import com.beldetia.radio.mobile.app.mari.Realm.model.PlaylistData;
import com.beldetia.radio.mobile.app.mari.Realm.model.QueueData;
import com.beldetia.radio.mobile.app.mari.Realm.model.RadioContentData;
import com.beldetia.radio.mobile.app.mari.Realm.model.UploadedData;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.audio.AudioService;
import com.beldetia.radio.mobile.app.mari.apiclient.image.ImageService;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistsContentsResponse;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealmInstance {

    public RealmInstance() {
    }

    /**
     * Notification id shared by every notify and cancel call, so all progress updates replace the
     * same notification.
     */
    int id = 900;

    /**
     * Assigned in gettingMusic before the first notify; the progress listener and afterDownloading
     * check it for null because they can run before it is set.
     */
    NotificationManager notificationManager;

    /**
     * Last percentage pushed to the notification; a new value is shown only when it rises above
     * this, and it is reset to 0 before each item.
     */
    private int prevProgress = 0;

    /**
     * Index in mMusicList of the item being taken; the notification shows it one-based, e.g. index
     * 2 of 5 items reads "(3/5)".
     */
    private int currentIndex = 0;

    /**
     * True while an item is in flight, so queue additions made during a download only append and
     * are reached later through afterDownloading.
     */
    private boolean isTaking = false;

    /**
     * Callback run once a downloaded file's Realm write has committed.
     */
    private interface AfterFileSaved {
        void onFinish();
    }

    private AfterFileSaved afterFileSaved = new AfterFileSaved() {
        @Override
        public void onFinish() {

            afterDownloading();

        }
    };

    /**
     * Receives byte counts from the audio client while the body streams in.
     */
    ServiceGenerator.ProgressListener progresListener = new ServiceGenerator.ProgressListener() {
        @Override
        public void update(Buffer buffer, long bytes, long contentLength, long totalBytesRead, boolean done, int persent) {

            if (builder != null && notificationManager != null) {

                // E.g. 3,000,000 of 12,000,000 bytes read gives 25; repeated calls at the same
                // percentage cause no new notify.
                int progress = (int) ((totalBytesRead * 100) / contentLength);
                if (prevProgress < progress) {
                    builder.setContentText("Taking (" + (currentIndex + 1) + "/" + mMusicList.size() + ") " + progress + "%").setProgress(100, progress, false);
                    notificationManager.notify(id, builder.build());
                    prevProgress = progress;
                }


                Log.e("REALM", "downloaded: " + progress + "%");
            }


        }
    };

    /**
     * One builder reused for every item; gettingMusic resets the title, text, icon and progress
     * bar each time.
     */
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(SvaraApplication.getAppContext());

    /**
     * Pending items; grows from the public get*File methods and is cleared only when gettingMusic
     * finds currentIndex past its end.
     */
    List<QueueData> mMusicList = new ArrayList<>();

    /**
     * Appends one track and starts taking the queue if nothing is in flight.
     */
    public void getMusicFile(Music music) {

        mMusicList.add(new QueueData(music));
        gettingMusic();

    }

    public void getMusicFile(List<Music> music) {

        for (Music m : music) {

            mMusicList.add(new QueueData(m));

        }
        gettingMusic();


    }

    /**
     * Stores the album metadata and one MusicAlbum link per track, each link in its own
     * transaction, and queues every track. It then fetches the 300 image under the album id before
     * starting the queue.
     */
    public void getAlbumFile(final Album album, List<Music> music) {

        final Realm instance = Realm.getDefaultInstance();
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                AlbumData albumData = AlbumData.clone(album);
                realm.copyToRealmOrUpdate(albumData);

            }
        });

        for (Music m : music) {

            mMusicList.add(new QueueData(m));

            final MusicAlbum ma = new MusicAlbum();
            ma.setAlbumId(album.getId());
            ma.setMusicId(m.getId());
            ma.setMusicData(MusicData.cloneMusic(m));

            instance.beginTransaction();
            instance.copyToRealmOrUpdate(ma);
            instance.commitTransaction();

        }

        getImageFile(album.getId(), album.getImages().getImage300());
        gettingMusic();


    }

    /**
     * Stores the playlist metadata and one MusicPlaylist entry per item, keeping its order and
     * content type. Only music, upload and radio content items are queued and get their data and
     * content id; entries of other types are written without them.
     */
    public void getPlaylistFile(final Playlist playlist, List<PlaylistsContentsResponse> music) {

        final Realm instance = Realm.getDefaultInstance();
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(PlaylistData.clone(playlist));

            }
        });

        for (PlaylistsContentsResponse p : music) {

            MusicPlaylist mp = new MusicPlaylist();
            mp.setPlaylistId(playlist.getId());
            mp.setContentType(p.getContentType());
            mp.setId(p.getId());
            mp.setOrder(p.getOrder());

            // 1: music, 6: upload, 8: radio content
            switch (ModelContract.getCategoryInt(p.getContentType())) {
                case 1: {

                    mMusicList.add(new QueueData(p.getMusic()));

                    mp.setMusicData(MusicData.cloneMusic(p.getMusic()));
                    mp.setContentId(p.getMusic().getId());
                    break;
                }
                case 6: {

                    mMusicList.add(new QueueData(p.getUpload()));
                    mp.setUploadedData(UploadedData.clone(p.getUpload()));
                    mp.setContentId(p.getUpload().getId());
                    break;
                }
                case 8: {

                    mMusicList.add(new QueueData(p.getRadioContent()));
                    mp.setRadioContent(RadioContentData.clone(p.getRadioContent()));
                    mp.setContentId(p.getRadioContent().getId());
                    break;
                }
                default:
                    break;
            }

            instance.beginTransaction();
            instance.copyToRealmOrUpdate(mp);
            instance.commitTransaction();
        }


        // Cover image stored under the playlist id, fetched independently of the audio queue.
        getImageFile(playlist.getId(), playlist.getImages().getImage300());
        gettingMusic();
    }

    public void getUploadFile(Upload uploaded) {

        mMusicList.add(new QueueData(uploaded));

        gettingMusic();

    }

    public void getRadioContentFile(RadioContent radioContent) {

        mMusicList.add(new QueueData(radioContent));

        gettingMusic();


    }

    /**
     * Starts the item at currentIndex unless one is already in flight; each started item ends in
     * exactly one afterDownloading call, which drives the next step.
     */
    private void gettingMusic() {

        Log.e("REALM", "getMusicFile");

        // Already busy; entries just added are reached when afterDownloading advances the index.
        if (isTaking) return;

        isTaking = true;

        // Queue empty or every item handled: resetting the index and clearing the list means the
        // next call starts fresh from index 0.
        if (mMusicList.size() < 1 || currentIndex >= mMusicList.size()) {

            isTaking = false;
            currentIndex = 0;
            mMusicList.clear();
            return;
        }

        prevProgress = 0;

        final QueueData queueData = mMusicList.get(currentIndex);

        // A stored MusicFile with the item's content id means its audio is already saved.
        RealmResults<MusicFile> musicFile = Realm.getDefaultInstance()
                .where(MusicFile.class)
                .equalTo("id", queueData.getContentId())
                .findAll();

        // Already stored: show full progress and move on to the next item
        if (musicFile.size() > 0) {

            notificationManager = (NotificationManager) SvaraApplication.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            builder.setContentTitle(queueData.getName()).setContentText("Taking (" + (currentIndex + 1) + "/" + mMusicList.size() + ") " + "0%")
                    .setSmallIcon(R.drawable.cloud)
                    .setProgress(100, 100, false);

            notificationManager.notify(id, builder.build());

            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one; the full bar stays up for one second before moving on.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    afterDownloading();

                }
            }, 1000);

            return;
        }


        notificationManager = (NotificationManager) SvaraApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // New download: the bar starts at 0 and the listener raises it as bytes arrive.
        builder.setContentTitle(queueData.getName()).setContentText("Taking (" + (currentIndex + 1) + "/" + mMusicList.size() + ") " + "0%")
                .setSmallIcon(R.drawable.cloud)
                .setProgress(100, 0, false);

        notificationManager.notify(id, builder.build());

        // The same URL is used as the service's base URL and as the request target; an https URL
        // without a trailing slash gets one, since Retrofit requires a base URL to end in "/".
        String url = UrlUtil.appendApiUrlAudio(queueData.getAudio());

        if (url.startsWith("https://")) {

            if (!url.endsWith("/")) {

                url = url + "/";

            }

        }

        Log.e("mmmmmmmmmmmmmmm", url);
        // progresListener is handed to the audio client, which reports transfer progress to it.
        Call<ResponseBody> call = ServiceGenerator
                .createServiceAudio(AudioService.class, SvaraApplication.getAppContext(), url, progresListener)
                .getAudio(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {


                // The body is read and stored inside an async Realm transaction; the queue
                // advances only in OnSuccess, after the write commits.
                if (response.isSuccessful()) {

                    Log.e("REALM", "isSuccessful with id: " + queueData.getContentId());

                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            // Keyed by the item's content id, the same key gettingMusic looks up
                            // to skip stored items.
                            MusicFile m = new MusicFile();
                            m.setId(queueData.getContentId());
                            m.setData(getByteArray(response.body()));
                            // An empty array means the body could not be read; nothing is stored,
                            // so the item is taken again next time.
                            if (m.getData().length == 0) return;
                            // Complete when the bytes read reach the declared length; with an
                            // unknown length of -1, any non-empty read counts as complete.
                            m.setComplite(response.body().contentLength() <= m.getData().length);

                            realm.copyToRealmOrUpdate(m);

                            // OfflineData records the id and content type of the stored item,
                            // beside the category-specific metadata written below.
                            OfflineData offlineData = new OfflineData();
                            offlineData.setId(queueData.getContentId());
                            offlineData.setContentType(queueData.getContentType());

                            realm.copyToRealmOrUpdate(offlineData);

                            Log.e("REALM", "saved with id: " + m.getId());
                            Log.e("REALM", "saved with length: " + m.getData().length);

                            // Same category codes as in getPlaylistFile (1 music, 6 upload, 8
                            // radio content); other categories store only the file and
                            // OfflineData.
                            switch (ModelContract.getCategoryInt(queueData.getContentType())) {
                                case 1: {

                                    realm.copyToRealmOrUpdate(MusicData.cloneMusic(queueData.getMusic()));

                                    break;
                                }
                                case 6: {

                                    realm.copyToRealmOrUpdate(UploadedData.clone(queueData.getUploaded()));

                                    break;
                                }
                                case 8: {

                                    realm.copyToRealmOrUpdate(RadioContentData.clone(queueData.getRadioContent()));

                                    break;
                                }
                                default:
                                    break;
                            }



                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {

                            // Runs on the calling thread after the write commits, so the queue
                            // advances from there.
                            afterFileSaved.onFinish();

                        }
                    });

                } else {

                    // HTTP error status: nothing is stored and the queue moves to the next item.
                    afterDownloading();

                    Log.e("REALM", "not success: " + response.message());

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Network or conversion failure; the item is skipped and the queue moves on.
                prevProgress = 0;
                isTaking = false;
                Log.e("REALM", "error: " + t);

                afterDownloading();

            }
        });

        Log.e("mmmmmmmmmmmmmmm", queueData.getImageUrl());

        Log.e("mmmmmmmmmmmmmmm", queueData.getImgId());
        // The cover request starts right after the audio call is queued and runs independently; it
        // has no effect on queue progress.
        getImageFile(queueData.getImgId(), queueData.getImageUrl());


        return;
    }

    /**
     * Runs once per finished item. It clears isTaking so that gettingMusic does not return at
     * once; at the end of the list it cancels the notification, and gettingMusic then resets the
     * queue.
     */
    private void afterDownloading() {
        prevProgress = 0;

        currentIndex++;
        isTaking = false;
        if (currentIndex >= mMusicList.size()) {

            if (notificationManager != null)
                notificationManager.cancel(id);
        }
        gettingMusic();
    }

    /**
     * Reads the whole body into memory. The chunk size is the declared length, or 8192 when the
     * length is unknown or zero; e.g. a 5,000,000-byte body is read with a 5,000,000-byte array.
     * An IOException while reading or closing yields an empty array, which the download path
     * treats as nothing stored.
     */
    private byte[] getByteArray(ResponseBody body) {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();


        InputStream inputStream = null;
        try {

            int bufferSize = (int) body.contentLength();
            // Unknown or empty length: read with a fixed-size buffer
            if (bufferSize <= 0) {
                bufferSize = 8192;
            }

            byte[] fileData = new byte[bufferSize];

            int read = 0;
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();

            // read returns -1 at end of stream; each chunk may be shorter than the array, so only
            // read bytes are written.
            while ((read = inputStream.read(fileData)) != -1) {
                buffer.write(fileData, 0, read);

                fileSizeDownloaded += read;

                Log.e("Get Audio",
                        "read: " + read + " file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            byte[] bytes = buffer.toByteArray();

            return bytes;
        } catch (IOException e) {
            return new byte[0];
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                buffer.close();
            } catch (IOException e) {
                return new byte[0];
            }
        }

    }

    /**
     * Takes a default Realm reference on the calling thread and closes it; Realm counts these
     * references per thread.
     */
    public void close() {

        Realm instance = Realm.getDefaultInstance();
        instance.close();

    }

    /**
     * Reads the body, then writes MusicFile, MusicData and OfflineData for one track in a single
     * synchronous transaction on the calling thread.
     */
    private void SaveSinggleMusic(final Music music, final ResponseBody body) {

        Log.e("REALM", "isSuccessful with id: " + music.getId());

        final MusicFile musicFile = new MusicFile();
        musicFile.setId(music.getId());
        musicFile.setData(getByteArray(body));
        musicFile.setComplite(body.contentLength() <= musicFile.getData().length);

        final MusicData musicData = MusicData.cloneMusic(music);

        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                realm.copyToRealmOrUpdate(musicFile);
                realm.copyToRealmOrUpdate(musicData);

                OfflineData offlineData = new OfflineData();
                offlineData.setId(music.getId());
                offlineData.setContentType(music.getContentTypeString());

                realm.copyToRealmOrUpdate(offlineData);

                Log.e("REALM", "saved with id: " + musicFile.getId());
                Log.e("REALM", "saved with length: " + musicFile.getData().length);

            }
        });
    }

    /**
     * Same album and MusicAlbum writes as getAlbumFile, without queuing downloads or fetching the
     * cover.
     */
    public void saveMusicAlbum(final Album album, List<Music> music) {

        final Realm instance = Realm.getDefaultInstance();
        final AlbumData albumData = AlbumData.clone(album);
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(albumData);

            }
        });
        for (Music m : music) {

            MusicAlbum ma = new MusicAlbum();
            ma.setAlbumId(album.getId());
            ma.setMusicId(m.getId());
            ma.setMusicData(MusicData.cloneMusic(m));

            instance.beginTransaction();
            instance.copyToRealmOrUpdate(ma);
            instance.commitTransaction();

        }

    }

    /**
     * Fetches an image with the authenticated client and stores its bytes as an ImageFile under
     * the given id, replacing any entry with that id; error responses and failures are only
     * logged.
     */
    public void getImageFile(final String id, String url) {

        Call<ResponseBody> call = ServiceGenerator
                .createServiceWithAuth(ImageService.class, SvaraApplication.getAppContext())
                .getImage(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            ImageFile m = new ImageFile();
                            m.setId(id);
                            m.setData(getByteArray(response.body()));
                            realm.copyToRealmOrUpdate(m);

                        }
                    });
                } else {
                    Log.e("mmmmmmmmmmmmmmm", response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("mmmmmmmmmmmmmmm", "" + t);
            }
        });
    }


    /**
     * Deletes the track's MusicData and MusicFile by id in an async transaction; either record may
     * be absent.
     */
    public void removeMusic(final Music music) {

        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                MusicData musicData = realm.where(MusicData.class).equalTo("id", music.getId()).findFirst();
                if (musicData != null)
                    musicData.deleteFromRealm();

                MusicFile musicFile = realm.where(MusicFile.class).equalTo("id", music.getId()).findFirst();

                if (musicFile != null)
                    musicFile.deleteFromRealm();


            }
        });
    }

    /**
     * Deletes the upload's UploadedData and the MusicFile that shares its id.
     */
    public void removeUpload(final Upload upload) {

        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                UploadedData uploadedData = realm.where(UploadedData.class).equalTo("id", upload.getId()).findFirst();
                if (uploadedData != null)
                    uploadedData.deleteFromRealm();

                MusicFile musicFile = realm.where(MusicFile.class).equalTo("id", upload.getId()).findFirst();

                if (musicFile != null)
                    musicFile.deleteFromRealm();


            }
        });
    }

    /**
     * Deletes the radio content's RadioContentData and the MusicFile that shares its id.
     */
    public void removeRadioContent(final RadioContent radioContent) {

        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RadioContentData radioContentData = realm.where(RadioContentData.class).equalTo("id", radioContent.getId()).findFirst();

                if (radioContentData != null)
                    radioContentData.deleteFromRealm();

                MusicFile musicFile = realm.where(MusicFile.class).equalTo("id", radioContent.getId()).findFirst();

                if (musicFile != null)
                    musicFile.deleteFromRealm();


            }
        });
    }


}
