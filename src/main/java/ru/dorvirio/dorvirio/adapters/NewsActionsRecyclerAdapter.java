/*
 * Supplies a RecyclerView with a fixed count of five rows, each inflated from the
 * element_news_actions layout. Binding does nothing, so every row, new or recycled, shows only
 * what that layout itself contains. Each holder looks up its image and two text views once, when
 * it is created.
 */
package ru.dorvirio.dorvirio.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.dorvirio.dorvirio.R;

public class NewsActionsRecyclerAdapter extends RecyclerView.Adapter<NewsActionsRecyclerAdapter.NewsActionsViewHolder> {

    @NonNull
    @Override
    public NewsActionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only so the row's layout params are resolved against it;
        // attachToRoot stays false because RecyclerView adds the row itself.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.element_news_actions,
                                    parent, false);
        return new NewsActionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsActionsViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count does not depend on any data, so the list always has positions 0 to 4.
        return 5;
    }

    public class NewsActionsViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView textTitle;
        private TextView textDescription;

        public NewsActionsViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind; the assignments throw if the
            // layout changes these view types.
            image = itemView.findViewById(R.id.image_news_actions);
            textTitle = itemView.findViewById(R.id.text_news_actions_title);
            textDescription = itemView.findViewById(R.id.text_news_actions_description);
        }
    }
}
