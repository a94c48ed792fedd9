package com.gartaza.englishforkidsuk.View;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gartaza.englishforkidsuk.LearningApplication;
import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.inappbilling.Plan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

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

    /**
     * The words of the topic that the intent names as "name": the string-array named after the
     * title, each word with the picture named after it ("Body parts" -> body_parts, "T-shirt" ->
     * tshirt).
     */
    protected List<CategoriesModel> topicWords() {
        String[] words = getResources().getStringArray(resourceId(getIntent().getStringExtra("name"), "array"));
        List<CategoriesModel> list = new ArrayList<>();
        for (String word : words) {
            list.add(new CategoriesModel(resourceId(word, "drawable"), word));
        }
        return list;
    }

    private int resourceId(String title, String type) {
        String name = title.toLowerCase(Locale.ROOT).replace(' ', '_').replaceAll("[^a-z0-9_]", "");
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /** The word at index and three other words of the topic, in random order. */
    protected List<CategoriesModel> choices(List<CategoriesModel> words, int index) {
        List<CategoriesModel> others = new ArrayList<>(words);
        others.remove(index);
        Collections.shuffle(others);
        List<CategoriesModel> choices = new ArrayList<>(others.subList(0, 3));
        choices.add(words.get(index));
        Collections.shuffle(choices);
        return choices;
    }

    /** Shakes a view that got a wrong answer. */
    protected void shake(View view) {
        YoYo.with(Techniques.Shake).
                duration(700).
                repeat(0).
                playOn(view);
    }
}
