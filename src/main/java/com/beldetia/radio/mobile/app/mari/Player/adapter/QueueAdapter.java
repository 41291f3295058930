/*
 * Binds the player queue. Each row shows a title and subtitle chosen by content category, a small
 * cover, an option button, and a tap that asks PlayerFragmentRequest to play that position.
 * Category 1 is cast to Music and shows the first artist, 6 to Upload with the owner's username,
 * and 8 to RadioContent with its radio's name; any other category leaves the text views as they
 * are. An item whose content type int is 1 plays only for memberships other than "free" and
 * "basic".
 */
package com.beldetia.radio.mobile.app.mari.Player.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.holder.QueueHolder;
import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;

public class QueueAdapter extends ListAdapter<PlayableModel, QueueHolder> {
  private PlayerFragmentRequest playerRequest;

  public QueueAdapter(PlayerFragmentRequest request) {
    playerRequest = request;
  }

  @NonNull @Override
  public QueueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new QueueHolder(parent);
  }

  @Override public void onBindViewHolder(@NonNull QueueHolder holder, final int position) {
    final PlayableModel dataModel = get(position);

    switch (ModelContract.getCategoryInt(dataModel.getContentTypeString())) {
      case 1: {
        Music music = (Music) dataModel;
        setupGui(holder, music.getName(), music.getArtists().get(0).getName());
        break;
      }
      case 6: {
        Upload upload = (Upload) dataModel;
        setupGui(holder, upload.getName(), upload.getOwner().getUsername());
        break;
      }
      case 8: {
        RadioContent radioContent = (RadioContent) dataModel;
        setupGui(holder, radioContent.getName(), radioContent.getRadio().getName());
        break;
      }
      default:
        break;
    }

    Glide.with(holder.itemView).load(dataModel.getCoverImageSmall()).into(holder.cover);
    // The option button hands the host activity to the item's own onLongClick.
    holder.btnOption.setOnClickListener(v -> dataModel.onLongClick(playerRequest.requestBaseActivity()));
    holder.itemView.setOnClickListener(v -> {
      // music needs a paid membership
      if (dataModel.getContentTypeInt() == 1) {
        String packageType = AuthenticationUtils.getMembership(holder.itemView.getContext()).getPackageType();
        // Any package type except "free" and "basic" counts as a paid membership. A free or basic
        // member gets the on_free_member string in a snackbar instead of playback.
        boolean isPremiuMember = !packageType.equals("free") && !packageType.equals("basic");
        if (isPremiuMember) {
          playerRequest.requestPlay(position);
        } else {
          playerRequest.requestBaseActivity()
              .showSnackBar(holder.itemView.getResources().getString(R.string.on_free_member));
        }
      } else {
        // Non-music items start playing without any membership check.
        playerRequest.requestPlay(position);
      }
    });
  }

  private void setupGui(final QueueHolder holder, String title, String subtitle) {
    holder.tvTitle.setText(title);
    holder.tvSubtitle.setText(subtitle);
  }
}
