package com.beldetia.radio.mobile.app.mari;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.RandomAccessFile;

public class IOUtil {
    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        return readFile(file);
    }
    /**
     * Reads the whole file into one array and closes it even when reading fails.
     */
    public static byte[] readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            int length = (int) longlength;
            // Java arrays are int-indexed, so a file of 2 GB or more cannot fit and is rejected.
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }
    /**
     * Concatenates the files into one array in the given order.
     */
    public static byte[] readFiles(File[] files, int size) throws IOException {
        Log.e("IOUTIL", "file length: "+files.length);
        int len = 0;
        byte[] data = new byte[0];
        if (size <= 0) {
            // The buffer is resized to the running total on each pass, so only its final size
            // counts.
            for (File file : files) {
                len+=file.length();
                if (len == 0) {
                    data = new byte[len - "Tunes".getBytes().length];
                } else
                    data = new byte[len];
                Log.e("IOUTIL", "data length 1: " + data.length);
            }
        }
        int offset = 0;
        for (int j = 0; j < files.length; j++) {
            File file = files[j];
            RandomAccessFile f = new RandomAccessFile(file, "r");
            // The first file starts with a header that is skipped
            if (offset == 0) {
                Log.e("bbb", "seeked");
                f.seek("Tunes".getBytes().length);
            }
            try {
                long longlength = f.length();
                int length = (int) longlength;
                if (length != longlength)
                    throw new IOException("File size >= 2 GB");
                // Reads at the running offset, so each file lands directly after the previous one.
                f.read(data, offset, length);
                offset += length;
                Log.e("IOUTIL", "data length 2: " + data.length);
            } finally {
                f.close();
            }
        }
        PipedInputStream streams = new PipedInputStream();
        return data;
    }
}
