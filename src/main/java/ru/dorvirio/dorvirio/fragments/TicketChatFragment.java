/*
 * Shows one ticket's messages as a vertical list. It reuses the shared list layout, sets the
 * toolbar title through the host MainActivity, and gives the RecyclerView a new
 * TicketChatRecyclerAdapter each time the view is created; ScreensTest expects ten rows from it.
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
import ru.dorvirio.dorvirio.adapters.TicketChatRecyclerAdapter;

/**
 * Messages of one support ticket.
 */
public class TicketChatFragment extends Fragment {

    /**
     * Replaced on every onCreateView, so it always points at the list of the current view.
     */
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment_news_actions_list layout supplies the recycler_view used here.
        View rootView = inflater.inflate(R.layout.fragment_news_actions_list, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.ticket_chat);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Without a layout manager a RecyclerView shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new TicketChatRecyclerAdapter());

        return rootView;
    }
}
