/*
 * Binds a list of rundown entries to rows of row_rundown, one holder per row; the entries are held
 * by the ListAdapter base and read by position. Each bind fills the time range, title and
 * description, and hides the description view when it has no visible text.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.rundown;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Rundown;

/**
 * A radio's rundown: each item with its hours, title and description.
 */
public class RundownAdapter extends ListAdapter<Rundown, RundownAdapter.RundownHolder> {
    /**
     * Used both to inflate rows and to format the time range string.
     */
    private final Context mContext;

    public RundownAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RundownHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RundownHolder(LayoutInflater.from(mContext).inflate(R.layout.row_rundown, parent, false));
    }

    @Override
    public void onBindViewHolder(RundownHolder holder, int position) {
        Rundown rundown = get(position);
        // Start and finish times are passed, in that order, as the two arguments of the
        // rundown_time format.
        holder.tvTime.setText(mContext.getString(R.string.rundown_time, rundown.getStartTime(), rundown.getFinishTime()));
        holder.tvTitle.setText(rundown.getTitle());
        holder.tvDescription.setText(rundown.getDescription());
        // Visibility is set on every bind, in both directions, because recycled holders keep the
        // state of their previous row; a description of only spaces counts as missing.
        boolean noDescription = rundown.getDescription() == null || rundown.getDescription().trim().isEmpty();
        holder.tvDescription.setVisibility(noDescription ? View.GONE : View.VISIBLE);
    }

    static class RundownHolder extends RecyclerView.ViewHolder {
        final TextView tvTime, tvTitle, tvDescription;

        RundownHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }
    }
}
