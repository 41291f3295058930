package com.beldetia.radio.mobile.app.mari.Player.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of cover bitmaps keyed by url, sized to an eighth of the heap the VM allows.
 */
public class PlayerImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    public PlayerImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * A null key is a miss.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }
}
