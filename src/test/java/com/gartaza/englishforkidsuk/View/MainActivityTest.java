/*
 * Robolectric tests that drive the app's start screen, MainActivity, through taps and back
 * presses, then check what followed: the next activity started, dialogs and their native ad
 * template, log lines under tag TAG, toasts and the stored open count. Every test builds the
 * screen through open(), which also drains the main looper, so work posted during start-up has run
 * before the first click. The shared application object carries the state that steers each case:
 * the plans in mCurrentPlans and the numOpenApp preferences. canOpen must run before a link is
 * followed, so that a view intent for that URL resolves to an activity.
 */
package com.gartaza.englishforkidsuk.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartaza.englishforkidsuk.LearningApplication;
import com.gartaza.englishforkidsuk.R;
import com.gartaza.englishforkidsuk.inappbilling.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application under test, cast so tests can add plans to mCurrentPlans; activity starts
     * made by the screen are read back through its shadow in nextStarted.
     */
    private final LearningApplication app = (LearningApplication) RuntimeEnvironment.getApplication();

    private MainActivity open() {
        // setup() runs create, start and resume; idling the main looper afterwards runs anything
        // the screen posted while starting, so the views are settled before a test clicks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent nextStarted() {
        // Removes and returns the oldest start not yet read, or null when none is left, so each
        // call consumes one intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private void canOpen(String url) {
        // Registers a browser activity for ACTION_VIEW of exactly this URL, so a lookup through
        // the package manager finds a handler; Robolectric knows no activity for it otherwise.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void firstStartOpensTheGridAndKeepsTheCount() {
        MainActivity activity = open();
        assertFalse(activity.isFinishing());
        // With no count stored, so 0 is read, the first tap goes straight to the categories grid;
        // afterwards the stored count reads 1 and no "shown" log line appears.
        activity.findViewById(R.id.imgStart).performClick();
        assertEquals(CategoriesActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).getInt("numOfOpeningTheApp", 0));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().noneMatch(log -> log.msg.equals("The ad was shown.")));
    }

    @Test
    public void laterStartsShowTheInterstitialFirstUnlessAdsAreRemoved() {
        // A stored count of 1 marks an earlier open; apply() updates the in-memory preferences at
        // once, so the activity opened next already reads 1.
        app.getSharedPreferences("numOpenApp", Context.MODE_PRIVATE).edit().putInt("numOfOpeningTheApp", 1).apply();
        open().findViewById(R.id.imgStart).performClick();
        // The "dismissed" log line shows that an interstitial was shown and closed on the way to
        // the grid.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was dismissed.")));
        assertEquals(CategoriesActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Clears the first run's log lines so the check below sees only the second open.
        ShadowLog.clear();
        // With NO_ADS in the plan set, the same count of 1 must skip the interstitial.
        app.mCurrentPlans.add(Plan.NO_ADS);
        open().findViewById(R.id.imgStart).performClick();
        assertEquals(CategoriesActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().noneMatch(log -> log.msg.equals("The ad was shown.")));
    }

    @Test
    public void backOpensTheCloseDialogWithTheNativeAd() {
        MainActivity activity = open();
        // Back is sent through the OnBackPressedDispatcher, and the screen answers with the close
        // dialog instead of finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View template = dialog.findViewById(R.id.my_template);
        // With no plan bought, the dialog's native ad template is shown.
        assertEquals(View.VISIBLE, template.getVisibility());
        // txtNo closes the dialog and keeps the activity; the exit button opens the same kind of
        // dialog, where txtClose finishes the activity.
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imgExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdsPlanHidesTheNativeAd() {
        // NO_ADS_AND_MORE_TOPICS counts as ad-free as well, so the More dialog hides its native ad
        // template.
        app.mCurrentPlans.add(Plan.NO_ADS_AND_MORE_TOPICS);
        open().findViewById(R.id.imgMore).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.my_template).getVisibility());
    }

    @Test
    public void storeOpensOnlyForTheRightSum() {
        MainActivity activity = open();
        // Runs the quiz twice: a wrong digit first, which must close the dialog and start nothing,
        // then the right one, which must start StoreActivity.
        for (boolean right : new boolean[]{false, true}) {
            activity.findViewById(R.id.btnStore).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The question reads like "7 - 3", so splitting on spaces gives the operands at 0 and
            // 2 and the sign at 1.
            String[] sum = ((TextView) dialog.findViewById(R.id.txtQue)).getText().toString().split(" ");
            int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
            int answer = sum[1].equals("+") ? a + b : a - b;
            // A wrong digit is the answer plus one, wrapped: for 7 - 3 = 4 it taps 5, and for an
            // answer of 9 it taps 0. The answer must be a single digit from 0 to 9 for a button to
            // exist.
            int digit = right ? answer : (answer + 1) % 10;
            // Looks up the keypad id by name, button0 to button9, from the digit computed above.
            int id = activity.getResources().getIdentifier("button" + digit, "id", activity.getPackageName());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            Intent started = nextStarted();
            // After a wrong answer nothing starts, so nextStarted gives null and the left side is
            // false.
            assertEquals(right, started != null && started.getComponent().getClassName().equals(StoreActivity.class.getName()));
        }
    }

    @Test
    public void ratingSheetFollowsTheStars() {
        MainActivity activity = open();
        activity.findViewById(R.id.imgRate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RatingBar bar = sheet.findViewById(R.id.ratingBar);
        // With no stars set, Rate now leaves the sheet open.
        sheet.findViewById(R.id.btnRateNow).performClick();
        assertTrue(sheet.isShowing());

        // Two stars switch the caption to the dont_like_it text, and Rate now then replaces the
        // sheet with the feedback dialog.
        bar.setRating(2);
        assertEquals(activity.getString(R.string.dont_like_it), ((TextView) sheet.findViewById(R.id.txtEmoji)).getText().toString());
        sheet.findViewById(R.id.btnRateNow).performClick();
        assertFalse(sheet.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        Button send = feedback.findViewById(R.id.btnSend);
        // Send with empty text keeps the dialog open; once text is entered, Send closes it and
        // shows the thanks toast.
        send.performClick();
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.editText)).setText("More animals");
        send.performClick();
        assertFalse(feedback.isShowing());
        assertEquals(activity.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void highRatingOpensTheStorePageOnlyTheFirstTime() {
        // The Play listing for this app's package; canOpen makes its view intent resolvable.
        String page = "https://play.google.com/store/apps/details?id=com.gartaza.englishforkidsuk";
        canOpen(page);
        MainActivity activity = open();
        activity.findViewById(R.id.imgRate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(5);
        sheet.findViewById(R.id.btnRateNow).performClick();
        // Five stars open the listing in the registered browser.
        assertEquals(page, nextStarted().getDataString());

        // A second rating, of four stars, starts nothing and brings up the dialog with editText
        // instead.
        activity.findViewById(R.id.imgRate).performClick();
        sheet = ShadowDialog.getLatestDialog();
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(4);
        sheet.findViewById(R.id.btnRateNow).performClick();
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.editText) != null);

        activity.findViewById(R.id.imgRate).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // Later closes the sheet without rating.
        sheet.findViewById(R.id.btnLater).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void moreOffersPrivacyShareDeveloperAndMail() {
        // The privacy link must open exactly this address, so it is made resolvable first.
        canOpen("https://privacy.example/");
        MainActivity activity = open();
        activity.findViewById(R.id.imgMore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.my_template).getVisibility());

        dialog.findViewById(R.id.lnPrivacyPolice).performClick();
        assertEquals("https://privacy.example/", nextStarted().getDataString());
        dialog.findViewById(R.id.lnShare).performClick();
        // Share sends text that ends with the app's Play id.
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.gartaza.englishforkidsuk"));
        dialog.findViewById(R.id.lnContact).performClick();
        // Contact starts a chooser, and the mail intent rides in its EXTRA_INTENT; its first
        // recipient is checked.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
