package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Stand-in for the unserved EasyImage library: receives the picked image from
 * {@link EasyImage#handleActivityResult}.
 */
public abstract class DefaultCallback {

    /**
     * The picked image as a file of its own, where it came from, and the type given to the call
     * that opened the picker.
     */
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}
