/*
 * Shows a tabbed pager over the fragments built in initFragments. When no network is available it
 * shows a toast and calls finish(). The starting position comes from the Intent's "position" extra
 * and is exposed through getPosition and getTabIndex, but it is not applied to the pager here.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.facefragment.MonthFunFragment;
import com.zenbemex.future.horoscope.facefragment.TodayFunFragment;
import com.zenbemex.future.horoscope.scopeadapter.FaceConDetailPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkUtil;

public class FaceConDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FaceConDetailPagerAdapter pagerAdapter;
    private int position;

    private List<Fragment> fragments;
    /**
     * The loop in initFragments indexes this array from 0 to 2, so its bound of 3 must stay in
     * step with the array's length.
     */
    private String[] funTypes = {"Tomorrowinfo", "Monthinfo", "Yearinfo"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_con_detail);
        initFragments();
        if (!NetworkUtil.isNetworkAvailable(this)){
            Toast.makeText(this,"Network connection failed, please check the network",Toast.LENGTH_LONG).show();
            finish();
        }
        tabLayout = findViewById(R.id.facecondetal_tablayout);
        viewPager = findViewById(R.id.facecondetal_viewpager);
        position = getIntent().getIntExtra("position",0);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with the
        // first of four pages selected, pages 1 and 2 stay created.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new FaceConDetailPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Builds four pages: the today fragment, then one month fragment per fun type. The fourth page
     * has no matching title entry.
     */
    private void initFragments(){
        fragments = new ArrayList<>();
        fragments.add(new TodayFunFragment());
        for (int i = 0; i <3; i++) {
            fragments.add(MonthFunFragment.newInstance(funTypes[i]));
        }
    }

    public int getTabIndex(){
        return normalizeTabIndex(position);
    }
    public int getPosition(){
        return position;
    }

    /**
     * Maps position 0 to 2 and passes every other value through unchanged, so positions 0, 1, 2
     * and 3 give tab indexes 2, 1, 2 and 3.
     */
    private int normalizeTabIndex(int position){
            switch (position){
                case 0:
                    return 2;
                default:
                    return position;
            }
    }

}
