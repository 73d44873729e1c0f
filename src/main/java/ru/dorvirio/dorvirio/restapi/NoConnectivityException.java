/*
 * Extends IOException, so OkHttp and Retrofit pass it to onFailure like any network error, where
 * NoConnCallback tells it apart by type.
 */
package ru.dorvirio.dorvirio.restapi;

import java.io.IOException;

/**
 * Thrown by InternetConnectionInterceptor when the device has no connection. Its message is never
 * null, because callers log it.
 */
public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
        super("No internet connection");
    }
}
