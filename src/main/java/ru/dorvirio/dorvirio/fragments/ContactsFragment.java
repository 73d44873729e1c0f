/*
 * Inflates the contacts layout and sets the toolbar title through the host; the cast means this
 * fragment only works inside MainActivity.
 */
package ru.dorvirio.dorvirio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.activities.MainActivity;

/**
 * Contacts screen. Its content is not defined yet, so it shows only its title.
 */
public class ContactsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment manager, which
        // does so with the returned view.
        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.contacts);

        return rootView;
    }
}
