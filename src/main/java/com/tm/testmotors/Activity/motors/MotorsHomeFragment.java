/*
 * Hosts the motors home screen, where a TabLayout switches between a list tab and a map tab.
 * onCreateView inflates the layout, binds views, applies role rules, wires listeners and, when
 * online, fires two requests: a city list and a plant list. The city response is stored in
 * jsonDataPassToTabs and triggers the swap to the selected tab. The plant response is stored in
 * jsonDataMap, which the map tab reads whenever it is selected. Holder owns the tabs, and its
 * replaceFragment passes the stored JSON matching the tab as the "data" argument of that tab's
 * fragment.
 */
package com.tm.testmotors.Activity.motors;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces, so one instance receives the city list and plant list
 * responses separately.
 */
public class MotorsHomeFragment extends Fragment implements MotorCallback.cityListCallbacks, MotorCallback.plantListCallbacks {
    private static final String TAG = "MOTOR_HOME_FRAGMENT";
    View view;

    TextView mTvAddPlants, tvErrorTitle, mTvAddPlantFromErrorScreen, tvErrorMessage;
    ImageView imgErrorImage;
    RelativeLayout rlError, rlContent;
    Holder holder;
    /**
     * Both strings stay empty until their responses arrive. A tab opened earlier receives "" as
     * its "data" argument.
     */
    String jsonDataPassToTabs = "";
    String jsonDataMap = "";
    private CityListFragmentTab1 cityListFragmentTab1;
    private CityMapFragmentTab2 cityMapFragmentTab2;
    ProgressBar progressBar;

    TextView tvNoInternetTitle;
    TextView tvNoInternetMessage;
    TextView tvRefreshInternetCheck;
    View viewNoInternet;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field because init, initNoInternetViews and Holder all look
        // up their widgets through it.
        view = inflater.inflate(R.layout.location_home_fragment, container, false);

        // Order matters here. setViewRoleBased uses views bound in init, clickListener needs the
        // refresh button from initNoInternetViews, and callToGetData must come last so the
        // callbacks find every view ready.
        init();
        initNoInternetViews();
        setViewRoleBased();
        clickListener();
        callToGetData();

        return view;
    }

    /***
     * Method to set role based view
     */
    private void setViewRoleBased() {
        int roleId = UserApi.returnRoleId(getActivity());
        // Role ids 4 and 5 hide both add-plant buttons and id 3 shows them; any other id leaves
        // the visibility set by the layout.
        if (roleId == 5 || roleId == 4) {
            mTvAddPlantFromErrorScreen.setVisibility(View.GONE);
            mTvAddPlants.setVisibility(View.GONE);
        } else if (roleId == 3) {
            mTvAddPlantFromErrorScreen.setVisibility(View.VISIBLE);
            mTvAddPlants.setVisibility(View.VISIBLE);
        }
    }


    /***
     * Method to get data according to availability of internet
     */
    private void callToGetData() {
        if (CommonFunction.IsInternet(getActivity())) {
            viewNoInternet.setVisibility(View.GONE);
            // Both requests go out together, but only the city request shows the progress bar, and
            // only its callbacks hide it again.
            calltoGetCityList();
            calltoGetPlantList();
        } else {
            // Nothing is requested while offline; the refresh button reruns this method.
            viewNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /***
     * init and set fonts of no internet views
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

    /***
     * Method to add click listner
     */
    private void clickListener() {
        tvRefreshInternetCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToGetData();
            }
        });
        mTvAddPlants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToAddPlant();
            }
        });
        mTvAddPlantFromErrorScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToAddPlant();
            }
        });
    }

    /***
     * Method to open create plant screen
     */
    public void callToAddPlant() {
        Intent intent = new Intent(getActivity(), CreatePlantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The "jump" extra carries Constants.motorHome to the create-plant screen.
        intent.putExtra("jump", Constants.motorHome);
        startActivity(intent);
    }

    /***
     * Method to initialize the things
     */
    private void init() {
        mTvAddPlants = (TextView) view.findViewById(R.id.txt_add_plant);
        mTvAddPlantFromErrorScreen = (TextView) view.findViewById(R.id.tvErrorAddPlant);
        tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        tvErrorTitle = (TextView) view.findViewById(R.id.tvErrorTitle);
        imgErrorImage = (ImageView) view.findViewById(R.id.imgErrorImage);
        rlError = (RelativeLayout) view.findViewById(R.id.rlError);
        rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        Typeface font_regular = Constants.set_font_regular(getActivity());
        mTvAddPlants.setTypeface(font_regular);
        tvErrorMessage.setTypeface(font_regular);
        tvErrorTitle.setTypeface(font_regular);
        mTvAddPlantFromErrorScreen.setTypeface(font_regular);
        // Holder is created last in init because its constructor needs the inflated view, and it
        // creates the tab fragments that replaceFragment uses later.
        holder = new Holder();
    }

    /***
     * Method to call cityListApi to get data
     */
    private void calltoGetCityList() {
        progressBar.setVisibility(View.VISIBLE);
        MotorApi.cityListApi(UserApi.returnUserId(getActivity()), this, getActivity());
    }

    /***
     * Method to get the plant list
     */
    private void calltoGetPlantList() {
        MotorApi.plantListApi(UserApi.returnUserId(getActivity()), "", this, getActivity());
    }

    @Override
    public void cityListCallbacksSuccess(String success) {
        Log.i(TAG, "Success" + success);
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject obj = new JSONObject(success);
            // Only checks that a success object exists; the whole response string, not the inner
            // object, is what the list tab later receives.
            obj.getJSONObject(Constants.success);
            rlError.setVisibility(View.GONE);
            viewNoInternet.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);
            jsonDataPassToTabs = obj.toString();
            // Shows the selected tab's fragment (the list tab unless the user has already chosen the
            // map). The list only shows after the city list arrives, because the initial tab
            // selection loads nothing.
            holder.setCurrentTabFragment(holder.tabLayout.getSelectedTabPosition());
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                // A body with an error key hides the content and shows that error's text in the
                // error panel.
                String error = obj.getString(Constants.error);
                rlContent.setVisibility(View.GONE);
                rlError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(error);
                tvErrorMessage.setVisibility(View.VISIBLE);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void cityListCallbacksError(String error) {
        Log.i(TAG, "Error:" + error);
        progressBar.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.VISIBLE);
        // Failure text is shown as the no-internet title, which also brings back the refresh
        // button that retries both requests.
        tvNoInternetTitle.setText(error);

    }

    @Override
    public void plantListCallbacksSuccess(String success) {
        try {
            JSONObject obj = new JSONObject(success);
            JSONObject jsonObject = obj.getJSONObject(Constants.success);
            // Only checks that a data array exists. If it is missing, the throw skips the
            // assignment and jsonDataMap keeps its earlier value.
            jsonObject.getJSONArray("data");
            jsonDataMap = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                // The error value is read but not shown; a plant-list error payload leaves the
                // screen unchanged.
                obj.getString(Constants.error);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void plantListCallbacksError(String error) {
        Log.i(TAG, "error:" + error);
        // Nothing to show once the user has left the section (the fragment is detached).
        if (!isAdded()) {
            return;
        }
        CommonFunction.showSnackBar(view, error, ContextCompat.getColor(getActivity(), R.color.red),
                ContextCompat.getColor(getActivity(), R.color.white));
    }

    public class Holder {

        /**
         * Tab positions follow the order of addTab: 0 is the list and 1 is the map.
         */
        private TabLayout tabLayout;

        Holder() {

            cityListFragmentTab1 = new CityListFragmentTab1();
            cityMapFragmentTab2 = new CityMapFragmentTab2();

            tabLayout = (TabLayout) view.findViewById(R.id.tabs);
            // Passing true selects the list tab as it is added, before any listener is attached.
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.list)), true);
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.map)));

            Constants.set_font_regular(getActivity());

            // The listener is attached after both tabs exist, so adding them does not trigger a
            // fragment swap.
            bindWidgetsWithAnEvent();
        }

        private void bindWidgetsWithAnEvent() {
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // Each selection swaps in that tab's fragment with the data stored at this
                    // moment, so the map tab shows plant data only if the plant response has
                    // already arrived.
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

        private void setCurrentTabFragment(int tabPosition) {

            // Only positions 0 and 1 are handled; any other position does nothing.
            switch (tabPosition) {
                case 0:
                    replaceFragment(cityListFragmentTab1, 1);
                    break;
                case 1:
                    replaceFragment(cityMapFragmentTab2, 2);
                    break;
            }
        }

        /**
         * from is 1 for the list and 2 for the map; any other value gives the fragment an empty
         * argument bundle.
         */
        public void replaceFragment(Fragment fragment, int from) {
            Bundle bundle = new Bundle();
            if (from == 1) { // for List
                bundle.putString("data", jsonDataPassToTabs);
            } else if (from == 2) { // for Map
                bundle.putString("data", jsonDataMap);
            }
            try {
                fragment.setArguments(bundle);
                // getActivity() returns null once the fragment is detached. The resulting
                // NullPointerException is caught, so a late callback simply skips the swap. The
                // activity's fragment manager is used, not the child manager. A callback that
                // arrives while the screen is stopped still swaps, shown when it starts again;
                // only a fragment already showing then keeps its arguments (setArguments throws
                // IllegalStateException, caught too).
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frame_container, fragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Unlike commit, this does not throw when the activity's state has already been
                // saved, though such a swap can be lost if the activity is recreated.
                ft.commitAllowingStateLoss();
            } catch (NullPointerException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
