/*
 * Base adapter for the items inside one curation section: it holds that section's metadata and a
 * listener back to the page, and turns taps on an item's cover or play control into navigation or
 * playback. Both click handlers tag items with the section's page id as their source before
 * acting. Both send playable items to playContent, where the member's package type decides between
 * starting a mix and queueing the whole list. Subclasses choose the layout manager and how new
 * data is added.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;
import com.beldetia.radio.mobile.app.mari.helper.Mixer;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.BaseCurationItemHolder;
import com.beldetia.radio.mobile.app.mari.home.fragment.TtxFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCurationItemAdapter extends ListAdapter<ModelWithAction, BaseCurationItemHolder> {
    protected CurationAdapter.CurationListener curationListener;
    private Context context;
    protected CurationPagesMetadata curationPagesMetadata;
    /**
     * Taken from the metadata's direct-data-list flag in the constructor; nothing else in this
     * class changes it.
     */
    protected boolean hasMore = false;

    public BaseCurationItemAdapter(Context context, CurationPagesMetadata data, CurationAdapter.CurationListener listener){
        super();
        this.context = context;
        this.curationPagesMetadata = data;
        this.curationListener = listener;
        hasMore = data.isDirectDataList();

    }

    protected Context getContext(){
        return context;
    }

    /**
     * Built without reverse layout, so items run from the start edge; GridLayoutManager needs
     * spanCount to be at least 1.
     */
    protected RecyclerView.LayoutManager getGridLayoutManager(int spanCount, int orientation){
        return new GridLayoutManager(context,spanCount,orientation,false);
    }

    protected RecyclerView.LayoutManager getLinearLayoutManager(int orientation){
        return new LinearLayoutManager(context,orientation,false);
    }

    private void playContent(int position){

        String packageType = AuthenticationUtils.getMembership(context).getPackageType();
        boolean free = false;
        // Only the exact lowercase strings "free" and "basic" count; any other package type plays
        // directly.
        if (packageType.equals("free") || packageType.equals("basic")){
            free = true;
        }

        // Free and basic members get a mix instead of playing the song directly
        if(ModelContract.getCategoryInt(get(position).getContentTypeString())== 1 && free){
            Mixer.get(curationListener.getBaseActivity(),get(position).getId());
        }else {
            List<PlayableModel> data = new ArrayList<>();
            // The whole list is queued with the tapped index, so playback starts at that item;
            // every item is tagged and cast, so each must be a PlayableModel, not just the tapped
            // one.
            for (ModelWithAction d : getAll()) {
                d.setSourceContentType("CurationPageContent");
                d.setSourceContentId(curationPagesMetadata.getCurationPageId());
                data.add((PlayableModel) d);
            }
            curationListener.getBaseActivity().Play(data, position);
        }
    }

    protected abstract int getLineNumber();

    public abstract void addData(List<ModelWithAction> data);
    public abstract RecyclerView.LayoutManager getLayoutManager();


    /**
     * The index is fixed when the listener is made, so it points at whatever item holds that index
     * when the tap happens.
     */
    public class OnCoverClick implements View.OnClickListener{
        int position;

        public OnCoverClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            get(this.position).setSourceContentType("CurationPageContent");
            get(this.position).setSourceContentId(curationPagesMetadata.getCurationPageId());
            // Checks run in this order, so a TtxModel opens its fragment even if it is also
            // playable, and a category 4 item takes the Radio path before the generic playable
            // check.
            if(get(this.position) instanceof TtxModel){
                TtxModel model = (TtxModel)get(this.position);
                curationListener.getBaseActivity().startFragment(TtxFragment.newInstance(model));
            }else if(ModelContract.getCategoryInt(get(this.position).getContentTypeString())== 4){
                // Same tagging and casting as in playContent, but the list goes to the Radio's own
                // click handler with the tapped index.
                List<PlayableModel> data = new ArrayList<>();
                for(ModelWithAction d : getAll()){
                    d.setSourceContentType("CurationPageContent");
                    d.setSourceContentId(curationPagesMetadata.getCurationPageId());
                    data.add((PlayableModel)d);
                }
                ((Radio) get(this.position)).onClick(curationListener.getBaseActivity(),data,this.position);
            } else if(get(this.position) instanceof PlayableModel){
                playContent(this.position);
            } else {
                get(this.position).onClick(curationListener.getBaseActivity());
            }

        }
    }

    public class OnPlayClick implements View.OnClickListener{
        int position;

        public OnPlayClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Unlike the cover click, there is no TtxModel or category 4 branch; non-playable
            // items are tagged and asked to play themselves.
            if(get(this.position) instanceof PlayableModel){
                playContent(this.position);
            } else {
                get(this.position).setSourceContentType("CurationPageContent");
                get(this.position).setSourceContentId(curationPagesMetadata.getCurationPageId());

                get(this.position).play(curationListener.getBaseActivity());
            }
        }
    }

}
