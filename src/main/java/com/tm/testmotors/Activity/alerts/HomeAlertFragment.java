/*
 * Hosts a two-tab alert screen. After inflating its layout it builds an AlertHolder. The holder
 * finds the tab strip, adds an unsolved tab (selected) and a solved tab, and swaps the matching
 * child fragment into the alert frame container whenever a tab is selected. The holder is an inner
 * class that reads the inflated view, so it can only be built after onCreateView has assigned that
 * view. Both child fragments are created once per holder and reused on every tab switch, and only
 * the unsolved one receives this fragment's arguments.
 */
package com.tm.testmotors.Activity.alerts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tm.testmotors.R;
import com.tm.testmotors.Utility.Constants;

public class HomeAlertFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; AlertHolder finds the tab strip through it, so it must
     * be set before the holder is constructed.
     */
    View view;

    AlertHolder alertHolder;

    public HomeAlertFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_alert, container, false);

        init();
        clickListener();
        return view;
    }

    private void clickListener() {
    }

    private void init() {

        //holds the tabs and the fragments shown for them
        alertHolder = new AlertHolder();
        alertHolder.bindWidgetsWithAnEvent();

        //set the first tab active
        alertHolder.setCurrentTabFragment(0);

    }

    public class AlertHolder {

        private UnsolvedAlertsFragment unsolvedAlertsFragmentTab1 = new UnsolvedAlertsFragment();
        private SolvedAlertsFragment solvedAlertsFragmentTab2 = new SolvedAlertsFragment();
        private TabLayout tabLayout;

        AlertHolder() {

            tabLayout = (TabLayout) view.findViewById(R.id.alert_tabs);

            // Passing true selects the first tab while no listener is attached yet, so no fragment
            // is shown by this call; init therefore shows tab 0 itself through
            // setCurrentTabFragment(0).
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.no_repaired)), true);
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.repaired)));

            Constants.set_font_regular(getActivity());
            bindWidgetsWithAnEvent();
        }

        /* Events */
        private void bindWidgetsWithAnEvent() {
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setCurrentTabFragment(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        /* Show the selected tab */
        private void setCurrentTabFragment(int tabPosition) {

            // Only positions 0 and 1 change the shown fragment; any other position falls through
            // and leaves the container as it is.
            switch (tabPosition) {
                case 0: {
                    // Forwards this fragment's arguments so the unsolved list can read its filter
                    // keys, such as plantId; the solved list gets no arguments.
                    unsolvedAlertsFragmentTab1.setArguments(getArguments());
                    replaceFragment(unsolvedAlertsFragmentTab1);

                    break;
                }
                case 1: {
                    replaceFragment(solvedAlertsFragmentTab2);
                    break;
                }
            }
        }


        /**
         * Replaces whatever occupies the alert frame container through the activity's fragment
         * manager, and the commit is queued rather than run at once. If getActivity() returns
         * null, for example while the fragment is detached, the NullPointerException is printed
         * and the switch is skipped.
         */
        public void replaceFragment(Fragment fragment) {

            try {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.alert_frame_container, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


        }
    }

}
