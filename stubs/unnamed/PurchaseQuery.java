package unnamed;

/* Stand-in for the Play billing client (not served by any registry). It answers unpaid: no purchase
 * exists and a billing flow ends without one, unless a test itself calls recordPurchase. */
import java.util.List;

/** One purchase record. */
public class PurchaseQuery {
    private final String sku;
    private final String purchaseToken;

    public PurchaseQuery(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** A record exists only for a purchase made, so it is always a purchased one. */
    public boolean isPurchased() {
        return true;
    }

    @Override
    public String toString() {
        return "PurchaseQuery{" + sku + "}";
    }

    public static class PurchaseQueryResult {
        private final int responseCode;
        private final List<PurchaseQuery> purchases;

        public PurchaseQueryResult(int responseCode, List<PurchaseQuery> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<PurchaseQuery> getPurchases() {
            return purchases;
        }
    }
}
