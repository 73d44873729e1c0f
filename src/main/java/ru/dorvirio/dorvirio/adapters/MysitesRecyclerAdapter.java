/*
 * Shows a fixed list of five site cards, each with a details section that expands or collapses
 * when its header row is tapped. The holder looks up the title, URL, date and remaining-time
 * views, while binding only wires the tap listener to the expandable section. Because the expanded
 * state lives in the recycled view itself, it is reset when a card leaves the window.
 */
package ru.dorvirio.dorvirio.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;

import ru.dorvirio.dorvirio.R;

public class MysitesRecyclerAdapter extends RecyclerView.Adapter<MysitesRecyclerAdapter.MysitesViewHolder> {

    @Override
    public MysitesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_mysites, parent, false);
        return new MysitesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MysitesViewHolder holder, int position) {
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // position; the final holder lets it toggle this card's own section.
        holder.layoutMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.layoutExpandMoreInfo.toggle();
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MysitesViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // A recycled holder keeps its ExpandableLayout state, so a card scrolled away while open
        // would reappear open at another position; collapse(false) closes it without animation
        // since it is off screen.
        if(holder.layoutExpandMoreInfo.isExpanded()) holder.layoutExpandMoreInfo.collapse(false);
    }

    @Override
    public int getItemCount() {
        // Always five rows, whatever data exists.
        return 5;
    }

    public class MysitesViewHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;
        private TextView textUrl;

        private TextView textStartDate;
        private TextView textEndDate;
        private TextView textTimeRemaining;

        private LinearLayout layoutMoreInfo;
        private ExpandableLayout layoutExpandMoreInfo;

        public MysitesViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.text_title);
            textUrl = itemView.findViewById(R.id.text_url);
            textStartDate = itemView.findViewById(R.id.text_start_date);
            textEndDate = itemView.findViewById(R.id.text_end_date);
            textTimeRemaining = itemView.findViewById(R.id.text_time_remaining);

            layoutMoreInfo = itemView.findViewById(R.id.layout_more_info);
            layoutExpandMoreInfo = itemView.findViewById(R.id.layout_expand_more_info);
        }
    }

}
