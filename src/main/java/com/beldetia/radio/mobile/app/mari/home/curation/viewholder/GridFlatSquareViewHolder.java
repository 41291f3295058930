/*
 * Fills one square grid cell from a curation item: cover art, up to two text lines, an optional
 * play button and a selection overlay. Both public bind overloads call the base holder's bind
 * first, then the private bind that fills the views, then set the item's click handler. The
 * CurationAdapter overload adds a long-click action, while the CurationPreferenceAdapter overload
 * instead redraws the selection overlay from the model. The text views' line limits and contents
 * come from the page metadata, and the int passed as position picks how many text lines stay
 * visible.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

public class GridFlatSquareViewHolder extends BaseCurationItemHolder {
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    /**
     * viewForeground and imgSelected make up the selection overlay, and onSelectCompleted always
     * shows or removes them together.
     */
    public View viewForeground;
    public ImageView imgSelected;
    public ImageView btnPlay;

    private GridFlatSquareViewHolder(View itemView) {
        super(itemView);
        mUpperText  = itemView.findViewById(R.id.tv_upper);
        mLowerText  = itemView.findViewById(R.id.tv_below);
        mImage      = itemView.findViewById(R.id.img_cover_art);
        btnPlay = itemView.findViewById(R.id.btn_play);
        imgSelected = itemView.findViewById(R.id.img_selected);
        viewForeground = itemView.findViewById(R.id.view_foreground);
        // The cell starts hidden when inflated; no method in this class makes it visible again.
        itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSelectCompleted(boolean isSelected) {
        if (isSelected) {
            viewForeground.setVisibility(View.VISIBLE);
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            viewForeground.setVisibility(View.GONE);
            imgSelected.setVisibility(View.GONE);
        }
    }

    public GridFlatSquareViewHolder(ViewGroup root){
        // Inflated with attachToRoot false because RecyclerView adds holder views to the parent
        // itself.
        this(LayoutInflater.from(root.getContext())
                .inflate(R.layout.row_flat_square_grid, root, false));
    }

    /**
     * Fills the views from the model and page metadata. Of the listeners it wires only the play
     * button, leaving the item's click handlers to the public overloads.
     */
    private void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer){

        int category = ModelContract.getCategoryInt(modelWithAction.getContentTypeString());
        // With the global flag off the button is hidden for every item; otherwise only the six
        // listed category numbers hide it. For example, a content type mapping to 12 gets no
        // button, while one mapping to 3 shows it with clickListenerOnPlayer attached.
        if (!CustomProject.isShowButtonPlay){
            btnPlay.setVisibility(View.GONE);
        } else {
            // These content categories have no play button
            if (category == 5 ||
                    category == 2 ||
                    category == 12 ||
                    category == 1 ||
                    category == 8
                    || category == 6
                    ){
                btnPlay.setVisibility(View.GONE);
            } else {
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setOnClickListener(clickListenerOnPlayer);
            }
        }


        // Writes the page id and a fixed source type onto the model object itself, not onto a
        // holder field, so the tag stays on the model after the holder is reused.
        modelWithAction.setSourceContentId(metadata.getCurationPageId());
        modelWithAction.setSourceContentType("CurationPageContent");
        // Line limits come from the page metadata, so all cells bound with the same metadata
        // truncate alike.
        mUpperText.setMaxLines(metadata.getmDynamicField1Row());
        mLowerText.setMaxLines(metadata.getmDynamicField2Row());
        // Set texts
        mUpperText.setText(modelWithAction.getDynamicField1(metadata.getmDynamicField1()));
        mLowerText.setText(modelWithAction.getDynamicField2(metadata.getmDynamicField2()));

        // Set Cover Art
        String url = modelWithAction.getCoverImageLarge();
        PlaceholderUtil.into(mImage.getContext(), modelWithAction.getPlaceholder(), url, mImage);

        // Position works as a count of text lines: 0 hides both, 1 keeps only the upper, and 2 or
        // any other value, negatives included, shows both.
        switch (position){
            case 2:
                mLowerText.setVisibility(View.VISIBLE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.VISIBLE);
                break;
            case 0:
                mLowerText.setVisibility(View.GONE);
                mUpperText.setVisibility(View.GONE);
                break;
                default:
                    mLowerText.setVisibility(View.VISIBLE);
                    mUpperText.setVisibility(View.VISIBLE);
                    break;
        }
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer,
                                  CurationAdapter.CurationListener listener){
        super.onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer, listener);
        // Runs after the base bind, and the item listeners below are set after both, so they
        // replace any listener set earlier on itemView.
        onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer);
        itemView.setOnClickListener(clickListener);
        // Returning true consumes the long press, so no normal click follows it.
        itemView.setOnLongClickListener(v -> {
            modelWithAction.onLongClick(listener.getBaseActivity());
            return true;
        });
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer,
                                  CurationPreferenceAdapter.CurationListener listener){
        super.onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer, listener);
        onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer);
        // Redrawn on every bind because a reused holder may still show the previous item's
        // overlay; this overload sets no long-click action.
        onSelectCompleted(modelWithAction.isSelected());
        itemView.setOnClickListener(clickListener);
    }
}
