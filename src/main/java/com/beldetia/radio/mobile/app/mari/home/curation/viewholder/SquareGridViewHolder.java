/*
 * Binds one curation item into the fixed square grid cell from row_square_grid_fix. The private
 * constructor caches the views, including the text container, and leaves the root INVISIBLE.
 * onBindViewHolder runs the base binding and shows the play button only when the global flag
 * allows it and the item's category is not one of six listed values. It fills both text lines from
 * the section's field keys and line limits, loads the cover with the item's placeholder, wires
 * clicks, and shows or hides the texts by position. It does not set the item's source fields.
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

public class SquareGridViewHolder extends BaseCurationItemHolder {



	public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
	 public ImageView btnPlay;
	 /**
	  * Wraps both text views, so hiding it at position 0 removes the whole text area, not only its
	  * contents.
	  */
	 public View mTextContainer;

	 private SquareGridViewHolder(View itemView) {
		super(itemView);

		 mUpperText = itemView.findViewById(R.id.tv_upper);
		 mLowerText = itemView.findViewById(R.id.tv_below);
		 mImage = itemView.findViewById(R.id.img_cover_art);
		 btnPlay = itemView.findViewById(R.id.btn_play);
		 mTextContainer = itemView.findViewById(R.id.container_tv);


		 itemView.setVisibility(View.INVISIBLE);
	}

	public SquareGridViewHolder(ViewGroup container) {
		this(LayoutInflater.from(container.getContext())
			.inflate(R.layout.row_square_grid_fix, container, false));
	}

    @Override
	public void onBindViewHolder(CurationPagesMetadata section, ModelWithAction item,
		int position, final View.OnClickListener clickListener,
		final View.OnClickListener playClickListener,
		CurationAdapter.CurationListener listener)
   {
		super.onBindViewHolder(section, item, position, clickListener,
			playClickListener, listener);

		int contentType = ModelContract.getCategoryInt(item.getContentTypeString());

		// When the flag is false, the button is hidden whatever the category, and no play listener
		// is attached.
		if (!CustomProject.isShowButtonPlay) {
			btnPlay.setVisibility(View.GONE);
		} else {
			// These content types get no play button
			if (contentType == 5
				|| contentType == 2
				|| contentType == 12
				|| contentType == 1
				|| contentType == 8
				|| contentType == 6) {

				btnPlay.setVisibility(View.GONE);
			} else {
				btnPlay.setVisibility(View.VISIBLE);
				btnPlay.setOnClickListener(playClickListener);
			}
		}

		// Dynamic fields
		mUpperText.setMaxLines(section.getmDynamicField1Row());
		mLowerText.setMaxLines(section.getmDynamicField2Row());
		mUpperText.setText(item.getDynamicField1(section.getmDynamicField1()));
		mLowerText.setText(item.getDynamicField2(section.getmDynamicField2()));
		// Cover image
		String imageUrl = item.getCoverImageLarge();
		PlaceholderUtil.into(mImage.getContext(), item.getPlaceholder(), imageUrl,
			mImage);

		itemView.setOnClickListener(clickListener);
		itemView.setOnLongClickListener(v -> {
			item.onLongClick(listener.getBaseActivity());

			return true;
		});

		// Show/hide the text labels depending on position
		switch (position) {
			case 2:
				mUpperText.setVisibility(View.VISIBLE);
				mLowerText.setVisibility(View.VISIBLE);
				mTextContainer.setVisibility(View.VISIBLE);
				break;

			case 1:
				mUpperText.setVisibility(View.VISIBLE);
				mLowerText.setVisibility(View.GONE);
				mTextContainer.setVisibility(View.VISIBLE);
				break;

			case 0:
				mUpperText.setVisibility(View.GONE);
				mLowerText.setVisibility(View.GONE);
				mTextContainer.setVisibility(View.GONE);
				break;

			default:
				mUpperText.setVisibility(View.VISIBLE);
				mLowerText.setVisibility(View.VISIBLE);
				mTextContainer.setVisibility(View.VISIBLE);
				break;
		}
	}

    @Override
	public void onSelectCompleted(boolean playActionQueued) {
		// Nothing to update
	}
}
