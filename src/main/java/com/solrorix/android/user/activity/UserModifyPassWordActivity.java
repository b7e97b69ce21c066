/*
 * Shows a password-change screen as a two-page pager with tabs. Page 0 is a
 * UserModifyLoginFragment given the intent's uid, and page 1 is a UserModifyCorpPayFragment. When
 * the intent's canUserCorpPay extra is 0 or absent, the tabs are hidden and the pager stays on
 * page 0 with scrolling turned off. The adapter keeps a reference to the page-1 fragment so that
 * onBackPressed can reach its flag and cancel its countdown timer.
 */
package com.solrorix.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.user.fragment.UserModifyCorpPayFragment;
import com.solrorix.android.user.fragment.UserModifyLoginFragment;
import com.solrorix.android.widget.MyViewPager;

public class UserModifyPassWordActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_pwd_layout);
        // Fills mViewPager through the generated binder; it must run before mViewPager is used
        // below.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.change_passwd_label));
        adapter = new PagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(0);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The first color is for unselected tab text, the second for the selected tab.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A missing extra reads as 0, giving the single-page form: page 0 shown, scrolling turned
        // off, tabs hidden and the title replaced.
        if (getIntent().getIntExtra("canUserCorpPay", 0) == 0) {
            mViewPager.setCurrentItem(0);
            mViewPager.setCanScroll(false);
            tabLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // getModifyCorpFragment is set only once page 1 has been instantiated by the pager; before
        // that it is null here.
        if (!adapter.getModifyCorpFragment().isGetCropPayPwdCanClick) {
            adapter.getModifyCorpFragment().countDownTimer.cancel();
        }
        super.onBackPressed();
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        UserModifyCorpPayFragment modifyCorpPayFragment;
        /**
         * Read when the adapter is built; getPageTitle indexes it directly, so the array needs at
         * least getCount() entries, here two.
         */
        String[] titles = getResources().getStringArray(R.array.modify_pwd_array);

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int pos) {
            // Stays null for positions outside 0 and 1, which getCount keeps from being asked for.
            Fragment fragment = null;
            switch (pos) {
                case 0:
                    // Page 0 receives the intent's uid extra before it is handed to the pager.
                    fragment = new UserModifyLoginFragment();
                    ((UserModifyLoginFragment)fragment).setUID(getIntent().getStringExtra("uid"));
                    break;
                case 1:
                    modifyCorpPayFragment = new UserModifyCorpPayFragment();
                    fragment = modifyCorpPayFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns an existing fragment from the FragmentManager when one
            // with its tag exists and calls getItem only otherwise, so the field is refreshed here
            // to point at the instance actually shown, for example after the activity is
            // recreated.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                modifyCorpPayFragment = (UserModifyCorpPayFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, even in the single-page form set up in onCreate.
            return 2;
        }

        public UserModifyCorpPayFragment getModifyCorpFragment() {
            return modifyCorpPayFragment;
        }
    }
}
