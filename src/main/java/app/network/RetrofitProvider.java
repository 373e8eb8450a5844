package app.network;

import checks.Preconditions;

import logging.LoggingInterceptor;

import okhttp3.b0_2;
import okhttp3.c0_2;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitProvider {

    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // Built on the first call and returned unchanged on every later call.
        if (retrofit == null) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            Preconditions.requireNotNullParameter(level, "level");
            loggingInterceptor.level = level;

            b0_2 clientBuilder = new b0_2();
            clientBuilder.c.add(loggingInterceptor);
            c0_2 client = new c0_2(clientBuilder);

            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.bgm.tv/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
