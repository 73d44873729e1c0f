/*
 * Shows the publications list. On view creation it sets up a vertical RecyclerView with an empty
 * PublicationsRecyclerAdapter. It then queues the Retrofit getNews call and hands the returned
 * list to the adapter. Both callbacks run the NoConnCallback base method before their own work.
 */
package ru.dorvirio.dorvirio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.adapters.PublicationsRecyclerAdapter;
import ru.dorvirio.dorvirio.restapi.NoConnCallback;
import ru.dorvirio.dorvirio.restapi.RestApi;
import ru.dorvirio.dorvirio.restapi.RestApiInterface;
import ru.dorvirio.dorvirio.restapi.models.PublicationModel;

public class PublicationsFragment extends Fragment{

    private RecyclerView recyclerView;
    private PublicationsRecyclerAdapter recyclerAdapter;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news_actions_list, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.publications);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The default orientation is vertical, so items stack from top to bottom.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerAdapter = new PublicationsRecyclerAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);

        RestApiInterface restInterface = RestApi.getClient().create(RestApiInterface.class);
        // The request is sent again each time the view is created, for example when the user comes
        // back to this screen from the back stack.
        Call call = restInterface.getNews();
        call.enqueue(new NoConnCallback(getContext()) {
            @Override
            public void onResponse(Call call, Response response) {
                super.onResponse(call, response);
                // An HTTP error has no body and leaves the list as it is.
                if (response.body() != null) {
                    // The raw body is cast to ArrayList<PublicationModel> and passed whole to the
                    // adapter.
                    recyclerAdapter.updateList((ArrayList<PublicationModel>) response.body());
                    Log.i("RESPONSE", response.body().toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // After the base handling, the throwable's message is logged and the list keeps
                // whatever it showed before.
                super.onFailure(call, t);
                Log.i("REQUEST ERROR", t.getMessage());
            }
        });


        return rootView;
    }
}
