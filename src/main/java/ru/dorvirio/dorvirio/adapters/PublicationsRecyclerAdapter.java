/*
 * Lists publications as cards showing a title and description taken from a PublicationModel list.
 * The list starts empty and is replaced wholesale through updateList. getItemCount and
 * onBindViewHolder read the same list, so the count always matches the positions being bound.
 */
package ru.dorvirio.dorvirio.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.restapi.models.PublicationModel;

public class PublicationsRecyclerAdapter extends RecyclerView.Adapter<PublicationsRecyclerAdapter.PublicationsViewHolder> {

    /**
     * Starts empty, so the list shows zero rows until the first updateList call.
     */
    private ArrayList<PublicationModel> newsList = new ArrayList<>();

    @Override
    public PublicationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_news_actions, parent, false);
        return new PublicationsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PublicationsViewHolder holder, int position) {
        holder.textTitle.setText(newsList.get(position).getTitle());
        holder.textDescription.setText(newsList.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to it appear at
     * the next bind; notifyDataSetChanged redraws every row. A null argument would make
     * getItemCount throw.
     */
    public void updateList(ArrayList<PublicationModel> list) {
        newsList = list;
        notifyDataSetChanged();
    }

    public class PublicationsViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        private TextView textTitle;
        private TextView textDescription;

        public PublicationsViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image_news_actions);

            textTitle = itemView.findViewById(R.id.text_news_actions_title);
            textDescription = itemView.findViewById(R.id.text_news_actions_description);
        }
    }
}
