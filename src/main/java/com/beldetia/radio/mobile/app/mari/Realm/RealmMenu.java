/*
 * Caches menu images in the default Realm as PNG bytes keyed by URL and turns them back into
 * drawables. Each method opens its own Realm and closes it in finally, cancelling any transaction
 * an exception left open.
 */
package com.beldetia.radio.mobile.app.mari.Realm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.beldetia.radio.mobile.app.mari.Realm.model.ImageMenu;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;

public class RealmMenu {

    /**
     * Removes every cached menu image.
     */
    public static void clear() {

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();

            realm.delete(ImageMenu.class);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }

    }


    /**
     * Compresses to PNG at quality 100 before the transaction; insertOrUpdate replaces an entry
     * with the same URL.
     */
    public static void saveImageMenu(String url, Bitmap bitmap) {

        Realm realm = Realm.getDefaultInstance();
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            realm.beginTransaction();
            ImageMenu imageMenu = new ImageMenu();
            imageMenu.setId(url);
            imageMenu.setData(stream.toByteArray());

            realm.insertOrUpdate(imageMenu);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }

    }

    /**
     * Returns null when nothing is cached for the URL; the bitmap is decoded before the Realm
     * closes, so the drawable does not depend on it.
     */
    public static Drawable getImageMenu(Context context, String url) {

        Realm realm = Realm.getDefaultInstance();
        try {
            ImageMenu imageMenu = realm.where(ImageMenu.class).equalTo("id", url).findFirst();


            if (imageMenu == null) return null;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageMenu.getData(), 0, imageMenu.getData().length);

            Drawable d = new BitmapDrawable(context.getResources(), bitmap);


            return d;
        } finally {
            realm.close();
        }

    }

}
