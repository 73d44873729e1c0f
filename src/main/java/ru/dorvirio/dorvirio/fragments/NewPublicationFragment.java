/*
 * Builds a new publication from a form with a title, a description and a type. The type is picked
 * from a spinner filled from the publication_types string array. The spinner listener keeps the
 * chosen label in spinnerValue. The button checks title, description and type in that order and
 * shows a toast for the first one missing. When all three are present, it builds a
 * PublicationModel through its builder and logs the title.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.restapi.models.PublicationModel;

public class NewPublicationFragment extends Fragment{

    private EditText editTitle, editDescription;
    private Spinner spinnerTypes;
    private Button btnNewPublication;
    /**
     * Holds the label of the selected spinner item. It is null before any selection and after
     * onNothingSelected, and the button reads it at tap time.
     */
    private String spinnerValue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_publication, container, false);

        editTitle = rootView.findViewById(R.id.edit_title);
        editDescription = rootView.findViewById(R.id.edit_description);
        spinnerTypes = rootView.findViewById(R.id.spinner_types);
        btnNewPublication = rootView.findViewById(R.id.btn_new_publication);

        // The closed spinner shows simple_spinner_item rows; the open list uses the
        // simple_spinner_dropdown_item rows set on the next line.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.publication_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTypes.setAdapter(adapter);

        spinnerTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the item's text, not its position, so the model gets the label as shown.
                // For example, i = 1 gives the second entry of publication_types.
                spinnerValue = adapter.getItem(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                spinnerValue = null;
            }
        });

        btnNewPublication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check is reported on each tap. A blank title hides a
                // missing description or type until the title is filled.
                if (isEmpty(editTitle)) {
                    Toast.makeText(getContext(), "Вы не заполнили заголовок", Toast.LENGTH_SHORT).show();
                } else if (isEmpty(editDescription)) {
                    Toast.makeText(getContext(), "Вы не заполнили описание", Toast.LENGTH_SHORT).show();
                } else if(spinnerValue == null) {
                    Toast.makeText(getContext(), "Вы не выбрали тип публикации", Toast.LENGTH_SHORT).show();
                } else {
                    PublicationModel publication = new PublicationModel.PublicationBuilder()
                            .setTitle(editTitle.getText().toString())
                            .setDescription(editDescription.getText().toString())
                            .setType(spinnerValue)
                            .build();

                    Log.i("PUBL MODEL", publication.getTitle());
                }
            }
        });

        return rootView;
    }


    /**
     * A field holding only whitespace counts as empty. For example, "  \n" trims to length 0 and
     * returns true.
     */
    private boolean isEmpty(EditText myeditText) {
        return myeditText.getText().toString().trim().length() == 0;
    }
}
