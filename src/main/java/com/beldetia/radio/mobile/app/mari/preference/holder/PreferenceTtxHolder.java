/*
 * Binds a curation item as an image card with a tinted overlay and a title, for both the home
 * curation adapter and the preference adapter. Each onBindViewHolder overload calls the base bind
 * and then the shared bind, which fills the image, tint, title and click. The overloads differ
 * only in the check mark and the long press. In the curation list the check is always hidden and a
 * long press runs the item's action; in the preference list the check follows the item's
 * isSelected, and onSelectCompleted shows or hides it afterwards.
 */
package com.beldetia.radio.mobile.app.mari.preference.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

/**
 * Card with an image, a tint in the TTX item's colour and its name; in preference lists it also
 * shows a check mark when selected. Items other than TtxModel show their cover and first line.
 */
public class PreferenceTtxHolder extends BaseCurationItemHolder {
    public ImageView imgCover;
    public View viewDim;
    public TextView txtTitle;
    public ImageView imgSelected;

    public PreferenceTtxHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preference_ttx, parent, false));
        imgCover = itemView.findViewById(R.id.img_cover_art);
        viewDim = itemView.findViewById(R.id.view_dim);
        txtTitle = itemView.findViewById(R.id.txt_title);
        imgSelected = itemView.findViewById(R.id.img_selected);
    }

    @Override
    public void onSelectCompleted(boolean selected) {
        imgSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by both binds: image, tint and title. A colour that is not "#RRGGBB"-like gives black.
     */
    private void bind(ModelWithAction model, View.OnClickListener clickListener) {
        String image;
        // Black is the tint for items that are not TTX and for TTX items with no readable colour.
        int color = Color.BLACK;
        if (model instanceof TtxModel) {
            TtxModel ttx = (TtxModel) model;
            // With no images the cover source is null, and with no name the title is empty.
            image = ttx.getImages() != null ? ttx.getImages().getImage300() : null;
            txtTitle.setText(ttx.getT() != null ? ttx.getT().getName() : "");
            try {
                // The length check skips null, empty and one-character values. Any other value
                // that parseColor rejects throws IllegalArgumentException, which is swallowed, so
                // the tint stays black.
                if (ttx.getColor() != null && ttx.getColor().length() > 1) color = Color.parseColor(ttx.getColor());
            } catch (IllegalArgumentException ignored) {
            }
        } else {
            // Needs getLines to hold at least one entry.
            image = model.getCoverImageLarge();
            txtTitle.setText(model.getLines().get(0));
        }
        Glide.with(itemView.getContext()).load(image).into(imgCover);
        // The tint is always drawn at 40% opacity over the cover, whatever the colour.
        viewDim.setBackgroundColor(color);
        viewDim.setAlpha(0.4f);
        // Set after the base bind, so it replaces any click listener the base class put on
        // itemView.
        itemView.setOnClickListener(clickListener);
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction action, int position,
                                 View.OnClickListener itemListener, View.OnClickListener btnPlayListener,
                                 CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(pagesMetadata, action, position, itemListener, btnPlayListener, curationListener);
        bind(action, itemListener);
        // The curation list never shows the check.
        imgSelected.setVisibility(View.GONE);
        // curationListener is read only when the row is pressed, so it must still be usable at
        // that time.
        itemView.setOnLongClickListener(v -> {
            action.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction action, int position,
                                 View.OnClickListener itemListener, View.OnClickListener btnPlayListener,
                                 CurationPreferenceAdapter.CurationListener curationListener) {
        super.onBindViewHolder(pagesMetadata, action, position, itemListener, btnPlayListener, curationListener);
        bind(action, itemListener);
        // The check follows the item's own selected flag each time the row is bound.
        onSelectCompleted(action.isSelected());
    }
}
