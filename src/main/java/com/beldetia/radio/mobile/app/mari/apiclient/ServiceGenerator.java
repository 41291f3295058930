/*
 * Factory for Retrofit services against the API, curation, ads and audio hosts. Every service goes
 * through retrofit or authClient, which derive an OkHttpClient from one shared base client and add
 * a bearer-token interceptor unless the host is the ads server. Audio downloads get a client of
 * their own whose network interceptor wraps each response body so that reads report progress to a
 * listener. The shared GSON also decodes the JSON that AuthenticationUtils keeps.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

import android.content.Context;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.TtxCurationModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.search.SearchResult;
import com.beldetia.radio.mobile.app.mari.apiclient.services.CurationService;
import com.beldetia.radio.mobile.app.mari.preference.model.ListPreferenceModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Base URLs are string resources; the signed-in token (or the app
 * session token) goes out as "Authorization: Bearer <token>", read at each request.
 */
public class ServiceGenerator {

    /**
     * The project's deserializers, each for the type it decodes.
     */
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(SearchResult.class, new SearchResultDeserializer())
            .registerTypeAdapter(ListPreferenceModel.class, new PreferenceListSerializer())
            .registerTypeAdapter(TtxCurationModel.class, new TtxDatalistSerializer())
            .create();

    /**
     * Shared base for every client. Its newBuilder copies keep its connection pool and dispatcher,
     * so the many clients built here reuse connections.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /**
     * Progress of a download, called for each read: bytes is what this read gave (-1 at the end).
     */
    public interface ProgressListener {
        /**
         * buffer is the sink just read into, and persent is the share read so far, 0 to 100, or 0
         * when the length is unknown.
         */
        void update(Buffer buffer, long bytes, long contentLength, long totalBytesRead, boolean done, int persent);
    }

    public static <S> S createServiceWithAuth(Class<S> serviceClass, Context context) {
        return retrofit(context.getString(R.string.api_base_url), context, true).create(serviceClass);
    }

    public static CurationService createCurationService(Context context) {
        return retrofit(context.getString(R.string.api_curation_url), context, true).create(CurationService.class);
    }

    /**
     * The ads server gets no account token.
     */
    public static <S> S createServiceAds(Class<S> serviceClass, Context context) {
        return retrofit(context.getString(R.string.api_ads_url), context, false).create(serviceClass);
    }

    /**
     * For a download of url (passed again to the @Url method); every read is reported to listener.
     */
    public static <S> S createServiceAudio(Class<S> serviceClass, Context context, String url, final ProgressListener listener) {
        // HttpUrl.get throws IllegalArgumentException for a string that is not an http or https
        // URL.
        HttpUrl base = HttpUrl.get(url);
        OkHttpClient client = authClient(context, true).newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder().body(withProgress(response.body(), listener)).build();
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? base : base.resolve("./"))
                .client(client)
                .build()
                .create(serviceClass);
    }

    /**
     * Where the app's own server (NanoServe) serves the cover stored offline under id.
     */
    public static String getLocalImage(String id) {
        return SvaraApplication.getAppContext().getString(R.string.api_local_image_url) + id;
    }

    /**
     * Each call builds a new Retrofit and client, and nothing is cached between services.
     */
    private static Retrofit retrofit(String baseUrl, Context context, boolean auth) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(authClient(context, auth))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    private static OkHttpClient authClient(Context context, boolean auth) {
        if (!auth) return BASE_CLIENT;
        // Holding the application context keeps the client from pinning an activity. It falls back
        // to the given context when that has none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return BASE_CLIENT.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read at each request, so a sign-in or logout takes effect
                        // on clients already built.
                        String token = AuthenticationUtils.getToken(appContext);
                        Request request = chain.request();
                        // An empty token, as before any session exists, sends the request without
                        // the header.
                        if (token != null && !token.isEmpty()) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    private static ResponseBody withProgress(final ResponseBody body, final ProgressListener listener) {
        if (body == null || listener == null) return body;
        return new ResponseBody() {
            private BufferedSource source;

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                // The source is wrapped once and reused, so every read of the body passes through
                // the same counter.
                if (source == null) {
                    source = Okio.buffer(new ForwardingSource(body.source()) {
                        long total = 0;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            long read = super.read(sink, byteCount);
                            if (read != -1) total += read;
                            long length = body.contentLength();
                            // For example, 512 of 2048 bytes read gives 25, and a length of -1
                            // (unknown) gives 0.
                            int percent = length > 0 ? (int) (total * 100 / length) : 0;
                            // At the end read is -1, so done is true and total stays the full
                            // count.
                            listener.update(sink, read, length, total, read == -1, percent);
                            return read;
                        }
                    });
                }
                return source;
            }
        };
    }
}
