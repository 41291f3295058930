/*
 * Fills a rectangular card from a curation item: a background image loaded with Glide, a dim
 * layer, a title and a selection mark. For a TtxModel the title comes from getT().getName() and
 * the dim tint from the model's color string; any other model gives its first text line and a
 * black tint. The int passed as position decides whether the dim layer and title show, and only 1
 * shows them. Both public overloads call the base bind first, then the private fill, then set the
 * card's click listener. The CurationPreferenceAdapter overload also shows the selection mark for
 * selected models.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

public class GridRectangleViewHolder extends BaseCurationItemHolder {
    /**
     * Same view as itemView, kept as a field.
     */
    public View item;
    public  ImageView viewBackground;
    public  TextView txtTitle;
    public  View viewDim;
    /**
     * Hidden on every bind; no method in this class shows it.
     */
    public ProgressBar loading;
    public ImageView imgSelected;

    /**
     * Takes an already inflated view; the other two constructors inflate one and delegate here.
     */
    public GridRectangleViewHolder(@NonNull View itemView) {
        super(itemView);
        item = itemView;
        viewBackground = item.findViewById(R.id.view_background);
        viewDim = item.findViewById(R.id.view_dim);
        txtTitle = item.findViewById(R.id.txt_title);
        imgSelected = item.findViewById(R.id.img_selected);
        loading = item.findViewById(R.id.loading);
    }

    public GridRectangleViewHolder(ViewGroup root){
        this(LayoutInflater.from(root.getContext())
                .inflate(R.layout.card_inline_bg, root, false));
    }

    /**
     * The given layout must contain the ids looked up in the view constructor, since findViewById
     * returns null for a missing id and the bind would then fail on that field.
     */
    public GridRectangleViewHolder(ViewGroup root, int layout){
        this(LayoutInflater.from(root.getContext())
                .inflate(layout, root, false));
    }

    @Override
    public void onSelectCompleted(boolean isSelected) {
        // Only the mark changes; the dim layer keeps its position-driven state.
        if (isSelected){
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.GONE);
        }
    }

    private void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer){

        // Set Cover Art
        if (modelWithAction instanceof TtxModel){
            TtxModel model = ((TtxModel) modelWithAction);
            // The mark is hidden during the fill, and the preference overload redraws it
            // afterwards.
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            Glide.with(item.getContext())
                    .load(model.getImages().getImage300())
                    .into(new ViewTarget<View, Drawable>(viewBackground) {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            viewBackground.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            viewBackground.setImageDrawable(placeholder);
                        }

                    });
            // A color string longer than one character goes to Color.parseColor, so "#FF0000"
            // gives red. An empty or one-character string gives black, and an unparsable longer
            // one makes parseColor throw IllegalArgumentException.
            viewDim.setBackgroundColor(model.getColor().length()>1?Color.parseColor(model.getColor()):Color.BLACK);
            // At alpha 0.4 the tint covers the image at 40 percent opacity whatever its color.
            viewDim.setAlpha(0.4f);
            txtTitle.setText(model.getT().getName());
        } else {
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            // Non-Ttx models must return non-null images; both branches load getImage300().
            String url = modelWithAction.getImages().getImage300();
            Glide.with(item.getContext())
                    .load(url)
                    .into(new ViewTarget<View, Drawable>(viewBackground) {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            viewBackground.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            viewBackground.setImageDrawable(placeholder);
                        }

                    });
            viewDim.setBackgroundColor(Color.BLACK);
            viewDim.setAlpha(0.4f);
            // The title is the first entry of the model's lines.
            txtTitle.setText(modelWithAction.getLines().get(0));
        }
        // Only 1 shows the dim layer and title; 0 and every other value, such as 2, hide both.
        switch (position){
            case 1:
                viewDim.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.VISIBLE);
                break;
            case 0:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
            default:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
        }
        if (modelWithAction instanceof TtxModel){
            TtxModel model = ((TtxModel) modelWithAction);
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            Glide.with(item.getContext())
                    .load(model.getImages().getImage300())
                    .into(new ViewTarget<View, Drawable>(viewBackground) {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // This target sets the drawable as the view's background instead of
                            // its image content.
                            viewBackground.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            viewBackground.setBackground(placeholder);
                        }

                    });
            viewDim.setBackgroundColor(model.getColor().length()>1?Color.parseColor(model.getColor()):Color.BLACK);
            viewDim.setAlpha(0.4f);
            txtTitle.setText(model.getT().getName());
        } else {
            imgSelected.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            String url = modelWithAction.getImages().getImage300();
            Glide.with(item.getContext())
                    .load(url)
                    .into(new ViewTarget<View, Drawable>(viewBackground) {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            viewBackground.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            viewBackground.setBackground(placeholder);
                        }

                    });
            viewDim.setBackgroundColor(Color.BLACK);
            viewDim.setAlpha(0.4f);
            txtTitle.setText(modelWithAction.getLines().get(0));
        }
        item.setOnClickListener(clickListener);

        switch (position){
            case 1:
                viewDim.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.VISIBLE);
                break;
            case 0:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
            default:
                viewDim.setVisibility(View.GONE);
                txtTitle.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer,
                                  CurationAdapter.CurationListener listener){
        super.onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer, listener);
        onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer);
        item.setOnClickListener(clickListener);
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer,
                                  CurationPreferenceAdapter.CurationListener listener){
        super.onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer, listener);
        onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer);
        // Must follow the fill, which always hides the mark, so selected models end up with it
        // visible.
        if (modelWithAction.isSelected()){
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.GONE);
        }
        item.setOnClickListener(clickListener);
    }
}
