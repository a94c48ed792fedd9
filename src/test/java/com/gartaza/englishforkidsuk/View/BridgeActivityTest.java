/*
 * Robolectric tests for BridgeActivity, which is opened with a topic name and an image resource as
 * extras. They check the title, which tiles each topic gets and whether the banner shows depending
 * on the NO_ADS plan. They also check that each tile starts its screen with the topic name, and
 * that Numbers' Writing tile offers a dialog with two screens. tiles and tap use
 * CategoriesActivityTest.grid to get a laid-out grid.
 */
package com.gartaza.englishforkidsuk.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {

    /**
     * The cast requires LearningApplication as the app class; tests add to its mCurrentPlans to
     * act as a user who owns a plan.
     */
    private final LearningApplication app = (LearningApplication) RuntimeEnvironment.getApplication();

    private BridgeActivity open(String topic) {
        // The screen reads both extras, "name" for the topic and "image" for its picture.
        Intent intent = new Intent(app, BridgeActivity.class).putExtra("name", topic).putExtra("image", R.drawable.abc);
        return Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
    }

    private List<String> tiles(BridgeActivity activity) {
        RecyclerView grid = CategoriesActivityTest.grid(activity);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read; grid's 1000 by 10000 layout leaves room for every tile
        // of a topic.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps the tile and gives the screen it started, with the topic it was given. */
    private String tap(BridgeActivity activity, String tile) {
        // An absent title gives indexOf -1, getChildAt(-1) returns null, and the click throws
        // NullPointerException.
        CategoriesActivityTest.grid(activity).getChildAt(tiles(activity).indexOf(tile)).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap reads only the start
        // it caused.
        Intent started = shadowOf(app).getNextStartedActivity();
        // For a class inside the app package, getShortClassName gives the form
        // ".View.ShowActivity".
        return started.getComponent().getShortClassName() + " " + started.getStringExtra("name");
    }

    @Test
    public void showsTheTopicItsTilesAndABanner() {
        BridgeActivity activity = open("Fruits");
        assertEquals("Fruits", ((TextView) activity.findViewById(R.id.txtCategoryName)).getText().toString());
        // Fruits has four tiles; the next two lines show that Alphabet has no Find the word tile
        // and Time has no Writing tile.
        assertEquals(List.of("Learn", "Writing", "Find the word", "Find the picture"), tiles(activity));
        // The banner is read as a TextView whose text is "Ad".
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        assertEquals(List.of("Learn", "Writing", "Find the picture"), tiles(open("Alphabet")));
        assertEquals(List.of("Learn", "Find the word", "Find the picture"), tiles(open("Time")));

        // close is called with a null view, as a click handler would be, and finishes the screen.
        activity.close(null);
        assertTrue(activity.isFinishing());
        // A plan added at this point affects only screens opened later, so a new Fruits screen is
        // opened to check it.
        app.mCurrentPlans.add(Plan.NO_ADS);
        assertEquals(View.GONE, open("Fruits").findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tilesOpenTheirScreensWithTheTopic() {
        BridgeActivity fruits = open("Fruits");
        assertEquals(".View.ShowActivity Fruits", tap(fruits, "Learn"));
        assertEquals(".View.Writing Fruits", tap(fruits, "Writing"));
        assertEquals(".View.FindTheWord Fruits", tap(fruits, "Find the word"));
        assertEquals(".View.FindThePic Fruits", tap(fruits, "Find the picture"));
        // Alphabet's Writing tile opens the tracing pad, not the Writing screen.
        assertEquals(".View.MainDraw Alphabet", tap(open("Alphabet"), "Writing"));
    }

    @Test
    public void numbersWritingOffersBothScreens() {
        BridgeActivity numbers = open("Numbers");
        // The second tile of Numbers opens a dialog instead of starting a screen at once.
        CategoriesActivityTest.grid(numbers).getChildAt(1).performClick();
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        // The same dialog is clicked twice: linearLayout1 starts MainDraw, then linearLayout2
        // starts Writing with the topic.
        choice.findViewById(R.id.linearLayout1).performClick();
        assertEquals(MainDraw.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        choice.findViewById(R.id.linearLayout2).performClick();
        Intent writing = shadowOf(app).getNextStartedActivity();
        assertEquals(Writing.class.getName(), writing.getComponent().getClassName());
        assertEquals("Numbers", writing.getStringExtra("name"));
    }
}
