/*
 * Abstract base for player presenters, holding the fragment request, a context and an
 * authenticated FavoritesService. Subclasses supply the views, the queue and timer display, and
 * setBtnFavorite. The base keeps isFavored in step with the server for three playing types: check,
 * add and remove each send an async Retrofit call and then call setBtnFavorite to redraw. The
 * sleep timer listener turns popup choices into custom media-session actions and calls the
 * setupTimerView hook.
 */
package com.beldetia.radio.mobile.app.mari.Player.fragment.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.Player.listener.PlayerFragmentRequest;
import com.beldetia.radio.mobile.app.mari.Player.listener.SvaraPlayerListener;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.dialog.SleepTimerPopup;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BasePlayerPresenter implements SvaraPlayerListener {

    /**
     * Package-private so that subclasses in this package can read the current playing type and id.
     */
    PlayerFragmentRequest playerRequest;
    protected Context context;

    BasePlayerPresenter(Context context, PlayerFragmentRequest playerRequest) {
        this.context = context;
        this.playerRequest = playerRequest;
        // The service is created with auth, so the favorite endpoints receive the user's
        // credentials.
        this.favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, context);
    }

    public abstract View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void onTimer(long time);

    public void onDestroy() {
    }

    public abstract void showQueue();

    public abstract void hideQueue();

    /**
     * This single flag is shared by check, add and remove, and whichever callback finishes last
     * sets its value.
     */
    boolean isFavored = false;

    /**
     * Type codes: 8 is radio content, 6 is upload, 1 is music. Any other type sends no request and
     * leaves isFavored unchanged. A 2xx reply means favorited; any other status, such as 404, or a
     * network failure sets it to false.
     */
    void checkFavorite(String contentId) {
        switch (playerRequest.getPlayingType()) {
            // radio content
            case 8:
                favoritesService.isRadioContentFavorited(contentId).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        isFavored = response.isSuccessful();
                        setBtnFavorite();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        isFavored = false;
                        setBtnFavorite();
                    }
                });
                break;
            // upload
            case 6:
                favoritesService.isUploadFavorited(contentId).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        isFavored = response.isSuccessful();
                        setBtnFavorite();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        isFavored = false;
                        setBtnFavorite();
                    }
                });
                break;
            // music
            case 1:
                favoritesService.isMusicFavorited(contentId).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        isFavored = response.isSuccessful();
                        setBtnFavorite();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        isFavored = false;
                        setBtnFavorite();
                    }
                });
                break;
        }
    }

    /**
     * Called after each favorite response so the subclass can redraw the button from isFavored.
     */
    abstract void setBtnFavorite();

    /**
     * The id comes from playerRequest rather than a parameter. A 2xx reply sets isFavored to true.
     * A failure leaves both the flag and the button unchanged, because onFailure is empty.
     */
    void addToFavorite() {
        if (playerRequest.getPlayingType() == 1) {
            favoritesService.addMusicToFavorite(playerRequest.getPlayingId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    isFavored = response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                }
            });
        } else if (playerRequest.getPlayingType() == 8) {
            favoritesService.addRadioContentToFavorite(playerRequest.getPlayingId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    isFavored = response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                }
            });
        } else if (playerRequest.getPlayingType() == 6) {
            favoritesService.addUploadToFavorite(playerRequest.getPlayingId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    isFavored = response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * The result is inverted here: a successful removal sets isFavored to false, while a non-2xx
     * reply sets it to true. Network failures change nothing.
     */
    void removeFromFavorite() {
        if (playerRequest.getPlayingType() == 1) {
            favoritesService.removeMusicFromFavorite(playerRequest.getPlayingId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    isFavored = !response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                }
            });
        } else if (playerRequest.getPlayingType() == 8) {
            favoritesService.removeRadioContentFromFavorite(playerRequest.getPlayingId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    isFavored = !response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                }
            });
        } else if (playerRequest.getPlayingType() == 6) {
            favoritesService.removeUploadFromFavorite(playerRequest.getPlayingId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    isFavored = !response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * Empty by default; subclasses override it to show whether a timer is running.
     */
    void setupTimerView(boolean active) {
    }


    private FavoritesService favoritesService;

    /**
     * Public so that callers outside the presenter can tell whether the queue is open.
     */
    public boolean isQueueShowing = false;
    SleepTimerPopup.SleepTimerPopupListener sleepTimerPopupListener = new SleepTimerPopup.SleepTimerPopupListener() {
        @Override
        public void onSelect(long time) {
            Bundle bundle = new Bundle();
            // The chosen duration travels under the key "time" with the start-timer custom action.
            bundle.putLong("time", time);
            // Without a media controller nothing is sent and the timer view is left as it was.
            if (playerRequest.getController() == null) return;
            playerRequest.getController().getTransportControls().sendCustomAction("action.mari.start.timer", bundle);
            setupTimerView(true);
        }

        @Override
        public void onStop() {
            if (playerRequest.getController() == null) return;
            playerRequest.getController().getTransportControls().sendCustomAction("action.mari.stop.timer", null);
            setupTimerView(false);
        }
    };
}
