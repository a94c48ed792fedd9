/*
 * Shows one word at a time, with its picture and title, from the list that topicWords returns;
 * next and previous move the index round the list in both directions, and showWord repaints both
 * views.
 */
package com.gartaza.englishforkidsuk.View;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;

import java.util.List;

/** Learn: the topic's words one at a time, each with its picture. */
public class ShowActivity extends BaseActivity {

    private List<CategoriesModel> words;
    /**
     * Starts at 0, so the first word shows on opening.
     */
    private int index;
    private ImageView imgWord;
    private TextView txtWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        imgWord = findViewById(R.id.imgWord);
        txtWord = findViewById(R.id.txtWord);
        words = topicWords();
        showWord();
    }

    /** After the last word the topic starts again at the first. */
    public void next(View view) {
        index = (index + 1) % words.size();
        showWord();
    }

    public void previous(View view) {
        // Adding size before the modulo keeps the result non-negative: with 6 words, index 0 gives
        // (0 + 6 - 1) % 6 = 5, whereas (0 - 1) % 6 is -1 in Java.
        index = (index + words.size() - 1) % words.size();
        showWord();
    }

    private void showWord() {
        imgWord.setImageResource(words.get(index).getImage());
        txtWord.setText(words.get(index).getTitle());
    }
}
