/*
 * Robolectric tests that open each learning screen with a topic in the "name" extra and drive it
 * through its public click methods or view clicks. They read back the shown text and the resource
 * id behind each ImageView's drawable. Learn is checked for wrap-around and for every topic having
 * at least six words with a picture each. Draw is checked for letters against digits and for ink
 * on the pad. Writing, Find the word and Find the picture are each checked against their right and
 * wrong answers.
 */
package com.gartaza.englishforkidsuk.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LearningScreensTest {

    private final LearningApplication app = (LearningApplication) RuntimeEnvironment.getApplication();

    /**
     * Every screen reads its topic from the "name" extra.
     */
    private <T extends Activity> T open(Class<T> screen, String topic) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("name", topic)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int picture(ImageView view) {
        // The resource id the drawable was loaded from, or 0 when it did not come from a resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void learnStepsThroughTheTopicAndStartsAgain() {
        ShowActivity show = open(ShowActivity.class, "Colours");
        assertEquals("Red", text(show, R.id.txtWord));
        assertEquals(R.drawable.red, picture(show.findViewById(R.id.imgWord)));
        // From Red, the first word, previous wraps to Purple, the last; two calls to next then
        // give Red and then Blue.
        show.previous(null);
        assertEquals("Purple", text(show, R.id.txtWord));
        show.next(null);
        show.next(null);
        assertEquals("Blue", text(show, R.id.txtWord));
    }

    @Test
    public void everyTopicHasItsWordsAndEveryWordItsPicture() {
        // MORE_TOPICS makes the grid list all 30 topics.
        app.mCurrentPlans.add(Plan.MORE_TOPICS);
        RecyclerView grid = CategoriesActivityTest.grid(Robolectric.buildActivity(CategoriesActivity.class).setup().get());
        Set<Integer> pictures = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            String topic = ((TextView) grid.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString();
            ShowActivity show = open(ShowActivity.class, topic);
            String first = text(show, R.id.txtWord);
            List<String> words = new ArrayList<>();
            // Steps with next until the first word returns, so each topic is walked exactly once,
            // assuming its first title occurs only once.
            do {
                words.add(text(show, R.id.txtWord));
                int picture = picture(show.findViewById(R.id.imgWord));
                // 0 would mean a word without a picture; the message names the topic and the words
                // seen so far.
                assertNotEquals(topic + " " + words, 0, picture);
                pictures.add(picture);
                show.next(null);
            } while (!text(show, R.id.txtWord).equals(first));
            assertTrue(topic, words.size() >= 6);
        }
        assertEquals(30, grid.getChildCount());
        // Across all topics the words use exactly 210 distinct picture resources.
        assertEquals(210, pictures.size());
    }

    @Test
    public void drawTracesLettersOrTheDigitsOfNumbers() {
        MainDraw alphabet = open(MainDraw.class, "Alphabet");
        assertEquals("A", text(alphabet, R.id.txtCharacter));
        MainDraw numbers = open(MainDraw.class, "Numbers");
        // Numbers shows digits: index 0 is 1, previous wraps to 10, so the topic has ten words,
        // and two calls to next give 1 and then 2.
        assertEquals("1", text(numbers, R.id.txtCharacter));
        numbers.previous(null);
        assertEquals("10", text(numbers, R.id.txtCharacter));
        numbers.next(null);
        numbers.next(null);
        assertEquals("2", text(numbers, R.id.txtCharacter));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerDrawsOnThePadAndClearEmptiesIt() {
        MainDraw draw = open(MainDraw.class, "Alphabet");
        View pad = draw.findViewById(R.id.drawingView);
        long now = SystemClock.uptimeMillis();
        // A touch down at (10,10) and a move to (200,200) draw one diagonal stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 200, 0));
        assertTrue(inkOn(pad) > 0);
        draw.clear(null);
        assertEquals(0, inkOn(pad));
    }

    private static int inkOn(View pad) {
        Bitmap bitmap = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(bitmap));
        int ink = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact Color.BLUE counts, so anti-aliased edge pixels with partial alpha are
                // left out and only the opaque core of the stroke is counted.
                ink += bitmap.getPixel(x, y) == Color.BLUE ? 1 : 0;
            }
        }
        return ink;
    }

    @Test
    public void writingTakesTheWordInAnyCaseAndShakesOnAWrongOne() {
        Writing writing = open(Writing.class, "Colours");
        EditText field = writing.findViewById(R.id.editWord);
        ImageView image = writing.findViewById(R.id.imgWord);
        assertEquals(R.drawable.red, picture(image));
        // An empty answer and then "Blue" are both wrong for Red: the picture and the typed text
        // stay.
        field.setText("");
        writing.check(null);
        field.setText("Blue");
        writing.check(null);
        assertEquals(R.drawable.red, picture(image));
        assertEquals("Blue", field.getText().toString());
        // Spaces at the ends and mixed case are accepted; the screen moves to Blue and clears the
        // field.
        field.setText("  rED ");
        writing.check(null);
        assertEquals(R.drawable.blue, picture(image));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void findTheWordOffersFourWordsOfTheTopic() {
        FindTheWord find = open(FindTheWord.class, "Colours");
        ImageView image = find.findViewById(R.id.imgWord);
        int[] ids = {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4};
        // The six Colours words in order, then Red again to cover the wrap after the last word.
        for (String word : new String[]{"Red", "Blue", "Green", "Yellow", "Orange", "Purple", "Red"}) {
            // Looks up the expected picture by the lowercased word, relying on the drawable names
            // matching the words.
            int expected = find.getResources().getIdentifier(word.toLowerCase(), "drawable", find.getPackageName());
            assertEquals(expected, picture(image));
            Set<String> offered = new HashSet<>();
            Button right = null;
            for (int id : ids) {
                Button button = find.findViewById(id);
                offered.add(button.getText().toString());
                if (button.getText().toString().equals(word)) {
                    right = button;
                } else {
                    // Clicking each wrong button must leave the same picture showing.
                    button.performClick();
                    assertEquals(expected, picture(image));
                }
            }
            assertEquals(4, offered.size());
            // right stays null if the word was not among the four offered, and this click then
            // fails with NullPointerException.
            right.performClick();
        }
    }

    @Test
    public void findThePicOffersFourPicturesOfTheTopic() {
        FindThePic find = open(FindThePic.class, "Animals");
        int[] ids = {R.id.imgAnswer1, R.id.imgAnswer2, R.id.imgAnswer3, R.id.imgAnswer4};
        // The six Animals words in order, then Cat again after the wrap.
        for (String word : new String[]{"Cat", "Dog", "Horse", "Cow", "Sheep", "Rabbit", "Cat"}) {
            assertEquals(word, text(find, R.id.txtWord));
            int expected = find.getResources().getIdentifier(word.toLowerCase(), "drawable", find.getPackageName());
            Set<Integer> offered = new HashSet<>();
            ImageView right = null;
            for (int id : ids) {
                ImageView option = find.findViewById(id);
                offered.add(picture(option));
                // The right picture is found by its resource id, not by the tag that answer
                // compares.
                if (picture(option) == expected) {
                    right = option;
                } else {
                    option.performClick();
                    assertEquals(word, text(find, R.id.txtWord));
                }
            }
            assertEquals(4, offered.size());
            right.performClick();
        }
    }
}
