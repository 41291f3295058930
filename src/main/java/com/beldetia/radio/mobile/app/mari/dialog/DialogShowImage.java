/*
 * Shows one image full screen in a zoomable PhotoView dialog. newInstance stores the URL in a
 * field and in the arguments, and onCreateView falls back to the arguments when the field is
 * empty. The image is fetched with Glide and placed into the view from the request listener.
 * onStart then stretches the dialog window to fill the screen.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.beldetia.radio.mobile.app.mari.R;

public class DialogShowImage extends BaseDialog {

    Context context;
    PhotoView imageView;
    String url;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog() is null when the fragment is not shown as a dialog, and then there is no
        // window to resize.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_image, container, false);
        imageView = v.findViewById(R.id.cover);
        // A fragment rebuilt by the system through its no-argument constructor has no field
        // values, so the URL comes from the arguments.
        if (url == null) {
            url = getArguments().getString("url");
        }
        // submit() has no view target, so the listener's onResourceReady is what puts the drawable
        // into the PhotoView; returning false from both callbacks leaves Glide's own handling in
        // place.
        Glide.with(inflater.getContext())
                .asDrawable()
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        return false;
                    }
                })
                .submit();
        return v;
    }

    /**
     * Factory. url goes into the arguments Bundle as well as the field; context goes into a field.
     */
    public static DialogShowImage newInstance(Context context, String url) {
        final Bundle args = new Bundle();
        args.putString("url", url);
        final DialogShowImage fragment = new DialogShowImage();
        fragment.setArguments(args);
        fragment.url = url;
        fragment.context = context;
        return fragment;
    }
}
