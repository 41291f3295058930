/*
 * Shows a list of curation items in a CarouselView and sends a tap on a page to playback or to the
 * item's own click. Items are appended through addData to a list this holder owns. The image
 * listener set in the constructor reads that list by page index. Each bind sets the page count to
 * the list's current size and installs a click listener tied to that bind's page metadata and
 * listener. On a tap, radios play with the whole carousel as a playlist, other playable items go
 * through playContent, and any other item runs its own onClick.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synnapps.carouselview.CarouselView;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.helper.Mixer;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CarouselItemAdapter;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarouselHolder extends BaseCurationItemHolder {

    private CarouselView carouselView;
    CarouselItemAdapter adapter;
    private List<ModelWithAction> data;

    /**
     * Appends without clearing, so repeated calls pile up; the carousel shows the new pages only
     * after the next bind resets the page count.
     */
    public void addData(List<ModelWithAction> datas) {

        this.data.addAll(datas);

    }

    /**
     * The carousel calls this for each page it draws, and position indexes data directly, so data
     * must hold at least as many items as the page count set at bind.
     */
    private void setupCarouselImageListener() {

        carouselView.setImageListener((position, imageView) -> {

            // FIT_CENTER keeps the whole image visible inside the page, leaving bars where the
            // aspect ratios differ.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ModelWithAction item = data.get(position);

            String imageUrl = item.getImages().getCoverImages().getCoverImage640();
            // Uses the 300px image when the 640 cover URL is null or shorter than 5 characters;
            // for example "abc" falls back, and so does an empty URL.
            if (imageUrl == null || imageUrl.isEmpty() || imageUrl.length() < 5)
                imageUrl = item.getImages().getImage300();

            Glide.with(imageView.getContext()).load(imageUrl).into(imageView);

        });

    }

    private CarouselHolder(@NonNull View itemView) {
        super(itemView);
        carouselView = (CarouselView) itemView.findViewById(R.id.carouselView);

        adapter = new CarouselItemAdapter();
        // Created once and kept for the holder's lifetime; only addData changes it.
        this.data = new ArrayList<>();

        itemView.setVisibility(View.INVISIBLE);

        setupCarouselImageListener();

    }

    @Override
    public void onBindViewHolder(final CurationPagesMetadata pagesMetadata,
                                 final ModelWithAction action,
                                 final int position,
                                 View.OnClickListener itemListener,
                                 final View.OnClickListener btnPlayListener,
                                 CurationAdapter.CurationListener curationListener) {

        super.onBindViewHolder(pagesMetadata, action, position, itemListener, btnPlayListener, curationListener);

        // Read at bind time, e.g. 4 items gives 4 pages; items added later appear only after the
        // next bind.
        carouselView.setPageCount(data.size());
        carouselView.setAnimateOnBoundary(true);
        // The lambda captures this bind's metadata and listener, replacing the listener from any
        // earlier bind.
        carouselView.setImageClickListener(index -> {
            OnCoverClick(index, pagesMetadata, curationListener);
        });

    }

    public CarouselHolder(ViewGroup viewGroup) {
        this(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_layout_carousel, viewGroup, false));
    }

    @Override
    public void onSelectCompleted(boolean animated) {
    }

    private void OnCoverClick(int index, CurationPagesMetadata pagesMetadata, CurationAdapter.CurationListener curationListener) {

        // Tags the tapped item first, so the default branch's onClick sees its source too.
        data.get(index).setSourceContentType("CurationPageContent");
        data.get(index).setSourceContentId(pagesMetadata.getCurationPageId());

        // Category 4 casts every item to PlayableModel and the tapped one to Radio, so a mixed
        // list throws ClassCastException. For example, three radios with the second tapped give
        // Radio.onClick a 3-item list and index 1.
        switch (ModelContract.getCategoryInt(data.get(index).getContentTypeString())) {

            case 4:
                List<PlayableModel> playableModels = new ArrayList<>();
                for (ModelWithAction action : data) {
                    action.setSourceContentType("CurationPageContent");
                    action.setSourceContentId(pagesMetadata.getCurationPageId());
                    playableModels.add((PlayableModel) action);
                }

                ((Radio) data.get(index)).onClick(curationListener.getBaseActivity(), playableModels, index);
                break;
            default:
                if (data.get(index) instanceof PlayableModel) playContent(index, pagesMetadata, curationListener);
                else data.get(index).onClick(curationListener.getBaseActivity());
                break;

        }

    }

    private void playContent(int index, CurationPagesMetadata pagesMetadata, CurationAdapter.CurationListener curationListener) {

        // Both the free and the basic package types count as free here; getPackageType() must not
        // return null, or equals throws.
        boolean isProfileFree = false;
        String profiletype = AuthenticationUtils.getMembership(itemView.getContext())
                .getPackageType();

        if (profiletype.equals("free"))
            isProfileFree = true;

        if (profiletype.equals("basic"))
            isProfileFree = true;

        // A category 1 item on a free profile is handed to Mixer by id. Any other case plays the
        // full carousel list, which again requires every item to be a PlayableModel.
        if (ModelContract.getCategoryInt(data.get(index).getContentTypeString()) == 1
                && isProfileFree)
            Mixer.get(curationListener.getBaseActivity(), data.get(index).getId());
        else {
            List<PlayableModel> playableModels = new ArrayList<>();
            for (ModelWithAction action : data) {
                action.setSourceContentType("CurationPageContent");
                action.setSourceContentId(pagesMetadata.getCurationPageId());
                playableModels.add((PlayableModel) action);
            }

            // Playback starts at the tapped page; tapping the third page starts at index 2 of the
            // full list.
            curationListener.getBaseActivity().Play(playableModels, index);
        }

    }

}
