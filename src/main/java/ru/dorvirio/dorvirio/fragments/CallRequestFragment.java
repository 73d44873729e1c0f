/*
 * Sends a call-back request by email. When the user taps the button with a non-blank name and
 * phone number, the three fields are joined one per line into a plain-text message. The
 * BackgroundMail builder sends that message from the configured account to a fixed recipient. The
 * library shows its own sending, success and error messages, and either outcome closes this screen
 * through MainActivity. If a required field is blank, the tap does nothing and shows no message.
 */
package ru.dorvirio.dorvirio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.activities.MainActivity;

public class CallRequestFragment extends Fragment{

    private EditText editFullname;
    private EditText editPhoneNumber;
    private EditText editNote;
    private Button btnRequestCall;

    /**
     * These are the login and password of the sending mail account, passed to the mail builder on
     * every request.
     */
    private final String username = "sender@mail.example";
    private final String password = "YOUR_MAIL_PASSWORD";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request_call, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.call_request);

        editFullname = rootView.findViewById(R.id.edit_fullname);
        editPhoneNumber = rootView.findViewById(R.id.edit_phone_number);
        editNote = rootView.findViewById(R.id.edit_note);
        btnRequestCall = rootView.findViewById(R.id.btn_request_call);

        btnRequestCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name and phone are required. The note may be blank and still adds its
                // own line to the body.
                if (!isEmpty(editFullname) && !isEmpty(editPhoneNumber)) {
                    // The outcome arrives through the success and fail callbacks below, not as a
                    // return value. Example: name "Ann", phone "123" and an empty note give the
                    // body "Ann\n123\n\n".
                    BackgroundMail.newBuilder(getContext())
                            .withUsername(username) //todo вписать свои логин почты
                            .withPassword(password) //todo вписать свой пароль почты
                            .withMailto("recipient@mail.example") //todo вписать почту, на которую придет сообщение
                            .withType("text/plain")
                            .withSubject("Заказ звонка!")
                            .withBody(editFullname.getText().toString() + "\n" +
                                    editPhoneNumber.getText().toString() + "\n" +
                                    editNote.getText().toString() + "\n")
                            .withSendingMessage("Ваш запрос обрабатывается")
                            .withSendingMessageSuccess("Спасибо! Перезвоним вам, как только сможем")
                            .withSendingMessageError("Извините, что-то пошло не так. Попробуйте позже")
                            .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                                // The fragment closes on success and on failure alike. The library
                                // shows the matching message set above. A form the user has
                                // already left is not closed again.
                                @Override
                                public void onSuccess() {
                                    if (isAdded()) ((MainActivity) getActivity()).closeCurrentFragment();
                                }
                            })
                            .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                                @Override
                                public void onFail() {
                                    if (isAdded()) ((MainActivity) getActivity()).closeCurrentFragment();
                                }
                            })
                            .send();
                }
            }
        });

        return rootView;
    }

    /**
     * Returns true when the field holds only whitespace. Trim strips leading and trailing
     * whitespace before the length check, so "   " counts as empty and " a " does not.
     */
    private boolean isEmpty(EditText etText) {
        if (etText.getText().toString().trim().length() > 0)
            return false;

        return true;
    }
}
