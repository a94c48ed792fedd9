/*
 * A quiz that walks the topic's words in order: showQuestion writes the current word and fills the
 * four image views from choices(words, index), tagging each with its title. answer compares the
 * tapped view's tag with the current title; on a match it advances index, wrapping to 0 after the
 * last word, and otherwise it calls shake on that view.
 */
package com.gartaza.englishforkidsuk.View;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;

import java.util.List;

/** Find the picture: a word and four pictures, one of them its own. */
public class FindThePic extends BaseActivity {

    private List<CategoriesModel> words;
    /**
     * Position of the current word in words; starts at 0.
     */
    private int index;
    private TextView txtWord;
    private ImageView[] pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_the_pic);
        txtWord = findViewById(R.id.txtWord);
        pictures = new ImageView[]{findViewById(R.id.imgAnswer1), findViewById(R.id.imgAnswer2),
                findViewById(R.id.imgAnswer3), findViewById(R.id.imgAnswer4)};
        words = topicWords();
        showQuestion();
    }

    public void answer(View view) {
        // Each picture carries the word it shows as its tag.
        if (view.getTag().equals(words.get(index).getTitle())) {
            // With 6 words, index 5 becomes (5 + 1) % 6 = 0, so the quiz starts again at the first
            // word.
            index = (index + 1) % words.size();
            showQuestion();
        } else {
            shake(view);
        }
    }

    private void showQuestion() {
        txtWord.setText(words.get(index).getTitle());
        List<CategoriesModel> choices = choices(words, index);
        // Reads four entries from choices, one per picture; a shorter list would throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < pictures.length; i++) {
            pictures[i].setImageResource(choices.get(i).getImage());
            // answer compares this tag, so it must be set together with the image.
            pictures[i].setTag(choices.get(i).getTitle());
        }
    }
}
