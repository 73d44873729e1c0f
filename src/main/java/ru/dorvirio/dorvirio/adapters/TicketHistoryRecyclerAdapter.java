/*
 * Shows ten ticket rows; tapping one opens a ticket chat screen in the host activity. The adapter
 * keeps the activity passed to its constructor and uses its support fragment manager, so that
 * activity's layout must contain the R.id.container view the transaction targets. Binding only
 * attaches the tap listener to each row.
 */
package ru.dorvirio.dorvirio.adapters;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.fragments.TicketChatFragment;

public class TicketHistoryRecyclerAdapter extends RecyclerView.Adapter<TicketHistoryRecyclerAdapter.TicketHistoryViewHolder> {

    /**
     * Used only to reach the support fragment manager when a row is tapped.
     */
    private AppCompatActivity parentActivity;

    public TicketHistoryRecyclerAdapter(AppCompatActivity activity) {
        parentActivity = activity;
    }

    @Override
    public TicketHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_ticket, viewGroup, false);
        return new TicketHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketHistoryViewHolder ticketHistoryViewHolder, int i) {
        // A new listener is set on every bind. Each tap creates a fresh TicketChatFragment and
        // replaces the container with it, and adding the change to the back stack lets Back return
        // to the ticket list.
        ticketHistoryViewHolder.layoutTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("ON CLICK", "CLICKED");
                parentActivity.getSupportFragmentManager()
                        .beginTransaction()
                            .replace(R.id.container, new TicketChatFragment())
                            .addToBackStack(null)
                                .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at ten rows, not tied to any ticket data.
        return 10;
    }

    public class TicketHistoryViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutTicket;

        private TextView textTitle;
        private TextView textNumber;
        private TextView textLastMsg;

        public TicketHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            // The whole row layout is the tap target, so a tap anywhere on the card opens the
            // chat.
            layoutTicket = itemView.findViewById(R.id.layout_ticket);

            textTitle = itemView.findViewById(R.id.text_title);
            textNumber = itemView.findViewById(R.id.text_number);
            textLastMsg = itemView.findViewById(R.id.text_last_msg);

        }
    }

}
