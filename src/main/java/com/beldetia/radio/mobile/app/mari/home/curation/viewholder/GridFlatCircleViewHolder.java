/*
 * Binds one item of a flat-circle grid for two callers, the curation adapter and the preference
 * adapter, each through its own onBindViewHolder overload. Both overloads run the base bind and
 * then a shared private bind. That bind sets up the play button, the two dynamic text fields with
 * their line limits, the large cover, and which texts paginationType shows. The curation overload
 * adds click and long-click handlers. The preference overload instead mirrors the model's selected
 * flag in the overlay and check mark, which onSelectCompleted also toggles.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

/**
 * Provide views to RecyclerView with data from curation data model.
 */

public class GridFlatCircleViewHolder extends BaseCurationItemHolder {

    /**
     * The text above main view.
     */
    public TextView mUpperText;
    /**
     * The text below main view.
     */
    public TextView mLowerText;

    /**
     * Overlay and check mark shown when the item is selected.
     */
    public View viewForeground;
    public ImageView imgSelected;

    /**
     * The image for playlist's cover.
     */
    public ImageView mImage;
    public ImageView btnPlay;

    private GridFlatCircleViewHolder(View itemView) {
        super(itemView);

        this.mUpperText = (TextView) itemView.findViewById(R.id.tv_upper);
        this.mLowerText = (TextView) itemView.findViewById(R.id.tv_below);
        this.mImage = (ImageView) itemView.findViewById(R.id.img_cover_art);
        this.btnPlay = itemView.findViewById(R.id.btn_play);
        this.imgSelected = itemView.findViewById(R.id.img_selected);
        this.viewForeground = itemView.findViewById(R.id.view_foreground);
        itemView.setVisibility(View.INVISIBLE);
    }

    public GridFlatCircleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flat_circle_grid, parent, false));
    }

    /**
     * true shows the overlay and check mark; false removes both from the layout.
     */
    @Override
    public void onSelectCompleted(boolean status) {
        if (status) {
            viewForeground.setVisibility(View.VISIBLE);
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            viewForeground.setVisibility(View.GONE);
            imgSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Shared body of both public overloads, run after the base bind.
     */
    private void onBindViewHolder(CurationPagesMetadata curation, ModelWithAction o, int paginationType, View.OnClickListener clickListener, View.OnClickListener playButtonListener) {
        Glide.with(itemView.getContext())
                .load(R.drawable.ic_play_circle_mini_mini)
                .apply(new RequestOptions().fitCenter())
                .into(btnPlay);
        // Only category 4 gets playButtonListener attached; with isShowButtonPlay off, no play
        // listener is set.
        int type = ModelContract.getCategoryInt(o.getContentTypeString());
        if (CustomProject.isShowButtonPlay) {
            if (type == 4) {
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                btnPlay.setOnClickListener(playButtonListener);
            } else {
                btnPlay.setVisibility(View.GONE);
            }
        }else{
            btnPlay.setVisibility(View.GONE);
        }

        o.setSourceContentId(curation.getCurationPageId());
        o.setSourceContentType("CurationPageContent");
        // getmDynamicField1 and getmDynamicField2 pick which model field fills each line. The
        // matching Row getters give each line's maximum line count.
        mUpperText.setMaxLines(curation.getmDynamicField1Row());
        mLowerText.setMaxLines(curation.getmDynamicField2Row());
        mUpperText.setText(o.getDynamicField1(curation.getmDynamicField1()));
        mLowerText.setText(o.getDynamicField2(curation.getmDynamicField2()));

        // Uses the large cover image, not the extra-large one, through PlaceholderUtil with the
        // model's placeholder.
        String imageUrl = o.getCoverImageLarge();
        PlaceholderUtil.into(mImage.getContext(), o.getPlaceholder(), imageUrl, mImage);
        // Runs after the play-button setup, so its choices win. For example, paginationType 0
        // hides both texts and the play button. 1 shows only the upper text, and any other value,
        // such as 2, shows both.
        switch (paginationType) {
            case 0:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
                break;
            case 1:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
            default:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curation, ModelWithAction o, int paginationType, View.OnClickListener clickListener, View.OnClickListener playButtonListener, CurationAdapter.CurationListener listener) {
        super.onBindViewHolder(curation, o, paginationType, clickListener, playButtonListener, listener);
        onBindViewHolder(curation, o, paginationType, clickListener, playButtonListener);

        // The adapter's clickListener handles taps. A long press goes to the model's onLongClick
        // with the base activity and returns true to consume the event.
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(v -> {
            o.onLongClick(listener.getBaseActivity());
            return true;
        });
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curation, ModelWithAction o, int paginationType, View.OnClickListener clickListener, View.OnClickListener playButtonListener, CurationPreferenceAdapter.CurationListener listener) {
        super.onBindViewHolder(curation, o, paginationType, clickListener, playButtonListener, listener);
        onBindViewHolder(curation, o, paginationType, clickListener, playButtonListener);

        // Both branches set the overlay, so a reused holder never keeps the previous item's
        // selection.
        if (o.isSelected()) {
            viewForeground.setVisibility(View.VISIBLE);
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            viewForeground.setVisibility(View.GONE);
            imgSelected.setVisibility(View.GONE);
        }

        // This overload sets only a click listener; no long-click handler is added.
        itemView.setOnClickListener(clickListener);
    }
}
