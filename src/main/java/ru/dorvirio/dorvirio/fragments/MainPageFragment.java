/*
 * Shows the home page as six tiles. The site-check, info and support tiles ask StoredPreferences
 * on every tap whether the user is authorized. An unauthorized user gets a toast saying the
 * section is unavailable. Otherwise a new SiteCheckFragment, PublicationsFragment or
 * TicketCreateFragment replaces the container, with this page kept on the back stack so Back
 * returns here. The other three tiles only show a toast and open nothing.
 */
package ru.dorvirio.dorvirio.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import ru.dorvirio.dorvirio.R;
import ru.dorvirio.dorvirio.activities.MainActivity;
import ru.dorvirio.dorvirio.tools.StoredPreferences;

public class MainPageFragment extends Fragment{

    /**
     * Each tile is a LinearLayout used only as a click target. The fields hold them while the
     * listeners are attached in onCreateView.
     */
    private LinearLayout layoutSiteCheck, layoutProfile, layoutProjects, layoutInfo, layoutShop, layoutSupport;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_page, container, false);

        ((MainActivity) getActivity()).setToolbarTitle(R.string.home);

        layoutSiteCheck = rootView.findViewById(R.id.layout_site_check);
        layoutProfile = rootView.findViewById(R.id.layout_profile);
        layoutProjects = rootView.findViewById(R.id.layout_projects);
        layoutInfo = rootView.findViewById(R.id.layout_info);
        layoutShop = rootView.findViewById(R.id.layout_shop);
        layoutSupport = rootView.findViewById(R.id.layout_support);

        layoutSiteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check runs at tap time, not when the view is built. A sign-in or sign-out
                // made after the page was shown takes effect on the next tap.
                if (StoredPreferences.getInstance().isUserNotAuthorized()) {
                    Toast.makeText(getContext(), "Этот раздел вам недоступен", Toast.LENGTH_LONG).show();
                }
                else {
                    // Each tap creates a fresh fragment instance. addToBackStack(null) keeps this
                    // page underneath so Back returns to it.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, new SiteCheckFragment()).addToBackStack(null).commit();
                }

            }
        });

        layoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Мы тут еще не закончили, загляните позже", Toast.LENGTH_LONG).show();
            }
        });

        layoutProjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Скоро откроем, подождите :)", Toast.LENGTH_LONG).show();
            }
        });

        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same authorization gate as the site-check tile. This tile leads to the
                // publications list.
                if (StoredPreferences.getInstance().isUserNotAuthorized()) {
                    Toast.makeText(getContext(), "Этот раздел вам недоступен", Toast.LENGTH_LONG).show();
                }
                else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, new PublicationsFragment()).addToBackStack(null).commit();
                }

            }
        });

        layoutShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Вот кассу установят, и мы сразу откроемся, а пока закрыто", Toast.LENGTH_LONG).show();
            }
        });

        layoutSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same gate again. This tile opens the support ticket form.
                if (StoredPreferences.getInstance().isUserNotAuthorized()) {
                    Toast.makeText(getContext(), "Этот раздел вам недоступен", Toast.LENGTH_LONG).show();
                }
                else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, new TicketCreateFragment()).addToBackStack(null).commit();
                }

            }
        });

        return rootView;
    }
}
