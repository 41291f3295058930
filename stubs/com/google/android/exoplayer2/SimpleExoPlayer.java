package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer (the library is not served here): a player without a
 * sound device. prepare() opens the source's URL through its DataSource on a loader thread and
 * reads the bytes, at most BUFFER_MS ahead of the playback position. The position runs with the
 * clock while ready and playing; the bit rate told by the source's extractors factory gives the
 * duration (with the content length) and the pace, else 128 kbit/s paces an unknown duration.
 * States, loading and errors reach the listeners on the Looper of the creating thread; a source
 * without a known length (a live stream) can't be seeked.
 */
public class SimpleExoPlayer implements Player {

    private static final int PACE_BITRATE = 128000;
    private static final long READY_MS = 1000;
    private static final long BUFFER_MS = 15000;
    private static final long TICK_MS = 200;
    private static final int HEAD_BYTES = 16 * 1024;

    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable tick = this::update;
    private boolean playWhenReady;
    private boolean loading;
    private int state = STATE_IDLE;
    private float volume = 1f;
    private ExtractorMediaSource source;
    private volatile Loader loader;
    /** Bit rate from the extractor, 0 while unknown; kept over seeks in the same source. */
    private volatile int bitrate;
    /** Length of the source in bytes, C.LENGTH_UNSET while unknown. */
    private volatile long contentLength = C.LENGTH_UNSET;
    private volatile long positionMs;
    /** elapsedRealtime when the clock last started, -1 while it stands. */
    private volatile long clockStartMs = -1;

    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Starts loading the source from the beginning; the state goes to buffering. */
    @Override
    public void prepare(MediaSource mediaSource) {
        stopLoad();
        source = (ExtractorMediaSource) mediaSource;
        bitrate = 0;
        contentLength = C.LENGTH_UNSET;
        positionMs = 0;
        startLoad();
        setState(STATE_BUFFERING);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        holdClock();
        this.playWhenReady = playWhenReady;
        runClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleTick();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    /**
     * Moves to positionMs and loads from there (by byte offset once the bit rate is known, else by
     * reading up to it). Ignored by a source known to be live.
     */
    @Override
    public void seekTo(long positionMs) {
        Loader current = loader;
        if (current != null && current.opened && contentLength == C.LENGTH_UNSET) {
            return;
        }
        holdClock();
        long duration = getDuration();
        this.positionMs = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        if (state != STATE_IDLE) {
            startLoad();
            setState(STATE_BUFFERING);
        }
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public long getCurrentPosition() {
        long start = clockStartMs;
        long position = positionMs;
        if (start >= 0) {
            Loader current = loader;
            long played = SystemClock.elapsedRealtime() - start;
            position += current == null ? played : Math.min(played, Math.max(0, current.bufferedMs() - position));
        }
        return position;
    }

    @Override
    public long getDuration() {
        int rate = bitrate;
        long length = contentLength;
        return rate > 0 && length > 0 ? length * 8000 / rate : C.TIME_UNSET;
    }

    public float getVolume() {
        return volume;
    }

    /** Kept only: there is no sound device to turn. */
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    /** Stops loading and goes idle, keeping the position; prepare starts again. */
    @Override
    public void stop() {
        stopLoad();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stopLoad();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        source = null;
        state = STATE_IDLE;
    }

    private void startLoad() {
        if (loader != null) {
            loader.cancel();
        }
        int rate = bitrate;
        loader = new Loader(source, rate > 0 && contentLength != C.LENGTH_UNSET ? positionMs * rate / 8000 : 0);
        loader.start();
        setLoading(true);
    }

    private void stopLoad() {
        holdClock();
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        setLoading(false);
    }

    private void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(loading);
            }
        }
    }

    private void setState(int state) {
        if (this.state == state) {
            return;
        }
        holdClock();
        this.state = state;
        runClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleTick();
    }

    /** Folds the running time into positionMs and stops the clock. */
    private void holdClock() {
        if (clockStartMs >= 0) {
            positionMs = getCurrentPosition();
            clockStartMs = -1;
        }
    }

    private void runClock() {
        if (playWhenReady && state == STATE_READY && clockStartMs < 0) {
            clockStartMs = SystemClock.elapsedRealtime();
        }
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        if (state == STATE_BUFFERING || (state == STATE_READY && playWhenReady)) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /** Moves between buffering, ready and ended by what was read against the position. */
    private void update() {
        Loader current = loader;
        if (current == null) {
            return;
        }
        long buffered = current.bufferedMs();
        long position = getCurrentPosition();
        if (current.done && position >= buffered) {
            setState(STATE_ENDED);
        } else if (state == STATE_BUFFERING && (current.done || buffered - position >= READY_MS)) {
            setState(STATE_READY);
        } else if (state == STATE_READY && !current.done && position >= buffered) {
            setState(STATE_BUFFERING);
        } else {
            scheduleTick();
        }
    }

    private void onLoadError(Loader failed, IOException e) {
        if (loader != failed) {
            return;
        }
        stopLoad();
        ExoPlaybackException error = ExoPlaybackException.createForSource(e);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    /** Reads one source from a byte offset on its own thread, dropping the bytes it counts. */
    private final class Loader extends Thread {

        private final ExtractorMediaSource source;
        private final long startByte;
        private volatile long loadedBytes;
        private volatile boolean opened;
        private volatile boolean done;
        private volatile boolean canceled;

        Loader(ExtractorMediaSource source, long startByte) {
            super("SimpleExoPlayer:Loader");
            setDaemon(true);
            this.source = source;
            this.startByte = startByte;
            loadedBytes = startByte;
        }

        long bufferedMs() {
            int rate = bitrate;
            return loadedBytes * 8000 / (rate > 0 ? rate : PACE_BITRATE);
        }

        void cancel() {
            canceled = true;
            interrupt();
        }

        @Override
        public void run() {
            DataSource dataSource = source.getDataSourceFactory().createDataSource();
            try {
                long remaining = dataSource.open(source.getUri(), startByte);
                if (remaining != C.LENGTH_UNSET) {
                    contentLength = startByte + remaining;
                } else {
                    // A live stream starts where it is joined.
                    handler.post(() -> {
                        if (loader == this) {
                            holdClock();
                            positionMs = 0;
                            runClock();
                        }
                    });
                }
                opened = true;
                byte[] buffer = new byte[8192];
                byte[] head = bitrate == 0 ? new byte[HEAD_BYTES] : null;
                int headLength = 0;
                while (!canceled) {
                    if (bufferedMs() - getCurrentPosition() > BUFFER_MS) {
                        Thread.sleep(50);
                        continue;
                    }
                    int read = dataSource.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    if (head != null) {
                        int copy = Math.min(read, head.length - headLength);
                        System.arraycopy(buffer, 0, head, headLength, copy);
                        headLength += copy;
                        if (headLength == head.length) {
                            bitrate = source.getExtractorsFactory().sniffBitrate(head, headLength);
                            head = null;
                        }
                    }
                    loadedBytes += read;
                }
                if (head != null && !canceled) {
                    bitrate = source.getExtractorsFactory().sniffBitrate(head, headLength);
                }
                done = !canceled;
                handler.post(() -> {
                    if (loader == this) {
                        setLoading(false);
                    }
                });
            } catch (IOException e) {
                if (!canceled) {
                    handler.post(() -> onLoadError(this, e));
                }
            } catch (RuntimeException e) {
                if (!canceled) {
                    handler.post(() -> onLoadError(this, new IOException(e)));
                }
            } catch (InterruptedException e) {
                // Canceled by a seek, stop or release.
            } finally {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                    // Nothing more is read from it.
                }
            }
        }
    }
}
