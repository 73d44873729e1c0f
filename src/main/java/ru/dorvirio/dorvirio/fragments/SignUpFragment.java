/*
 * Collects login, email and password, hashes the password with SHA256Generator and posts a
 * RegistrationModel through RestApi's registerUser call. While the call runs the spinner replaces
 * the button; the asynchronous callback swaps them back, shows a toast and, on success, asks
 * MainActivity to close this screen. Both callbacks return at once when the fragment is no longer
 * added, so they never reach getContext() or getActivity() after the fragment has gone.
 */
package ru.dorvirio.dorvirio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.restapi.RestApi;
import ru.dorvirio.dorvirio.restapi.RestApiInterface;
import ru.dorvirio.dorvirio.restapi.models.RegistrationModel;
import ru.dorvirio.dorvirio.restapi.models.ResponseModel;
import ru.dorvirio.dorvirio.tools.SHA256Generator;

/**
 * Sign-up screen, opened from the sign-in screen. It sends the login, the email and the hashed
 * password; once the account is made it closes, back to the sign-in form.
 */
public class SignUpFragment extends Fragment {

    /**
     * The views are bound once in onCreateView and read by the click listener and
     * setProgressBarEnabled.
     */
    private EditText editLogin;
    private EditText editEmail;
    private EditText editPassword;
    private Button btnSignUp;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.sign_up);

        editLogin = rootView.findViewById(R.id.edit_login);
        editEmail = rootView.findViewById(R.id.edit_email);
        editPassword = rootView.findViewById(R.id.edit_password);
        btnSignUp = rootView.findViewById(R.id.btn_sign_up);
        progressBar = rootView.findViewById(R.id.progress_circular);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are sent as typed, with no trimming or empty check; the model holds only
                // the SHA-256 hex of the password, not the plain text.
                RegistrationModel model = new RegistrationModel(editLogin.getText().toString(),
                        editEmail.getText().toString(),
                        new SHA256Generator().getSHA256Hash(editPassword.getText().toString()));
                // A new service proxy is built on each tap from RestApi's shared client.
                Call<ResponseModel> call = RestApi.getClient().create(RestApiInterface.class).registerUser(model);
                // Hiding the button before enqueue means a second tap cannot start another request
                // while this one runs.
                setProgressBarEnabled(true);
                // enqueue runs the request off the main thread; Retrofit on Android delivers these
                // callbacks on the main thread, so they may touch views.
                call.enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        // An answer that comes after the user has left this screen is dropped.
                        if (!isAdded()) return;
                        setProgressBarEnabled(false);
                        // Success needs a parsed body whose suc is 1; an HTTP error gives a null
                        // body and any other suc, such as 0, also falls to the error toast,
                        // leaving the form open for another try.
                        if (response.body() != null && response.body().getSuc() == 1) {
                            Toast.makeText(getContext(), R.string.signed_up, Toast.LENGTH_LONG).show();
                            ((MainActivity) getActivity()).closeCurrentFragment();
                        } else {
                            Toast.makeText(getContext(), R.string.error_sign_up, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        // Failures include NoConnectivityException from the interceptor; since
                        // this is a plain Callback, not NoConnCallback, the user sees the generic
                        // error toast rather than the no-connection one.
                        if (!isAdded()) return;
                        Log.w("ERROR", t.toString());
                        Toast.makeText(getContext(), R.string.error_somewhat, Toast.LENGTH_LONG).show();
                        setProgressBarEnabled(false);
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * Swaps the button and the spinner, so exactly one of them is visible at a time.
     */
    private void setProgressBarEnabled(boolean isEnabled) {
        // GONE rather than INVISIBLE, so the spinner takes the button's place in the layout.
        btnSignUp.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }
}
