/*
 * Tab with five tap targets: four open the hand-line detail screen with a "handline" extra naming
 * the line, and one opens the about screen. The host activity is cached in initViews, which runs
 * from onActivityCreated after the layout is inflated. Every launch is skipped while that cache is
 * null. No ads or permission checks happen here.
 */
package com.zenbemex.future.horoscope.facefragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.AboutUnActivity;
import com.zenbemex.future.horoscope.unnyactvity.HoHandItemActivity;

@SuppressLint("ValidFragment") public class MeFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    /**
     * Only ever filled from getActivity() in initViews; this class has no constructor that takes
     * it.
     */
    private Activity activity;
    /**
     * Shared by all branches and overwritten on each tap.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mefragment_layout, null);
        return rootView;
    }

    private void initViews() {
        if (activity == null) {
            activity = getActivity();
        }
        // Listeners are attached by id without keeping the views, and all five route into onClick.
        rootView.findViewById(R.id.hohand_back).setOnClickListener(this);
        rootView.findViewById(R.id.hohand_life).setOnClickListener(this);
        rootView.findViewById(R.id.hohand_head).setOnClickListener(this);
        rootView.findViewById(R.id.hohand_fate).setOnClickListener(this);
        rootView.findViewById(R.id.hohand_heart).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Extra values: life gives "life", fate gives "line", head gives "head" and heart gives
        // "heart". Only the fate tile's value differs from its id suffix.
        switch (v.getId()) {
        case R.id.hohand_life:
            if (activity != null) {
                intent = new Intent(activity, HoHandItemActivity.class);
                intent.putExtra("handline", "life");
                startActivity(intent);
            }
            break;
        case R.id.hohand_fate:
            if (activity != null) {
                intent = new Intent(activity, HoHandItemActivity.class);
                intent.putExtra("handline", "line");
                startActivity(intent);
            }
            break;
        case R.id.hohand_head:
            if (activity != null) {
                intent = new Intent(activity, HoHandItemActivity.class);
                intent.putExtra("handline", "head");
                startActivity(intent);
            }
            break;
        case R.id.hohand_heart:
            if (activity != null) {
                intent = new Intent(activity, HoHandItemActivity.class);
                intent.putExtra("handline", "heart");
                startActivity(intent);
            }
            break;
        case R.id.hohand_back:
            // The hohand_back tile opens AboutUnActivity with no extras.
            if (activity != null) {
                intent = new Intent(activity, AboutUnActivity.class);
                startActivity(intent);
            }
            break;
        }
    }
}
