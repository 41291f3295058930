/*
 * Abstract base for a radio profile presenter that holds one radio id. It loads the profile,
 * shows, featured hosts, a five-item content preview and the favorite state through enqueued
 * Retrofit calls. Each result goes to an abstract hook a subclass implements, such as updateView,
 * onShowResponse, setBtnFavorite or one of the disable methods. Shared state is the loaded radio,
 * the isFavored flag each favorite call sets before calling setBtnFavorite, and the two row
 * adapters the host and content calls fill. Each network toast first checks that the callback
 * still has an activity, and the player listener methods are empty defaults.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Player.listener.SvaraPlayerListener;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Host;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.helper.AppFlyerHelper;
import com.beldetia.radio.mobile.app.mari.helper.share.Share;
import com.beldetia.radio.mobile.app.mari.radioprofile.FeaturedHostAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioContentAdapter;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;
import com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo.RadioMoreInfoFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseRadioProfilePresenter implements SvaraPlayerListener{
    protected View view;
    protected Radio radio;
    /**
     * Written only by the three favorite callbacks, each of which calls setBtnFavorite right
     * after.
     */
    boolean isFavored = false;
    FeaturedHostAdapter featuredHostAdapter;
    RadioContentAdapter radioContentAdapter;
    private RadioService radioService;
    FavoritesService favoritesService;
    protected String radioId;
    /**
     * True only when the list constructor was used; radios and position are set only then, and
     * otherwise stay null and zero.
     */
    protected boolean isRadioList;
    protected List<PlayableModel> radios;
    protected int position;
    RadioProfileFragment.RadioProfileCallback radioProfileCallback;

    /**
     * Both constructors build the same adapters and authenticated services from the callback's
     * activity, so that activity must exist at construction time.
     */
    BaseRadioProfilePresenter(RadioProfileFragment.RadioProfileCallback radioProfileCallback, String radioId) {
        this.featuredHostAdapter = new FeaturedHostAdapter(radioProfileCallback.getBaseActivity());
        this.radioContentAdapter = new RadioContentAdapter(radioProfileCallback.getBaseActivity());
        this.radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfileCallback.getBaseActivity());
        this.favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, radioProfileCallback.getBaseActivity());
        this.radioId = radioId;
        this.radioProfileCallback = radioProfileCallback;
        isRadioList = false;
    }

    BaseRadioProfilePresenter(RadioProfileFragment.RadioProfileCallback radioProfileCallback, String radioId,
                                     List<PlayableModel> radios, int position) {
        this.featuredHostAdapter = new FeaturedHostAdapter(radioProfileCallback.getBaseActivity());
        this.radioContentAdapter = new RadioContentAdapter(radioProfileCallback.getBaseActivity());
        this.radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfileCallback.getBaseActivity());
        this.favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, radioProfileCallback.getBaseActivity());
        this.radioId = radioId;
        this.radioProfileCallback = radioProfileCallback;
        isRadioList = true;
        this.radios = radios;
        this.position = position;
    }

    abstract public View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Default answer is true; a subclass can override it.
     */
    public boolean showPlayerOnNewPlay() {
        return true;
    }

    public abstract void updateView(Radio radio);

    /**
     * Loads the profile for radioId into the protected radio field. A network failure only shows a
     * toast and never calls updateView.
     */
    void getRadioData() {
        radioService.getRadioProfile(radioId).enqueue(new Callback<Radio>() {
            @Override
            public void onResponse(@NonNull Call<Radio> call, @NonNull Response<Radio> response) {
                // On an error code or empty body radio keeps its previous value and the view is
                // told with null. The page report is sent only after a profile loads. An answer
                // that comes after the page has left its activity (a rotation) is dropped.
                if (radioProfileCallback.getBaseActivity() == null) return;
                if (!response.isSuccessful() || response.body() == null) {
                    updateView(null);
                    return;
                }
                radio = response.body();
                updateView(radio);
                AppFlyerHelper.getInstance().sendPageReport("radio", radio.getName());
            }

            @Override
            public void onFailure(@NonNull Call<Radio> call, @NonNull Throwable t) {
                if (radioProfileCallback.getBaseActivity() == null) return;
                Toast.makeText(radioProfileCallback.getBaseActivity(), radioProfileCallback.getBaseActivity().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void checkFavorite() {
        favoritesService.isRadioFavoredVoid(radioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // The body is Void, so only the status carries the answer: any success status
                // counts as favored and any error status as not favored.
                isFavored = response.isSuccessful();
                setBtnFavorite();
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (radioProfileCallback.getBaseActivity() == null) return;
                Toast.makeText(radioProfileCallback.getBaseActivity(), radioProfileCallback.getBaseActivity().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public abstract void setBtnFavorite();

    /**
     * Builds the share text from the share reason for the content type, the radio name, a newline
     * and a sharing link made of the content type, id and app source. It sends the text as plain
     * text through ACTION_SEND, using the activity without a null check.
     */
    protected void Share(Radio radio) {
        String text = Util.getShareReason(radio.getContentTypeString()) + radio.getName()
                + " \n" + "https://radio.example/sharing/" + radio.getContentTypeString() + "/" + radio.getId() + "?" + Share.getAppSource(radioProfileCallback.getBaseActivity());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        radioProfileCallback.getBaseActivity().startActivity(sendIntent);
    }

    void getShows() {
        radioService.getRadioShows(radioId).enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(@NonNull Call<List<Show>> call, @NonNull Response<List<Show>> response) {
                // An error status, a missing body or an empty list all hide the shows section, as
                // does a network failure. Only a non-empty list reaches onShowResponse.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    disableShow();
                    return;
                }
                onShowResponse(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<Show>> call, @NonNull Throwable t) {
                // disableShow runs before the activity check, so the section is hidden even when
                // no toast can be shown.
                disableShow();
                if (radioProfileCallback.getBaseActivity() == null) return;
                Toast.makeText(radioProfileCallback.getBaseActivity(), radioProfileCallback.getBaseActivity().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public abstract void disableShow();

    public abstract void onShowResponse(List<Show> shows);

    void getHost() {
        radioService.getRadioHosts(radioId).enqueue(new Callback<List<Host>>() {
            @Override
            public void onResponse(@NonNull Call<List<Host>> call, @NonNull Response<List<Host>> response) {
                // A null adapter is treated like an empty answer and hides the hosts section.
                if (!response.isSuccessful() || featuredHostAdapter == null || response.body() == null || response.body().isEmpty()) {
                    disableHost();
                    return;
                }
                featuredHostAdapter.add(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<Host>> call, @NonNull Throwable t) {
                disableHost();
                if (radioProfileCallback.getBaseActivity() == null) return;
                Toast.makeText(radioProfileCallback.getBaseActivity(), radioProfileCallback.getBaseActivity().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public abstract void disableHost();

    protected void getRadioContent() {
        // Asks for five items from offset 0 as a preview; MoreRadioContentAdapter uses the same
        // service call with pages of 30.
        radioService.getRadioContents(radioId, 0, 5).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                // Besides the empty checks, the answer must report a content type equal to
                // ModelContract.getSearchString(8), and any other type hides the section. A
                // network failure hides it too, without a toast.
                if (!response.isSuccessful() || radioContentAdapter == null || response.body() == null ||
                        response.body().getDataList().isEmpty() || !response.body().getContentType().equals(ModelContract.getSearchString(8))) {
                    disableContent();
                    return;
                }
                radioContentAdapter.add((List<RadioContent>) response.body().getDataList());
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                disableContent();
            }
        });
    }

    public abstract void disableContent();

    void addToFavorite() {
        this.favoritesService.addRadioToFavorite(radioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // An error status sets isFavored to false, so the button then shows the radio as
                // not favored even if it was before.
                isFavored = response.isSuccessful();
                setBtnFavorite();
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (radioProfileCallback.getBaseActivity() == null) return;
                Toast.makeText(radioProfileCallback.getBaseActivity(), radioProfileCallback.getBaseActivity().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void removeFromFavorite() {
        this.favoritesService.removeRadioFromFavorite(radioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // The flag is cleared on any response, even an error status, while a network
                // failure keeps the old state.
                isFavored = false;
                setBtnFavorite();
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (radioProfileCallback.getBaseActivity() == null) return;
                Toast.makeText(radioProfileCallback.getBaseActivity(), radioProfileCallback.getBaseActivity().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void goMoreInfo(RadioMoreInfoFragment fragment) {
        // Opens a RadioMoreInfoFragment list through the activity's own fragment navigation.
        radioProfileCallback.getBaseActivity().startFragment(fragment);
    }

    public void onDestroy(){}

    @Override
    public void releaseVideo(){}

    @Override
    public void onProgress(long milis) {}

    @Override
    public void onTitleChange(String title) {}

    @Override
    public void onCoverChange(String image) {}

    @Override
    public void onMetadataChange(MediaMetadataCompat mediaMetadata) {}

    @Override
    public void onDurationChange(long duration) {}

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat playbackState) {}

    @Override
    public void onQueueChange(List<PlayableModel> queue) {}
}
