/*
 * Binds each RadioInfoModel to an inflated row, showing its icon and text and deciding per row
 * whether a tap does anything.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;

/**
 * A radio's contact rows with their icons. A row with an address opens it in the app's web view,
 * titled with the radio's name.
 */
public class InfoAdapter extends ListAdapter<RadioInfoModel, InfoAdapter.InfoHolder> {
    /**
     * Used only to open a row's address in the web view.
     */
    private final BaseActivity mActivity;
    private final String mRadioName;

    public InfoAdapter(BaseActivity activity, String radioName) {
        mActivity = activity;
        mRadioName = radioName;
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(parent);
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        RadioInfoModel info = get(position);
        holder.imgIcon.setImageResource(info.getDrawable());
        holder.tvInfo.setText(info.getText());
        // Holders are reused, so a row without an address must clear its listener; otherwise it
        // would keep the previous row's link.
        if (info.getUrl() == null) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(v -> mActivity.openWeb(info.getUrl(), mRadioName));
        }
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView tvInfo;

        InfoHolder(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio_info, parent, false));
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
