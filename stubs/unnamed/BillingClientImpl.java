package unnamed;

/* Stand-in for the Play billing client (not served by any registry). It answers unpaid: no purchase
 * exists and a billing flow ends without one, unless a test itself calls recordPurchase. */
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClientImpl extends PurchaseClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    /** Purchases that exist, by product type; only a test's own call to recordPurchase adds one. */
    private static final List<PurchaseQuery> PURCHASES = new ArrayList<>();
    private static final List<String> PURCHASE_TYPES = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchaseListener listener;
    private PurchaseUpdateCallback connectionListener;
    private boolean connecting;
    private boolean ready;

    BillingClientImpl(Context context, PurchaseListener listener) {
        this.listener = listener;
    }

    /** For tests only: records a purchase of sku ("inapp" or "subs"), as the store would after a paid flow. */
    public static synchronized void recordPurchase(String sku, String skuType) {
        PURCHASES.add(new PurchaseQuery(sku, "token-" + sku + "-" + PURCHASES.size()));
        PURCHASE_TYPES.add(skuType);
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        PURCHASES.clear();
        PURCHASE_TYPES.clear();
    }

    private static synchronized List<PurchaseQuery> purchasesOf(String sku, String skuType) {
        List<PurchaseQuery> found = new ArrayList<>();
        for (int i = 0; i < PURCHASES.size(); i++) {
            if ((sku == null || PURCHASES.get(i).getSku().equals(sku))
                    && (skuType == null || PURCHASE_TYPES.get(i).equals(skuType))) {
                found.add(PURCHASES.get(i));
            }
        }
        return found;
    }

    /** Connects; the connection always succeeds, and is reported a moment later on the main thread. */
    @Override
    public void setUpdateListener(PurchaseUpdateCallback listener) {
        connectionListener = listener;
        if (connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                connectionListener.onUpdate(OK);
            }
        });
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /** The flow ends a moment later: with the recorded purchase of that product, or cancelled. */
    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<PurchaseQuery> owned = purchasesOf(params.getSku(), params.getSkuType());
        // Shows no purchase screen, unlike the real client: the flow ends with recorded purchases
        // matching sku and type.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(owned.isEmpty() ? USER_CANCELED : OK, owned.isEmpty() ? null : owned);
            }
        });
        return OK;
    }

    @Override
    public PurchaseQuery.PurchaseQueryResult queryPurchases(String skuType) {
        // Reads the recorded list only, never the store.
        return new PurchaseQuery.PurchaseQueryResult(OK, purchasesOf(null, skuType));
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
                    PURCHASE_TYPES.remove(i);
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
        // Ignores the type and lists every non-empty sku, known or not.
        for (String sku : params.getSkusList()) {
            if (sku != null && !sku.isEmpty()) {
                details.add(new SkuDetails(sku));
            }
        }
        listener.onResponse(OK, details);
    }
}
