/*
 * Base RecyclerView holder for curation rows that plays a one-time entrance animation the first
 * time a holder is bound. Both onBindViewHolder overloads hide the item view. If this holder has
 * not yet appeared, they post a task that loads the animation resource from getAnimation(), shows
 * the view and starts the animation; otherwise they just show the view. Subclasses call super
 * first, then fill their own views. They may override getAnimation() and must implement
 * onSelectCompleted.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;
import com.beldetia.radio.mobile.app.mari.preferenceCuration.adapter.CurationPreferenceAdapter;

public abstract class BaseCurationItemHolder
        extends RecyclerView.ViewHolder {

    protected boolean hasMore = false;
    /**
     * Becomes true on this holder's first animated bind and is never reset here, so a recycled
     * holder shown at another position appears without animating.
     */
    public boolean isAppeared = false;

    public BaseCurationItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void onBindViewHolder(final CurationPagesMetadata pagesMetadata,
                                 final ModelWithAction action,
                                 final int position,
                                 View.OnClickListener itemListener,
                                 final View.OnClickListener btnPlayListener,
                                 CurationAdapter.CurationListener curationListener) {

        // Hidden first so the view does not flash at full size before the posted animation starts.
        itemView.setVisibility(View.INVISIBLE);

        if (hasAnimation() && !isAppeared) {

            // The posted task runs later on the UI thread's queue, after this bind returns, so the
            // view stays invisible until the animation actually begins.
            itemView.post(()->{

                final Animation animation = AnimationUtils.loadAnimation(itemView.getContext(),
                        getAnimation());

                itemView.setVisibility(View.VISIBLE);
                itemView.startAnimation(animation);

            });

            // Set right away rather than inside the task, so a second bind before the task runs
            // does not queue another animation.
            isAppeared = true;

        } else {

            itemView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Same steps as the other overload, but for rows driven by the preference adapter's listener
     * type; changes to one body should be made in both.
     */
    public void onBindViewHolder(final CurationPagesMetadata pagesMetadata,
                                 final ModelWithAction action,
                                 final int position,
                                 View.OnClickListener itemListener,
                                 final View.OnClickListener btnPlayListener,
                                 CurationPreferenceAdapter.CurationListener curationListener) {

        itemView.setVisibility(View.INVISIBLE);

        if (hasAnimation() && !isAppeared) {

            itemView.post(()->{

                final Animation animation = AnimationUtils.loadAnimation(itemView.getContext(),
                        getAnimation());

                itemView.setVisibility(View.VISIBLE);
                itemView.startAnimation(animation);

            });

            isAppeared = true;

        } else {

            itemView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Always true, so the first bind of every holder animates.
     */
    private boolean hasAnimation () {
        return true;
    }

    /**
     * Default entrance animation; subclasses override it to pick another resource.
     */
    protected int getAnimation () {
        return R.anim.zoom_fade_in;
    }

    /**
     * Both subclasses shown implement this with an empty body.
     */
    public abstract void onSelectCompleted(boolean animated);

}
