/*
 * Fills one single flat square cell from a curation item, using the same layout as the flat square
 * grid cell but the extra-large transparent cover. Its one bind runs the base holder's bind, sets
 * the play button, tags the model with its page, fills both text lines and the image, and wires
 * click and long-click. Last, it shows zero, one or two text lines from the position argument.
 * Selection has no visual state here.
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

public class GridSingleFlatSquareViewHolder extends BaseCurationItemHolder {
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public View mBtn;
    public int mPosition;
    public ImageView btnPlay;

    private GridSingleFlatSquareViewHolder(View itemView) {
        super(itemView);
        mBtn = itemView.findViewById(R.id.btn);
        mUpperText = itemView.findViewById(R.id.tv_upper);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mImage = itemView.findViewById(R.id.img_cover_art);
        btnPlay = itemView.findViewById(R.id.btn_play);
        // Hidden when inflated; no method in this class makes it visible again.
        itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSelectCompleted(boolean isSelected) {

    }

    public GridSingleFlatSquareViewHolder(ViewGroup root){
        // Same row_flat_square_grid layout as GridFlatSquareViewHolder, so the same view ids
        // resolve.
        this(LayoutInflater.from(root.getContext())
                .inflate(R.layout.row_flat_square_grid, root, false));
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer, CurationAdapter.CurationListener listener){

        super.onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer, listener);
        int category = ModelContract.getCategoryInt(modelWithAction.getContentTypeString());
        // Only three category numbers hide the button here, so an item mapping to 1, 6 or 8, which
        // the other square cells hide, gets a play button.
        if (!CustomProject.isShowButtonPlay){
            btnPlay.setVisibility(View.GONE);
        } else {
            // These content categories have no play button
            if (category == 5 ||
                    category == 12
                    || category == 2
                    ){
                btnPlay.setVisibility(View.GONE);
            } else {
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setOnClickListener(clickListenerOnPlayer);
            }
        }

        // The page id and source type are written onto the model object itself.
        modelWithAction.setSourceContentId(metadata.getCurationPageId());
        modelWithAction.setSourceContentType("CurationPageContent");

        mUpperText.setMaxLines(metadata.getmDynamicField1Row());
        mLowerText.setMaxLines(metadata.getmDynamicField2Row());
        // Set texts
        mUpperText.setText(modelWithAction.getDynamicField1(metadata.getmDynamicField1()));
        mLowerText.setText(modelWithAction.getDynamicField2(metadata.getmDynamicField2()));

        // Set Cover Art
        String url = modelWithAction.getCoverImageExtraLargeTransparent();
        // Loads the extra-large transparent cover instead of the large one used by the grid cell.
        PlaceholderUtil.into(mImage.getContext(), modelWithAction.getPlaceholder(), url, mImage);
        itemView.setOnClickListener(clickListener);
        // Returning true consumes the long press, so no normal click follows.
        itemView.setOnLongClickListener(v -> {
            modelWithAction.onLongClick(listener.getBaseActivity());
            return true;
        });

        // As in the grid cell, 0 hides both texts, 1 keeps the upper, and 2 or any other value
        // shows both. These visibilities are set after the texts, so the texts are filled even
        // when hidden.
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
}
