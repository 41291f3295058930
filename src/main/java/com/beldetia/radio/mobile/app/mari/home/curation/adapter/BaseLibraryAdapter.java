/*
 * Endless-scroll adapter base with the same tap-to-play logic as the curation item adapter, but
 * over a list and source id handed in by the caller instead of adapter state. A coverClick
 * captures the activity, list, position and source id when it is created. On click it tags the
 * tapped item, then either lets the item handle itself or passes the list to playContent.
 * playContent starts a mix for free or basic members on category 1 items and otherwise queues the
 * list.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.helper.Mixer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLibraryAdapter<T, VH extends RecyclerView.ViewHolder> extends EndlessScrollAdapter<T,VH> {
    /**
     * coverClick passes this field, not its own baseActivity, to the item's onClick, so it must be
     * set before such a tap.
     */
    protected BaseActivity mActivity;

    private void playContent(BaseActivity baseActivity, List<ModelWithAction> models, int position,String srcId){

        String packageType = AuthenticationUtils.getMembership(baseActivity).getPackageType();
        boolean free = false;
        if (packageType.equals("free") || packageType.equals("basic")){
            free = true;
        }

        // Free and basic members get a mix instead of playing the song directly
        if(ModelContract.getCategoryInt(models.get(position).getContentTypeString())== 1 && free){
            Mixer.get(baseActivity,models.get(position).getId());
        }else {
            List<PlayableModel> data = new ArrayList<>();
            // Every item of the passed list is tagged and cast, so the list may hold only
            // PlayableModel instances.
            for (ModelWithAction d : models) {
                d.setSourceContentType("CurationPageContent");
                d.setSourceContentId(srcId);
                data.add((PlayableModel) d);
            }
            baseActivity.Play(data, position);
        }
    }

    public class coverClick implements View.OnClickListener{

        private BaseActivity baseActivity;

        String mSourceContentId;

        private List<ModelWithAction> models ;
        private int position = 0;

        public coverClick(BaseActivity baseActivity, int position, List<ModelWithAction> models, String srcId){
            this.baseActivity = baseActivity;
            this.models = models;
            this.position = position;
            this.mSourceContentId = srcId;
        }

        @Override
        public void onClick(View v) {

            models.get(this.position).setSourceContentType("CurationPageContent");
            models.get(this.position).setSourceContentId(mSourceContentId);
            // Category 4 is checked before the playable check, so those items always use their own
            // onClick and never reach playContent.
            if (ModelContract.getCategoryInt(models.get(this.position).getContentTypeString()) == 4) {
                models.get(this.position).onClick(mActivity);
            } else if (models.get(this.position) instanceof PlayableModel) {
                playContent(this.baseActivity,models,this.position,mSourceContentId);
            } else {
                models.get(this.position).onClick(mActivity);
            }
        }


    }
}
