/*
 * Binds one item of a grid-1 curation section. After the shared base bind, it loads the play icon
 * and tags the model with its source curation page. It then fills the lower text and the
 * extra-large cover and wires the click and long-click handlers. Account items get a click that
 * only hides the scrim layout, in place of the adapter's click listener.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

/**
 * Provide views to RecyclerView with data from curation data model.
 */

public class Grid1ViewHolder extends BaseCurationItemHolder {

    /**
     * The main view.
     */
    public View mBtn;
    /**
     * The text above main view.
     */
    public TextView mUpperText;
    /**
     * The text below title text.
     */
    public TextView mLowerText;

    /**
     * The image for playlist's cover.
     */
    public ImageView mImage;

    public View mLayoutSociety;
    public Button mBtnFollow;
    public Button mBtnUnfollow;
    public ImageView btnPlay;

    public int mPosition;

    private Grid1ViewHolder(View itemView) {
        super(itemView);

        this.mBtn = itemView.findViewById(R.id.btn);
        this.mUpperText = (TextView) itemView.findViewById(R.id.tv_upper);
        this.mLowerText = (TextView) itemView.findViewById(R.id.tv_below);
        this.mImage = (ImageView) itemView.findViewById(R.id.img_cover_art);
        this.mLayoutSociety = itemView.findViewById(R.id.layout_scrim);
        this.mBtnFollow = (Button) itemView.findViewById(R.id.btn_follow);
        this.mBtnUnfollow = (Button) itemView.findViewById(R.id.btn_unfollow);
        this.btnPlay = itemView.findViewById(R.id.btn_play);
        itemView.setVisibility(View.INVISIBLE);
    }

    public Grid1ViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_grid_1, parent, false));
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curation, ModelWithAction o, int paginationType, View.OnClickListener clickListener, View.OnClickListener playButtonListener, CurationAdapter.CurationListener listener) {
        super.onBindViewHolder(curation, o, paginationType, clickListener, playButtonListener, listener);

        // The play icon is loaded from a drawable resource with Glide on every bind, scaled with
        // fitCenter.
        Glide.with(itemView.getContext())
                .load(R.drawable.ic_play_circle_mini_mini)
                .apply(new RequestOptions().fitCenter())
                .into(btnPlay);
        // The content type string is mapped to an int category. Categories 5 and 12 get no play
        // listener; every other category gets playButtonListener.
        int type = ModelContract.getCategoryInt(o.getContentTypeString());
        if (CustomProject.isShowButtonPlay) {
            if (type == 5
                    || type == 12) {
                btnPlay.setVisibility(View.GONE);
            } else {
                btnPlay.setVisibility(View.GONE);
                btnPlay.setOnClickListener(playButtonListener);
            }
        }else{
            btnPlay.setVisibility(View.GONE);
        }

        // Stamps the model with the curation page id and the fixed source type
        // "CurationPageContent" on each bind.
        o.setSourceContentId(curation.getCurationPageId());
        o.setSourceContentType("CurationPageContent");

        // Only the first line is shown. An empty list clears the lower text.
        if (o.getLines().size() > 0) {
            mLowerText.setText(o.getLines().get(0));
        } else {
            mLowerText.setText("");
        }
        // The cover uses the extra-large image URL, passed to PlaceholderUtil with the model's
        // placeholder.
        String imageUrl = o.getCoverImageExtraLarge();
        PlaceholderUtil.into(mImage.getContext(), o.getPlaceholder(), imageUrl, mImage);
        // For example, an Account item with the scrim showing hides it on the first tap and does
        // nothing on later taps; it never calls clickListener.
        if (o instanceof Account) {
            itemView.setOnClickListener(v -> {
                if (mLayoutSociety.getVisibility() == View.VISIBLE) {
                    mLayoutSociety.setVisibility(View.GONE);
                }
            });
        } else {
            itemView.setOnClickListener(clickListener);
        }
        // Returning true consumes the long press, so the regular click does not also fire.
        itemView.setOnLongClickListener(v -> {
            o.onLongClick(listener.getBaseActivity());
            return true;
        });

    }

    /**
     * Selection draws nothing in this layout.
     */
    @Override
    public void onSelectCompleted(boolean status) {

    }
}
