/*
 * Stores strings in two private SharedPreferences files: "prices" maps a product id to its price
 * text, and "plans" maps a caller's key to a Plan constant's name, which getPlans turns back into
 * Plan values.
 */
package com.gartaza.englishforkidsuk.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartaza.englishforkidsuk.inappbilling.Plan;

import java.util.ArrayList;
import java.util.List;

/** Keeps the store's prices and the plans bought, so both are there at the next start. */
public class PrefUtils {

    private static final String PRICES = "prices";
    private static final String PLANS = "plans";

    /**
     * Returns defaultPrice until setPrice has stored a price for this id.
     */
    public static String getPrice(Context context, String productId, String defaultPrice) {
        return prefs(context, PRICES).getString(productId, defaultPrice);
    }

    public static void setPrice(Context context, String productId, String price) {
        // apply writes to disk in the background, but a following getPrice already sees the new
        // value.
        prefs(context, PRICES).edit().putString(productId, price).apply();
    }

    public static void updatePlan(Context context, String key, Plan plan) {
        prefs(context, PLANS).edit().putString(key, plan.name()).apply();
    }

    public static List<Plan> getPlans(Context context) {
        List<Plan> plans = new ArrayList<>();
        // Keys are dropped and getAll's map has no order, so the list order is arbitrary; one plan
        // stored under two keys appears twice.
        for (Object plan : prefs(context, PLANS).getAll().values()) {
            // valueOf throws IllegalArgumentException for a stored name that matches no Plan
            // constant.
            plans.add(Plan.valueOf((String) plan));
        }
        return plans;
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
