/*
 * Home screen that lists the learning topics in a two-column grid and decides when to ask for an
 * app rating. With the plan that showMore checks, all 30 topics appear; otherwise only the first
 * 20. Each model pairs a title with a picture and the entry of the translateArray resource at the
 * same index. intentToBridgeActivity opens BridgeActivity with the topic's "name" and "image" and
 * sets isHeIntent, so onResume only considers the rating prompt after the user returns from a
 * topic. The prompt is controlled by two flags in the "rateTheApp" preferences and by an open
 * count kept in "numOpenApp". A score of 4 or more opens the store page; a lower score opens a
 * feedback sheet.
 */
package com.gartaza.englishforkidsuk.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gartaza.englishforkidsuk.Adapter.CategoriesAdapter;
import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends BaseActivity {

    /**
     * Built by setListData before the adapter is created; the adapter receives this list.
     */
    List<CategoriesModel> categoriesList;

    /**
     * Stays false until a topic is opened, so the first onResume after launch never shows the
     * rating prompt.
     */
    private boolean isHeIntent;
    private boolean hePressLater = false;
    private boolean heRatedTheApp;
    /**
     * Last value reported by the rating bar. It stays 0 until the user picks a score, and Rate now
     * treats 0 as no score chosen.
     */
    private float userRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        initComponents();
        // Set before the request so the G content limit applies to this load.
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration().toBuilder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        AdView adView = findViewById(R.id.adView);
        // Same rule as in every screen: a NO_ADS or NO_ADS_AND_MORE_TOPICS plan removes the banner
        // and skips the request.
        if (hideAds()){
            adView.setVisibility(View.GONE);
        }else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The prompt is shown only if neither flag is set and the stored open count is 2, 4, 7,
        // 10, 13 or 16. For example, a count of 4 with both flags false shows it, and a count of 5
        // does not. Showing the prompt stores HePressLater as true, so this check then skips it.
        if (isHeIntent) {
            SharedPreferences sharedPreferences = getSharedPreferences("rateTheApp", MODE_PRIVATE);
            heRatedTheApp = sharedPreferences.getBoolean("HeRatedTheApp", false);
            hePressLater = sharedPreferences.getBoolean("HePressLater", false);

            SharedPreferences sp = getSharedPreferences("numOpenApp", MODE_PRIVATE);
            // Defaults to 0 when the count was never stored, and 0 is not one of the trigger
            // values.
            int numOfOpeningTheApp = sp.getInt("numOfOpeningTheApp", 0);

            if (!heRatedTheApp && !hePressLater && (numOfOpeningTheApp == 2 || numOfOpeningTheApp == 4 || numOfOpeningTheApp == 7 || numOfOpeningTheApp == 10 || numOfOpeningTheApp == 13 || numOfOpeningTheApp == 16)) {
                ratingBottomSheetDialog();
            }
        }
    }

    private void initComponents() {
        categoriesList = new ArrayList<>();
        RecyclerView rv = findViewById(R.id.recyclerView);
        // Two topics per row.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        setListData();
        CategoriesAdapter adapter = new CategoriesAdapter(this, categoriesList);
        rv.setAdapter(adapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The toolbar becomes the action bar. Its own title is hidden because toolbar_title shows
        // the app name, and the up arrow shown here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        toolbarTitle.setText(R.string.english_for_kids);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    private void setListData() {
        String[] titles;
        String[] translateArray;
        int[] images;
        // Titles and images are matched by index, and translateArray is read at the same index.
        // The resource array must therefore hold at least as many entries as titles, which is 30
        // in the full list. The shorter list is the first 20 entries of the full one, with the
        // same pictures.
        if (showMore()){
             titles = new String[]{"Alphabet",
                    "Numbers",
                    "Colours",
                    "Shapes",
                    "Family",
                    "Body parts",
                    "Days of the week",
                    "Months of the year",
                    "Fruits",
                    "Vegetables",
                    "Animals",
                    "Birds",
                    "Food",
                    "Clothes",
                    "Kitchen",
                    "Bathroom",
                    "Living room",
                    "School",
                    "Sports",
                    "Professions",
                    "Animals 2",
                     "Sea Animals",
                     "Birds 2",
                     "Insects",
                     "Musical Instruments",
                     "Transportation",
                    "Games",
                    "Prepositions",
                    "Time",
                    "Verbs"};

             translateArray = getResources().getStringArray(R.array.translateArray);
            images = new int[]{R.drawable.abc,
                    R.drawable.numbers,
                    R.drawable.colors,
                    R.drawable.shapes,
                    R.drawable.family,
                    R.drawable.body_parts,
                    R.drawable.days,
                    R.drawable.months,
                    R.drawable.orange_fruit,
                    R.drawable.bell_pepper,
                    R.drawable.cat,
                    R.drawable.chicken,
                    R.drawable.hamburger,
                    R.drawable.tshirt,
                    R.drawable.refrigerator,
                    R.drawable.sink,
                    R.drawable.armchair,
                    R.drawable.backpack,
                    R.drawable.sports,
                    R.drawable.doctor,R.drawable.leopard,R.drawable.shark,R.drawable.flamingo,R.drawable.butterfly,R.drawable.piano,R.drawable.motorcycle, R.drawable.bowling, R.drawable.on, R.drawable.time,R.drawable.listen};

        }else {
             titles = new String[]{"Alphabet",
                    "Numbers",
                    "Colours",
                    "Shapes",
                    "Family",
                    "Body parts",
                    "Days of the week",
                    "Months of the year",
                    "Fruits",
                    "Vegetables",
                    "Animals",
                    "Birds",
                    "Food",
                    "Clothes",
                    "Kitchen",
                    "Bathroom",
                    "Living room",
                    "School",
                    "Sports",
                    "Professions"};

            translateArray = getResources().getStringArray(R.array.translateArray);
            images = new int[]{R.drawable.abc,
                    R.drawable.numbers,
                    R.drawable.colors,
                    R.drawable.shapes,
                    R.drawable.family,
                    R.drawable.body_parts,
                    R.drawable.days,
                    R.drawable.months,
                    R.drawable.orange_fruit,
                    R.drawable.bell_pepper,
                    R.drawable.cat,
                    R.drawable.chicken,
                    R.drawable.hamburger,
                    R.drawable.tshirt,
                    R.drawable.refrigerator,
                    R.drawable.sink,
                    R.drawable.armchair,
                    R.drawable.backpack,
                    R.drawable.sports,
                    R.drawable.doctor};
        }


        // For example, i = 5 gives "Body parts" with body_parts and translateArray[5].
        for (int i = 0; i < titles.length; i++) {
            CategoriesModel categoriesModel = new CategoriesModel(images[i],titles[i],translateArray[i]);
            categoriesList.add(categoriesModel);
        }
    }

    public void intentToBridgeActivity(String title, int image) {
        Intent intent = new Intent(this, BridgeActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("image", image);
        startActivity(intent);
        // The flag is set when the topic opens, so the onResume that runs after the user comes
        // back checks whether to show the rating prompt.
        isHeIntent = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in initComponents closes this screen instead of moving to a parent
        // screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The same editor is used by the dialog's listeners and by the code after show(). The dialog
     * cannot be cancelled, so only its buttons close it.
     */
    private void ratingBottomSheetDialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("rateTheApp", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CategoriesActivity.this, R.style.BottomSheetDialogRatingTheme);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_bottom_sheet_rating, findViewById(R.id.lnBottomSheetContainer));

        ImageView imgEmoji = view.findViewById(R.id.imgEmoji);
        TextView txtEmoji = view.findViewById(R.id.txtEmoji);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        Button btnRateNow = view.findViewById(R.id.btnRateNow);
        Button btnLater = view.findViewById(R.id.btnLater);


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Each range of scores picks a face and a caption; for example, 2.0 gives
                // two_stars and dont_like_it. Every change replays the scale-in animation and
                // stores the value for Rate now.
                if (v <= 1) {
                    imgEmoji.setImageResource(R.drawable.one_star);
                    txtEmoji.setText(R.string.hate_it);
                } else if (v <= 2) {
                    imgEmoji.setImageResource(R.drawable.two_stars);
                    txtEmoji.setText(R.string.dont_like_it);
                } else if (v <= 3) {
                    imgEmoji.setImageResource(R.drawable.three_stars);
                    txtEmoji.setText(R.string.its_ok);
                } else if (v <= 4) {
                    imgEmoji.setImageResource(R.drawable.four_stars);
                    txtEmoji.setText(R.string.like_it);
                } else if (v <= 5) {
                    imgEmoji.setImageResource(R.drawable.five_stars);
                    txtEmoji.setText(R.string.love_it);
                }

                //animate the image
                animateImage(imgEmoji);
                userRate = v;
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A score of 0 shakes the bar and keeps the dialog open. A score under 4 closes
                // the dialog, opens the feedback sheet and stores HeRatedTheApp. A score of 4 or
                // more opens the store page and stores HeRatedTheApp.
                if (userRate == 0) {
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(0)
                            .playOn(ratingBar);
                } else if (userRate < 4) {
                    bottomSheetDialog.dismiss();
                    feedbackBottomSheetDialog();
                    editor.putBoolean("HeRatedTheApp", true);
                    editor.apply();
                } else {
                    Intent intentToStorePage = new Intent(Intent.ACTION_VIEW);
                    intentToStorePage.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.gartaza.englishforkidsuk"));
                    // resolveActivity returns null when no app can open the link, and then nothing
                    // is started. This avoids an ActivityNotFoundException, and the app is still
                    // marked as rated.
                    if (intentToStorePage.resolveActivity(getPackageManager()) != null) {
                        startActivity(intentToStorePage);
                    }

                    editor.putBoolean("HeRatedTheApp", true);
                    editor.apply();

                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();

        // HePressLater is saved as soon as the dialog is shown, whichever button is pressed
        // afterwards, so the check in onResume skips the prompt from then on.
        editor.putBoolean("HePressLater", true);
        editor.apply();
    }

    private void animateImage(ImageView imgEmoji) {
        // Grows the image from nothing to full size around its centre over 200 ms. setFillAfter
        // keeps it at full size after the animation ends.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        imgEmoji.startAnimation(animation);
    }

    /**
     * Feedback sheet opened after a score below 4; it cannot be dismissed from outside, so only
     * Send or Cancel close it.
     */
    private void feedbackBottomSheetDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CategoriesActivity.this, R.style.BottomSheetDialogRatingTheme);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_bottom_sheet_rating_add_feedback, findViewById(R.id.lnBottomSheetContainer));

        EditText editText = view.findViewById(R.id.editText);
        Button btnSend = view.findViewById(R.id.btnSend);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is rejected by shaking the field, so text made only of
                // spaces passes. Any other text shows a thank-you toast and closes the sheet.
                if (editText.getText().toString().equals("")) {
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(0)
                            .playOn(editText);
                } else {
                    Toast.makeText(CategoriesActivity.this, R.string.thanks_for_feedback, Toast.LENGTH_SHORT).show();
                    bottomSheetDialog.dismiss();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }
}
