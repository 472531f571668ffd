/*
 * Shows a subscription paywall with a looping background video and a yearly and a monthly plan,
 * and hands the chosen plan's key to BillingManager. onStart registers the two subscription keys
 * and this activity's three listener objects; finished setup triggers a check of existing
 * subscriptions, query results fill the price labels, and purchase results go through
 * handlePurchases, which sets FunnyApp.loaded and leaves for MainActivity or posts redirectAction.
 * selectedPlan drives both the highlight in updatePlanSelection and which key Continue launches,
 * while purchasingYear records which plan was launched so success is logged under the matching
 * event. Leaving is routed by the "isType" intent extra, the exit dialog, or a "CloseDialog"
 * EventBus string.
 */
package com.zenbemex.future.horoscope.subscription;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BillingManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.ExitDialog;
import unnamed.MessageDialog;
import unnamed.PurchaseQuery;
import unnamed.SkuDetails;
import org.greenrobot.eventbus.Subscribe;

public class FunnPayAllCoppActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout yearOption;
    private LinearLayout monthOption;
    /**
     * Plan currently chosen: 0 is yearly, any other value monthly; starting at 0 makes the yearly
     * option highlighted when the screen opens.
     */
    private int selectedPlan = 0;
    private String tag = FunnPayAllCoppActivity.class.getSimpleName();
    private VideoView videoView;
    private ImageView monthImage;
    private ImageView yearImage;
    private BillingManager billingClient = null;
    /**
     * The three listeners are inner classes, so billing callbacks run against this instance's
     * fields and views; they are passed to BillingManager on every onStart.
     */
    private PurchaseListener purchaseListener = new PurchaseListener();
    private SkuListener skuListener = new SkuListener();
    private SetupListener setupListener = new SetupListener();
    /**
     * Filled by SkuListener from a subscription query: list index 0 feeds the month fields, index
     * 1 the year fields.
     */
    private String yearPrice;
    private String monthPrice;
    private long yearPriceMicros;
    private long monthPriceMicros;
    private String monthCurrency;
    private String yearCurrency;
    /**
     * Set just before each launchSubscription call and read by handlePurchases to choose the
     * yearly or monthly success event.
     */
    private boolean purchasingYear = false;
    /**
     * Taken from the "isFirstIn" intent extra, false when the extra is absent.
     */
    private boolean isFirstIn = false;
    /**
     * Created in initViews; its leave action exits the screen and its subscribe action buys the
     * yearly plan.
     */
    private ExitDialog exitDialog;
    private TextView alreadySubLink;
    private TextView monthTitle;
    private TextView yearTitle;
    private TextView monthText;
    private TextView yearText;
    // Event posted instead of opening MainActivity when leaving; never assigned here
    private String redirectAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Welcome);
        setContentView(R.layout.activity_funn_pay_all_copp);
        // Must follow setContentView, because initViews looks up every view by id; it also
        // registers with EventBus, which onDestroy undoes.
        initViews();
        startShakeAnimation();
    }

    private void startShakeAnimation() {
        // Shakes the funall_right view in 1200 ms cycles; repeat(-1) keeps it going for as long as
        // the view is shown.
        YoYo.with(Techniques.Shake)
                .duration(1200)
                .repeat(-1)
                .playOn(findViewById(R.id.funall_right));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No in-app products, two subscription products (monthly, yearly)
        BillingManager.setSkus(new String[]{""}, new String[]{"funny_moth_face_key", "funny_year_face_key"});
        // Callbacks are set before init so setup, query and purchase results reach this activity's
        // listeners; the chain runs on every onStart, so keys and callbacks are registered again
        // each time the activity returns to the foreground.
        billingClient = BillingManager.getInstance()
                .setPurchasesCallback(purchaseListener)
                .setQueryCallback(skuListener)
                .setSetupCallback(setupListener)
                .init(this);
    }

    public void initViews() {
        isFirstIn = this.getIntent().getBooleanExtra("isFirstIn", false);
        // Needed for onEventMainThread to receive "CloseDialog"; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        exitDialog = new ExitDialog(this, new ExitDialog.OnActionListener() {
            @Override
            public void onLeave() {
                BillingManager.reset();
                if (redirectAction != null && !redirectAction.equals("")) {
                    finish();
                    EventBus.getDefault().post(redirectAction);
                } else {
                    startActivity(new Intent(FunnPayAllCoppActivity.this, MainActivity.class));
                    finish();
                }
                EventBus.getDefault().post("ShowAd");
            }

            @Override
            public void onSubscribe() {
                purchasingYear = true;
                EventLogger.trackEvent(FunnPayAllCoppActivity.this, EventLogger.SUB_PAGE, EventLogger.SUB_PAGE, EventLogger.YEAR_CLICK);
                billingClient.launchSubscription(FunnPayAllCoppActivity.this, "funny_year_face_key");
            }
        });
        findViewById(R.id.funnallsub_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the "constmatchlove" entry type, closing only finishes and posts
                // "funny_face_constellation"; for "constmatch" it only finishes; neither shows the
                // exit dialog.
                if ("constmatchlove".equals(getIntent().getStringExtra("isType"))) {
                    finish();
                    EventBus.getDefault().post("funny_face_constellation");
                    return;
                }
                if ("constmatch".equals(getIntent().getStringExtra("isType"))) {
                    finish();
                    return;
                }
                BillingManager.reset();
                if (exitDialog != null) {
                    exitDialog.show();
                } else {
                    BillingManager.reset();
                    if (redirectAction != null && !redirectAction.equals("")) {
                        finish();
                        EventBus.getDefault().post(redirectAction);
                    } else {
                        finishActivity(FunnPayAllCoppActivity.this);
                        finish();
                    }
                }
            }
        });

        monthTitle = ((TextView) findViewById(R.id.funall_month_title));
        monthText = ((TextView) findViewById(R.id.funall_month_text));

        yearTitle = ((TextView) findViewById(R.id.funall_year_title));
        yearText = ((TextView) findViewById(R.id.funall_year_text));
        videoView = (VideoView) findViewById(R.id.video_view);
        yearOption = (LinearLayout) this.findViewById(R.id.funnall_year);
        monthOption = (LinearLayout) this.findViewById(R.id.funnall_month);
        monthImage = (ImageView) this.findViewById(R.id.funallimg_month);
        yearImage = (ImageView) this.findViewById(R.id.funallimg_year);
        yearOption.setOnClickListener(this);
        monthOption.setOnClickListener(this);
        findViewById(R.id.funall_continue).setOnClickListener(this);
        setupVideo();
        // Applies the initial highlight from selectedPlan (0, yearly) so the screen matches what
        // Continue would buy.
        updatePlanSelection(selectedPlan);

        alreadySubLink = ((TextView) findViewById(R.id.funall_already_sub));
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        alreadySubLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        alreadySubLink.setOnClickListener(this);
        findViewById(R.id.funall_term_of_us).setOnClickListener(this);
        findViewById(R.id.funall_privacy_policy).setOnClickListener(this);
        findViewById(R.id.funall_restore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable option and link, dispatching on the view id.
        switch (v.getId()) {
            case R.id.funnall_month:
                selectedPlan = 1;
                updatePlanSelection(selectedPlan);
                break;
            case R.id.funnall_year:
                selectedPlan = 0;
                updatePlanSelection(selectedPlan);
                break;
            case R.id.funall_continue:
                // The launched key follows selectedPlan: 0 buys the yearly key, anything else the
                // monthly key, with purchasingYear set to match first.
                if (selectedPlan == 0) {
                    purchasingYear = true;
                    EventLogger.trackEvent(FunnPayAllCoppActivity.this, EventLogger.SUB_PAGE, EventLogger.SUB_PAGE, EventLogger.YEAR_CLICK);
                    billingClient.launchSubscription(FunnPayAllCoppActivity.this, "funny_year_face_key");
                } else {
                    purchasingYear = false;
                    EventLogger.trackEvent(FunnPayAllCoppActivity.this, EventLogger.SUB_PAGE, EventLogger.SUB_PAGE, EventLogger.MONTH_CLICK);
                    billingClient.launchSubscription(FunnPayAllCoppActivity.this, "funny_moth_face_key");
                }
                break;
            case R.id.funall_already_sub:
                checkSubscription();
                break;
            case R.id.funall_term_of_us:
                openUrl("https://subscription-app.example/termsofservice");
                break;
            case R.id.funall_privacy_policy:
                openUrl("https://subscription-app.example/privacypolicy");
                break;
            case R.id.funall_restore:
                // Restore only shows a message; it does not query purchases.
                showMessage(R.string.no_yet_open);
                break;
            default:
                break;
        }
    }

    /**
     * Reads only the first entry of the subscription list; any non-empty list shows the
     * already-subscribed message and closes the screen whatever that entry's isPurchased value,
     * while FunnyApp.loaded takes that value; a null or empty list shows the no-subscription
     * message and stays.
     */
    private void checkSubscription() {
        List<PurchaseQuery> purchases = billingClient.getSubsPurchases();
        if (purchases != null && purchases.size() > 0) {
            PurchaseQuery purchase = purchases.get(0);
            FunnyApp.loaded = purchase.isPurchased();
            Log.e(tag, "isPay" + FunnyApp.loaded);
            showMessage(R.string.already_sub);
            finish();
        } else {
            Log.e(tag, "isPay = false");
            showMessage(R.string.no_sub);
        }
    }


    public void showMessage(int res_id) {
        // Shows the text of a string resource in a MessageDialog attached to this activity.
        new MessageDialog(FunnPayAllCoppActivity.this, getString(res_id)).show();
    }

    private void openUrl(String url) {
        // TextUtils.isEmpty is true for null as well as "", so neither reaches Uri.parse or starts
        // a browser intent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri content_url = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
        startActivity(intent);
    }

    private void queryPurchases() {
        // Runs once billing setup finishes, so a subscription found at startup takes the same exit
        // route as a new purchase.
        handlePurchases(billingClient.getSubsPurchases());
    }

    private void setupVideo() {
        // Background video from the raw resources, looped
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.funny_video);
        videoView.setVideoURI(uri);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the player is prepared; the completion listener below
                // restarts it, which gives the loop.
                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String s) {
        // Only "CloseDialog" acts here; other strings, including "ShowAd" and redirectAction
        // posted by this activity while it is still registered, are ignored.
        if (s == null) return;
        if (s.equals("CloseDialog")) {
            BillingManager.reset();
            if (redirectAction != null && !redirectAction.equals("")) {
                finish();
                EventBus.getDefault().post(redirectAction);
            } else {
                startActivity(new Intent(FunnPayAllCoppActivity.this, MainActivity.class));
                finishActivity(FunnPayAllCoppActivity.this);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling a destroyed activity, and
        // dismissing the dialog keeps its window from outliving the activity.
        BillingManager.reset();
        EventBus.getDefault().unregister(this);
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the close button; super is never called, so Back leaves only through these
        // branches or the exit dialog.
        if ("constmatchlove".equals(getIntent().getStringExtra("isType"))) {
            finish();
            EventBus.getDefault().post("funny_face_constellation");
            return;
        }
        if ("constmatch".equals(getIntent().getStringExtra("isType"))) {
            finish();
            return;
        }
        BillingManager.reset();
        if (exitDialog != null) {
            exitDialog.show();
        } else {
            if (redirectAction != null && !redirectAction.equals("")) {
                finish();
                EventBus.getDefault().post(redirectAction);
            } else {
                finishActivity(FunnPayAllCoppActivity.this);
                finish();
            }
        }
    }

    /**
     * Maps result codes 0 to 4 to a toast; any other code shows nothing. For example, a query
     * error with code 2 shows the network toast.
     */
    private void showPayResult(String fun, int id) {
        if (id == 0) {
            Toast.makeText(getApplicationContext(), "Successful payment", Toast.LENGTH_SHORT).show();
        } else if (id == 1) {
            Toast.makeText(getApplicationContext(), "Abnormal payment", Toast.LENGTH_SHORT).show();
        } else if (id == 2) {
            Toast.makeText(getApplicationContext(), "Network connection error, please re-request", Toast.LENGTH_SHORT).show();
        } else if (id == 3) {
            Toast.makeText(getApplicationContext(), "Mobile phones do not have a Google payment environment", Toast.LENGTH_SHORT).show();
        } else if (id == 4) {
            Toast.makeText(getApplicationContext(), "Goods are no longer on sale", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishing through this helper still uses the overridden finish, so the down transition
     * applies.
     */
    private void finishActivity(Activity activity) {
        activity.finish();
    }

    private void handlePurchases(List<PurchaseQuery> purchases) {
        // Only the first purchase is considered, and a null or empty list changes nothing; an
        // unpurchased entry sets FunnyApp.loaded to false and keeps the screen open.
        if (purchases != null && purchases.size() > 0) {
            PurchaseQuery purchase = purchases.get(0);
            FunnyApp.loaded = purchase.isPurchased();
            Log.e(tag, "FutureApp.isPay" + FunnyApp.loaded);

            if (purchase.isPurchased()) {
                if (purchasingYear) {
                    EventLogger.trackEvent(FunnPayAllCoppActivity.this, EventLogger.SUB_PAGE, EventLogger.SUB_PAGE, EventLogger.YEAR_SUCCESS);
                    Log.e(tag, EventLogger.YEAR_SUCCESS + "");
                } else {
                    EventLogger.trackEvent(FunnPayAllCoppActivity.this, EventLogger.SUB_PAGE, EventLogger.SUB_PAGE, EventLogger.MONTH_SUCCESS);
                    Log.e(tag, EventLogger.MONTH_SUCCESS + "");
                }

                // Same exit order as the dialog: with a non-empty redirectAction the screen
                // finishes and posts it, otherwise MainActivity opens before this screen finishes.
                if (redirectAction != null && !redirectAction.equals("")) {
                    finish();
                    EventBus.getDefault().post(redirectAction);
                } else {
                    startActivity(new Intent(FunnPayAllCoppActivity.this, MainActivity.class));
                    finish();
                }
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

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so every exit path, including finishActivity, plays the
        // down_in/down_out animation pair.
        overridePendingTransition(R.anim.down_in, R.anim.down_out);
    }

    /**
     * The parameter shadows the field; 0 highlights yearly and any other value monthly, swapping
     * backgrounds, check images and title colours and showing only the chosen plan's detail text.
     */
    public void updatePlanSelection(int selectedPlan) {
        if (selectedPlan == 0) {
            yearOption.setBackgroundResource(R.mipmap.funnysub_trial);
            monthOption.setBackgroundColor(this.getResources().getColor(R.color.white));
            monthImage.setImageResource(R.mipmap.funnysub_continue_sectno);
            yearImage.setImageResource(R.mipmap.funnysub_continue_sect);

            monthTitle.setTextColor(this.getResources().getColor(R.color.sub_unchoice));
            yearTitle.setTextColor(this.getResources().getColor(R.color.sub_choice));

            monthText.setVisibility(View.GONE);
            yearText.setVisibility(View.VISIBLE);

        } else {
            yearOption.setBackgroundColor(this.getResources().getColor(R.color.white));
            monthOption.setBackgroundResource(R.mipmap.funnysub_trial);
            monthImage.setImageResource(R.mipmap.funnysub_continue_sect);
            yearImage.setImageResource(R.mipmap.funnysub_continue_sectno);

            monthTitle.setTextColor(this.getResources().getColor(R.color.sub_choice));
            yearTitle.setTextColor(this.getResources().getColor(R.color.sub_unchoice));
            monthText.setVisibility(View.VISIBLE);
            yearText.setVisibility(View.GONE);

        }
    }

    class PurchaseListener implements BillingManager.PurchasesCallback {

        @Override
        public void onPurchases(List<PurchaseQuery> purchases) {
            Log.e(tag, purchases.toString());
            // New purchase results take the same path as the setup-time check, then the manager is
            // asked for in-app purchases.
            handlePurchases(purchases);
            billingClient.getInappPurchases();
        }

        @Override
        public void onPurchaseError(int resultCode) {
            showPayResult("Purchase", resultCode);
        }

        @Override
        public void onPurchaseFailed() {
            Toast.makeText(getApplicationContext(), "Pay Error", Toast.LENGTH_SHORT).show();
        }
    }

    class SkuListener implements BillingManager.QueryCallback {
        @Override
        public void onQueryResult(String itemType, List<SkuDetails> skuDetails) {
            // Only "subs" results are read, and they are taken in the order the keys were given to
            // setSkus: index 0 monthly, index 1 yearly. A list of one fills only the month labels;
            // the year labels are filled only when exactly two entries arrive.
            if (itemType.equals("subs")) {
                if (skuDetails != null && skuDetails.size() >= 1) {
                    monthPrice = skuDetails.get(0).getPrice();
                    monthPriceMicros = skuDetails.get(0).getPriceAmountMicros();
                    monthCurrency = skuDetails.get(0).getPriceCurrencyCode();
                    // An empty or missing price string falls back to fixed text so the labels are
                    // never left unformatted.
                    if (monthPrice != null && !monthPrice.equals("")) {
                        monthTitle.setText(String.format(getResources().getString(R.string.sub_month_title), monthPrice));
                        monthText.setText(String.format(getResources().getString(R.string.sub_mod), monthPrice));
                    } else {
                        monthTitle.setText(String.format(getResources().getString(R.string.sub_month_title), "USD 29.99"));
                        monthText.setText(String.format(getResources().getString(R.string.sub_mod), "USD 26.99"));
                    }
                }
                if (skuDetails != null && skuDetails.size() == 2) {
                    yearPrice = skuDetails.get(1).getPrice();
                    yearPriceMicros = skuDetails.get(1).getPriceAmountMicros();
                    yearCurrency = skuDetails.get(1).getPriceCurrencyCode();
                    if (yearPrice != null && !yearPrice.equals("")) {
                        yearText.setText(String.format(getResources().getString(R.string.sub_year), yearPrice));
                    } else {
                        yearText.setText(String.format(getResources().getString(R.string.sub_year), "USD 98.99"));
                    }
                }
            }
        }

        @Override
        public void onQueryError(int resultCode) {
            // Query errors use the same code-to-toast mapping as purchase errors.
            showPayResult("Query", resultCode);
        }

        @Override
        public void onQueryEmpty() {

        }
    }

    class SetupListener implements BillingManager.SetupCallback {

        @Override
        public void onSetupFinished() {
            // Once billing is ready, existing subscriptions are checked so a subscriber leaves the
            // paywall without buying.
            queryPurchases();
        }

        @Override
        public void onSetupFailed(int resultCode) {
            // Setup failure codes use the same mapping; for example, code 3 shows the
            // no-payment-environment toast.
            showPayResult("StartSetup", resultCode);
        }

        @Override
        public void onDisconnected() {

        }
    }
}
