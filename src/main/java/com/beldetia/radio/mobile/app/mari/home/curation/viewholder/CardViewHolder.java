/*
 * Binds one curation item as a wide cover card with two text lines, a cover image, a tap listener
 * and a long-press action. The ViewGroup constructor inflates row_image_rectangle. The bind first
 * calls the base class so the card fades in, then marks the item as coming from this curation page
 * before filling the views. getAnimation() swaps the base zoom for a plain fade.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

public class CardViewHolder
        extends BaseCurationItemHolder {

    public ImageView mCoverArt;
    public View mBtnLayout, mLayout;
    public TextView mUpperText, mLowerText;
    public ImageView btnPlay;

    /**
     * Takes the already inflated row; the view starts INVISIBLE, and the base bind reveals it.
     */
    private CardViewHolder(View view) {
        super(view);

        mUpperText = (TextView) view.findViewById(R.id.tv_upper);
        mLowerText = (TextView) view.findViewById(R.id.tv_below);
        mBtnLayout = view.findViewById(R.id.layout_buttons);
        mLayout = view.findViewById(R.id.layout_main);
        mCoverArt = (ImageView) view.findViewById(R.id.img_cover_art);
        btnPlay = (ImageView) view.findViewById(R.id.btn_play);
        view.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata,
                                 ModelWithAction action,
                                 int position,
                                 View.OnClickListener itemListener,
                                 View.OnClickListener btnPlayListener,
                                 CurationAdapter.CurationListener curationListener) {

        super.onBindViewHolder(pagesMetadata, action, position, itemListener, btnPlayListener, curationListener);

        // All three branches hide the play button; only the default branch also attaches
        // btnPlayListener to it.
        switch (ModelContract.getCategoryInt(action.getContentTypeString())) {

            case 5:
                btnPlay.setVisibility(View.GONE);
                break;

            case 12:
                btnPlay.setVisibility(View.GONE);
                break;

            default:
                btnPlay.setVisibility(View.GONE);
                btnPlay.setOnClickListener(btnPlayListener);
                break;

        }

        // Records this curation page as the item's source before any tap, so the click and
        // long-click handlers see it.
        action.setSourceContentId(pagesMetadata.getCurationPageId());
        action.setSourceContentType("CurationPageContent");

        // Needs getLines() to hold at least two entries; with fewer, List.get throws
        // IndexOutOfBoundsException.
        mUpperText.setText(action.getLines().get(0));
        mLowerText.setText(action.getLines().get(1));

        String link = action.getCoverImageWide();
        Log.e("asasas",link);
        // The wide placeholder image stands in the cover view while the cover at link loads.
        PlaceholderUtil.into(mCoverArt.getContext(),
                action.getImages().getPlaceholderWide(),
                link,
                mCoverArt);

        itemView.setOnClickListener(itemListener);
        // Returning true consumes the long press, so a tap is not also delivered afterwards.
        itemView.setOnLongClickListener(view -> {
            action.onLongClick(curationListener.getBaseActivity());

            return true;
        });

    }

    /**
     * Inflates the row with attachToRoot false, leaving RecyclerView to attach it.
     */
    public CardViewHolder(ViewGroup viewGroup) {
        this(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.row_image_rectangle, viewGroup, false));
    }

    @Override
    public void onSelectCompleted(boolean animated) {
    }

    /**
     * Replaces the base zoom animation with a plain fade.
     */
    @Override
    protected int getAnimation() {

        return R.anim.fade_in;

    }

}
