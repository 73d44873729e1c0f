/*
 * Builds the news and actions screen each time the fragment's view is created. It inflates the
 * layout, has the hosting activity show its floating button and set the toolbar title, then
 * attaches a linear layout manager and a new adapter to the recycler view. The host must be a
 * MainActivity, or the casts throw.
 */
package ru.dorvirio.dorvirio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.adapters.NewsActionsRecyclerAdapter;

public class NewsActionsFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsActionsRecyclerAdapter recyclerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The container is not attached to because the fragment manager adds the returned view to
        // it.
        View rootView = inflater.inflate(R.layout.fragment_news_actions_list, container, false);
        ((MainActivity)getActivity()).showFab();
        ((MainActivity)getActivity()).setToolbarTitle(R.string.news_actions);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The default orientation is vertical, so the rows stack top to bottom.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerAdapter = new NewsActionsRecyclerAdapter();

        // A RecyclerView with no layout manager lays out none of its rows.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);

        return rootView;
    }
}
