/*
 * Robolectric tests for CategoriesActivity: the topic count with and without a more-topics plan,
 * the first tile's title and translation, banner visibility, the home button finishing the screen,
 * and the extras sent when a tile is tapped. The last test sets the stored opening count in
 * "numOpenApp" and uses backFromATopic to see whether a rating sheet appears. It then presses
 * "later" and "rate now" and relaunches MainActivity between checks.
 */
package com.gartaza.englishforkidsuk.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.englishforkidsuk.LearningApplication;
import com.gartaza.englishforkidsuk.R;
import com.gartaza.englishforkidsuk.inappbilling.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private final LearningApplication app = (LearningApplication) RuntimeEnvironment.getApplication();

    /**
     * measure with 0 specs and a forced 1000 by 10000 layout make RecyclerView create a child for
     * every tile, so tests can read and click them; BridgeActivityTest also uses it.
     */
    static RecyclerView grid(android.app.Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 10000);
        return grid;
    }

    @Test
    public void showsTwentyTopicsWithTranslationsAndABanner() {
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        RecyclerView grid = grid(activity);
        // Without a plan the grid holds 20 topics.
        assertEquals(20, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Alphabet", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        // Topics carry a translation, so txtTranslate is shown and filled.
        assertEquals("Алфавіт", ((TextView) first.findViewById(R.id.txtTranslate)).getText().toString());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());

        // The toolbar's up button, android.R.id.home, finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreTopicsPlanShowsThirtyAndNoAdsHidesTheBanner() {
        // This single plan both raises the count to 30 and hides the banner.
        app.mCurrentPlans.add(Plan.NO_ADS_AND_MORE_TOPICS);
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        assertEquals(30, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tapOpensTheTopic() {
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // The eleventh tile is Animals, whose image extra is the cat picture.
        grid(activity).getChildAt(10).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Animals", intent.getStringExtra("name"));
        assertEquals(R.drawable.cat, intent.getIntExtra("image", 0));
    }

    /**
     * Opens a topic, then pauses and resumes the screen as returning from it would, and idles the
     * main looper so posted work runs; it returns the newest dialog, or null if none appeared.
     */
    private Dialog backFromATopic(ActivityController<CategoriesActivity> controller) {
        Dialog before = ShadowDialog.getLatestDialog();
        grid(controller.get()).getChildAt(0).performClick();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog after = ShadowDialog.getLatestDialog();
        // Compared by identity: getLatestDialog keeps returning the same instance when no new
        // dialog was shown.
        return after == before ? null : after;
    }

    @Test
    public void ratingPromptAtSomeOpeningCountsOnceALaunchUntilRated() {
        // At these stored counts no sheet appears; at 4, below, one does.
        for (int count : new int[]{1, 3, 20}) {
            // Written before the activity is built, because the activity reads the count when it
            // starts.
            app.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).edit().putInt("numOfOpeningTheApp", count).apply();
            assertSame(null, backFromATopic(Robolectric.buildActivity(CategoriesActivity.class).setup()));
        }
        app.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).edit().putInt("numOfOpeningTheApp", 4).apply();
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        Dialog sheet = backFromATopic(controller);
        assertNotSame(null, sheet);
        // After "later", the same launch shows no sheet again.
        sheet.findViewById(R.id.btnLater).performClick();
        assertSame(null, backFromATopic(controller));

        // A new launch resets "later"; a rating stops the prompt for good.
        Robolectric.buildActivity(MainActivity.class).setup();
        sheet = backFromATopic(controller);
        assertNotSame(null, sheet);
        ((android.widget.RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(3);
        // The rating bar is set to 3 before rate now is pressed, so the sheet has a rating to
        // submit.
        sheet.findViewById(R.id.btnRateNow).performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Even after a new launch the sheet stays away once a rating has been given.
        assertSame(null, backFromATopic(controller));
    }
}
