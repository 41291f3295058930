/*
 * Reads a Retrofit response's error body as JSON with Gson and returns the contained Error, or
 * null when Gson yields no ErrorResponse object.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ErrorResponse;

import retrofit2.Response;

public class ErrorUtils {

    public static com.beldetia.radio.mobile.app.mari.apiclient.model.Error parseError(Response<?> response) {
        Gson gson = new GsonBuilder().create();
        ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
        return errorResponse == null ? null : errorResponse.getError();
    }
}
