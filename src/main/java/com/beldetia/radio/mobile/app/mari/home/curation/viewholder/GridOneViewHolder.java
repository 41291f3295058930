/*
 * Fills one grid cell from a curation item with medium cover art, one text line and an optional
 * play button. For account items it also adds a follow or unfollow overlay backed by network
 * calls. Tapping an account cell runs getStateFollow, whose reply opens the overlay with the
 * matching button, and that button calls follow or unFollow. Bind and the asynchronous callbacks
 * share two fields: mBoundModel, which lets a late reply for an account no longer shown be
 * dropped, and isGettingState, which makes getStateFollow return early while a request is pending.
 * The model's own over flag records across rebinds whether the overlay was open.
 */
package com.beldetia.radio.mobile.app.mari.home.curation.viewholder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.home.curation.adapter.CurationAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GridOneViewHolder extends BaseCurationItemHolder {
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;
    public View mBtn;

    /**
     * Set when a follow-state request is sent and cleared on its reply or failure; binding an
     * account whose overlay is open also clears it before asking again.
     */
    private boolean isGettingState = false;
    /**
     * Compared by reference in the follow-state reply, so only the account of the latest bind can
     * open the overlay.
     */
    private ModelWithAction mBoundModel;
    public Button mBtnFollow, mBtnUnfollow;
    public  View mLayoutSociety;
    public ImageView btnPlay;
    private GridOneViewHolder(View itemView) {
        super(itemView);
        mBtn = itemView.findViewById(R.id.btn);
        mUpperText = itemView.findViewById(R.id.tv_upper);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mImage = itemView.findViewById(R.id.img_cover_art);
        // Overlay holding the follow and unfollow buttons; it starts hidden on every bind of an
        // account.
        mLayoutSociety = itemView.findViewById(R.id.layout_scrim);
        mBtnFollow = itemView.findViewById(R.id.btn_follow);
        mBtnUnfollow = itemView.findViewById(R.id.btn_unfollow);
        btnPlay = itemView.findViewById(R.id.btn_play);
        itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSelectCompleted(boolean isSelected) {

    }

    public GridOneViewHolder(ViewGroup root){
        this(LayoutInflater.from(root.getContext())
                .inflate(R.layout.row_grid1_hits, root, false));
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata metadata, ModelWithAction modelWithAction, int position,
                                  View.OnClickListener clickListener, View.OnClickListener clickListenerOnPlayer, CurationAdapter.CurationListener listener){

        super.onBindViewHolder(metadata, modelWithAction, position, clickListener, clickListenerOnPlayer, listener);
        mBoundModel = modelWithAction;
        // Same rule as the flat square cell: the global flag or one of the six listed category
        // numbers hides the play button.
        int category = ModelContract.getCategoryInt(modelWithAction.getContentTypeString());
        if (!CustomProject.isShowButtonPlay){
            btnPlay.setVisibility(View.GONE);
        } else {
            // These content categories have no play button
            if (category == 5 ||
                    category == 2 ||
                    category == 12 ||
                    category == 1 ||
                    category == 8
                    || category == 6
                    ){
                btnPlay.setVisibility(View.GONE);
            } else {
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setOnClickListener(clickListenerOnPlayer);
            }
        }

        modelWithAction.setSourceContentId(metadata.getCurationPageId());
        modelWithAction.setSourceContentType("CurationPageContent");
        // Set texts
        mUpperText.setText(modelWithAction.getLines().get(1));

        // Set Cover Art
        String url = modelWithAction.getCoverImageMedium();
        // Uses the medium cover, while the flat square cells use larger ones.
        PlaceholderUtil.into(mImage.getContext(), modelWithAction.getPlaceholder(), url, mImage);

        // The overlay is redrawn from the model's over flag on every bind, because the view may be
        // reused for another account. An open overlay asks for this account's state again, since
        // the buttons still act for the holder's previous account.
        if (modelWithAction instanceof Account){
            if (((Account)modelWithAction).isOver()){
                mLayoutSociety.setVisibility(View.GONE);
                // Cleared first so getStateFollow is not skipped when a request for the holder's
                // previous account is still pending; that older reply then fails the mBoundModel
                // check.
                isGettingState = false;
                getStateFollow((Account)modelWithAction);
            } else {
                mLayoutSociety.setVisibility(View.GONE);
            }
            // A tap on an open overlay closes it at once. A tap on a closed one sets the flag and
            // shows the overlay only when the follow-state request answers.
            itemView.setOnClickListener(view -> {
                if (((Account)modelWithAction).isOver()){
                    mLayoutSociety.setVisibility(View.GONE);
                    ((Account)modelWithAction).setOver(false);
                } else {
                    getStateFollow(((Account)modelWithAction));
                }
            });
        } else {
            // Non-account items get the adapter's click listener; a tap on an account cell never
            // reaches it.
            itemView.setOnClickListener(clickListener);
        }
        itemView.setOnLongClickListener(v -> {
            modelWithAction.onLongClick(listener.getBaseActivity());
            return true;
        });
    }

    /**
     * The follow state is read from the HTTP status alone, since the body is Void. A successful
     * response shows the unfollow button, any other status shows follow, and a network failure
     * leaves the overlay closed.
     */
    private void getStateFollow(Account account){
        // A second call while a request is pending returns without sending, so rapid taps start
        // only one request.
        if (isGettingState){
            return;
        }
        isGettingState = true;
        ServiceGenerator.createServiceWithAuth(AccountsService.class, itemView.getContext())
                .isFollowing(account.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        // The holder was rebound to another model while the request ran, so the
                        // reply is dropped and this account's over flag stays as it was.
                        if (account != mBoundModel){
                            isGettingState = false;
                            return;
                        }
                        // Set before the status check, so either answer marks the overlay open and
                        // a later bind of this account asks for its state again.
                        account.setOver(true);
                        if (response.isSuccessful()){
                            mLayoutSociety.setVisibility(View.VISIBLE);
                            mBtnUnfollow.setVisibility(View.VISIBLE);
                            mBtnFollow.setVisibility(View.GONE);

                            // Each reply installs a new listener capturing this account, replacing
                            // the one from any earlier reply.
                            mBtnUnfollow.setOnClickListener(view -> {
                                account.setOver(false);
                                unFollow(account.getId());
                            });
                        } else {
                            mLayoutSociety.setVisibility(View.VISIBLE);
                            mBtnUnfollow.setVisibility(View.GONE);
                            mBtnFollow.setVisibility(View.VISIBLE);

                            mBtnFollow.setOnClickListener(view -> {
                                account.setOver(false);
                                follow(account.getId());
                            });
                        }
                        isGettingState = false;
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        // Cleared on failure too; otherwise every later tap would hit the early
                        // return in getStateFollow.
                        isGettingState = false;
                    }
                });
    }

    private void unFollow(String accountId){
        // The overlay closes before the request is sent, and the result is ignored. The caller
        // clears the model's over flag.
        mLayoutSociety.setVisibility(View.GONE);
        ServiceGenerator.createServiceWithAuth(AccountsService.class, itemView.getContext())
                .unfollow(accountId)
                .enqueue(new BaseCallback<Void>() {
                    @Override
                    public void onSuccess(Call<Void> call, Response<Void> response) {

                    }
                });
    }

    private void follow(String accountId){
        // Like unFollow: the overlay closes before the request, nothing happens on success, and
        // the caller clears the over flag.
        mLayoutSociety.setVisibility(View.GONE);
        ServiceGenerator.createServiceWithAuth(AccountsService.class, itemView.getContext())
                .follow(accountId)
                .enqueue(new BaseCallback<Void>() {
                    @Override
                    public void onSuccess(Call<Void> call, Response<Void> response) {

                    }
                });
    }
}
