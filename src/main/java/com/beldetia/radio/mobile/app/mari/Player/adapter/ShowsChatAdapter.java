/*
 * Binds Show items from the ListAdapter list into rows showing a cover, the name and the time
 * span. getItemCount caps how many rows the RecyclerView asks for, so items past maxItems stay in
 * the list but are never bound. A tap on a row builds a DialogProgramRadio from that show and
 * shows it on the activity's fragment manager.
 */
package com.beldetia.radio.mobile.app.mari.Player.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.dialog.DialogProgramRadio;

/**
 * A radio's shows in the player's side panel, at most maxItems rows. A tap opens the show's
 * details.
 */
public class ShowsChatAdapter extends ListAdapter<Show, ShowsChatAdapter.ShowHolder> {

    private BaseActivity baseActivity;
    private int maxItems;

    public ShowsChatAdapter(BaseActivity baseActivity, int maxItems) {
        this.baseActivity = baseActivity;
        this.maxItems = maxItems;
    }

    @Override
    public int getItemCount() {
        // With 8 shows and maxItems 3 this gives 3, so rows 0 to 2 appear; with 2 shows it gives
        // 2.
        return Math.min(super.getItemCount(), maxItems);
    }

    @NonNull
    @Override
    public ShowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowHolder holder, int position) {
        Show show = get(position);
        holder.tvTitle.setText(show.getName());
        // Times come as "HH:mm:ss"; only hours and minutes are shown.
        String start = show.getStartTime(), finish = show.getFinishTime();
        // Guards the substrings: a null time, or one shorter than five characters, leaves the
        // subtitle empty instead of throwing. "09:00:00" and "11:30:00" give "09:00 - 11:30".
        holder.tvSubtitle.setText(start != null && finish != null && start.length() >= 5 && finish.length() >= 5
                ? start.substring(0, 5) + " - " + finish.substring(0, 5) : "");
        Glide.with(holder.itemView).load(show.getCover()).into(holder.imgCover);
        // The dialog gets the show and its cover art, and is added under the fragment tag
        // "dialog".
        holder.itemView.setOnClickListener(v -> DialogProgramRadio.newInstance(baseActivity, show.getCoverArt(), show)
                .show(baseActivity.getSupportFragmentManager(), "dialog"));
    }

    static class ShowHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvTitle, tvSubtitle;

        ShowHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show_chat, parent, false));
            imgCover = itemView.findViewById(R.id.imgCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }
}
