/*
 * Shows a subscription dialog that displays the live yearly price and closes itself once a
 * subscription is found to be owned. onStart takes the shared BillingManager, registers this
 * dialog's three listeners and calls init. When setup finishes, current subscriptions are queried.
 * A non-empty purchase list updates FunnyApp.loaded and logs an event. If the first purchase is
 * owned, the dialog posts "CloseDialog" on the EventBus and dismisses itself. Button taps and the
 * back key go to the DialogCallback, and result codes appear as toasts.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayDialog extends Dialog
{
    private String TAG = PayDialog.class.getSimpleName();
    private BillingManager billing = null;
    private PurchaseListener purchaseListener = new PurchaseListener();
    private QueryListener queryListener = new QueryListener();
    private SetupListener setupListener = new SetupListener();

    private TextView subText;
    private Context context;
    private String subPrice,subCurrency;
    private long subPriceMicros;

    private DialogCallback dialogCallback;

    public PayDialog(Context context,DialogCallback dialogCallback)
    {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.dialogCallback = dialogCallback;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Order matters: getInstance clears all callbacks, so the listeners are set after it and
        // before init, which may run queries at once.
        billing = BillingManager.getInstance().setPurchasesCallback(purchaseListener)
                .setQueryCallback(queryListener)
                .setSetupCallback(setupListener)
                .init(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnyall_dialog);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews(){
        subText = (TextView) findViewById(R.id.funnysub_text);
        findViewById(R.id.funnysub_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(dialogCallback != null)
                {
                    dialogCallback.onCloseClick();
                }
            }
        });

        findViewById(R.id.funnysub_but_sub).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(dialogCallback != null)
                {
                    dialogCallback.onSubscribeClick();
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Cancels the dialog through the superclass, then reports a close the same way the close
        // button does.
        super.onBackPressed();
        if(dialogCallback != null)
        {
            dialogCallback.onCloseClick();
        }
    }


    /**
     * getSubsPurchases returns null when billing is not ready, in which case handlePurchases does
     * nothing.
     */
    private void queryPurchases()
    {
        List<PurchaseQuery> subsPurchases = billing.getSubsPurchases();
        handlePurchases(subsPurchases);
    }

    /**
     * Only the first purchase decides the outcome. A null or empty list leaves FunnyApp.loaded
     * unchanged, while any non-empty list logs the success event.
     */
    private void handlePurchases(List<PurchaseQuery> purchases)
    {
        if(purchases != null && purchases.size()>0)
        {
            FunnyApp.loaded = purchases.get(0).isPurchased();
            EventLogger.trackEvent(context,EventLogger.buyEvent,EventLogger.buyEvent,EventLogger.yearFaceSuccessEvent);
            Log.e(TAG,""+EventLogger.yearFaceSuccessEvent);

            if(purchases.get(0).isPurchased())
            {
                EventBus.getDefault().post("CloseDialog");
                dismiss();
            }
        }
    }

    public interface DialogCallback
    {
        void onCloseClick();
        void onSubscribeClick();
    }

    /**
     * Codes 0 to 4 each show a fixed toast; any other code shows nothing.
     */
    private void showPayMessage(String where, int code){
        if (code == 0) {
            Toast.makeText(context,"Successful payment",Toast.LENGTH_SHORT).show();

        } else if (code == 1) {
            Toast.makeText(context,"Abnormal payment",Toast.LENGTH_SHORT).show();


        } else if (code == 2) {
            Toast.makeText(context,"Network connection error, please re-request",Toast.LENGTH_SHORT).show();


        } else if (code == 3) {
            Toast.makeText(context,"Mobile phones do not have a Google payment environment",Toast.LENGTH_SHORT).show();


        } else if (code == 4) {
            Toast.makeText(context,"Goods are no longer on sale",Toast.LENGTH_SHORT).show();


        }
    }

    class SetupListener implements BillingManager.SetupCallback
    {
        @Override
        public void onSetupFinished()
        {
            // BillingManager has already run its product and in-app purchase queries before this
            // is called.
            queryPurchases();
        }

        @Override
        public void onSetupFailed(int errorCode)
        {
            showPayMessage("StartSetup", errorCode);
        }

        @Override
        public void onDisconnected()
        {

        }
    }

    class QueryListener implements BillingManager.QueryCallback
    {
        @Override
        public void onQueryResult(String skuType, List<SkuDetails> skuDetails)
        {

            // Only a subs result with exactly two entries is used, and the price comes from the
            // second entry. Any other size leaves the text as it was. A null or empty price falls
            // back to the fixed $98.99 text.
            if (skuType.equals("subs") && (skuDetails != null) && (skuDetails.size() == 2)) {
                subPrice = skuDetails.get(1).getPrice();// 价格
                subPriceMicros = skuDetails.get(1).getPriceAmountMicros();
                subCurrency = skuDetails.get(1).getPriceCurrencyCode();
                if(subPrice != null && ! subPrice.equals(""))
                {
                    subText.setText(String.format(context.getResources().getString(R.string.sub_year), subPrice));
                }else
                {
                    subText.setText(String.format(context.getResources().getString(R.string.sub_year), "$98.99"));
                }


            }
        }

        @Override
        public void onQueryError(int errorCode)
        {
            showPayMessage("Query", errorCode);
        }

        @Override
        public void onQueryEmpty()
        {

        }
    }

    class PurchaseListener implements BillingManager.PurchasesCallback
    {
        @Override
        public void onPurchases(List<PurchaseQuery> purchases) {
            Log.e(TAG,purchases.toString());
            handlePurchases(purchases);
            // Queries subscription details again; the result returns through QueryListener, which
            // rewrites the price text.
            billing.querySubs();
        }

        @Override
        public void onPurchaseError(int errorCode) {
            showPayMessage("Purchase", errorCode);
        }

        @Override
        public void onPurchaseFailed() {
            // BillingManager raises this only from launchPurchase, when there is no ready client.
            Toast.makeText(context,"Pay Error",Toast.LENGTH_SHORT).show();
        }
    }
}
