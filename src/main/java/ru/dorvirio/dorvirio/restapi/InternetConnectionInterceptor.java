/*
 * Runs inside the OkHttp chain and checks NetworkUtil.isOnline before each request; when offline
 * it throws instead of proceeding. Since the exception is an IOException, Retrofit reports it
 * through Callback.onFailure.
 */
package ru.dorvirio.dorvirio.restapi;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import ru.dorvirio.dorvirio.tools.NetworkUtil;

/**
 * Fails a request with NoConnectivityException before it is sent when the device is offline.
 */
public class InternetConnectionInterceptor implements Interceptor {

    /**
     * Used only for the connectivity check.
     */
    private Context context;

    public InternetConnectionInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Checked per request, so a connection lost between two calls is caught on the next one.
        if (!NetworkUtil.isOnline(context)) throw new NoConnectivityException();
        return chain.proceed(chain.request());
    }
}
