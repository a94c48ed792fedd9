/*
 * Robolectric tests of StoreActivity working against the billing classes under
 * com.android.billingclient.api. TestStore lists products with sell and records purchases with
 * pay. Those lists are what the billing client answers from, and they are cleared after every
 * test. Billing answers reach the screen through the main looper, so tests poll with waitFor while
 * draining that looper. Further checks follow a purchase into the saved plans, the categories grid
 * and a freshly created application.
 */
package com.gartaza.englishforkidsuk.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.gartaza.englishforkidsuk.LearningApplication;
import com.gartaza.englishforkidsuk.R;
import com.gartaza.englishforkidsuk.Utility.PrefUtils;
import com.gartaza.englishforkidsuk.inappbilling.Plan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private final LearningApplication app = (LearningApplication) RuntimeEnvironment.getApplication();

    @After
    public void emptyTheStore() {
        // BillingClient keeps products and purchases in static lists that outlive each test, so
        // without clearing them one test's store would carry into the next.
        TestStore.clear();
    }

    /** The billing calls answer on a worker thread, and the screen hears of them on the main one. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), draining the main looper each
        // round so posted callbacks run; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(StoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Gives "" while no alert has appeared, so waitFor can keep polling instead of failing on
        // null.
        return alert == null ? "" : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void showsCachedPricesThenThoseOfTheStore() throws Exception {
        // With an empty store the screen shows its fallback prices: $ 2.99, $ 1.99 and $ 3.49.
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        assertEquals("$ 2.99", text(activity, R.id.store_remove_ads_price));
        assertEquals("$ 1.99", text(activity, R.id.store_more_price));
        assertEquals("$ 3.49", text(activity, R.id.store_more_and_ads_price));

        // Only MORE_TOPICS is listed, so only its price changes; a new activity is built to query
        // the filled store.
        TestStore.sell(Plan.MORE_TOPICS.value, "More topics", "1,49 €");
        StoreActivity refreshed = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> text(refreshed, R.id.store_more_price).equals("1,49 €"));
        // The store's price is also saved, so PrefUtils gives it rather than the "none" fallback.
        assertEquals("1,49 €", PrefUtils.getPrice(app, Plan.MORE_TOPICS.value, "none"));
        // A product the store doesn't list keeps its cached price.
        assertEquals("$ 2.99", text(refreshed, R.id.store_remove_ads_price));
    }

    @Test
    public void unpaidStoreShowsWhyTheBuyFailed() throws Exception {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // No product is listed, so buying no ads ends with this message and grants no plan.
        activity.findViewById(R.id.btnNoAds).performClick();
        waitFor(() -> alertMessage().equals("Product Not Configured on Play Store."));
        assertTrue(app.mCurrentPlans.isEmpty());
    }

    @Test
    public void paidPurchaseIsSavedAndApplies() throws Exception {
        TestStore.sell(Plan.NO_ADS_AND_MORE_TOPICS.value, "No ads and more topics", "$ 3.49");
        // A recorded purchase makes the purchase flow hand the purchase back with OK.
        TestStore.pay(Plan.NO_ADS_AND_MORE_TOPICS.value);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).create().get();
        activity.findViewById(R.id.btnMoreAndAds).performClick();
        // The success message carries the title given to sell.
        waitFor(() -> alertMessage().equals("You purchase No ads and more topics plan successfully."));
        assertTrue(app.mCurrentPlans.contains(Plan.NO_ADS_AND_MORE_TOPICS));
        // The bought plan is also saved, first in the stored list.
        assertEquals(Plan.NO_ADS_AND_MORE_TOPICS, PrefUtils.getPlans(app).get(0));

        CategoriesActivity grid = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // With the combined plan, the categories grid shows 30 items and hides its banner.
        assertEquals(30, CategoriesActivityTest.grid(grid).getAdapter().getItemCount());
        assertEquals(View.GONE, grid.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedPlansAreTickedAndOtherOffersHidden() throws Exception {
        // An earlier NO_ADS purchase, found when the screen queries purchases, hides the combined
        // offer but leaves the separate MORE_TOPICS offer visible.
        TestStore.pay(Plan.NO_ADS.value);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.btnMoreAndAds).getVisibility() == View.GONE);
        TextView title = activity.findViewById(R.id.store_remove_ads_title);
        // Index 2 of getCompoundDrawables is the right-hand drawable; any drawable there marks the
        // plan as owned.
        assertTrue(title.getCompoundDrawables()[2] != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMore).getVisibility());
        assertTrue(app.mCurrentPlans.contains(Plan.NO_ADS));
    }

    @Test
    public void savedPlansApplyAgainAtTheNextStart() throws Exception {
        // Saves MORE_TOPICS under its product id, then builds a new application to read it back.
        PrefUtils.updatePlan(app, "com.gartaza.englishforkidsuk_more_topics", Plan.MORE_TOPICS);
        LearningApplication next = new LearningApplication();
        // A new LearningApplication has no base context, so attachBaseContext, protected in
        // ContextWrapper, is called by reflection with the current app's base before onCreate; it
        // then reads the same preferences.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(next, app.getBaseContext());
        next.onCreate();
        // Exactly one plan, the saved one, is restored.
        assertEquals(1, next.mCurrentPlans.size());
        assertTrue(next.mCurrentPlans.contains(Plan.MORE_TOPICS));
    }
}
