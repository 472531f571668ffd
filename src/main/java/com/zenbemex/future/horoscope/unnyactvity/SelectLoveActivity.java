/*
 * Lets the user choose two constellations from a three-column grid, then opens
 * SelectLoveDetailActivity with their positions once both are chosen. Grid taps alternate through
 * pickStep: the first fills the first slot, the second fills the second slot and runs openDetail.
 * onStop clears the shown choices and pickStep, and onResume clears the picked flags, so returning
 * from the detail screen starts a fresh pair. A Facebook interstitial is loaded in onCreate, may
 * be shown right after the detail screen opens, reloads after dismissal and is destroyed with the
 * activity.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.outactvity.SelectLoveDetailActivity;
import com.zenbemex.future.horoscope.scopeadapter.SelectLoveAdapter;
import com.zenbemex.future.horoscope.turebean.FunConsData;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;
import unnamed.FortuneDataProvider;

/**
 * 选择星座匹配的页面
 */
public class SelectLoveActivity extends BaseActivity implements View.OnClickListener {

    private ImageView firstMaleView,firstFemaleView,
            secondMaleView,secondFemaleView,typeView;

    private RecyclerView recyclerView;

    private RelativeLayout firstLayout,secondLayout;

    private SelectLoveAdapter adapter;

    /**
     * Selects which slot the next grid tap fills: 0 for the first, 1 for the second.
     */
    private int pickStep = 0;//0,1

    /**
     * Set by each pick and cleared only in onResume; the detail screen opens only when both are
     * true.
     */
    private boolean firstPicked = false;
    private boolean secondPicked = false;
    private int firstIndex,secondIndex;

    private List<FunConsData> consList = new ArrayList<>();
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_love);
        initInterstitialAd(this);
        // Loaded before the adapter is built; adapter positions index straight into this list.
        consList = FortuneDataProvider.getInstance().loadConstellations();
        firstMaleView   = findViewById(R.id.selectlove_frist_male);
        firstFemaleView = findViewById(R.id.selectlove_frise_female);
        secondMaleView   = findViewById(R.id.selectlove_scon_male);
        secondFemaleView = findViewById(R.id.selectlove_scon_female);
        firstLayout = findViewById(R.id.selectlove_frist_real);
        secondLayout = findViewById(R.id.selectlove_scon_real);
        recyclerView = findViewById(R.id.selectlove_recycle);
        typeView = findViewById(R.id.selectlove_type);

        // Only the first slot is clickable. Tapping it restarts picking at the first slot but
        // leaves the picked flags as they are.
        firstLayout.setOnClickListener(this);

        Intent intent = getIntent();
        String type = intent.getStringExtra("imgtype");
        // Any other value, including a missing extra, shows the jiaohuan image.
        if("love".equals(type)){
            typeView.setImageResource(R.mipmap.select_lovelove);
        }else{
            typeView.setImageResource(R.mipmap.select_lovejiaohuan);
        }

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        // Each item gets 15 px on all four sides, so neighbouring items end up 30 px apart and the
        // outer edge keeps 15 px.
        recyclerView.addItemDecoration(new SpacesItemDecoration(15));
        adapter = new SelectLoveAdapter(this,consList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectLoveAdapter.LoveItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onItemPicked(position);
            }
        });

        findViewById(R.id.selectlove_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.selectlove_frist_real :
                pickStep = 0;
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                firstFemaleView.setVisibility(View.VISIBLE);
                secondFemaleView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        firstFemaleView.setVisibility(View.VISIBLE);
        secondFemaleView.setVisibility(View.VISIBLE);

        pickStep = 0;
    }

    /**
     * Tapping position 2 and then 5 sets firstIndex to 2 and secondIndex to 5 and opens the detail
     * screen. The same position may be chosen for both slots, since nothing checks for duplicates.
     */
    private void onItemPicked(int position){
        if(pickStep == 0){
            firstLayout.setVisibility(View.VISIBLE);
            firstFemaleView.setVisibility(View.GONE);
            firstMaleView.setImageResource(consList.get(position).getNameImageRes());
            pickStep = 1;
            firstIndex = position;
            firstPicked = true;
        }else{
            secondLayout.setVisibility(View.VISIBLE);
            secondFemaleView.setVisibility(View.GONE);
            secondMaleView.setImageResource(consList.get(position).getNameImageRes());
            pickStep = 0;
            secondIndex = position;
            secondPicked = true;
        }

        // After the first tap of a pair only firstPicked is set, so the detail screen opens on the
        // second tap.
        if(bothPicked()){
            openDetail();
        }

    }

    public void initInterstitialAd(Context context){
        // Any exception while creating or loading the ad is swallowed, which can leave
        // interstitialAd null; openDetail checks for null before use.
        try {
            interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {


                    Log.d("zenbemex","====onInterstitialDisplayed=====");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("zenbemex","====onInterstitialDismissed=====");

                    // Reloading after dismissal keeps an ad ready for the next pair.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("zenbemex","====onError=====");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("zenbemex","====onAdLoaded=====");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("zenbemex","====onAdClicked=====");

                    EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_FB_INTERSTITIAL, EventLogger.SLOT_SELECT_LOVE, "click");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                    Log.d("zenbemex","====onLoggingImpression=====");
                }

            });

            interstitialAd.loadAd();
        } catch (Exception e) {
            // ignore
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private boolean bothPicked(){
        return firstPicked && secondPicked;
    }

    /**
     * The indices sent are positions in consList as returned by FortuneDataProvider.loadConstellations.
     */
    private void openDetail(){
        Intent intent = new Intent(SelectLoveActivity.this,SelectLoveDetailActivity.class);
        intent.putExtra("funnyLeft", firstIndex);
        intent.putExtra("funnyRight",secondIndex);
        startActivity(intent);
        // The ad is shown after startActivity, so it covers the newly opened detail screen.
        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            interstitialAd.show();

            EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_FB_INTERSTITIAL, EventLogger.SLOT_SELECT_LOVE, "show");


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        firstPicked = false;
        secondPicked = false;
    }

    /**
     * Adds the same pixel spacing on every side of each grid item.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
