/*
 * Shows one curation item as a single-line list row with a small cover image and one title built
 * from the item's first two text lines. The ViewGroup constructor inflates row_list_one_line and
 * hands it to the private constructor, which caches the views. onBindViewHolder runs the base
 * binding, tags the item with its source page, then sets the title, the image and the listeners.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

public class ListOneLineViewHolder extends BaseCurationItemHolder {
    public View mRow;
    public TextView mTvTitle;
    public ImageView mImgCover;
    private ListOneLineViewHolder(View v) {
        super(v);
        mRow = v.findViewById(R.id.row);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mImgCover = (ImageView) v.findViewById(R.id.img_cover_art);
        // Rows start invisible and are not made visible anywhere in this class.
        v.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata pagesMetadata, ModelWithAction metadata, int pos,
                                 View.OnClickListener onClickListener, View.OnClickListener onClickPlayListener,
                                 CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(pagesMetadata, metadata, pos, onClickListener, onClickPlayListener, curationListener);
        // The source page id and type are set only after the base binding has run.
        metadata.setSourceContentId(pagesMetadata.getCurationPageId());
        metadata.setSourceContentType("CurationPageContent");
        String title = metadata.getLines().get(0).toString();
        if (!(metadata.getLines().get(1) == null || metadata.getLines().get(1).toString().isEmpty())) {
            title = title.concat(" - ").concat(metadata.getLines().get(1).toString());
        }
        mTvTitle.setText(title);
        // This row uses the small cover image; the tile holders use the medium one.
        String image = metadata.getCoverImageSmall();
        PlaceholderUtil.into(mImgCover.getContext(),metadata.getPlaceholder(),image,mImgCover);
        itemView.setOnClickListener(onClickListener);
        // Returning true consumes the long press, so the row's click listener is not triggered as
        // well.
        itemView.setOnLongClickListener(view -> {
            metadata.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }

    public ListOneLineViewHolder(ViewGroup container) {
        this(LayoutInflater.from(container.getContext())
                .inflate(R.layout.row_list_one_line, container, false));
    }

    @Override
    protected int getAnimation() {
        return R.anim.fade_in;
    }

    @Override
    public void onSelectCompleted(boolean b) {

    }
}
