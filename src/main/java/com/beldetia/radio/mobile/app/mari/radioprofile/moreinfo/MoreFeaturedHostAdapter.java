/*
 * Binds a list of hosts into circle-image row holders that show only the host name and an image;
 * the second text line and the play button are hidden. The image URL comes from the host's 300
 * image when that is present and non-empty, and otherwise from its picture field. Either value
 * goes through UrlUtil.appendApiUrl, and Glide loads it with a center crop only when
 * UrlUtil.verifyUrl accepts it.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Host;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.ScrollFlatCircleViewHolder;

public class MoreFeaturedHostAdapter extends ListAdapter<Host, ScrollFlatCircleViewHolder> {
    private Context mContext;

    public MoreFeaturedHostAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ScrollFlatCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScrollFlatCircleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ScrollFlatCircleViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        Host host = get(position);
        holder.mUpperText.setText(host.getName());
        holder.mLowerText.setVisibility(View.GONE);
        holder.btnPlay.setVisibility(View.GONE);
        String url;
        // A null images object, a null 300 entry and an empty string all fall back to the picture
        // field.
        if(host.getImages() != null && host.getImages().getImage300() != null && !host.getImages().getImage300().equals("")){
            url = UrlUtil.appendApiUrl(host.getImages().getImage300());
        } else {
            url = UrlUtil.appendApiUrl(host.getPicture());
        }
        if(UrlUtil.verifyUrl(url)) {
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mImage);
        } else {
            // Clearing the view cancels any earlier Glide load on this recycled holder, so it
            // cannot show another host's picture.
            Glide.with(mContext).clear(holder.mImage);
        }
    }
}
