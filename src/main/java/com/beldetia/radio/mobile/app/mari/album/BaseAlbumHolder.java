/*
 * Common base for album list holders. Each bind tags the item with the album id and the "Album"
 * source type. It also sets a click listener that plays the listener's whole list, starting at the
 * bound position.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

import java.util.ArrayList;
import java.util.List;

abstract class BaseAlbumHolder extends RecyclerView.ViewHolder {

    private String albumId;

    BaseAlbumHolder(@NonNull View itemView, String albumId) {
        super(itemView);
        this.albumId = albumId;
    }
    @CallSuper
    void onBindView(ModelWithAction data, int position, AlbumListener listener) {
        data.setSourceContentId(albumId);
        data.setSourceContentType("Album");

        // The list is read at click time, not at bind time. If any item is not a PlayableModel,
        // the click does nothing, so a list containing albums never starts playback.
        itemView.setOnClickListener(v -> {
            if (listener.gelAllData().isEmpty()) return;
            List<PlayableModel> modelList = new ArrayList<>();
            for (ModelWithAction action : listener.gelAllData()) {
                if (action instanceof PlayableModel) {
                    action.setSourceContentId(albumId);
                    action.setSourceContentType("Album");
                    modelList.add((PlayableModel) action);
                } else {
                    return;
                }
            }

            if (modelList.isEmpty()) return;
            listener.getBaseActivity().Play(modelList, position);
        });
    }
}
