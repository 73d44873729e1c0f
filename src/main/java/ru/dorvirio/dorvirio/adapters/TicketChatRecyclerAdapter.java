/*
 * Shows ten chat message rows inflated from the element_chat_msg layout. The holder finds the
 * message text view, and binding leaves each row as it was inflated.
 */
package ru.dorvirio.dorvirio.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.dorvirio.dorvirio.R;

public class TicketChatRecyclerAdapter extends RecyclerView.Adapter<TicketChatRecyclerAdapter.TicketChatViewHolder> {

    @NonNull
    @Override
    public TicketChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_chat_msg, viewGroup, false);
        return new TicketChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketChatViewHolder ticketChatViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // Fixed at ten rows, not tied to any message data.
        return 10;
    }

    public class TicketChatViewHolder extends RecyclerView.ViewHolder {

        private TextView textMsg;

        public TicketChatViewHolder(@NonNull View itemView) {
            super(itemView);

            textMsg = itemView.findViewById(R.id.text_msg);
        }
    }

}
