package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer's DefaultExtractorsFactory (the library is not served here). There is no
 * decoder here, so it only reads the bit rate of an MPEG audio (MP3) stream from its first frame
 * headers, after an ID3v2 tag; the stand-in player turns it into a duration and a playback pace.
 */
public final class DefaultExtractorsFactory {

    /** Bit rates in kbit/s by index: MPEG-1 layer III, MPEG-1 layer II, MPEG-2/2.5 layers II and III. */
    private static final int[][] KBPS = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    /** Sample rates by index for MPEG-1; MPEG-2 halves and MPEG-2.5 quarters them. */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    /**
     * The bit rate in bit/s of the first MPEG audio frame whose successor header follows it at the
     * computed length, or 0 when none is found in data[0..length).
     */
    public int sniffBitrate(byte[] data, int length) {
        int start = 0;
        if (length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            start = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | data[9] & 0x7F);
        }
        for (int i = start; i + 4 <= length; i++) {
            int frame = frameLength(data, i);
            if (frame > 0 && (i + frame + 4 > length || frameLength(data, i + frame) > 0)) {
                return bitrate(data, i) * 1000;
            }
        }
        return 0;
    }

    /** The length of the layer II/III frame whose header starts at i, or 0 if none does. */
    private static int frameLength(byte[] data, int i) {
        int kbps = bitrate(data, i);
        int rateIndex = (data[i + 2] >> 2) & 3;
        if (kbps == 0 || rateIndex == 3) {
            return 0;
        }
        int version = (data[i + 1] >> 3) & 3;
        int sampleRate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int padding = (data[i + 2] >> 1) & 1;
        boolean halfFrame = version != 3 && ((data[i + 1] >> 1) & 3) == 1;
        return (halfFrame ? 72000 : 144000) * kbps / sampleRate + padding;
    }

    /** The kbit/s of a layer II/III header at i, or 0 if there is no valid header. */
    private static int bitrate(byte[] data, int i) {
        if ((data[i] & 0xFF) != 0xFF || (data[i + 1] & 0xE0) != 0xE0) {
            return 0;
        }
        int version = (data[i + 1] >> 3) & 3;
        int layer = (data[i + 1] >> 1) & 3;
        int index = (data[i + 2] >> 4) & 0xF;
        if (version == 1 || layer == 0 || layer == 3 || index == 15) {
            return 0;
        }
        return KBPS[version != 3 ? 2 : layer == 1 ? 0 : 1][index];
    }
}
