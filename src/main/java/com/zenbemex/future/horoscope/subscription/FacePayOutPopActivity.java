/*
 * Full-screen subscription offer shown over another screen. onCreate inflates the layout, wires
 * the close and continue buttons, reads the caller's source id and starts a looping shake
 * animation. onStart sets the product ids and starts the BillingManager singleton with three
 * listeners. When setup finishes it reads existing subscriptions, and a query result fills in the
 * yearly price. A successful or already present subscription sets FunnyApp.loaded, posts a success
 * string on EventBus and closes the screen. Closing by button posts a different string; the back
 * key is ignored.
 */
package com.zenbemex.future.horoscope.subscription;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import java.util.List;

import unnamed.BillingManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.PurchaseQuery;
import unnamed.SkuDetails;

public class FacePayOutPopActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Assigned in onStart from the BillingManager singleton; the continue button and
     * queryPurchases both use it, so they depend on onStart having run.
     */
    private BillingManager billingHelper = null;
    private String logTag = FacePayOutPopActivity.class.getSimpleName();
    private TextView titleText , descriptionText;
    private int sourceId;
    private int[] titleResIds, descriptionResIds;
    private TextView yearText;
    VideoView videoView;
    private PurchaseListener purchaseListener;
    private SkuDetailsListener skuListener;
    private SetupListener setupListener;
    private String subscriptionPrice;
    private long priceAmountMicros;
    private String subscriptionCurrency;
    /**
     * Set only when the user taps continue, so handlePurchases can log a new payment apart from a
     * subscription that already existed when setup finished.
     */
    private boolean payStarted;

    /**
     * The listeners are built once per activity, so every onStart hands the same instances to
     * BillingManager.
     */
    public FacePayOutPopActivity() {
        this.purchaseListener = new PurchaseListener();
        this.skuListener = new SkuDetailsListener();
        this.setupListener = new SetupListener();
        this.payStarted = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Welcome);
        setContentView(R.layout.activity_face_pay_out_pop);

        titleText = (TextView) findViewById(R.id.funnypoptv_title);
        descriptionText = (TextView) findViewById(R.id.funnypop_discription);
        findViewById(R.id.funnypopsub_close).setOnClickListener(this);
        yearText = (TextView) findViewById(R.id.funnysub_year_text);
        videoView = (VideoView) findViewById(R.id.funnyvideoView);
        findViewById(R.id.funnypop_continue).setOnClickListener(this);
        // Falls back to -1 when the launching intent carries no such extra.
        sourceId = getIntent().getIntExtra("zenbemex_photo_scannactvity",-1);
        titleResIds = new int[]{R.string.result_title_old,R.string.result_title_hand, R.string.result_title_sex,
                R.string.result_title_baby, R.string.result_title_abaly, R.string.result_title_face_value, R.string.result_title_love};

        descriptionResIds = new int[]{R.string.result_discirp_old,R.string.result_discirp_hand, R.string.result_discirp_sex,
                R.string.result_discirp_baby, R.string.result_discirp_abaly, R.string.result_discirp_face_value, R.string.result_discirp_love};
        startShakeAnimation();
    }

    /**
     * repeat(-1) loops the shake without end, one 1200 ms cycle at a time, on the arrow view.
     */
    private void startShakeAnimation() {

        YoYo.with(Techniques.Shake)
                .duration(1200)
                .repeat(-1)
                .playOn(findViewById(R.id.funnysub_right));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first array is the in-app product list, holding one empty id; the second holds the
        // subscription ids, and the second of these is the one the continue button buys.
        BillingManager.setSkus(new String[]{""} , new String[]{"funny_moth_face_key" ,"funny_year_face_key"});

        //awake pay

        billingHelper = BillingManager.getInstance()
                .setPurchasesCallback(purchaseListener)
                .setQueryCallback(skuListener)
                .setSetupCallback(setupListener).init(this);
    }


    @Override
    public void onClick(View view) {
        // Close resets the billing singleton before posting the close event and finishing;
        // continue marks payStarted before launching the purchase so the later callback is logged
        // as a new payment.
        switch (view.getId()){
            case R.id.funnypopsub_close:
                BillingManager.reset();
                EventBus.getDefault().post("funny_facecoll_video");
                finish();
                break;
            case R.id.funnypop_continue:
                payStarted = true;
                EventLogger.trackEvent(this, EventLogger.PAY_POP, EventLogger.PAY_POP, EventLogger.PAY_CLICK);
                billingHelper.launchSubscription(this,  "funny_year_face_key");
                break;
        }
    }


    /**
     * Reads the subscription purchases known to the billing manager once setup has finished and
     * hands them to handlePurchases.
     */
    private void queryPurchases() {
        List<PurchaseQuery> purchases = billingHelper.getSubsPurchases();
        handlePurchases(purchases);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.reset();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Maps billing result codes 0 to 4 to short toasts; any other code shows nothing.
     */
    private void showResultToast(String event, int resultCode) {
        if (resultCode == 0) {
            Toast.makeText(getApplicationContext(), "Successful payment", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 1) {
            Toast.makeText(getApplicationContext(), "Abnormal payment", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 2) {
            Toast.makeText(getApplicationContext(), "Network connection error, please re-request", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 3) {
            Toast.makeText(getApplicationContext(), "Mobile phones do not have a Google payment environment", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 4) {
            Toast.makeText(getApplicationContext(), "Goods are no longer on sale", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first entry is checked. A null or empty list leaves FunnyApp.loaded untouched and
     * the screen open. For example, one purchased entry with payStarted true logs PAY_SUCCESS,
     * posts the success event and finishes; the same entry found at setup logs ALREADY_PAID
     * instead.
     */
    private void handlePurchases(List<PurchaseQuery> purchaseList) {
        if (purchaseList != null && purchaseList.size() > 0) {
            /* Get all Purchase and update isPaid flag */
            FunnyApp.loaded = purchaseList.get(0).isPurchased();

            Log.e(logTag , "AppFacelication.isPay" + FunnyApp.loaded);

            if (purchaseList.get(0).isPurchased()) {
                if (payStarted) {
                    EventLogger.trackEvent(this, EventLogger.PAY_POP, EventLogger.PAY_POP, EventLogger.PAY_SUCCESS);
                    Log.e(logTag , ""+EventLogger.PAY_SUCCESS);
                } else {
                    EventLogger.trackEvent(this, EventLogger.PAY_POP, EventLogger.PAY_POP, EventLogger.ALREADY_PAID);
                    Log.e(logTag , ""+EventLogger.ALREADY_PAID);
                }

                EventBus.getDefault().post("funny_facecoll_poppay_success");
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every close path, including a successful purchase, gets the slide-down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.down_in, R.anim.down_out);
    }

    /**
     * Left empty so the back key does nothing; the screen closes only through the close button or
     * a found subscription.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * After handling subscription purchases it asks the billing manager for in-app purchases as
     * well.
     */
    class PurchaseListener implements BillingManager.PurchasesCallback {

        @Override
        public void onPurchases(List<PurchaseQuery> purchaseList) {
            Log.e(logTag ,purchaseList.toString());
            handlePurchases(purchaseList);
            billingHelper.getInappPurchases();
        }

        @Override
        public void onPurchaseError(int code) {
            // Error codes go through the same 0 to 4 toast mapping as setup and query errors.
            showResultToast("Purchase", code);
        }

        @Override
        public void onPurchaseFailed() {
            Toast.makeText(getApplicationContext(), "Pay Error", Toast.LENGTH_SHORT).show();
        }
    }

    class SkuDetailsListener implements BillingManager.QueryCallback {

        @Override
        public void onQueryEmpty() {

        }

        @Override
        public void onQueryResult(String type, List<SkuDetails> skuDetails) {
            // Only subscription results with exactly two details are used, and the price is taken
            // from index 1. A blank price string shows the fixed fallback text in the same format.
            if (type.equals("subs")) {
                /* Show the yearly subscription price */
                if (null != skuDetails) {
                    if(skuDetails.size() == 2 ) {
                        subscriptionPrice = skuDetails.get(1).getPrice();
                        priceAmountMicros = skuDetails.get(1).getPriceAmountMicros();
                        subscriptionCurrency = skuDetails.get(1).getPriceCurrencyCode();
                        if (subscriptionPrice != null && !subscriptionPrice.equals("")) {
                            yearText.setText(
                                    String.format(getResources().getString(R.string.result_sub_text),
                                            subscriptionPrice ));
                        }else{
                            yearText.setText(
                                    String.format(getResources().getString(R.string.result_sub_text),
                                            "USD 98.99") );
                        }
                    }
                }
            }
        }

        @Override
        public void onQueryError(int code) {
            showResultToast("Query", code);
        }
    }

    /**
     * Setup success triggers the purchase check, which can close the screen at once if a
     * subscription already exists.
     */
    class SetupListener implements BillingManager.SetupCallback {

        @Override
        public void onSetupFinished() {
            queryPurchases();
        }

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onSetupFailed(int code) {
            showResultToast("StartSetup", code);
        }
    }
}
