/*
 * Shows one curation item as a round tile with up to two text lines, a cover image and a play
 * icon, using the row_flat_circle layout. onBindViewHolder runs the base binding and loads the
 * play icon. It then decides the play button, tags the item with its source page, fills the texts
 * from the page's dynamic fields, and sets the image and listeners. Last, the item's position
 * overrides which texts and buttons show.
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

public class ScrollFlatCircleViewHolder extends BaseCurationItemHolder {
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public ImageView btnPlay;

    private ScrollFlatCircleViewHolder(View itemView) {
        super(itemView);
        mUpperText = (TextView) itemView.findViewById(R.id.tv_upper);
        mLowerText = (TextView) itemView.findViewById(R.id.tv_below);
        mImage = (ImageView) itemView.findViewById(R.id.img_cover_art);
        btnPlay = (ImageView) itemView.findViewById(R.id.btn_play);
        // Each tile starts invisible and is not made visible anywhere in this class.
        itemView.setVisibility(View.INVISIBLE);
    }

    public ScrollFlatCircleViewHolder(ViewGroup v) {
        this(LayoutInflater.from(v.getContext())
                .inflate(R.layout.row_flat_circle, v, false));
    }

    /**
     * This tile has no selection mark, so the callback does nothing.
     */
    @Override
    public void onSelectCompleted(boolean selected) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPageId, final ModelWithAction item, int pos,
                                  View.OnClickListener onClickListener, View.OnClickListener onClickPlayListener,
                                 CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPageId, item, pos, onClickListener,
                onClickPlayListener, curationListener);
        // The play icon is loaded again on every bind and scaled with fitCenter to fit the button.
        Glide.with(itemView.getContext())
                .load(R.drawable.ic_play_circle_mini_mini)
                .apply(new RequestOptions().fitCenter())
                .into(btnPlay);

        String category = item.getContentTypeString();
        // The project flag and this category code together decide the play button; code 5 gets no
        // play listener.
        int type = ModelContract.getCategoryInt(category);
        if (!CustomProject.isShowButtonPlay) {
            btnPlay.setVisibility(ImageView.GONE);
        } else {
            if (type == 5) {
                btnPlay.setVisibility(ImageView.GONE);
            } else {
                btnPlay.setVisibility(ImageView.GONE);
                btnPlay.setOnClickListener(onClickPlayListener);
            }
        }
        // The source page id and type are set after the base binding has already run.
        item.setSourceContentId(curationPageId.getCurationPageId());
        item.setSourceContentType("CurationPageContent");
        // Both line limits and texts come from the page metadata: dynamic field 1 fills the upper
        // text and field 2 the lower.
        mUpperText.setMaxLines(curationPageId.getmDynamicField1Row());
        mLowerText.setMaxLines(curationPageId.getmDynamicField2Row());
        mUpperText.setText(item.getDynamicField1(curationPageId.getmDynamicField1()));
        mLowerText.setText(item.getDynamicField2(curationPageId.getmDynamicField2()));
        String image = item.getCoverImageMedium();
        PlaceholderUtil.into(mImage.getContext(),item.getPlaceholder(),image,mImage);
        itemView.setOnClickListener(onClickListener);
        // Returning true consumes the long press, so the click listener does not also fire.
        itemView.setOnLongClickListener(view -> {
            item.onLongClick(curationListener.getBaseActivity());
            return true;
        });


        // This switch runs last, so it overrides any visibility set above. Position 0 hides both
        // texts and the play button, position 1 shows only the upper text, and position 2 or any
        // later one shows both. For positions 1 and up, the play button keeps whatever visibility
        // the earlier code gave it.
        switch (pos) {
            case 0:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
                break;
            case 1:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
            default:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
