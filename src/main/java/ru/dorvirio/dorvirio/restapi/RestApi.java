package ru.dorvirio.dorvirio.restapi;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApi {

    public static final String BASE_URL = "https://backend.example/android/";
    private static Retrofit retrofit = null;
    private static Context context;

    /**
     * Must run before the first getClient call, because the connection interceptor receives this
     * context only when the client is first built.
     */
    public static void init(Context c) {
        context = c;
    }

    /**
     * Builds the client on first use and returns that same Retrofit instance on every later call.
     * The base URL is the system property dorvirio.base_url, or BASE_URL when it is not set.
     */
    public static Retrofit getClient() {
        if (retrofit==null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Request and response bodies carry credentials, so only the request line is logged
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Logging is added first, so it sees each request before the connection interceptor
            // does.
            OkHttpClient okHttpClient =  new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(new InternetConnectionInterceptor(context))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("dorvirio.base_url", BASE_URL))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return retrofit;
    }
}
