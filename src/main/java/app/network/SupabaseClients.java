/*
 * Builds and caches Retrofit-backed SupabaseApi clients in two slots: one with default callbacks
 * and one with main-thread callbacks. Each slot is tied to the base URL it was built for. Asking
 * for a different URL replaces that slot's client, so alternating between two URLs rebuilds a
 * client every time. The slots are shared static state.
 */
package app.network;

import com.google.gson.GsonBuilder;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import com.quasavik.mylibrary.activity.MainThreadExecutor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class SupabaseClients {

    public static SupabaseApi apiCache;
    public static String apiCacheUrl = "";
    public static SupabaseApi callbackApiCache;
    public static String callbackApiCacheUrl = "";

    /**
     * Every client logs full request and response bodies, with the Authorization and apikey header
     * values redacted. Gson writes null fields as JSON null. The main-thread executor is set only
     * when requested; otherwise Retrofit's default stays in place.
     */
    public static Retrofit createRetrofit(String baseUrl, boolean callbackExecutorOnMain) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        logging.redactHeader("Authorization");
        logging.redactHeader("apikey");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()));
        if (callbackExecutorOnMain) {
            builder.callbackExecutor(MainThreadExecutor.INSTANCE);
        }
        return builder.build();
    }

    /** The same client as getApi (the name some callers use). */
    public static SupabaseApi create(String baseUrl) {
        return getApi(baseUrl);
    }

    public static SupabaseApi getApi(String baseUrl) {
        // For example, getApi(A) builds and caches a client, and a second getApi(A) returns the
        // same object. getApi(B) then replaces it, so a later getApi(A) builds anew.
        if (apiCache == null || !apiCacheUrl.equals(baseUrl)) {
            apiCache = createRetrofit(baseUrl, false).create(SupabaseApi.class);
            apiCacheUrl = baseUrl;
        }
        return apiCache;
    }

    public static SupabaseApi getApiWithCallbacks(String baseUrl, boolean mainThreadCallbacks) {
        // Without main-thread callbacks, this call uses getApi's slot instead of keeping its own.
        if (!mainThreadCallbacks) {
            return getApi(baseUrl);
        }
        if (callbackApiCache == null || !callbackApiCacheUrl.equals(baseUrl)) {
            callbackApiCache = createRetrofit(baseUrl, true).create(SupabaseApi.class);
            callbackApiCacheUrl = baseUrl;
        }
        return callbackApiCache;
    }
}
