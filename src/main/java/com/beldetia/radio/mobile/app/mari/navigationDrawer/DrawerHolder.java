/*
 * Holds one drawer row's icon, label and badge views, inflated from menu_drawer, and fills them
 * from a DrawerMenuModel on each bind; a tap on the row is forwarded to that model.
 */
package com.beldetia.radio.mobile.app.mari.navigationDrawer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.R;

public class DrawerHolder extends RecyclerView.ViewHolder {
    private ImageView imgIcon;

    private TextView tvName;

    private TextView tvBadge;

    private View bgBadge;

    private DrawerHolder(@NonNull View itemView) {
        super(itemView);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        tvName = itemView.findViewById(R.id.tvName);
        tvBadge = itemView.findViewById(R.id.tvBadge);
        bgBadge = itemView.findViewById(R.id.bgBadge);
        // The badge starts hidden, and each bind decides whether to show it.
        tvBadge.setVisibility(View.GONE);
        bgBadge.setVisibility(View.GONE);
    }

    public void onBindViewHolder(DrawerMenuModel model, BaseActivity baseActivity) {
        imgIcon.setImageResource(model.getIconRes());
        tvName.setText(model.getName());

        // Both branches set visibility because a recycled holder may still show a previous row's
        // badge. For example, a count of 3 shows "3", while a count of 0 hides the badge even when
        // the model enables it.
        if (model.isShowBadge() && model.getBadgeCount() > 0) {
            tvBadge.setText(String.format("%s", model.getBadgeCount()));
            tvBadge.setVisibility(View.VISIBLE);
            bgBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.GONE);
            bgBadge.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a reused row calls its current model and not
        // the one it showed before.
        itemView.setOnClickListener(view -> model.onClick());
    }

    DrawerHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_drawer, parent, false));
    }
}
