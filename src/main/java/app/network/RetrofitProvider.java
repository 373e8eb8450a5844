/*
 * Lazily builds one shared Retrofit instance with Gson conversion and an OkHttp client that logs
 * full request and response bodies. The base URL comes from the "bgm.url" system property and
 * falls back to the built-in default when that property is unset.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;


import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitProvider {

    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY logs the headers and bodies of every request and response.
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            Intrinsics.checkNotNullParameter(level, "level");
            loggingInterceptor.setLevel(level);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(loggingInterceptor);
            OkHttpClient client = clientBuilder.build();

            // Retrofit rejects a base URL that does not end in "/", so a value set through bgm.url
            // must end in one, or build() throws.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("bgm.url", "https://api.bgm.tv/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
