/*
 * Wraps a PurchaseClient in a singleton for in-app and subscription billing. Ids set through
 * setSkus feed the product-detail queries. init builds the client once and, when it reports ready,
 * runs those queries plus an in-app purchase query. Purchase, query and setup results reach the
 * app through static callback fields. All state is static, so every caller shares one client and
 * one set of callbacks. Call getInstance first, since it clears the callbacks, then register
 * callbacks, then call init. While autoAcknowledge is true, in-app purchases are consumed
 * automatically and subscriptions are not.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingManager {

    private static final String TAG = "km";
    /**
     * Empty by default, so a query sent before setSkus carries an empty id list.
     */
    private static String[] inappSkus = new String[]{};
    private static String[] subsSkus = new String[]{};
    private static PurchaseClient billingClient;
    private static PurchaseClient.Builder clientBuilder;

    /**
     * Notified by PurchaseResultListener and launchPurchase; set through setPurchasesCallback.
     */
    private static PurchasesCallback setupCallback;
    /**
     * Notified by the update listener that checkSetup installs and by init; set through
     * setSetupCallback.
     */
    private static SetupCallback purchaseCallback;
    private static QueryCallback queryCallback;
    /**
     * Each ConsumeListener keeps the value this field has when consumePurchase runs, so
     * reassigning it later does not reach consumes already started.
     */
    private static ErrorListener errorCallback;

    private static final BillingManager INSTANCE = new BillingManager();
    /**
     * When true, in-app purchases from a purchase update or from queryPurchases are consumed as
     * soon as they are seen.
     */
    private boolean autoAcknowledge = true;

    private BillingManager(){}

    /**
     * A null argument keeps the current array for that type, so either list can be changed on its
     * own.
     */
    public static void setSkus(@Nullable String[] inappSkus,@Nullable String[] subsSkus){
        if(inappSkus != null) BillingManager.inappSkus = inappSkus;
        if(subsSkus != null) BillingManager.subsSkus = subsSkus;
    }

    /**
     * Clears every callback on each call, so callbacks an earlier caller registered are dropped;
     * register new ones after this and before init.
     */
    public static BillingManager getInstance(){
        reset();
        return INSTANCE;
    }

    /**
     * Builds the client under a lock on INSTANCE and checks for null again inside, so two threads
     * cannot build two clients. Later calls only attach a fresh PurchaseResultListener, which
     * reset had removed. If the client is ready the queries run at once; otherwise checkSetup puts
     * them off until setup completes.
     */
    public BillingManager init(Context context){

        if(billingClient == null) {
            synchronized (INSTANCE) {
                if (billingClient == null) {
                    if (isSupported(context)) {
                        clientBuilder = PurchaseClient.newBuilder(context);
                        billingClient = clientBuilder.setListener(INSTANCE.new PurchaseResultListener())
                                .build();
                    } else {
                        // No client is built in this branch, so billingClient stays null and later
                        // billing calls return early.
                        if (purchaseCallback != null) purchaseCallback.onDisconnected();
                    }
                } else {
                    // Another thread built the client between the two null checks, so only the
                    // listener needs replacing.
                    clientBuilder.setListener(INSTANCE.new PurchaseResultListener());
                }
            }
        }else{
            clientBuilder.setListener(INSTANCE.new PurchaseResultListener());
        }

        synchronized (INSTANCE){
            if(INSTANCE.checkSetup()){
                INSTANCE.queryInapp();
                INSTANCE.querySubs();
                INSTANCE.getInappPurchases();
            }
        }
        return INSTANCE;
    }
    /**
     * Returns true only when the client exists and reports ready. If it exists but is not ready,
     * this installs an update listener and returns false. Code 0 from that listener runs the same
     * three queries as init and then calls onSetupFinished; any other code goes to onSetupFailed
     * with that code.
     */
    public boolean checkSetup(){
        if(billingClient == null) return false;
        else if(!billingClient.isReady()){
            billingClient.setUpdateListener(new PurchaseUpdateCallback() {
                @Override
                public void onUpdate(int code) {
                    if(code == 0){
                        INSTANCE.queryInapp();
                        INSTANCE.querySubs();
                        INSTANCE.getInappPurchases();
                        if(purchaseCallback != null) purchaseCallback.onSetupFinished();
                    }else{
                        if(purchaseCallback != null) purchaseCallback.onSetupFailed(code);
                    }
                }

                @Override
                public void onDisconnected() {
                    if(purchaseCallback != null) purchaseCallback.onDisconnected();
                }
            });
            return false;
        }else return true;
    }

    public void queryInapp(){
        queryProducts("inapp");
    }

    public void querySubs(){
        queryProducts("subs");
    }

    /**
     * The query runs only if the client is ready now; otherwise it is dropped here and re-run by
     * the checkSetup listener when setup finishes with code 0.
     */
    private void queryProducts(final String skuType){
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if(billingClient == null) {
                    if(queryCallback != null) queryCallback.onQueryEmpty();
                    return;
                }

                List<String>skuList = new ArrayList<>();
                // A type other than inapp or subs sends an empty id list.
                if(skuType.equals("inapp")){
                    Collections.addAll(skuList, inappSkus);
                }else if(skuType.equals("subs")){
                    Collections.addAll(skuList, subsSkus);
                }

                ConsumeParams.SkuDetailsParamsBuilder params = ConsumeParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);

                // QueryResultListener carries skuType, so a single QueryCallback can tell inapp
                // results from subs results.
                billingClient.consumePurchase(params.build(),new QueryResultListener(skuType));
            }
        });
    }

    public void launchSubscription(Activity activity, String subscriptionId){
        launchPurchase(activity,subscriptionId, "subs");
    }

    /**
     * A missing client, or one that is not ready, is reported through onPurchaseFailed. The
     * not-ready case also installs the setup listener through checkSetup, so a later retry can go
     * through.
     */
    private void launchPurchase(Activity activity, String productId, String skuType){
        if(billingClient == null){
            if(setupCallback != null) setupCallback.onPurchaseFailed();
            return;
        }
        if(checkSetup()){
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSku(productId).setSkuType(skuType).build();
            billingClient.launchBillingFlow(activity,flowParams);
        }else{
            if(setupCallback != null) setupCallback.onPurchaseFailed();
        }
    }

    /**
     * Does nothing without a client. The ConsumeListener reports to errorCallback: onConsumed with
     * the token on code 0, onError with the code otherwise.
     */
    public void consumePurchase(String purchaseToken){
        if(billingClient == null) return;
        billingClient.queryPurchasesAsync(purchaseToken,new ConsumeListener(errorCallback));
    }

    public List<PurchaseQuery> getInappPurchases(){
        return queryPurchases("inapp");
    }

    public List<PurchaseQuery> getSubsPurchases() {
        return queryPurchases("subs");
    }

    /**
     * Returns null when there is no client, the client is not ready, or the result is missing or
     * has a code other than 0. Only a code-0 result returns its list, which may itself be null.
     * With autoAcknowledge on, each in-app purchase in the list is consumed before the list is
     * returned.
     */
    private List<PurchaseQuery> queryPurchases(String skuType){
        if(billingClient == null) return null;
        else if(!billingClient.isReady()){
            checkSetup();
            return null;
        }else{
            PurchaseQuery.PurchaseQueryResult result = billingClient.queryPurchases(skuType);
            if(result != null && result.getResponseCode() == 0){
                List<PurchaseQuery> list = result.getPurchases();
                if(autoAcknowledge && list != null){
                    for(PurchaseQuery purchase : list){
                        // Only in-app purchases are consumed.
                        if(skuType.equals("inapp")) {
                            consumePurchase(purchase.getPurchaseToken());
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }

    private void runWhenReady(Runnable task){
        if(checkSetup()) task.run();
    }

    /**
     * Checks the inapp ids first, so an id listed in both arrays counts as inapp. An unknown id
     * gives null, and PurchaseResultListener then skips consuming that purchase.
     */
    public String getSkuType(String productId){
        if(Arrays.asList(inappSkus).contains(productId)) return "inapp";
        if(Arrays.asList(subsSkus).contains(productId)) return "subs";
        return null;
    }

    /**
     * Stores into purchaseCallback, the field that init and the checkSetup listener notify.
     */
    public BillingManager setSetupCallback(SetupCallback Callback){
        purchaseCallback = Callback;
        return INSTANCE;
    }

    /**
     * Stores into setupCallback, the field that PurchaseResultListener and launchPurchase notify.
     */
    public BillingManager setPurchasesCallback(PurchasesCallback Callback){
        setupCallback = Callback;
        return INSTANCE;
    }

    public BillingManager setQueryCallback(QueryCallback callback){
        BillingManager.queryCallback = callback;
        return INSTANCE;
    }

    /**
     * Also sets the builder's listener to null; init attaches a new PurchaseResultListener
     * afterwards.
     */
    public static void reset(){
        setupCallback = null;
        queryCallback = null;
        purchaseCallback = null;
        errorCallback = null;
        if(clientBuilder != null) clientBuilder.setListener(null);
    }

    public static boolean isSupported(Context context){
        return true;
    }

    public interface PurchasesCallback{
        void onPurchases(List<PurchaseQuery> purchases);
        void onPurchaseError(int errorCode);
        void onPurchaseFailed();
    }

    public interface ErrorListener{
        void onConsumed(String purchaseToken);
        void onError(int errorCode);
    }

    public interface SetupCallback{
        void onSetupFinished();
        void onSetupFailed(int errorCode);
        void onDisconnected();
    }

    public interface QueryCallback{
        void onQueryResult(String skuType, List<SkuDetails>skus);
        void onQueryError(int errorCode);
        void onQueryEmpty();
    }

    class PurchaseResultListener implements PurchaseListener{
        @Override
        public void onPurchasesUpdated(int resultCode, @Nullable List<PurchaseQuery> purchases) {
            // With no PurchasesCallback registered the whole update is dropped, including the
            // automatic consume below.
            if(setupCallback == null) return;

            // A code-0 update with a null list falls through to onPurchaseError with code 0.
            if(resultCode == 0 && purchases != null){
                if(autoAcknowledge) for(PurchaseQuery purchase : purchases){
                    String sku = purchase.getSku();
                    if(sku != null){
                        String skuType = getSkuType(sku);
                        // Only in-app purchases are consumed.
                        if(skuType != null && skuType.equals("inapp")){
                            consumePurchase(purchase.getPurchaseToken());
                        }
                    }
                }
                setupCallback.onPurchases(purchases);
            }else{
                setupCallback.onPurchaseError(resultCode);
            }
        }
    }

    class QueryResultListener implements SkuResponseListener{
        private String skuType;
        public QueryResultListener(String skuType){
            this.skuType = skuType;
        }

        @Override
        public void onResponse(int code, List<SkuDetails> skuDetails) {
            if(queryCallback == null) return;

            // A code-0 response with null details is reported as onQueryError(0).
            if(code == 0 && skuDetails != null){
                queryCallback.onQueryResult(skuType,skuDetails);
            }else{
                queryCallback.onQueryError(code);
            }
        }
    }

    class ConsumeListener implements PurchaseHistoryListener{
        private ErrorListener listener;
        public ConsumeListener(ErrorListener listener){
            this.listener = listener;
        }
        @Override
        public void onPurchaseHistoryResponse(int responseCode, String purchaseToken) {
            if (responseCode == 0) {
                if(listener != null) listener.onConsumed(purchaseToken);
            } else {
                if(listener != null) listener.onError(responseCode);
            }
        }
    }
}
