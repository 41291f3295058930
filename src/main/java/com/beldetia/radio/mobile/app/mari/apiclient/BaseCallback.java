package com.beldetia.radio.mobile.app.mari.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Retrofit callback that splits the outcome in two: a 2xx answer goes to onSuccess, an error
 * answer and a failed connection go to onError.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * Called for an error answer or a failed request; does nothing but log unless overridden.
     */
    public void onError() {
        Timber.w("Request failed");
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            Timber.w("Error answer %d", response.code());
            onError();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Timber.w(t, "No answer");
        onError();
    }
}
