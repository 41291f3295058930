package com.beldetia.radio.mobile.app.mari.helper;

import java.util.Random;

/**
 * Default covers for a playlist created without a picture, one picked at random. The paths are
 * relative to the API root, like the covers the back end sends.
 */
public class RandomImage {
    private static final String[] IMAGES = {
            "images/playlist/default-1.png",
            "images/playlist/default-2.png",
            "images/playlist/default-3.png",
            "images/playlist/default-4.png"
    };

    private static RandomImage instance;

    private final Random random = new Random();

    public static synchronized RandomImage getInstance() {
        if (instance == null) {
            instance = new RandomImage();
        }
        return instance;
    }

    public String getImage() {
        return IMAGES[random.nextInt(IMAGES.length)];
    }
}
