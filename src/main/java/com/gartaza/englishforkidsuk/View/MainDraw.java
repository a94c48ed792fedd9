package com.gartaza.englishforkidsuk.View;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;
import com.gartaza.englishforkidsuk.Utility.DrawingView;

import java.util.List;

/** A pad to trace the topic's characters on: the letters of Alphabet, or the digits 1 to 10 of Numbers. */
public class MainDraw extends BaseActivity {

    private List<CategoriesModel> words;
    private int index;
    private boolean numbers;
    private TextView txtCharacter;
    private DrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_draw);
        txtCharacter = findViewById(R.id.txtCharacter);
        drawingView = findViewById(R.id.drawingView);
        numbers = getIntent().getStringExtra("name").equalsIgnoreCase("Numbers");
        words = topicWords();
        showCharacter();
    }

    public void clear(View view) {
        drawingView.clear();
    }

    public void next(View view) {
        index = (index + 1) % words.size();
        showCharacter();
    }

    public void previous(View view) {
        index = (index + words.size() - 1) % words.size();
        showCharacter();
    }

    private void showCharacter() {
        // Numbers are traced as digits: the word at index 0 ("One") is traced as 1.
        txtCharacter.setText(numbers ? String.valueOf(index + 1) : words.get(index).getTitle());
        drawingView.clear();
    }
}
