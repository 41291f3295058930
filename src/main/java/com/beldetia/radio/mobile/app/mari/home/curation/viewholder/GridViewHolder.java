/*
 * Shows one curation item as a square tile with two text lines, a cover image and an optional play
 * button, using the row_image_squared layout. The ViewGroup constructor inflates the layout and
 * passes it to the private constructor, which looks up the child views once. For each item,
 * onBindViewHolder runs the base holder's binding first, then fills the texts and image, and wires
 * the click, long-click and play listeners.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

public class GridViewHolder extends BaseCurationItemHolder {
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public ImageView btnPlay;
    public View mLayoutSociety;
    public Button mBtnFollow;
    public Button mBtnUnfollow;
    public Button mBtnView;

    private GridViewHolder(View itemView) {
        super(itemView);
        mUpperText = (TextView) itemView.findViewById(R.id.tv_upper);
        mLowerText = (TextView) itemView.findViewById(R.id.tv_below);
        mImage = (ImageView) itemView.findViewById(R.id.img_cover_art);
        mLayoutSociety = itemView.findViewById(R.id.layout_scrim);
        mBtnFollow = (Button) itemView.findViewById(R.id.btn_follow);
        mBtnUnfollow = (Button) itemView.findViewById(R.id.btn_unfollow);
        mBtnView = (Button) itemView.findViewById(R.id.btn_view);
        btnPlay = (ImageView) itemView.findViewById(R.id.btn_play);
        // Each new tile starts invisible; it stays hidden until code outside this constructor
        // changes its visibility.
        itemView.setVisibility(View.INVISIBLE);
    }
    public GridViewHolder(ViewGroup container) {
        // With attachToRoot false, the RecyclerView attaches the view itself, while the container
        // still supplies the layout params used during inflation.
        this(LayoutInflater.from(container.getContext())
                .inflate(R.layout.row_image_squared, container, false));
    }

    @Override
    protected int getAnimation() {
        return R.anim.fade_in;
    }

    /**
     * This tile has no selection mark, so the selection callback does nothing.
     */
    @Override
    public void onSelectCompleted(boolean b) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPageId, final ModelWithAction item, int pos,
                                  View.OnClickListener onClickListener, View.OnClickListener onClickPlayListener,
                                 CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPageId, item, pos, onClickListener, onClickPlayListener, curationListener);
        String category = item.getContentTypeString();
        // The content type string becomes an integer category code, and that code decides whether
        // the play button shows.
        int type = ModelContract.getCategoryInt(category);
        // When the project-wide flag turns play buttons off, the button is hidden for every
        // category, whatever its code.
        if (!CustomProject.isShowButtonPlay) {
            btnPlay.setVisibility(ImageView.GONE);
        } else {
            // categories that get no play button
            if(type==5||type==2 || type==12||type==1||type==8||type==6){
                btnPlay.setVisibility(ImageView.GONE);
            }else {
                // Any code outside the listed set, for example 3, shows the button and gets the
                // play listener.
                btnPlay.setVisibility(ImageView.VISIBLE);
                btnPlay.setOnClickListener(onClickPlayListener);
            }
        }
        // The item is tagged with its curation page id and a fixed source type only after the base
        // binding has already seen it.
        item.setSourceContentId(curationPageId.getCurationPageId());
        item.setSourceContentType("CurationPageContent");
        // The lines are shown in reverse order: index 1 goes on top and index 0 below, so the list
        // must hold at least two entries or get throws.
        mUpperText.setText(item.getLines().get(1));
        mLowerText.setText(item.getLines().get(0));
        String image = item.getCoverImageMedium();
        PlaceholderUtil.into(mImage.getContext(),item.getPlaceholder(),image,mImage);
        itemView.setOnClickListener(onClickListener);
        // Returning true consumes the long press, so the plain click listener does not also fire.
        itemView.setOnLongClickListener(view -> {
            item.onLongClick(curationListener.getBaseActivity());
            return true;
        });
        // The play listener is set again here, so it is attached even when the button was hidden
        // above.
        btnPlay.setOnClickListener(onClickPlayListener);
    }
}
