package com.gartaza.englishforkidsuk;

import android.app.Application;

import com.gartaza.englishforkidsuk.Utility.PrefUtils;
import com.gartaza.englishforkidsuk.inappbilling.GooglePlayBilling;
import com.gartaza.englishforkidsuk.inappbilling.Plan;

import java.util.HashSet;
import java.util.Set;

public class LearningApplication extends Application {

    /** The plans the user owns; the screens read it to hide ads and to show the extra topics. */
    public final Set<Plan> mCurrentPlans = new HashSet<>();
    public GooglePlayBilling mGooglePlayBilling;

    @Override
    public void onCreate() {
        super.onCreate();
        // Plans bought earlier apply again from the start, before the store is asked.
        mCurrentPlans.addAll(PrefUtils.getPlans(this));
        mGooglePlayBilling = new GooglePlayBilling(this, null);
    }
}
