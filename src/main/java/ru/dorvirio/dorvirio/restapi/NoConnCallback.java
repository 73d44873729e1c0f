/*
 * Base Retrofit callback: onResponse does nothing, and onFailure shows the no-connection toast
 * only for NoConnectivityException. Every other failure is left to the subclass, which is why
 * subclasses call super before their own handling.
 */
package ru.dorvirio.dorvirio.restapi;

import android.content.Context;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dorvirio.dorvirio.R;

/**
 * A callback that tells the user when a request failed for want of a connection. Subclasses call
 * super first in both methods.
 */
public class NoConnCallback<T> implements Callback<T> {

    private Context context;

    public NoConnCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A timeout or a refused connection is not this type and shows nothing here.
        if (t instanceof NoConnectivityException) {
            Toast.makeText(context, R.string.error_no_conn, Toast.LENGTH_LONG).show();
        }
    }
}
