/*
 * Top-level adapter for a curation page, where each row is one section's metadata. Rows are split
 * into loading, ad and content holders. Content holders get a shared listener through which they
 * can remove sections, inject loaded data into a section, or reach the activity. A failed ad load
 * removes its own row through that same listener.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.admob.AdmobHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.CurationHolderNew;
import com.beldetia.radio.mobile.app.mari.models.AdsCurationPage;

import java.util.List;

public class CurationAdapter extends ListAdapter<CurationPagesMetadata, CurationHolderNew> {

    private CurationListener listener = new CurationListener() {
        @Override
        public void onRemoveData(CurationPagesMetadata data) {
            // Removes every row whose id equals the given id; i-- rechecks the slot the next row
            // shifts into, so with ids a, b, b, c and b given, both b rows go. Null rows and null
            // ids never match.
            for(int i=0;i<getItemCount();i++){
                if(get(i)!=null) {
                    if(get(i).getId()!=null && data.getId()!= null) {
                        if (get(i).getId().equals(data.getId())) {
                            remove(i);
                            i--;
                        }
                    }
                }
            }
        }

        @Override
        public void injectData(CurationPagesMetadata model, List<? extends BaseModel> data){
            // indexOf gives -1 when the model is no longer in the list, for example after removal,
            // and the data is then dropped.
            if(getRealPosition(model)>=0 && getRealPosition(model)<getItemCount()) {
                get(getRealPosition(model)).setData(data);
            }
        }

        @Override
        public BaseActivity getBaseActivity(){
            return baseActivity;
        }
    };
   private BaseActivity baseActivity;

   public CurationAdapter(BaseActivity baseActivity){
       super();
       this.baseActivity = baseActivity;
   }

    @Override
    public int getItemViewType(int position) {
        // The loading check comes first, so a loading item is never treated as an ad; every other
        // row is type 1.
        if (this.get(position).isLoadingItem()) return 0;
        if (this.get(position) instanceof AdsCurationPage) return 3;
        return 1;
    }

    @Override
    @NonNull
    public CurationHolderNew onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return CurationHolderNew.Loading(parent);
        } else if (viewType == 3) {
            return CurationHolderNew.Ads(parent);
        } else {
           return new CurationHolderNew(parent,listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CurationHolderNew holder, int position) {
        if (this.get(position).isLoadingItem()) return;
        if(getItemViewType(position) == 3) {
            CurationPagesMetadata data = get(position);
            // The ad holder's root view must be an AdView; the listener is set before the load
            // request so that a failure removes this row by id.
            AdView adView = (AdView) holder.itemView;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    listener.onRemoveData(data);
                }
            });
            AdmobHelper.getAds(adView,AdmobHelper.PAGE_CURATION);
        }else {
            // The last row also gets setupLastContent before the normal bind.
            if (position == getItemCount() - 1) {
                holder.setupLastContent();
            }
            holder.bindViewHolder(get(position));
        }
    }

    private int getRealPosition(CurationPagesMetadata data){
       return getAll().indexOf(data);
    }

   public interface CurationListener{
       public void onRemoveData(CurationPagesMetadata data);

       public void injectData(CurationPagesMetadata model, List<? extends BaseModel> data);

       public BaseActivity getBaseActivity();
   }

}
