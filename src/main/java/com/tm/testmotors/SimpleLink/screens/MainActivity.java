package com.tm.testmotors.SimpleLink.screens;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.tm.testmotors.R;

/**
 * Sets up a motor's SimpleLink Wi-Fi device in three tabs: device configuration, SmartConfig and
 * OTA update. MainActivity_ binds the views and calls afterViews. A tab that has set up a device
 * calls deviceConfigured, which returns the device and its router to the screen that started this
 * one.
 */
public class MainActivity extends AppCompatActivity {

    TabLayout simplelink_tabs;
    ViewPager simplelink_pager;

    void afterViews() {
        final int[] titles = {R.string.sl_tab_device_configuration, R.string.sl_tab_smart_config, R.string.sl_tab_ota};
        simplelink_pager.setOffscreenPageLimit(titles.length - 1);
        simplelink_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return DeviceConfiguration_.builder().build();
                } else if (position == 1) {
                    return NewSmartConfigFragment_.builder().build();
                }
                return OtaFragment_.builder().build();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        simplelink_tabs.setupWithViewPager(simplelink_pager);
    }

    /**
     * Ends this screen with RESULT_OK and the extras that CreateMotorActivity reads.
     */
    public void deviceConfigured(String deviceName, String deviceSSID, String routerSSID, String routerPassword) {
        Intent data = new Intent();
        data.putExtra("deviceName", deviceName);
        data.putExtra("deviceSSID", deviceSSID);
        data.putExtra("routerSSID", routerSSID);
        data.putExtra("routePassword", routerPassword);
        setResult(RESULT_OK, data);
        finish();
    }
}
