package saschpe.exoplayer2.ext.icy;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Stand-in for the saschpe ExoPlayer ICY extension's IcyHttpDataSource (not served here): an
 * OkHttp data source that sends "Icy-MetaData: 1", reads "icy-metaint" from the answer, strips the
 * metadata blocks from the audio bytes and hands their StreamTitle to its metadata listener and
 * the icy-* headers to its headers listener, both on the Looper the factory was built on.
 */
public class IcyHttpDataSource extends OkHttpDataSource {

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';", Pattern.DOTALL);
    private static final Pattern STREAM_URL = Pattern.compile("StreamUrl='(.*?)';", Pattern.DOTALL);

    private final Handler handler;
    private final IcyHeadersListener headersListener;
    private final IcyMetadataListener metadataListener;
    private int metadataInterval;
    private int bytesUntilMetadata;

    IcyHttpDataSource(Call.Factory callFactory, String userAgent, Handler handler,
                      IcyHeadersListener headersListener, IcyMetadataListener metadataListener) {
        super(callFactory, userAgent);
        this.handler = handler;
        this.headersListener = headersListener;
        this.metadataListener = metadataListener;
        setRequestProperty("Icy-MetaData", "1");
    }

    /** With interleaved metadata the byte length says nothing of the audio, so it is unknown. */
    @Override
    public long open(Uri uri, long position) throws IOException {
        long length = super.open(uri, position);
        IcyHeaders headers = new IcyHeaders(getResponseHeaders());
        metadataInterval = headers.metadataInterval;
        bytesUntilMetadata = metadataInterval;
        if (headersListener != null) {
            handler.post(() -> headersListener.onIcyHeaders(headers));
        }
        return metadataInterval > 0 ? C.LENGTH_UNSET : length;
    }

    /** Reads audio bytes only; a metadata block due at this point is consumed first. */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (metadataInterval <= 0) {
            return super.read(buffer, offset, length);
        }
        if (bytesUntilMetadata == 0) {
            if (!readMetadata()) {
                return -1;
            }
            bytesUntilMetadata = metadataInterval;
        }
        int read = super.read(buffer, offset, Math.min(length, bytesUntilMetadata));
        if (read > 0) {
            bytesUntilMetadata -= read;
        }
        return read;
    }

    /** One block: a length byte counting 16-byte units, then the text; false at the end of the stream. */
    private boolean readMetadata() throws IOException {
        byte[] lengthByte = new byte[1];
        if (!readFully(lengthByte)) {
            return false;
        }
        int size = (lengthByte[0] & 0xFF) * 16;
        if (size == 0) {
            return true;
        }
        byte[] block = new byte[size];
        if (!readFully(block)) {
            return false;
        }
        String text = new String(block, Charset.forName("UTF-8")).trim();
        IcyMetadata metadata = new IcyMetadata(find(STREAM_TITLE, text), find(STREAM_URL, text));
        if (metadataListener != null) {
            handler.post(() -> metadataListener.onIcyMetaData(metadata));
        }
        return true;
    }

    private boolean readFully(byte[] target) throws IOException {
        for (int done = 0; done < target.length; ) {
            int read = super.read(target, done, target.length - done);
            if (read < 0) {
                return false;
            }
            done += read;
        }
        return true;
    }

    private static String find(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String header(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int intHeader(Map<String, List<String>> headers, String name) {
        try {
            String value = header(headers, name);
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Called with the icy-* headers of each answer. */
    public interface IcyHeadersListener {
        void onIcyHeaders(IcyHeaders icyHeaders);
    }

    /** Called with each non-empty metadata block of the stream. */
    public interface IcyMetadataListener {
        void onIcyMetaData(IcyMetadata icyMetadata);
    }

    /** The station's icy-* response headers. */
    public static final class IcyHeaders {

        private final String name;
        private final String genre;
        private final String url;
        private final int bitRate;
        private final int metadataInterval;

        IcyHeaders(Map<String, List<String>> headers) {
            name = header(headers, "icy-name");
            genre = header(headers, "icy-genre");
            url = header(headers, "icy-url");
            bitRate = intHeader(headers, "icy-br");
            metadataInterval = intHeader(headers, "icy-metaint");
        }

        @Override
        public String toString() {
            return "IcyHeaders{name='" + name + "', genre='" + genre + "', url='" + url + "', bitRate="
                    + bitRate + ", metadataInterval=" + metadataInterval + "}";
        }
    }

    /** One in-stream metadata block. */
    public static final class IcyMetadata {

        private final String streamTitle;
        private final String streamUrl;

        IcyMetadata(String streamTitle, String streamUrl) {
            this.streamTitle = streamTitle;
            this.streamUrl = streamUrl;
        }

        /** The StreamTitle value, or null when the block has none. */
        public String getStreamTitle() {
            return streamTitle;
        }

        @Override
        public String toString() {
            return "IcyMetadata{streamTitle='" + streamTitle + "', streamUrl='" + streamUrl + "'}";
        }
    }
}
