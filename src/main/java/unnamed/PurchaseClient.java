/*
 * Abstract billing client whose public methods are all annotated @UiThread and which is created
 * through a builder. newBuilder takes a Context, setListener supplies the required purchase
 * listener, and build checks both before returning a BillingClientImpl.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public abstract class PurchaseClient {
    /**
     * Step 1: Call to create PurchaseClient.
     */
    @UiThread
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    @UiThread
    public abstract void setUpdateListener(@NonNull PurchaseUpdateCallback listener);

    @UiThread
    public abstract boolean isReady();

    @UiThread
    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    @UiThread
    public abstract PurchaseQuery.PurchaseQueryResult queryPurchases(String skuType);

    @UiThread
    public abstract void queryPurchasesAsync(String skuType, PurchaseHistoryListener listener);

    @UiThread
    public abstract void consumePurchase(ConsumeParams params, SkuResponseListener listener);

    /**
     * Builder to configure and create a PurchaseClient instance.
     */
    public static final class Builder {
        private final Context context;
        /**
         * Null until setListener is called; build rejects the builder while it is still null.
         */
        private PurchaseListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Step 2: Call to set required listener.
         */
        @UiThread
        public Builder setListener(PurchaseListener listener) {
            // Returning the builder lets calls chain; a later call replaces the earlier listener.
            this.listener = listener;
            return this;
        }

        /**
         * Step 3: Call to build PurchaseClient instance.
         */
        @UiThread
        public PurchaseClient build() {
            // The context field is final but is still null if newBuilder was given null, since
            // @NonNull is not enforced at run time.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException(
                        "Please provide a valid listener for purchases updates.");
            }
            return new BillingClientImpl(context, listener);
        }
    }
}
