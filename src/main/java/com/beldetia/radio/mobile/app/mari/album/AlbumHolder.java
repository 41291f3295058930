/*
 * Square grid cell for an album, built from the row_flat_square layout with its play button and
 * lower text hidden. Binding first runs the base bind, which tags the item and sets the
 * play-on-click listener. It then shows the item's first text line and loads its getImage300()
 * image through PlaceholderUtil, with the item's placeholder.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

public class AlbumHolder extends BaseAlbumHolder {

    private TextView upperText;
    private ImageView image;


    /**
     * Private, so callers go through the ViewGroup constructor, which inflates the layout first.
     */
    private AlbumHolder(@NonNull View itemView, String albumId) {
        super(itemView, albumId);
        upperText = itemView.findViewById(R.id.tv_upper);
        TextView textBelow = itemView.findViewById(R.id.tv_below);
        image = itemView.findViewById(R.id.img_cover_art);
        ImageView playBtn = itemView.findViewById(R.id.btn_play);

        // Hidden once here; nothing in this class shows them again.
        playBtn.setVisibility(View.GONE);
        textBelow.setVisibility(View.GONE);
    }

    @Override
    void onBindView(ModelWithAction data, int position, AlbumListener listener) {
        super.onBindView(data, position, listener);
        upperText.setText(data.getLines().get(0));

        PlaceholderUtil.into(itemView.getContext(), data.getImages().getPlaceholder(), data.getImages().getImage300(), image);
    }


    public AlbumHolder(ViewGroup parent, String albumId) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flat_square, parent, false), albumId);
    }
}
