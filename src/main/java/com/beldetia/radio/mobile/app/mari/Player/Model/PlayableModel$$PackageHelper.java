/*
 * Static getters and setters for the package-private isFree, durationMedia and contentTypeInt
 * fields of PlayableModel, so parcel code outside this package can copy them.
 */
package com.beldetia.radio.mobile.app.mari.Player.Model;

/**
 * Gives the parcel classes of other packages access to the package-private PlayableModel fields.
 */
public class PlayableModel$$PackageHelper {

    /**
     * Private, so it is never instantiated; it is used only through its static methods.
     */
    private PlayableModel$$PackageHelper() {
    }

    /**
     * FG methods return a field; the matching FS methods set the same field.
     */
    public static boolean accessPlayableModel$FG$isFree(PlayableModel model) {
        return model.isFree;
    }

    public static void accessPlayableModel$FS$isFree(PlayableModel model, boolean value) {
        model.isFree = value;
    }

    public static long accessPlayableModel$FG$durationMedia(PlayableModel model) {
        return model.durationMedia;
    }

    public static void accessPlayableModel$FS$durationMedia(PlayableModel model, long value) {
        model.durationMedia = value;
    }

    public static int accessPlayableModel$FG$contentTypeInt(PlayableModel model) {
        return model.contentTypeInt;
    }

    public static void accessPlayableModel$FS$contentTypeInt(PlayableModel model, int value) {
        model.contentTypeInt = value;
    }
}
