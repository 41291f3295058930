package com.beldetia.radio.mobile.app.mari.Realm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldetia.radio.mobile.app.mari.Realm.model.ImageFile;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;

/**
 * Keeps downloaded cover art in Realm, keyed by its url, so covers survive the memory cache.
 */
public class RealmCoverImage {

    /**
     * Saving the same url again replaces the earlier image.
     */
    public static void saveImage(String url, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ImageFile imageFile = new ImageFile();
        imageFile.setId(url);
        imageFile.setData(stream.toByteArray());
        realm.insertOrUpdate(imageFile);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Null when the url is null or nothing is saved for it.
     */
    public static Bitmap getImage(String url) {
        if (url == null) return null;

        Realm realm = Realm.getDefaultInstance();
        ImageFile imageFile = realm.where(ImageFile.class).equalTo("id", url).findFirst();
        byte[] data = imageFile == null ? null : imageFile.getData();
        realm.close();

        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
