/*
 * Shows the one-time premium upgrade offer and lets the user buy it. On creation the fragment
 * registers itself as the billing store's delegate. If premium is not yet recorded in preferences
 * when the view is built, the UI is disabled and details for the premium product id are requested.
 * The store answers through queryProductDetailSuccess, which re-enables the UI, shows the price
 * and keeps the details for the buy button. Purchases are re-queried on each resume, and any
 * purchase-status callback closes the host activity.
 */
package com.midelia.android.thirtydayfit.BuyAll;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProductDetails;
import com.midelia.android.thirtydayfit.Constants;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.BillingStore.BillingStore;
import com.midelia.android.thirtydayfit.Stores.BillingStore.BillingStorePurchaseStatusListener;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

public class BuyAllFragment extends Fragment implements BillingStorePurchaseStatusListener{

    private static final String TAG = "BuyAllFragment";
    static final int RC_REQUEST = 10001;
    private BillingStore billingStore;
    private Button mBuyAllButton;
    private TextView mInfoTextView;
    private TextView mDetailTextView;
    private ProgressBar mProgressBar;
    /**
     * Null until a product details callback delivers a non-null value, and while it is null the
     * buy button does nothing.
     */
    private ProductDetails mProductDetails;

    public BuyAllFragment(){
    }

    public static BuyAllFragment newInstance(){
        return new BuyAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        getActivity().setTitle(R.string.buy_all_title);
        billingStore = BillingStore.getInstance(getActivity());
        // Registration happens in onCreate, before onCreateView starts the details query, so the
        // query's result has a receiver.
        billingStore.setDelegate(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance){
        View view = layoutInflater.inflate(R.layout.fragment_buy_all, container, false);
        mBuyAllButton = (Button) view.findViewById(R.id.fragment_buy_all_button);
        mBuyAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is read again at click time, so a purchase recorded after the
                // view was built blocks a second purchase.
                boolean installed = SettingPreferences.getPrefIapPremium(getActivity());
                if(!installed) {
                    Log.d(TAG, "Purchase clicked");
                    // launch the IAP purchase UI flow. We will be notified of the result through the delegate:
                    if(mProductDetails != null) {
                        billingStore.purchase(mProductDetails, getActivity());
                    }
                }
            }
        });

        mInfoTextView = (TextView) view.findViewById(R.id.fragment_buy_all_info_text_view);
        mDetailTextView = (TextView) view.findViewById(R.id.fragment_buy_all_detail_text_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.fragment_buy_all_progress_bar);

        boolean installed = SettingPreferences.getPrefIapPremium(getActivity());
        // When not premium, the button stays disabled and the spinner stays visible until
        // queryProductDetailSuccess calls enableUI.
        if(!installed){
            disableUI();
            String SKU = Constants.IAPProUpgrade;
            billingStore.querySKUs(SKU);
        } else {
            mInfoTextView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, including the return from the purchase flow, and any resulting
        // status arrives through the delegate callbacks.
        billingStore.queryPurchasesAsync();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * enableUI and disableUI are exact inverses: the spinner is visible only while the button is
     * disabled and the info text is hidden.
     */
    private void enableUI(){
        mInfoTextView.setVisibility(View.VISIBLE);
        mBuyAllButton.setEnabled(true);
        mProgressBar.setVisibility(View.GONE);
    }

    private void disableUI(){
        mBuyAllButton.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mInfoTextView.setVisibility(View.GONE);
    }

    /*
     * Pop up a message to the user with a single dismiss button,
     * tinting the dialog buttons with the accent color
     */
    private void showMessage(String message) {

        // Only a neutral button is added, and its null listener means tapping it simply dismisses
        // the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.iap_dialog_title)
                .setMessage(message)
                .setNeutralButton(R.string.dialog_got_it, null)
                .create();

        // The buttons are tinted from an OnShowListener, once the shown dialog has created its
        // button views.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        dialog.show();
    }

    //BillingStorePurchaseStatusListener Interface method
    @Override
    public void onPurchaseStatus(Boolean purchased) {
        // The Boolean is ignored, so the host activity closes whether or not a purchase is
        // reported.
        getActivity().finish();
    }

    @Override
    public void queryProductDetailSuccess(ProductDetails productDetails) {

        Log.d(TAG, "queryProductDetailSuccess: " + (productDetails != null ? productDetails.getProductId() : null) + productDetails);
        // The UI is enabled even when the details are null, which leaves the button clickable but
        // inert because mProductDetails stays unset.
        enableUI();
        if(productDetails != null){
            Log.d(TAG, "hello: "+productDetails.getTitle() + productDetails.getDescription() + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + productDetails.getProductType() + productDetails.getProductId());
            // Fills the localized iap_price template with the store's formatted price; for
            // example, a template of "Price: %s" with "$2.99" gives "Price: $2.99".
            String price = String.format(
                    getResources().getString(R.string.iap_price),
                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()
            );
            mInfoTextView.setText(price);
            mProductDetails = productDetails;
        }
        else{
            // For null details, the user is asked to retry, and mProductDetails keeps any value it
            // already had.
            showMessage("Something went wrong. Please try again");
        }
    }
}
