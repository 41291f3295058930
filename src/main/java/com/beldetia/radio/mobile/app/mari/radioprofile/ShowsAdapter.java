/*
 * Binds a radio's shows to three-line rows showing the name, the hours, the days and the cover,
 * and caps how many rows the list reports. The hour formatting and the details dialog are
 * package-level statics that ShowsSquareAdapter reuses.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.dialog.DialogProgramRadio;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

/**
 * A radio's shows as rows with their days and hours, at most maxItems of them (all for a
 * negative maxItems). A tap opens the show's details.
 */
public class ShowsAdapter extends ListAdapter<Show, Row3Line> {
    private final BaseActivity mActivity;
    private final int mMaxItems;

    public ShowsAdapter(BaseActivity activity, int maxItems) {
        mActivity = activity;
        mMaxItems = maxItems;
    }

    @Override
    public int getItemCount() {
        // For example, 10 shows with maxItems 3 report 3 rows, maxItems -1 reports all 10, and
        // maxItems 0 shows nothing.
        return mMaxItems < 0 ? super.getItemCount() : Math.min(super.getItemCount(), mMaxItems);
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        Row3Line holder = new Row3Line(parent);
        // The icons, offline badge and more button are hidden once per holder, because binding
        // never uses them.
        holder.icnSubtitleUpper.setVisibility(View.GONE);
        holder.icnSubtitleBottom.setVisibility(View.GONE);
        holder.imgOffline.setVisibility(View.GONE);
        holder.imgMore.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        Show show = get(position);
        // Set on every bind so a recycled row that was hidden shows again.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.mTitle.setText(show.getName());
        holder.mSubtitleUpper.setText(getHours(show));
        holder.mSubtitleBottom.setText(show.getDays());
        Glide.with(mActivity).load(show.getCover()).into(holder.mImg);
        holder.layout.setOnClickListener(v -> openShow(mActivity, show));
    }

    /** "HH:mm - HH:mm" from the show's "HH:mm:ss" times, or "" when they are missing. */
    static String getHours(Show show) {
        // Takes the first five characters of each time. For example, "08:00:00" and "10:30:00"
        // give "08:00 - 10:30", while a null time or one shorter than five characters, such as
        // "8:00", gives "".
        String start = show.getStartTime(), finish = show.getFinishTime();
        return start != null && finish != null && start.length() >= 5 && finish.length() >= 5
                ? start.substring(0, 5) + " - " + finish.substring(0, 5) : "";
    }

    /**
     * Opens the details dialog with the show's cover art and the show itself, using the activity's
     * fragment manager.
     */
    static void openShow(BaseActivity activity, Show show) {
        DialogProgramRadio.newInstance(activity, show.getCoverArt(), show)
                .show(activity.getSupportFragmentManager(), "dialog");
    }
}
