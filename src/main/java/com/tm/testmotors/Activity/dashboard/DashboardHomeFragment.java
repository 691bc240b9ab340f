/*
 * Builds the dashboard home screen and fills it from a dashboard request sent with the six stored
 * filter values, passing itself as the callback. It wires views through the inner Holder and shows
 * or hides the add-location button by user role. On success the response's success object drives
 * the new-alerts banner and is kept as JSON text in data. Holder.setTabBar then places a graph or
 * list tab fragment that carries that text as an argument. An error object shows the error panel,
 * while a failed request or no connection shows the no-internet panel, whose refresh button calls
 * getData again.
 */
package com.tm.testmotors.Activity.dashboard;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.motors.CreatePlantActivity;
import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.DashboardCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardHomeFragment extends Fragment implements DashboardCallbacks.dashboardDataCallbacks {

    private static final String TAG = "DASHBOARD_HOME";
    View view;
    Holder holder;
    /**
     * Last dashboard success object as JSON text; empty until the first successful load, and
     * copied into each tab fragment's arguments by replaceFragment.
     */
    String data = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must be assigned before init(): Holder's field initializers call view.findViewById, so a
        // null view would throw when Holder is created.
        view = inflater.inflate(R.layout.dashboard_home_fragment,container,false);
        init();
        // Runs after init because it and clickListener use Holder's views, and getData's callbacks
        // use holder too.
        setRoleBasedView();
        clickListener();
        getData();
        return view;
    }

    private void setRoleBasedView()
    {
        // Operator and factory manager roles lose the add-location button, and customer manager
        // has it shown; any other role keeps the visibility the layout sets.
        int roleId = UserApi.returnRoleId(getActivity());
        Log.i("RoleId:", roleId + "");

        if (roleId == UserApi.OPERATOR_ROLE_ID || roleId == UserApi.FACTORY_MANAGER_ROLE_ID) {
            holder.tvAddLocationBtn.setVisibility(View.GONE);
            holder.tvAddLocationBtn.setEnabled(false);
        } else if (roleId == UserApi.CUTOMER_MANAGER_ROLE_ID) {

            holder.tvAddLocationBtn.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        // Without a connection, only the no-internet panel is shown and no request is sent; its
        // refresh button runs this method again.
        if (CommonFunction.IsInternet(getActivity())){
            // Hidden again by whichever callback answers.
            holder.progressBar.setVisibility(View.VISIBLE);
            String userId = UserApi.returnUserId(getActivity());

            // Each filter is read from stored settings at call time, so filter changes made
            // elsewhere apply on the next load.
            String cityName = DashboardApi.getFilterLocationId(getActivity());
            String plantId = DashboardApi.getFiletPlantId(getActivity());
            String processId =DashboardApi.getFilterProcessId(getActivity());
            String motorId = DashboardApi.getFilterMotorId(getActivity());
            String alertYpe = DashboardApi.getFilterAlertTypeId(getActivity());
            String componentId =DashboardApi.getFilterComponentId(getActivity());


            // Passing this makes the answer arrive in dashboardDataCallbacksSuccess or
            // dashboardDataCallbacksError.
            DashboardApi.getDashbardDataApi(userId,cityName,plantId,processId,motorId,alertYpe,componentId,this,getActivity());
        }else{
            holder.viewNoInternet.setVisibility(View.VISIBLE);
        }
    }

    private void clickListener() {
        holder.tvAddLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreatePlantActivity.class);
                // CLEAR_TOP: if CreatePlantActivity is already in the task, the activities above
                // it are finished and it is brought forward rather than stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        holder.tvRefreshInternetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getData();
            }
        });

        holder.tvNewAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(),LeftMenuActivity.class);
                // The alerts menu item id is passed under the key "id" for LeftMenuActivity to
                // read.
                i.putExtra("id",R.id.llAlerts);
                startActivity(i);
            }
        });
    }

    private void init() {
        holder = new Holder();
    }

    /**
     * Non-static inner class, so it can reach the fragment's view, data and getActivity(); its
     * field initializers run before the constructor body, which is why view must already be
     * inflated.
     */
    public class Holder{
        DashboardGraphTab1 mDashboardGraphTab1;
        DashboardListTab2 mDashboardListTab2;

        TextView tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        TextView tvErrorTitle = (TextView) view.findViewById(R.id.tvErrorTitle);
        TextView tvAddLocationBtn = (TextView) view.findViewById(R.id.tvAddLocationBtn);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
        RelativeLayout rlError = (RelativeLayout) view.findViewById(R.id.rlError);
        ImageView imgErrorImage;
        TextView tvNewAlerts = (TextView) view.findViewById(R.id.tvNewAlerts);

        private TabLayout mTabLayout;

        TextView tvNoInternetTitle;
        TextView tvNoInternetMessage;
        TextView tvRefreshInternetCheck;
        View viewNoInternet;

        /**
         * No-internet views are looked up first, then fonts are applied and two tabs added; tab
         * positions 0 and 1 here must match the cases in setCurrentTabFragment.
         */
        Holder(){
            initNoInternetViews();
            Typeface font_light = Constants.set_font_light(getActivity());
            Typeface font_regular = Constants.set_font_regular(getActivity());

            tvErrorTitle.setTypeface(font_regular);
            tvErrorMessage.setTypeface(font_light);
            tvAddLocationBtn.setTypeface(font_regular);
            tvNewAlerts.setTypeface(font_regular);

            mTabLayout = (TabLayout) view.findViewById(R.id.tabs);

            // The first tab is selected here, before any listener is attached, so no fragment is
            // shown yet. setTabBar() shows the selected tab explicitly.
            mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.graph)), true);
            mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.list)));
        }

        /**
         * Called after each successful load: fresh tab fragments are created so that each one's
         * arguments hold the newest data, and the selected tab is then shown explicitly because no
         * selection event fires here.
         */
        public void setTabBar() {

            bindWidgetsWithAnEvent();
            mDashboardGraphTab1 = new DashboardGraphTab1();
            mDashboardListTab2 = new DashboardListTab2();
            setCurrentTabFragment(mTabLayout.getSelectedTabPosition());
        }

        /**
         * The refresh button and texts live inside the included no-internet layout, so they are
         * looked up from viewNoInternet rather than from the fragment root.
         */
        private void initNoInternetViews() {
            viewNoInternet = view.findViewById(R.id.viewNoInternet);
            tvNoInternetTitle = (TextView) viewNoInternet.findViewById(R.id.tvNoInternet);
            tvNoInternetMessage = (TextView) viewNoInternet.findViewById(R.id.tvNoInternetDesc);
            tvRefreshInternetCheck = (TextView) viewNoInternet.findViewById(R.id.tvRefreshInternetCheck);

            Typeface font_regular = Constants.set_font_regular(getActivity());
            Typeface font_light = Constants.set_font_light(getActivity());

            tvNoInternetTitle.setTypeface(font_regular);
            tvNoInternetMessage.setTypeface(font_light);
            tvRefreshInternetCheck.setTypeface(font_regular);
        }

        private void bindWidgetsWithAnEvent()
        {

            // Only onTabSelected acts; tapping the tab that is already selected changes nothing.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        /**
         * Position 0 shows the graph tab and 1 the list tab; any other value, such as -1 when no
         * tab is selected, changes nothing.
         */
        private void setCurrentTabFragment(int tabPosition) {
            switch (tabPosition) {
                case 0:
                    replaceFragment(mDashboardGraphTab1);
                    break;
                case 1:
                    replaceFragment(mDashboardListTab2);
                    break;
            }
        }
        public void replaceFragment(Fragment fragment){
            try{
                Bundle bundle = new Bundle();
                // The list tab reads this key in its setData; the string holds the whole success
                // object.
                bundle.putString("dashboardData", data);
                // set our fragment.
                fragment.setArguments(bundle);
                // getActivity() is null once the fragment is detached; the catch below swallows
                // the resulting NullPointerException so a late answer does not crash.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Replacing frame_container removes whichever tab fragment was shown there before.
                ft.replace(R.id.frame_container, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The answer may arrive after the state was saved (app sent to the background);
                // the tab is made anew from data on the next load.
                ft.commitAllowingStateLoss();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dashboardDataCallbacksSuccess(String success) {
        // Hidden before the isAdded check, so the spinner stops even when the fragment has left.
        holder.progressBar.setVisibility(View.GONE);
        // Left before the answer arrived: there is no screen to show it on.
        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "dashboardData" + success);

        try {
            JSONObject obj = new JSONObject(success);
            // A body without the success object throws here and is handled in the catch as a
            // possible error response.
            JSONObject dataObject = obj.getJSONObject(Constants.success);

            String redCount = dataObject.getString("redCount");
            String orangeCount = dataObject.getString("orangeCount");
            // Counts arrive as strings, either digits or "n/a". If both are "0", the banner is
            // hidden. If both are numbers they are summed: red "3" and orange "2" give "5 " plus
            // the alerts text. If one is "n/a", the other is shown alone. If both are "n/a", no
            // branch runs and the banner keeps its state.
            if (redCount.equals("0") && orangeCount.equals("0")){
                holder.tvNewAlerts.setVisibility(View.GONE);
            }else if (!redCount.equals("n/a") && !orangeCount.equals("n/a")){
                int totalCnt = Integer.parseInt(redCount) + Integer.parseInt(orangeCount);
                holder.tvNewAlerts.setVisibility(View.VISIBLE);
                holder.tvNewAlerts.setText(totalCnt+" "+getResources().getString(R.string.alerts_click_to_view));
            }else if (!redCount.equals("n/a")){
                int totalCnt = Integer.parseInt(redCount);
                holder.tvNewAlerts.setVisibility(View.VISIBLE);
                holder.tvNewAlerts.setText(totalCnt+" "+getResources().getString(R.string.alerts_click_to_view));
            }else if (!orangeCount.equals("n/a")){
                int totalCnt = Integer.parseInt(orangeCount);
                holder.tvNewAlerts.setVisibility(View.VISIBLE);
                holder.tvNewAlerts.setText(totalCnt+" "+getResources().getString(R.string.alerts_click_to_view));
            }

            // Any successful response switches to the content panel and hides the error and
            // no-internet panels.
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.rlError.setVisibility(View.GONE);
            holder.viewNoInternet.setVisibility(View.GONE);

            // Stored before setTabBar because replaceFragment copies data into each new tab's
            // arguments.
            data = dataObject+"";
            holder.setTabBar();
        } catch (JSONException e) {
            e.printStackTrace();

            // Parsed again to find an error object; without one the inner catch only logs, and the
            // panels stay as they were apart from the hidden spinner.
            try {
                JSONObject obj = new JSONObject(success);
                obj.getString(Constants.error);

                holder.rlError.setVisibility(View.VISIBLE);
                holder.rlContent.setVisibility(View.GONE);
                holder.viewNoInternet.setVisibility(View.GONE);

                // With every filter empty, the error message is shown; with any filter set, it is
                // hidden together with the add-location button.
                if (DashboardApi.getFilterLocationId(getActivity()).equals("") &&
                        DashboardApi.getFiletPlantId(getActivity()).equals("") &&
                        DashboardApi.getFilterProcessId(getActivity()).equals("") &&
                        DashboardApi.getFilterMotorId(getActivity()).equals("") &&
                        DashboardApi.getFilterAlertTypeId(getActivity()).equals("") &&
                        DashboardApi.getFilterComponentId(getActivity()).equals("")){
                    holder.tvErrorMessage.setVisibility(View.VISIBLE);
                }else {
                    holder.tvErrorMessage.setVisibility(View.GONE);
                    holder.tvAddLocationBtn.setVisibility(View.GONE);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void dashboardDataCallbacksError(String error) {
        // A failed request hides the content and error panels and shows the no-internet panel,
        // which offers a retry through its refresh button.
        Log.i(TAG, "dashboardAPI" + error);
        holder.progressBar.setVisibility(View.GONE);
        holder.rlContent.setVisibility(View.GONE);
        holder.rlError.setVisibility(View.GONE);
        holder.viewNoInternet.setVisibility(View.VISIBLE);
    }
}
