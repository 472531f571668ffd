package unnamed;

/* Stand-in for the Play billing client (not served by any registry). It answers unpaid: no purchase
 * exists and a billing flow ends without one, unless a test itself calls recordPurchase. */
public interface PurchaseHistoryListener {
    void onPurchaseHistoryResponse(int responseCode, String purchaseToken);
}
