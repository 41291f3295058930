/*
 * Binds a radio's contents to three-line rows showing the title, the radio's name with a radio
 * icon, and a cover with a placeholder. A tap builds a play queue from the whole list and starts
 * it at the tapped row. A long press and the more button both call the content's own onLongClick
 * with the activity.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest contents of a radio on its profile page. A tap plays the list from that row; a long
 * press or the more button opens the content's options.
 */
public class RadioContentAdapter extends ListAdapter<RadioContent, Row3Line> {
    private final BaseActivity mActivity;

    public RadioContentAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        Row3Line holder = new Row3Line(parent);
        // The bottom subtitle and offline badge are hidden once per holder, because binding never
        // uses them.
        holder.viewSubBot.setVisibility(View.GONE);
        holder.imgOffline.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        RadioContent content = get(position);
        // Visibility is set on every bind, so a recycled row that was hidden elsewhere shows
        // again.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mTitle.setText(content.getName());
        holder.mSubtitleUpper.setText(content.getRadio().getName());
        PlaceholderUtil.into(holder.mImg.getContext(), content.getPlaceholder(), content.getCoverImageSmall(), holder.mImg);
        Glide.with(mActivity).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        holder.layout.setOnClickListener(v -> {
            List<PlayableModel> queue = new ArrayList<>();
            // Every item in the list, not only the tapped one, is tagged with source type "Radio"
            // and its own radio id before it is queued; this changes the list's models in place.
            for (RadioContent item : getAll()) {
                item.setSourceContentType("Radio");
                item.setSourceContentId(item.getRadioId());
                queue.add(item);
            }
            // Reads the holder's position at tap time, so the start index matches the row as it is
            // currently placed.
            mActivity.Play(queue, holder.getAdapterPosition());
        });
        holder.layout.setOnLongClickListener(v -> {
            content.onLongClick(mActivity);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        holder.imgMore.setOnClickListener(v -> content.onLongClick(mActivity));
    }
}
