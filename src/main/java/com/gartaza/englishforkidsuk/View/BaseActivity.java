package com.gartaza.englishforkidsuk.View;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gartaza.englishforkidsuk.LearningApplication;
import com.gartaza.englishforkidsuk.inappbilling.Plan;

public class BaseActivity extends AppCompatActivity {

    private LearningApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (LearningApplication) getApplication();


    }

    /**
     * True if the current plans include either plan that removes ads. Valid only after onCreate
     * has set the application field.
     */
    protected boolean hideAds(){
      return application.mCurrentPlans.contains(Plan.NO_ADS_AND_MORE_TOPICS) || application.mCurrentPlans.contains(Plan.NO_ADS);
    }

    protected boolean showMore(){
        // True if the current plans include either plan that unlocks the extra topics.
        return application.mCurrentPlans.contains(Plan.NO_ADS_AND_MORE_TOPICS) || application.mCurrentPlans.contains(Plan.MORE_TOPICS);
    }
}
