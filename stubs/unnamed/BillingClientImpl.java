package unnamed;

/* Stand-in for the Play billing client (not served by any registry). It answers unpaid: no purchase
 * exists and a billing flow ends without one, unless a test itself calls recordPurchase. */
import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClientImpl extends PurchaseClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    /** Purchases that exist; only a test's own call to recordPurchase adds one. */
    private static final List<PurchaseQuery> PURCHASES = new ArrayList<>();

    private final PurchaseListener listener;
    private boolean ready;

    BillingClientImpl(Context context, PurchaseListener listener) {
        this.listener = listener;
    }

    /** For tests only: records a purchase of sku, as the store would after a paid flow. */
    public static synchronized void recordPurchase(String sku) {
        PURCHASES.add(new PurchaseQuery(sku, "token-" + sku + "-" + PURCHASES.size()));
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        PURCHASES.clear();
    }

    private static synchronized List<PurchaseQuery> purchasesOf(String sku) {
        List<PurchaseQuery> found = new ArrayList<>();
        for (PurchaseQuery purchase : PURCHASES) {
            if (sku == null || purchase.getSku().equals(sku)) {
                found.add(purchase);
            }
        }
        return found;
    }

    /** Connecting always succeeds at once. */
    @Override
    public void setUpdateListener(PurchaseUpdateCallback listener) {
        ready = true;
        listener.onUpdate(OK);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /** The flow ends at once: with the recorded purchase of that product, or cancelled. */
    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<PurchaseQuery> owned = purchasesOf(params.getSku());
        int code = owned.isEmpty() ? USER_CANCELED : OK;
        listener.onPurchasesUpdated(code, owned.isEmpty() ? null : owned);
        return code;
    }

    @Override
    public PurchaseQuery.PurchaseQueryResult queryPurchases(String skuType) {
        return new PurchaseQuery.PurchaseQueryResult(OK, purchasesOf(null));
    }

    /** Consumes the purchase with this token. */
    @Override
    public void queryPurchasesAsync(String purchaseToken, PurchaseHistoryListener listener) {
        boolean removed;
        synchronized (BillingClientImpl.class) {
            removed = false;
            for (int i = PURCHASES.size() - 1; i >= 0; i--) {
                if (PURCHASES.get(i).getPurchaseToken().equals(purchaseToken)) {
                    PURCHASES.remove(i);
                    removed = true;
                }
            }
        }
        listener.onPurchaseHistoryResponse(removed ? OK : ITEM_NOT_OWNED, purchaseToken);
    }

    /** Lists the asked products; the stand-in knows no prices. */
    @Override
    public void consumePurchase(ConsumeParams params, SkuResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (sku != null && !sku.isEmpty()) {
                details.add(new SkuDetails(sku));
            }
        }
        listener.onResponse(OK, details);
    }
}
