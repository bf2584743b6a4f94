/*
 * Shows four full-screen introduction pages in a ViewPager the first time the app runs. A stored
 * "isFirst" flag, which defaults to true, decides what happens. Once the flag is false, the
 * activity starts WelcomeActivity and finishes. FirstFragment clears the flag. Each page is a
 * FirstFragment built from one of four drawables.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.we.yuedao.tools.SharedPrefsUtil;

public class FirstActivity extends ActionBarActivity {

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        boolean isFirst = SharedPrefsUtil.getValue(this, "isFirst", true);
        // finish only marks the activity to close and does not return from onCreate, so the action
        // bar and pager below are still set up.
        if(!isFirst) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
        getSupportActionBar().hide();
        pager = (ViewPager) findViewById(R.id.pager_first);
        pager.setAdapter(new FirstViewPagerAdapter(getSupportFragmentManager()));
    }

    private class FirstViewPagerAdapter extends FragmentPagerAdapter {

        public FirstViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to welcome1 through welcome4. getCount keeps the pager inside
            // that range, so the null start value is never returned.
            FirstFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FirstFragment.newInstance(R.drawable.welcome1);
                    break;
                case 1:
                    fragment = FirstFragment.newInstance(R.drawable.welcome2);
                    break;
                case 2:
                    fragment = FirstFragment.newInstance(R.drawable.welcome3);
                    break;
                case 3:
                    fragment = FirstFragment.newInstance(R.drawable.welcome4);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
