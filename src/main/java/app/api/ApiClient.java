/*
 * Builds the Retrofit service for the remote API, decoding JSON bodies into this package's
 * response classes with a default Gson.
 */
package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Overwritten on every createApiService call, which builds a fresh OkHttpClient and Retrofit
     * instead of reusing this one.
     */
    public static Retrofit retrofit = null;
    /**
     * Read on each createApiService call; Retrofit rejects a base URL that does not end in a
     * slash.
     */
    public static String baseUrl = "https://media-api.example/api/";
    public static ApiService createApiService() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs full headers and bodies of every request and response.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(httpLoggingInterceptor)
                        .build())
                .build();

        return retrofit.create(ApiService.class);
    }
}
