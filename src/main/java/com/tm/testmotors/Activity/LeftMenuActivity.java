/*
 * Runs the app's main screen: a drawer with four custom menu rows (dashboard, location, alerts,
 * settings) that each swap a new fragment into one frame, retitle the toolbar and show only the
 * toolbar action that belongs to that section. onCreate binds the views, selects the section named
 * by the launching intent's "id" extra (dashboard by default), fills the drawer header from stored
 * user data and then wires the listeners. Typing in the location search bar rebroadcasts the text
 * inside the app package, and notification broadcasts received while the activity is resumed show
 * a snackbar coloured by an integer level. Logout is confirmed by a dialog, runs through UserApi
 * with this activity as the callback, and on a success payload clears the login data and restarts
 * at sign in.
 */
package com.tm.testmotors.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tm.testmotors.Activity.alerts.AlertFilterActivity;
import com.tm.testmotors.Activity.alerts.HomeAlertFragment;
import com.tm.testmotors.Activity.dashboard.DashboardHomeFragment;
import com.tm.testmotors.Activity.dashboard.FilterDashboardActivity;
import com.tm.testmotors.Activity.motors.MotorsHomeFragment;
import com.tm.testmotors.Activity.onboarding.SignInActivity;
import com.tm.testmotors.Activity.settings.EditAccountActivity;
import com.tm.testmotors.Activity.settings.SettingHomeFragment;
import com.tm.testmotors.Api.AlertApi;
import com.tm.testmotors.Api.CommonApi;
import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.Permissions;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, UserCallbacks.logoutCallbacks {
    private static final String TAG = "LeftMenuActivity";
    ImageView mImgHamburgerIcon;
    ImageView mImgDashBoardFilter;
    ImageView mImgLocationSearch;
    DrawerLayout mDrawerLayout;
    /**
     * Hold the fragment and transaction built by the most recent changeSelectedMenu call; each
     * call overwrites all three.
     */
    Fragment mFragment;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    ImageView imgLogout;
    LinearLayout mllDashboard;
    LinearLayout mllLocation;
    LinearLayout mllAlerts;
    LinearLayout mllSettings;
    RelativeLayout rlSearchLocation;
    ImageView imgSearchLocationClear;
    EditText edtLocationSearch;
    ImageView imgAlertFilter;
    TextView tvDashboard;
    TextView tvLocation;
    TextView tvAlerts;
    TextView tvSettings;
    /**
     * Red badge on the alerts filter icon, shown only in the alerts section when any alert filter
     * id is stored.
     */
    View imgFilterRed;
    /**
     * Red badge on the dashboard filter icon, shown only in the dashboard section when any
     * dashboard filter id is stored.
     */
    View imgDashboardFilterRed;
    TextView tvTitle;
    /**
     * Created in onCreate, shown by calltoLogout and dismissed in both logout callbacks, so it
     * stays up until the logout request answers.
     */
    ProgressDialog progressDialog;
    NavigationView mNavigationView;
    TextView tvAppVersion;
    TextView tvUserName;
    ImageView imgUserImage;
    ImageLoader mImageLoader;
    /**
     * The main content panel, shifted sideways in onDrawerSlide so it moves together with the
     * drawer.
     */
    private View mContentView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_menu);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        // Items of the NavigationView menu only close the drawer; switching sections goes through
        // the row click listeners set in clickListner.
        mNavigationView.setNavigationItemSelectedListener(this);
        // init binds every view and already commits the first fragment, so it must run before
        // setUserProfileData and clickListner, which both use the bound views.
        init();
        setUserProfileData();
        progressDialog = CommonFunction.initProgressDialog(LeftMenuActivity.this);
        clickListner();
        setPermission();
    }

    /**
     * Only on API 23 and above, where storage access is granted at runtime, is the permission
     * asked for, and only when not already held; 4656 is the request code that comes back with the
     * permission result.
     */
    private void setPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkStoragePermission(LeftMenuActivity.this)) {
                Permissions.requestStoragePermission(LeftMenuActivity.this, 4656);
            }
        }

    }

    /**
     * Called from onCreate and again from onResume, so the header name and picture are re-read
     * from UserApi each time the screen returns.
     */
    private void setUserProfileData() {
        tvUserName.setText(UserApi.getUserName(this));
        mImageLoader = CustomVolleyRequestQueue.getInstance(this.getApplicationContext()).getImageLoader();
        // This request uses the same drawable as both the loading default and the error image, so
        // a failed load leaves the placeholder in place.
        mImageLoader.get(UserApi.getProfileImage(this), ImageLoader.getImageListener(imgUserImage, R.drawable.user_profile_signup, R.drawable.user_profile_signup));
        mImageLoader.get(UserApi.getProfileImage(this), new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the failure; the placeholder set by the request above stays visible.
                Log.e("Error", "Image Load Error: " + error.getMessage());
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                // Volley's ImageLoader calls onResponse at once, before the network load, with a
                // bitmap that is null when nothing is cached, so the check keeps the current image
                // until a real bitmap arrives.
                if (response.getBitmap() != null) {
                    // load image into imageview
                    imgUserImage.setImageBitmap(response.getBitmap());
                }
            }
        });
    }

    /*
     * Initialize Object of Layout
     * */
    private void init() {
        // Binds every view this activity touches; later methods assume these fields are set and
        // would throw if init had not run first.
        mImgHamburgerIcon = (ImageView) findViewById(R.id.imgHamburgerIcon);
        mImgDashBoardFilter = (ImageView) findViewById(R.id.imgDashBoardFilter);
        mImgLocationSearch = (ImageView) findViewById(R.id.imgLocationSearch);
        imgLogout = (ImageView) findViewById(R.id.imgLogout);
        mContentView = findViewById(R.id.content);

        rlSearchLocation = (RelativeLayout) findViewById(R.id.rlSearchLocation);
        imgSearchLocationClear = (ImageView) findViewById(R.id.imgSearchLocationClear);

        mllDashboard = (LinearLayout) findViewById(R.id.llDashboard);
        mllLocation = (LinearLayout) findViewById(R.id.llLocation);
        mllAlerts = (LinearLayout) findViewById(R.id.llAlerts);
        mllSettings = (LinearLayout) findViewById(R.id.llSettings);

        tvDashboard = (TextView) findViewById(R.id.tvDashboard);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvAlerts = (TextView) findViewById(R.id.tvAlerts);
        tvSettings = (TextView) findViewById(R.id.tvSettings);
        imgFilterRed = findViewById(R.id.imgFilterRed);
        imgDashboardFilterRed = findViewById(R.id.imgDashboardFilterRed);
        tvTitle = findViewById(R.id.tvTitle);
        edtLocationSearch = findViewById(R.id.edtLocationSearch);
        imgAlertFilter = (ImageView) findViewById(R.id.imgAlertFilter);
        imgUserImage = findViewById(R.id.imgUserImage);
        tvUserName = findViewById(R.id.tvUserName);
        tvAppVersion = findViewById(R.id.tvAppVersion);

        Typeface tfRegular = Constants.set_font_regular(this);
        tvDashboard.setTypeface(tfRegular);
        tvLocation.setTypeface(tfRegular);
        tvAlerts.setTypeface(tfRegular);
        tvSettings.setTypeface(tfRegular);
        tvTitle.setTypeface(tfRegular);
        tvUserName.setTypeface(tfRegular);
        tvAppVersion.setTypeface(tfRegular);
        // The drawer footer shows the installed version name as reported by CommonApi, prefixed
        // with "Version ".
        tvAppVersion.setText("Version "+ CommonApi.getAppVersionName(this));

        Typeface tfLight = Constants.set_font_light(this);
        edtLocationSearch.setTypeface(tfLight);
        // The "id" extra is the view id of a menu row, for example R.id.llAlerts, which opens the
        // alerts section directly; -1 means the extra is absent and the dashboard is used. Passing
        // true keeps the drawer from being toggled on first display.
        int id = getIntent().getIntExtra("id", -1);
        if (id != -1) {
            changeSelectedMenu(id, true);
        } else {
            changeSelectedMenu(R.id.llDashboard, true);
        }
    }

    /*
     * On Click Listner
     *
     * */
    private void clickListner() {
        // Drawer listener that moves the content with the drawer instead of letting the drawer
        // slide over it.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            /*
            Slide the main content along with the drawer
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content is shifted by the visible width of the drawer, e.g. a 300 px drawer
                // at offset 0.5 moves the content 150 px right; at offset 0 it returns to its
                // place.
                float slideX = drawerView.getWidth() * slideOffset;
                mContentView.setTranslationX(slideX);
                // Moving the drawer to the front of the child order keeps it drawn above the
                // shifted content, and requestLayout applies the new order.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        /*
        * On Click Hamburger Icon
        * */
        mImgHamburgerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hamburger icon opens a closed drawer and closes an open one, the same logic
                // as toggleDrawer.
                if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
                    mDrawerLayout.closeDrawer(mNavigationView);
                } else {
                    mDrawerLayout.openDrawer(mNavigationView);
                }
            }
        });

        // Row taps pass false so that changeSelectedMenu toggles the drawer; since the rows are
        // inside the open drawer, this closes it after the section changes.
        mllDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedMenu(R.id.llDashboard, false);
            }
        });

        mllLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedMenu(R.id.llLocation, false);
            }
        });

        mllAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedMenu(R.id.llAlerts, false);
            }
        });

        mllSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedMenu(R.id.llSettings, false);
            }
        });


        // Opens the dashboard filter screen; the chosen filters are read back through DashboardApi
        // when the dashboard section is shown.
        mImgDashBoardFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeftMenuActivity.this, FilterDashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Reveals the location search bar with the show animation; it is hidden again by the clear
        // icon or by the back key.
        mImgLocationSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animShow = AnimationUtils.loadAnimation(LeftMenuActivity.this, R.anim.search_show);
                rlSearchLocation.setVisibility(View.VISIBLE);
                rlSearchLocation.setAnimation(animShow);
            }
        });


        // Hides the search bar; its text is kept, so reopening shows the last query.
        imgSearchLocationClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animHide = AnimationUtils.loadAnimation(LeftMenuActivity.this, R.anim.search_hide);
                rlSearchLocation.setVisibility(View.GONE);
                rlSearchLocation.setAnimation(animHide);
            }
        });


        // The location search works only through broadcasts: each text change is sent out, and any
        // receiver registered for "searchLocationBroadcast" does the filtering.
        edtLocationSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Sent on every keystroke, including when the field becomes empty, so a
                    // receiver sees "" as a cleared query. setPackage limits delivery to this
                    // app's own receivers, and s + "" turns the CharSequence into a String.
                    Intent mFilterCustomIntent = new Intent("searchLocationBroadcast");
                    mFilterCustomIntent.putExtra("Data", s + "");
                    mFilterCustomIntent.setPackage(LeftMenuActivity.this.getPackageName());
                    LeftMenuActivity.this.getApplicationContext().sendBroadcast(mFilterCustomIntent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens the alert filter screen; the saved filters are read back through AlertApi when the
        // alerts section is shown.
        imgAlertFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LeftMenuActivity.this, AlertFilterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Logout starts only from the positive button of this confirmation; the negative button
        // does nothing and the dialog simply closes.
        imgLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(LeftMenuActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.logout_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                calltoLogout();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });


        // Tapping the user name opens account editing; onResume re-reads the name and picture when
        // this screen returns.
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LeftMenuActivity.this, EditAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the progress dialog and sends the stored user id to UserApi, passing this activity
     * both as context and as callback, so the result comes back in logoutCallbacksSuccess or
     * logoutCallbacksError.
     */
    private void calltoLogout() {
        progressDialog.show();
        UserApi.logoutApi(UserApi.returnUserId(this), this, this);
    }

    /**
     * Id must be one of the four row view ids; any other value matches no case and changes
     * nothing. Each case highlights its row orange, resets the other three to leftMenuBackground,
     * shows only its own toolbar action and badges, and replaces the content of home_frame_Layout
     * with a new fragment.
     */
    public void changeSelectedMenu(int Id, boolean isInitialCall) {
        switch (Id) {
            case R.id.llDashboard:
                tvTitle.setText(getResources().getString(R.string.dashboard));
                mllDashboard.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
                mllLocation.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllAlerts.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllSettings.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));

                mImgDashBoardFilter.setVisibility(View.VISIBLE);
                mImgLocationSearch.setVisibility(View.GONE);
                imgAlertFilter.setVisibility(View.GONE);
                imgFilterRed.setVisibility(View.GONE);

                //check if any filter is applied or not in dashboard.
                if (!DashboardApi.getFilterLocationId(this).equals("")
                        || !DashboardApi.getFiletPlantId(this).equals("")
                        || !DashboardApi.getFilterProcessId(this).equals("")
                        || !DashboardApi.getFilterMotorId(this).equals("")
                        || !DashboardApi.getFilterAlertTypeId(this).equals("")
                        || !DashboardApi.getFilterComponentId( this).equals("")) {
                    // Any one non-empty dashboard filter id is enough to show the badge; with only
                    // a plant id stored it shows, and it is hidden only when all six are empty.
                    imgDashboardFilterRed.setVisibility(View.VISIBLE);
                } else {
                    imgDashboardFilterRed.setVisibility(View.GONE);
                }

                // A new fragment is created even when the same section is picked again, so the
                // section always starts fresh. commit is asynchronous, so the fragment is attached
                // after this method returns.
                mFragment = new DashboardHomeFragment();
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.home_frame_Layout, mFragment);
                mFragmentTransaction.commit();

                // isInitialCall is true only from init, where the drawer is closed and must stay
                // closed; taps from the drawer pass false, which closes it.
                if (!isInitialCall) {
                    toggleDrawer();
                }
                break;

            // The location section shows only the search icon; both filter badges are hidden.
            case R.id.llLocation:
                tvTitle.setText(getResources().getString(R.string.location));
                mllDashboard.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllLocation.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
                mllAlerts.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllSettings.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));

                mImgDashBoardFilter.setVisibility(View.GONE);
                mImgLocationSearch.setVisibility(View.VISIBLE);
                imgAlertFilter.setVisibility(View.GONE);
                imgFilterRed.setVisibility(View.GONE);
                imgDashboardFilterRed.setVisibility(View.GONE);

                mFragment = new MotorsHomeFragment();
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.home_frame_Layout, mFragment);
                mFragmentTransaction.commit();

                if (!isInitialCall) {
                    toggleDrawer();
                }
                break;
            // The alerts section shows the alert filter icon and sets its badge from the six
            // stored AlertApi filter ids, using the same any-non-empty rule as the dashboard.
            case R.id.llAlerts:
                tvTitle.setText(getResources().getString(R.string.alerts));
                mllDashboard.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllLocation.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllAlerts.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));
                mllSettings.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));

                mImgDashBoardFilter.setVisibility(View.GONE);
                mImgLocationSearch.setVisibility(View.GONE);
                imgAlertFilter.setVisibility(View.VISIBLE);
                imgDashboardFilterRed.setVisibility(View.GONE);
                //check if any filter is applied or not in alert module.
                if (!AlertApi.getFilterLocationId(this).equals("")
                        || !AlertApi.getFiletPlantId(this).equals("")
                        || !AlertApi.getFilterProcessId(this).equals("")
                        || !AlertApi.getFilterMotorId(this).equals("")
                        || !AlertApi.getFilterAlertTypeId(this).equals("")
                        || !AlertApi.getFilterComponentId(this).equals("")) {
                    imgFilterRed.setVisibility(View.VISIBLE);
                } else {
                    imgFilterRed.setVisibility(View.GONE);
                }
                // Optional preselection values from the launching intent are copied into the
                // fragment's arguments; an absent extra is stored as null.
                Intent mIntent = getIntent();
                String cityName = mIntent.getStringExtra("cityName");
                String plantId = mIntent.getStringExtra("plantId");
                String processId = mIntent.getStringExtra("processId");
                String motorsId = mIntent.getStringExtra("motorsId");
                Bundle mBundle = new Bundle();
                mBundle.putString("cityName", cityName);
                mBundle.putString("plantId", plantId);
                mBundle.putString("processId", processId);
                mBundle.putString("motorsId", motorsId);
                // The activity's own intent is then emptied of extras, action, data and flags, so
                // the preselection is passed only once: a later tap on the alerts row hands the
                // fragment null values.
                getIntent().replaceExtras(new Bundle());
                getIntent().setAction("");
                getIntent().setData(null);
                getIntent().setFlags(0);
                mFragment = new HomeAlertFragment();
                mFragment.setArguments(mBundle);
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.home_frame_Layout, mFragment);
                mFragmentTransaction.commit();

                if (!isInitialCall) {
                    toggleDrawer();
                }
                break;
            // The settings section has no toolbar action and hides both badges.
            case R.id.llSettings:
                tvTitle.setText(getResources().getString(R.string.settings));
                mllDashboard.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllLocation.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllAlerts.setBackgroundColor(ContextCompat.getColor(this, R.color.leftMenuBackground));
                mllSettings.setBackgroundColor(ContextCompat.getColor(this, R.color.orange));

                mImgDashBoardFilter.setVisibility(View.GONE);
                mImgLocationSearch.setVisibility(View.GONE);
                imgAlertFilter.setVisibility(View.GONE);
                imgFilterRed.setVisibility(View.GONE);
                imgDashboardFilterRed.setVisibility(View.GONE);


                mFragment = new SettingHomeFragment();
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.home_frame_Layout, mFragment);
                mFragmentTransaction.commit();

                if (!isInitialCall) {
                    toggleDrawer();
                }
                break;
        }
    }

    /*
    * Toggle Drawer
    * */
    private void toggleDrawer() {
        // Opens the drawer when it is closed and closes it when it is open; changeSelectedMenu
        // relies on it being open so that this closes it.
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawer(mNavigationView);
        } else {
            mDrawerLayout.openDrawer(mNavigationView);
        }
    }

    /**
     * Back is handled in order of priority: an open drawer is closed first, then a visible search
     * bar is hidden, and only otherwise is the user asked whether to leave the app.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (rlSearchLocation.getVisibility() == View.VISIBLE) {
            Animation animHide = AnimationUtils.loadAnimation(this, R.anim.search_hide);
            rlSearchLocation.setVisibility(View.GONE);
            rlSearchLocation.setAnimation(animHide);
        } else {
            new AlertDialog.Builder(LeftMenuActivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.close_app_message))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // On yes the home screen is started, the activity is finished and the
                        // process is ended.
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Every item of the NavigationView menu only closes the drawer and reports the event as
     * handled; no section is changed here.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * The progress dialog is dismissed before parsing, so it closes whatever the payload holds.
     */
    @Override
    public void logoutCallbacksSuccess(String Success) {

        Log.i("Success", Success);
        progressDialog.dismiss();
        try {
            // JSONObject.getString throws when the key is missing, so a payload without the
            // success key falls through to the catch. Only when the key is present are the login
            // data cleared and sign in started with a cleared task.
            JSONObject jsonObject = new JSONObject(Success);
            String successMessage = jsonObject.getString(Constants.success);
            Toast.makeText(this, successMessage, Toast.LENGTH_SHORT).show();
            UserApi.clearLoginData(LeftMenuActivity.this);
            Intent intent = new Intent(LeftMenuActivity.this, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // The same payload is parsed again for the error key and shown in a red snackbar; when
            // neither key exists, or the text is not JSON, the failure is only printed and the
            // user stays on this screen.
            try {
                JSONObject jsonObject = new JSONObject(Success);
                String errorMessage = jsonObject.getString(Constants.error);
                CommonFunction.showSnackBar(mImgHamburgerIcon, errorMessage, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void logoutCallbacksError(String Error) {
        // The error text is shown exactly as received, in a red snackbar anchored on the hamburger
        // icon.
        Log.i("error", Error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(mImgHamburgerIcon, Error, ContextCompat.getColor(this, R.color.red), ContextCompat.getColor(this, R.color.white));
    }

    /*
     * This is the broadcast for when firebase give any broadcast.
     * */
    private BroadcastReceiver mFirebaseNotificationBroadcast = new BroadcastReceiver() {
        // Receives the notification text and an integer level "FSI", with -1 when the extra is
        // missing. Every broadcast is logged and shown as a toast; a snackbar is added only for
        // levels 0 to 10.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String data = intent.getStringExtra("notificationData");
                int FSI = intent.getIntExtra("FSI", -1);
                Log.i(TAG, data);
                Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                // The level picks the snackbar colour: 0 to 4 red, 5 to 7 yellow, 8 to 10 green.
                // For example FSI 6 gives yellow, while -1 or 11 match no band and show only the
                // toast.
                if(FSI>=0 && FSI<=4){
                    //use red color.
                    CommonFunction.showSnackBar(tvAppVersion, data, ContextCompat.getColor(LeftMenuActivity.this, R.color.red), ContextCompat.getColor(LeftMenuActivity.this, R.color.white));
                } else if(FSI>=5 && FSI<=7){
                    //use yellow color.
                    CommonFunction.showSnackBar(tvAppVersion, data, ContextCompat.getColor(LeftMenuActivity.this, R.color.yellow), ContextCompat.getColor(LeftMenuActivity.this, R.color.white));
                } else if(FSI>=8 && FSI<=10){
                    //use green color.
                    CommonFunction.showSnackBar(tvAppVersion, data, ContextCompat.getColor(LeftMenuActivity.this, R.color.green), ContextCompat.getColor(LeftMenuActivity.this, R.color.white));
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // the account screens opened from here may have changed the name or the picture
        setUserProfileData();
        // The receiver is registered on each resume and removed on each pause, so notifications
        // reach it only while this screen is in the foreground. On API 33 and above
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        IntentFilter notificationFilter = new IntentFilter("firebaseNotificationBroadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mFirebaseNotificationBroadcast, notificationFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFirebaseNotificationBroadcast, notificationFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mFirebaseNotificationBroadcast);
    }
}
