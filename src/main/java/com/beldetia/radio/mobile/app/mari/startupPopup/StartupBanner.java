/*
 * Shows a startup popup as a single banner image, built from the item's placeholder and its 720
 * vertical image. If the item has an action, tapping the banner notifies the dialog's callback and
 * opens the action string in the in-app web view activity.
 */
package com.beldetia.radio.mobile.app.mari.startupPopup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.WebView.ActivityWebView;
import com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup.StartupPopupItem;
import com.beldetia.radio.mobile.app.mari.dialog.StartupDialog;

public class StartupBanner extends StartupPopupPresenter {


    public StartupBanner(Context context, StartupPopupItem startupPopupItem, StartupDialog.StartUpAction action) {
        super(context, startupPopupItem, action);
    }

    @Override
    public void bindView(ViewGroup root) {

        ImageView imageView = root.findViewById(R.id.img_banner);

        // The first image argument is the placeholder and the second is the 720 vertical image,
        // both read from the item's image set.
        PlaceholderUtil.into(context,
                startupPopupItem
                        .getImages()
                        .getPlaceholder(),
                startupPopupItem
                        .getImages()
                        .getVerticalImage()
                        .getVerticalImage720(),
                imageView);



        // Without an action no click listener is set, so tapping the banner does nothing.
        if(startupPopupItem.isHasAction()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs first, before the web view activity is started.
                    action.onAction();

                    Intent intent = new Intent(context, ActivityWebView.class);
                    // params url
                    intent.putExtra("url", startupPopupItem.getAction());
                    // started from the application context, so in a task of its own
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent is launched through the application context rather than this
                    // presenter's context, which is why the new-task flag above is required.
                    SvaraApplication.getAppContext().startActivity(intent);

                }
            });
        }
    }
}
