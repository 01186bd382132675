/*
 * Shows one tab page per FloatActionGroup constant, in the enum's declaration order, in a
 * ViewPager linked to a TabLayout. The APP group gets BindActionFragment_APP, and every other
 * group gets BindActionFragment_Defaul; both are built with this activity and the group. The title
 * bar's back button closes the screen. The menu button also closes it, sometimes only after an ad
 * has finished.
 */
package com.lin.xiahsnotic.Float;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lin.xiahsnotic.AD.ADSDK;
import com.lin.xiahsnotic.Activity.BaseActivity;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.RandomUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class BindActionActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    TabLayout mTabLayout;
    ViewPager mIdViewpager;
    /**
     * Filled in onCreate before the adapter is set; the adapter reads it for the page count, the
     * fragments and the titles.
     */
    private FloatActionGroup[] mFloatActionGroups;
    private MyPagerAdpater adpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_action);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                // When ADSDK.mIsGDT is set the screen closes at once. Otherwise an ad is shown
                // only when the random draw returns 2, and the screen closes in the ad callback
                // whether or not it timed out.
                if (ADSDK.mIsGDT) {
                    finish();
                } else {
                    int randomNum = RandomUtil.getRandomNum(1, 3);
                    if (randomNum == 2) {
                        ADSDK.getInstance().showAD(BindActionActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean timeOut) {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        });

        // values() returns a new array on each call, so it is cached here and indexed by page
        // position.
        mFloatActionGroups = FloatActionGroup.values();
        adpater = new MyPagerAdpater(getSupportFragmentManager());
        // The limit equals the page count, so all group pages stay loaded instead of being
        // recreated while swiping; with four groups, the three pages away from the current one are
        // kept.
        mIdViewpager.setOffscreenPageLimit(mFloatActionGroups.length);
        mIdViewpager.setAdapter(adpater);


        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are built from the adapter, and each label comes from getPageTitle.
        mTabLayout.setupWithViewPager(mIdViewpager);
        // Unselected tabs use detail_color and the selected tab uses colorAccent.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.detail_color), getResources().getColor(R.color.colorAccent));
        mIdViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mTabLayout = findViewById(R.id.tab_layout);
        mIdViewpager = findViewById(R.id.id_viewpager);
    }

    class MyPagerAdpater extends FragmentPagerAdapter {
        public MyPagerAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The position indexes mFloatActionGroups directly, so page order follows the enum's
            // order.
            FloatActionGroup floatActionGroup = mFloatActionGroups[position];
            switch (floatActionGroup) {
                case APP:
                    fragment = new BindActionFragment_APP(BindActionActivity.this, floatActionGroup);
                    break;
                default:
                    fragment = new BindActionFragment_Defaul(BindActionActivity.this, floatActionGroup);
                    break;
            }
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab label is the group's getName value.
            return mFloatActionGroups[position].getName();
        }

        @Override
        public int getCount() {
            return mFloatActionGroups.length;
        }
    }
}
