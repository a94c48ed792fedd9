package com.gartaza.englishforkidsuk.View;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;

import java.util.List;

/** Writing: the child writes the word of the picture shown. */
public class Writing extends BaseActivity {

    private List<CategoriesModel> words;
    private int index;
    private ImageView imgWord;
    private EditText editWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing);
        imgWord = findViewById(R.id.imgWord);
        editWord = findViewById(R.id.editWord);
        words = topicWords();
        imgWord.setImageResource(words.get(index).getImage());
    }

    /** Case and spaces at the ends don't count. A right word moves on, a wrong or empty one shakes the field. */
    public void check(View view) {
        if (editWord.getText().toString().trim().equalsIgnoreCase(words.get(index).getTitle())) {
            index = (index + 1) % words.size();
            imgWord.setImageResource(words.get(index).getImage());
            editWord.setText("");
        } else {
            shake(editWord);
        }
    }
}
