/*
 * Binds one track row of the paged album list. It fills three text lines and a 300-size image from
 * a ModelWithAction, always hides the offline marker, and makes the more icon run the item's
 * long-click action in the listener's base activity.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.singleList.BaseSingleListHolder;
import com.beldetia.radio.mobile.app.mari.singleList.SingleListListener;

public class MoreTrackHolder extends BaseSingleListHolder {
    private TextView title;
    private TextView subtitleUpper;
    private TextView subtitleBottom;
    private ImageView imgCover;
    private ImageView imgMore;

    MoreTrackHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        subtitleUpper = itemView.findViewById(R.id.tv_artist);
        subtitleBottom = itemView.findViewById(R.id.tv_album);
        imgCover = itemView.findViewById(R.id.img_cover_art);
        ImageView imgOffline = itemView.findViewById(R.id.offline);
        imgMore = itemView.findViewById(R.id.img_more);
        // The offline marker is hidden once at creation, and binding never shows it again.
        imgOffline.setVisibility(View.GONE);
    }

    @Override
    public void onBindView(ModelWithAction modelWithAction, int position, SingleListListener listener) {
        // Loads the 300-size image, showing the item's placeholder image in the meantime.
        PlaceholderUtil.into(itemView.getContext(), modelWithAction.getImages().getPlaceholder(), modelWithAction.getImages().getImage300(), imgCover);
        // getLines must hold at least three entries, in the order title, upper and lower subtitle;
        // fewer throw IndexOutOfBoundsException.
        title.setText(modelWithAction.getLines().get(0));
        subtitleUpper.setText(modelWithAction.getLines().get(1));
        subtitleBottom.setText(modelWithAction.getLines().get(2));
        // Tapping the more icon opens the same action as a long press on the item, using the
        // activity the listener supplies.
        imgMore.setOnClickListener(v -> modelWithAction.onLongClick(listener.getBaseActivity()));
    }
}
