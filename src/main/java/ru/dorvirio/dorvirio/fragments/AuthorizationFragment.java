/*
 * Runs the sign-in screen. Tapping sign-in hashes the typed password with SHA256Generator and
 * sends it with the email through the Retrofit login call. The button row is swapped for a spinner
 * until the answer comes. On success the returned UserModel is saved as the session in
 * StoredPreferences, and MainActivity rebuilds its menu for the session role, shows the login in
 * the drawer header, toggles its log buttons and closes this screen. Sign-up instead opens
 * SignUpFragment, keeping this screen on the back stack.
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
import android.widget.LinearLayout;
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
import ru.dorvirio.dorvirio.restapi.models.UserModel;
import ru.dorvirio.dorvirio.tools.SHA256Generator;
import ru.dorvirio.dorvirio.tools.StoredPreferences;

public class AuthorizationFragment extends Fragment{

    private Button btnSignIn, btnSignUp;
    private ProgressBar progressBar;
    private LinearLayout layoutButtons;
    private EditText editEmail;
    private EditText editPassword;
    /**
     * Built again on each onCreateView and used by the sign-in handler for every login request.
     */
    private RestApiInterface restInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_authorization, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.authorize);

        editEmail = rootView.findViewById(R.id.edit_email);
        editPassword = rootView.findViewById(R.id.edit_password);
        btnSignIn = rootView.findViewById(R.id.btn_sign_in);
        btnSignUp = rootView.findViewById(R.id.btn_sign_up);
        layoutButtons = rootView.findViewById(R.id.layout_buttons);
        progressBar = rootView.findViewById(R.id.progress_circular);
        restInterface = RestApi.getClient().create(RestApiInterface.class);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replaces the container content; addToBackStack(null) lets Back return to this
                // sign-in form.
                Fragment fragment = new SignUpFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack(null).commit();

            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SHA256Generator sha256 = new SHA256Generator();
                // The first argument is null. The request carries the email as typed and the
                // SHA256Generator hash of the password text, not the password itself.
                RegistrationModel signInModel = new RegistrationModel(null, editEmail.getText().toString(), sha256.getSHA256Hash(editPassword.getText().toString()));
                Call<UserModel> call = restInterface.login(signInModel);
                // The button row is hidden before the call is queued, so the user cannot tap
                // sign-in again while this request runs.
                setProgressBarEnabled(true);
                call.enqueue(new Callback<UserModel>() {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        // An answer that comes after the user has left this screen is dropped.
                        if (!isAdded()) return;

                        // A body whose role is "non_auth_user", or an HTTP error with no body,
                        // counts as a failed sign-in. Any other role counts as signed in.
                        if (response.body() != null && !response.body().getRole().equals("non_auth_user")) {
                            // The session must be stored first, because the next line reads the
                            // role back from StoredPreferences rather than from the response.
                            StoredPreferences.getInstance().saveSession(response.body());
                            ((MainActivity) getActivity()).setNavigationMenu(StoredPreferences.getInstance().getSession().getRole());
                            ((MainActivity) getActivity()).setUsernameInNavHeader(response.body().getLogin());
                            ((MainActivity) getActivity()).toggleLogButtonsVisibility();
                            ((MainActivity) getActivity()).closeCurrentFragment();
                        } else {
                            // A rejected sign-in keeps the email but clears the password field, so
                            // only the password has to be typed again.
                            Toast.makeText(getContext(), R.string.error_log_in, Toast.LENGTH_LONG).show();
                            editPassword.setText("");
                        }

                        Log.i("RESPONSE", response.toString());
                        // Brings the buttons back after either branch, so the user can try again.
                        setProgressBarEnabled(false);
                    }

                    @Override
                    public void onFailure(Call<UserModel> call, Throwable t) {
                        // Same guard as in onResponse: a failure that arrives after the user left
                        // the screen shows nothing.
                        if (!isAdded()) return;
                        Log.w("ERROR", call.request().toString());
                        Log.w("ERROR", t.toString());
                        // Transport problems, such as no connection or an unparseable body, get
                        // this generic toast. A rejected login gets the sign-in error toast
                        // instead.
                        Toast.makeText(getContext(), R.string.error_somewhat, Toast.LENGTH_LONG).show();
                        setProgressBarEnabled(false);
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * Switches between two states that never show together. True hides the button row and shows
     * the circular progress; false does the reverse. Both views are set in onCreateView, so this
     * must only run after it.
     */
    private void setProgressBarEnabled(boolean isEnabled) {
        if (isEnabled) {
            layoutButtons.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            layoutButtons.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
