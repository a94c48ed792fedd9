/*
 * A quiz that shows the current word's picture and labels four buttons with the titles from
 * choices(words, index). answer compares the tapped button's label with the current title; a match
 * moves to the next word, wrapping after the last, and a miss calls shake on the button.
 */
package com.gartaza.englishforkidsuk.View;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;

import java.util.List;

/** Find the word: a picture and four words, one of them its own. */
public class FindTheWord extends BaseActivity {

    private List<CategoriesModel> words;
    /**
     * Position of the current word; starts at 0.
     */
    private int index;
    private ImageView imgWord;
    private Button[] buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_the_word);
        imgWord = findViewById(R.id.imgWord);
        buttons = new Button[]{findViewById(R.id.btnAnswer1), findViewById(R.id.btnAnswer2),
                findViewById(R.id.btnAnswer3), findViewById(R.id.btnAnswer4)};
        words = topicWords();
        showQuestion();
    }

    public void answer(View view) {
        // Assumes the tapped view is a Button; the comparison is exact and case-sensitive, unlike
        // Writing's check.
        if (((Button) view).getText().toString().equals(words.get(index).getTitle())) {
            // With 6 words, index 5 becomes (5 + 1) % 6 = 0.
            index = (index + 1) % words.size();
            showQuestion();
        } else {
            shake(view);
        }
    }

    private void showQuestion() {
        imgWord.setImageResource(words.get(index).getImage());
        List<CategoriesModel> choices = choices(words, index);
        // Each of the four buttons takes one entry; the picture stays as set above.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(choices.get(i).getTitle());
        }
    }
}
