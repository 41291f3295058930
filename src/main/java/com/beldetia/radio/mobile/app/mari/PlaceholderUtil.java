/*
 * Loads images with Glide in two stages: a first URL is preloaded, and once it is ready its
 * drawable becomes the placeholder while a second URL loads into an ImageView. The load method
 * reports through a CallbackPH, passing either the ready drawable or a failure. The failure fires
 * at once when the URL fails UrlUtil.verifyUrl. Because into builds that callback, the view starts
 * its real load only after the preload finishes or fails.
 */
package com.beldetia.radio.mobile.app.mari;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlaceholderUtil {

    public static void load(Context context, String url, CallbackPH callbackPH){
        if (UrlUtil.verifyUrl(url)) {
            Glide.with(context).load(url).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            callbackPH.onFailed();
                            // Returning false lets Glide go on with its usual failure handling for
                            // the preload target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            callbackPH.onPlaceholderReady(resource);
                            // Returning true marks the result as handled, so Glide does not pass
                            // it on to the preload target.
                            return true;
                        }
                    }).preload();
        }else callbackPH.onFailed();
    }

    public static void into(Context context, String url, String diffUrl, ImageView imageView){
        load(context, url, new CallbackPH() {
            @Override
            public void onPlaceholderReady(Drawable drawable) {
                if (UrlUtil.verifyUrl(diffUrl)) {
                RequestOptions requestOptions;
                // Circle and rounded image views get dontAnimate, so the placeholder is swapped
                // without a fade.
                if (imageView instanceof CircleImageView || imageView instanceof RoundedImageView)
                    requestOptions = new RequestOptions().placeholder(drawable).dontAnimate().dontTransform();
                else
                    requestOptions = new RequestOptions().placeholder(drawable).dontTransform();

                    Glide.with(context).load(diffUrl).apply(requestOptions).into(imageView);
                }
            }

            @Override
            public void onFailed() {
                // Without a placeholder, the second URL still loads plainly; if it fails
                // verification the view is left untouched.
                if (UrlUtil.verifyUrl(diffUrl)) {
                    Glide.with(context).load(diffUrl).into(imageView);
                }
            }
        });
    }

    public interface CallbackPH{
        void onPlaceholderReady(Drawable drawable);
        void onFailed();
    }

}
