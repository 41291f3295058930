/*
 * Shows one item as a three-line row with a cover, a title, two subtitles with small type icons,
 * an offline marker and a "more" button, for either the curation list or the preference curation
 * list. Both public onBindViewHolder overloads run the base binding and then the shared private
 * overload, which fills the texts, icons and image. After that, the curation variant wires click,
 * long press and the more button, while the preference variant hides the more button and shows the
 * selection mark. setTextColor and setBackgroundColor let callers recolour a row after binding.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

public class Row3Line extends BaseCurationItemHolder {
    public TextView mTitle;
    public TextView mSubtitleUpper;
    public TextView mSubtitleBottom;
    public ImageView mImg;
    public ImageView imgOffline;
    public ImageView icnSubtitleUpper;
    public ImageView icnSubtitleBottom;
    public View layout;
    public ImageView imgMore;
    public View viewSubBot;
    public TextView mChartPosition;
    public TextView mChartPositionChange;
    public ImageView imgChartPositionChange;
    public View viewChartContainer;
    public ImageView imgSelected;

    @Override
    protected int getAnimation() {
        return R.anim.fade_in;
    }

    public Row3Line(View itemView) {
        super(itemView);
        // layout is the root view itself; the click listeners and the background colour are set on
        // it.
        layout = itemView;
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mSubtitleUpper = (TextView) itemView.findViewById(R.id.tv_artist);
        mSubtitleBottom = (TextView) itemView.findViewById(R.id.tv_album);
        mImg = (ImageView) itemView.findViewById(R.id.img_cover_art);
        imgOffline = (ImageView) itemView.findViewById(R.id.offline);
        icnSubtitleUpper=(ImageView)itemView.findViewById(R.id.icn_artist);
        icnSubtitleBottom=(ImageView)itemView.findViewById(R.id.icn_album);
        imgMore = (ImageView) itemView.findViewById(R.id.img_more);
        viewSubBot = itemView.findViewById(R.id.p_album);
        mChartPosition = (TextView) itemView.findViewById(R.id.tv_chart_position);
        mChartPositionChange = (TextView) itemView.findViewById(R.id.tv_chart_position_change);
        imgChartPositionChange = (ImageView) itemView.findViewById(R.id.img_chart_position_change);
        viewChartContainer = itemView.findViewById(R.id.chart_container);

        // This selection check is changed only by onSelectCompleted.
        imgSelected=(ImageView)itemView.findViewById(R.id.img_selected);
        itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSelectCompleted(boolean isSelected) {
        // The mark is GONE rather than INVISIBLE when not selected, so an unselected row does not
        // keep its space.
        if (isSelected){
            imgSelected.setVisibility(View.VISIBLE);
        }else {
            imgSelected.setVisibility(View.GONE);
        }
    }

    public Row3Line(ViewGroup container) {
        this(LayoutInflater.from(container.getContext())
                .inflate(R.layout.row_3_line, container, false));
    }

    /**
     * Lets a caller supply a different layout, which must contain each id looked up above;
     * otherwise the later binding calls methods on a null view.
     */
    public Row3Line(ViewGroup container, int layout) {
        this(LayoutInflater.from(container.getContext())
                .inflate(layout, container, false));
    }

    /**
     * This step is shared by both public overloads and sets no listeners; the callers attach those
     * afterwards.
     */
    private void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction modelWithAction, int pos,
                                  View.OnClickListener onClickListener, View.OnClickListener onClickPlayListener) {
        // In transparent mode, the title, both subtitles and both icons take the theme's
        // colorText1. Otherwise the text colours stay as the layout or setTextColor left them.
        if (CustomProject.isListThreeTransparent) {
            mTitle.setTextColor(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
            mSubtitleUpper.setTextColor(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
            mSubtitleBottom.setTextColor(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
            icnSubtitleBottom.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
            icnSubtitleUpper.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
        }

        modelWithAction.setSourceContentId(pagesMetadata.getCurationPageId());
        modelWithAction.setSourceContentType("CurationPageContent");
        if (modelWithAction.onOffline()) {
            imgOffline.setVisibility(View.VISIBLE);
        } else {
            imgOffline.setVisibility(View.GONE);
        }
        // Line limits come from the page metadata: the field 1 row count applies to the title, and
        // the field 2 count applies to both subtitles.
        mTitle.setMaxLines(pagesMetadata.getmDynamicField1Row());
        mSubtitleUpper.setMaxLines(pagesMetadata.getmDynamicField2Row());
        mSubtitleBottom.setMaxLines(pagesMetadata.getmDynamicField2Row());

        // The page's dynamic field keys choose which item property fills each of the three lines.
        mTitle.setText(modelWithAction.getDynamicField1(pagesMetadata.getmDynamicField1()));
        mSubtitleUpper.setText(modelWithAction.getDynamicField2(pagesMetadata.getmDynamicField2()));
        mSubtitleBottom.setText(modelWithAction.getDynamicField3(pagesMetadata.getmDynamicField3()));

        // Both icons are reset to visible first because a recycled row may come from an item whose
        // branch hid one of them.
        icnSubtitleUpper.setVisibility(View.VISIBLE);
        icnSubtitleBottom.setVisibility(View.VISIBLE);
        // The first instanceof match wins, so a type caught by an earlier branch never reaches a
        // later one. Music keeps the bottom row with artist and album icons; the other matched
        // types hide the bottom row and either load or hide the upper icon.
        if (modelWithAction instanceof Music) {
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_artist_content)
                    .into(icnSubtitleUpper);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_album_content)
                    .into(icnSubtitleBottom);
            viewSubBot.setVisibility(View.VISIBLE);
        } else if (modelWithAction instanceof Upload) {
            //User
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_user_content)
                    .into(icnSubtitleUpper);
        } else if (modelWithAction instanceof RadioContent) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_radio_content)
                .into(icnSubtitleUpper);
        } else if (modelWithAction instanceof Playlist) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_user_content)
                    .into(icnSubtitleUpper);
        } else if (modelWithAction instanceof Artist) {
            viewSubBot.setVisibility(View.GONE);
            icnSubtitleUpper.setVisibility(View.GONE);
        } else if (modelWithAction instanceof Album) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_artist_content)
                    .into(icnSubtitleUpper);
        } else if (modelWithAction instanceof Radio) {
            viewSubBot.setVisibility(View.GONE);
            icnSubtitleUpper.setVisibility(View.GONE);
        } else if (modelWithAction instanceof RadioContent) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_radio_content)
                    .into(icnSubtitleUpper);
        } else {
            //hide
            icnSubtitleUpper.setVisibility(View.GONE);
            icnSubtitleBottom.setVisibility(View.GONE);
        }
        // Outside transparent mode, the icons are still tinted colorText1 here, so icon tint is
        // colorText1 in both modes while the text colour is left alone.
        if (!CustomProject.isListThreeTransparent) {
            icnSubtitleUpper.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
            icnSubtitleBottom.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
        }

        String image = modelWithAction.getCoverImageMedium();
        // The cover path goes through UrlUtil.appendApiUrl before loading; the other holders here
        // pass their image path straight through.
        image = UrlUtil.appendApiUrl(image);
        PlaceholderUtil.into(mImg.getContext(), modelWithAction.getPlaceholder(), image, mImg);
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction modelWithAction, int pos,
                                 View.OnClickListener onClickListener, View.OnClickListener onClickPlayListener,
                                 CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(pagesMetadata, modelWithAction, pos, onClickListener, onClickPlayListener, curationListener);
        onBindViewHolder(pagesMetadata, modelWithAction, pos, onClickListener, onClickPlayListener);
        // Both the long press and the more button run the item's long-click action; the long press
        // returns true so the click listener does not also fire.
        layout.setOnLongClickListener(view -> {
            modelWithAction.onLongClick(curationListener.getBaseActivity());
            return true;
        });
        layout.setOnClickListener(onClickListener);
        imgMore.setOnClickListener(v -> {
            modelWithAction.onLongClick(curationListener.getBaseActivity());
        });
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction modelWithAction, int pos,
                                 View.OnClickListener onClickListener, View.OnClickListener onClickPlayListener,
                                 CurationPreferenceAdapter.CurationListener curationListener) {
        // In preference lists, the more button is hidden, no long-press handler is set here, and
        // the selection mark follows the item's current isSelected value.
        super.onBindViewHolder(pagesMetadata, modelWithAction, pos, onClickListener, onClickPlayListener, curationListener);
        onBindViewHolder(pagesMetadata, modelWithAction, pos, onClickListener, onClickPlayListener);
        imgMore.setVisibility(View.GONE);
        onSelectCompleted(modelWithAction.isSelected());
        layout.setOnClickListener(onClickListener);
    }

    /**
     * Recolours every text and icon, including the chart views that binding never touches. A later
     * bind resets the icon tints to colorText1, and in transparent mode resets the three text
     * colours too.
     */
    public void setTextColor(int textColor) {
        mTitle.setTextColor(textColor);
        mSubtitleUpper.setTextColor(textColor);
        imgMore.setColorFilter(textColor);
        imgOffline.setColorFilter(textColor);
        mSubtitleBottom.setTextColor(textColor);
        icnSubtitleBottom.setColorFilter(textColor);
        icnSubtitleUpper.setColorFilter(textColor);
        mChartPositionChange.setTextColor(textColor);
        mChartPosition.setTextColor(textColor);
    }

    /**
     * Sets the root view's background colour; the parameter, despite its name textColor, is used
     * as that background colour.
     */
    public void setBackgroundColor(int textColor) {
            layout.setBackgroundColor(textColor);
    }
}
