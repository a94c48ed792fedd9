/*
 * Runs the in-app store screen: it shows three plan offers with cached prices, refreshes those
 * prices from Google Play, starts purchases through the application's GooglePlayBilling instance,
 * and marks plans already owned. onCreate wires the buttons, shows cached or default prices,
 * registers the purchase callback, then fetches live prices. onResume queries owned purchases each
 * time the screen comes back. Both new and restored purchases go through updatePurchase, which
 * records the plan on LearningApplication.mCurrentPlans and in PrefUtils. Billing callbacks are
 * not assumed to be on the main thread, so view changes are posted with runOnUiThread and skipped
 * once the activity is finishing.
 */
package com.gartaza.englishforkidsuk.View;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.gartaza.englishforkidsuk.LearningApplication;
import com.gartaza.englishforkidsuk.R;
import com.gartaza.englishforkidsuk.Utility.PrefUtils;
import com.gartaza.englishforkidsuk.inappbilling.GooglePlayBilling;
import com.gartaza.englishforkidsuk.inappbilling.Plan;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoreActivity extends AppCompatActivity {
    private static final String TAG = ">>>StoreActivity";
    /**
     * Billing wrapper read from the application object instead of being created per activity;
     * every billing call below goes through it.
     */
    private GooglePlayBilling mGooglePlayBilling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGooglePlayBilling = ((LearningApplication) getApplication()).mGooglePlayBilling;

        setContentView(R.layout.activity_store);

        findViewById(R.id.btnNoAds).setOnClickListener(view -> {
            mGooglePlayBilling.startPurchaseFlow(Plan.NO_ADS.value, this);
        });
        findViewById(R.id.btnMore).setOnClickListener(view -> {
            mGooglePlayBilling.startPurchaseFlow(Plan.MORE_TOPICS.value, this);
        });
        findViewById(R.id.btnMoreAndAds).setOnClickListener(view -> {
            mGooglePlayBilling.startPurchaseFlow(Plan.NO_ADS_AND_MORE_TOPICS.value, this);
        });

        // Shows the price cached by an earlier fetch, or the given default when none is stored
        // yet; fetchProducts overwrites it once Play answers.
        updatePrice(Plan.NO_ADS.value, PrefUtils.getPrice(this, Plan.NO_ADS.value, "$ 2.99"));
        updatePrice(Plan.MORE_TOPICS.value, PrefUtils.getPrice(this, Plan.MORE_TOPICS.value, "$ 1.99"));
        updatePrice(Plan.NO_ADS_AND_MORE_TOPICS.value, PrefUtils.getPrice(this, Plan.NO_ADS_AND_MORE_TOPICS.value, "$ 3.49"));

        // The callback must be registered before any purchase flow can finish, because
        // GooglePlayBilling drops results while its callback slot is null.
        initialiseInApp();

        fetchProducts();// fetch from play console and update cache for next time window opening

        toolbar();
        recommendedText();
    }

    /**
     * Puts the custom toolbar in place as the action bar and shows the store title in its own
     * TextView, hiding the default title; the up arrow enabled here is handled in
     * onOptionsItemSelected.
     */
    private void toolbar() {
        //setup tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        title.setText(R.string.store_btn);
        // setSupportActionBar has just run, so requireNonNull is expected to pass; it would throw
        // NullPointerException otherwise.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Fades the recommended label in and out forever: alpha goes from 0 to 1 over 150 ms, then
     * reverses, so one full blink takes about 300 ms.
     */
    private void recommendedText() {
        //blink the recommended label
        TextView recommendTxt = findViewById(R.id.recommendTxt);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(150);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        recommendTxt.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back, for example after the Play purchase sheet closes,
        // so owned plans are read again and the buttons updated.
        checkPurchasedProducts();
    }

    /**
     * Asks Play for the details of all three plans in one query, and for each product with a
     * one-time offer stores its formatted price in PrefUtils and shows it.
     */
    private void fetchProducts() {
        // fetch from play console and update cache for next time window opening
        List<String> productId = new ArrayList<>();
        productId.add(Plan.NO_ADS.value);
        productId.add(Plan.MORE_TOPICS.value);
        productId.add(Plan.NO_ADS_AND_MORE_TOPICS.value);

        mGooglePlayBilling.getProductDetail(productId, productDetails -> {
            Log.d(TAG, "Product Detail: This" + productDetails);
            for (ProductDetails detail : productDetails) {
                ProductDetails.OneTimePurchaseOfferDetails purchaseOffer = detail.getOneTimePurchaseOfferDetails();
                // Products without one-time offer details are skipped, which leaves the cached or
                // default price on screen.
                if (purchaseOffer != null) {
                    String planName = detail.getProductId();
                    String price = purchaseOffer.getFormattedPrice();
                    PrefUtils.setPrice(this, planName, price);
                    // The callback chain starts on a background executor, so the view update is
                    // posted to the UI thread and skipped if the activity is closing; the price is
                    // still cached.
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            updatePrice(planName, price);
                        });
                    }
                }
                Log.d(TAG, "Product Detail:" + detail);
            }
        });
    }

    /**
     * Marks owned plans with a tick and a grey price background, and hides buttons that no longer
     * apply: owning NO_ADS or MORE_TOPICS hides the combined button, and owning the combined plan
     * hides both single buttons. Views are only changed and never reset, so earlier markings stay
     * in place.
     */
    private void updateUi() {
        TextView tv_remove_ads = findViewById(R.id.store_remove_ads_title);
        TextView tv_more_ads = findViewById(R.id.store_more_ads_title);
        TextView tv_more_and_ads = findViewById(R.id.store_more_and_ads_title);

        LearningApplication app = (LearningApplication) getApplication();
        if (app.mCurrentPlans.contains(Plan.NO_ADS)) {
            tv_remove_ads.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
            findViewById(R.id.container_store_remove_ads_price).setBackgroundResource(R.drawable.bg_round_gray);

            findViewById(R.id.btnMoreAndAds).setVisibility(View.GONE);
        }
        if (app.mCurrentPlans.contains(Plan.MORE_TOPICS)) {
            tv_more_ads.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
            findViewById(R.id.container_store_more_price).setBackgroundResource(R.drawable.bg_round_gray);

            findViewById(R.id.btnMoreAndAds).setVisibility(View.GONE);
        }
        if (app.mCurrentPlans.contains(Plan.NO_ADS_AND_MORE_TOPICS)) {
            tv_more_and_ads.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0);
            findViewById(R.id.container_store_more_and_ads_price).setBackgroundResource(R.drawable.bg_round_gray);
            findViewById(R.id.btnNoAds).setVisibility(View.GONE);
            findViewById(R.id.btnMore).setVisibility(View.GONE);
        }
    }

    /**
     * Routes a price string to the label of the matching plan; an unknown product ID changes
     * nothing.
     */
    private void updatePrice(String productId, String price) {
        if (Plan.NO_ADS.value.equals(productId)) {
            TextView price_tv = findViewById(R.id.store_remove_ads_price);
            price_tv.setText(price);
        } else if (Plan.MORE_TOPICS.value.equals(productId)) {
            TextView price_tv = findViewById(R.id.store_more_price);
            price_tv.setText(price);

        } else if (Plan.NO_ADS_AND_MORE_TOPICS.value.equals(productId)) {
            TextView price_tv = findViewById(R.id.store_more_and_ads_price);
            price_tv.setText(price);

        }
    }

    /**
     * Registers this activity as the billing object's only purchase callback, replacing any
     * earlier one.
     */
    private void initialiseInApp() {
        mGooglePlayBilling.setPurchaseStatusCallback(new GooglePlayBilling.PurchaseStatusCallback() {
            @Override
            public void onPurchaseSuccess(Purchase purchase, ProductDetails selectedProduct) {
                Log.d(TAG, "onPurchaseSuccess()");
                Log.d(TAG, "onPurchaseSuccess =" + purchase);
                Log.d(TAG, "onPurchaseSuccess =" + selectedProduct);
                // called once a completed purchase has been acknowledged
                runOnUiThread(() -> {
                    // Once the activity is finishing, neither the dialog nor the plan update runs.
                    if (StoreActivity.this.isFinishing())
                        return;
                    alert("Message", "You purchase " + selectedProduct.getTitle() + " plan successfully.");
                    StoreActivity.updatePurchase((LearningApplication) getApplication(), purchase);
                });
            }

            @Override
            public void onPurchaseFail(String message, int responseCode) {
                //this method is called from any where when billing is failed
                runOnUiThread(() -> {
                    StoreActivity.this.alert("Error", message);
                });
            }
        });
    }

    /**
     * Asks Play for owned in-app purchases, records each one in PURCHASED state and refreshes the
     * buttons; an empty list leaves the screen unchanged.
     */
    private void checkPurchasedProducts() {
        mGooglePlayBilling.queryPurchases(purchases -> {
            Log.d(TAG, "checkPurchasedProducts() : " + purchases);
            if (purchases.size() > 0) {
                runOnUiThread(() -> {
                    if (StoreActivity.this.isFinishing())
                        return;
                    LearningApplication app = (LearningApplication) getApplication();

                    for (Purchase purchase : purchases) {
                        // Pending or unspecified purchases are not granted.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        StoreActivity.updatePurchase(app, purchase);
                    }

                    updateUi();
                });

            }
        });
    }

    /**
     * Adds the plan matching the purchase to the application's current plans and persists it. The
     * checks run in order, so a purchase that lists several product IDs records only the first
     * match, for example NO_ADS before MORE_TOPICS.
     */
    private static void updatePurchase(LearningApplication app, Purchase purchase) {
        if (purchase.getProducts().contains(Plan.NO_ADS.value)) {
            app.mCurrentPlans.add(Plan.NO_ADS);
            PrefUtils.updatePlan(app, "com.gartaza.englishforkidsuk_no_ads", Plan.NO_ADS);
        } else if (purchase.getProducts().contains(Plan.MORE_TOPICS.value)) {
            app.mCurrentPlans.add(Plan.MORE_TOPICS);
            PrefUtils.updatePlan(app, "com.gartaza.englishforkidsuk_more_topics", Plan.MORE_TOPICS);
        } else if (purchase.getProducts().contains(Plan.NO_ADS_AND_MORE_TOPICS.value)) {
            app.mCurrentPlans.add(Plan.NO_ADS_AND_MORE_TOPICS);
            PrefUtils.updatePlan(app, "com.gartaza.englishforkidsuk_no_ads_and_more_topics", Plan.NO_ADS_AND_MORE_TOPICS);
        }
    }

    /**
     * Shows a simple dialog whose single OK button only dismisses it.
     */
    void alert(String title, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setNeutralButton(R.string.ok, null);
        try {
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home ID is the toolbar's up arrow, which closes the store.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
