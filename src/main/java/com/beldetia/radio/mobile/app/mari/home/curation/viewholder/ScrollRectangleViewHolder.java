/*
 * Binds one curation item into a rectangular tile whose image is drawn as a view background under
 * a semi-transparent dim layer and a title. A TtxModel item supplies the image, overlay color and
 * title from that model, while any other item gets a black overlay and its first line as the
 * title. Glide loads the 300 image into viewBackground through a custom ViewTarget. The position
 * then decides whether the overlay and title are shown.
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

public class ScrollRectangleViewHolder extends BaseCurationItemHolder {

	/**
	 * Holds the root view. The bind method's parameter of the same name shadows it, which is why
	 * the listener is set through this.item.
	 */
	public View item;
	public TextView txtTitle;
	public ImageView imgSelected;
	public ProgressBar loading;
	public View viewBackground, viewDim;

	public ScrollRectangleViewHolder(@NonNull View itemView) {
		super(itemView);

		item=itemView;
		viewBackground=itemView.findViewById(R.id.view_background);
		viewDim=itemView.findViewById(R.id.view_dim);

		txtTitle=itemView.findViewById(R.id.txt_title);
		imgSelected=itemView.findViewById(R.id.img_selected);
		loading=itemView.findViewById(R.id.loading);
	}

	public ScrollRectangleViewHolder(ViewGroup container) {
		this(LayoutInflater.from(container.getContext()).inflate(R.layout.row_rectangle_scroll, container, false));
	}

	public ScrollRectangleViewHolder(ViewGroup container, int layoutId) {
		this(LayoutInflater.from(container.getContext()).inflate(layoutId, container, false));
	}

	@Override
	public void onBindViewHolder(CurationPagesMetadata section, ModelWithAction item, int position, View.OnClickListener onClickListener, View.OnClickListener onPlayClickListener, CurationAdapter.CurationListener listener) {
		super.onBindViewHolder(section, item, position, onClickListener, onPlayClickListener, listener);

		if(item instanceof TtxModel){
			TtxModel ttxModel=((TtxModel)item);
			imgSelected.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);

			// A ViewTarget is needed because the drawable becomes the background of a plain View
			// rather than the content of an ImageView.
			Glide.with(itemView.getContext())
				.load(ttxModel.getImages().getImage300())
				.into(new ViewTarget<View, Drawable>(viewBackground) {
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						viewBackground.setBackground(resource);
					}

					// When Glide clears the request, for example as the row is recycled, the
					// background falls back to the placeholder; a null placeholder removes the
					// background.
					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {
						super.onLoadCleared(placeholder);
						viewBackground.setBackground(placeholder);
					}
				});
			// A color string longer than one character is parsed, so "#336699" tints the overlay,
			// while an empty or one-character string gives black.
			viewDim.setBackgroundColor(ttxModel.getColor().length()>1?Color.parseColor(ttxModel.getColor()):Color.BLACK);
			// An alpha of 0.4 lets 60 percent of the image show through the overlay.
			viewDim.setAlpha(.4f);
			txtTitle.setText(ttxModel.getT().getName());
		} else {
			imgSelected.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);

			Glide.with(itemView.getContext())
				.load(item.getImages().getImage300())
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
			viewDim.setAlpha(.4f);
			txtTitle.setText(item.getLines().get(0));
		}

		this.item.setOnClickListener(onClickListener);

		// Show/hide the dim layer and title depending on position
		switch (position) {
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
	public void onSelectCompleted(boolean playActionQueued) {
		// Nothing to update
	}
}
