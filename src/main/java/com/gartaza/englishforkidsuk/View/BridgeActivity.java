/*
 * Shows one topic's picture and name, taken from the intent extras "image" and "name", above a
 * two-column grid of the practice modes offered for that topic, and starts the screen for a chosen
 * mode. initComponents reads the extras and then builds the grid through setListData.
 * intentToShowActivity maps a mode title to the next screen and passes the topic on as "name". The
 * banner ad is limited to G-rated content and is hidden when hideAds reports a plan that removes
 * ads.
 */
package com.gartaza.englishforkidsuk.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gartaza.englishforkidsuk.Adapter.BridgeAdapter;
import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends BaseActivity {

    /**
     * One entry per mode for this topic, filled by setListData and handed to the adapter.
     */
    private List<CategoriesModel> bridgeList;

    /**
     * Topic title from the "name" extra; setListData and intentToShowActivity branch on it.
     */
    private String name;
    private int image;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and it takes effect only after clearing the
        // translucent-status flag and asking the window to draw the system bar backgrounds.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_bridge);
        initComponents();
        // The rating limit is set before any ad request so that the load below already uses it.
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration().toBuilder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                        .build();
        MobileAds.setRequestConfiguration(configuration);
        AdView adView = findViewById(R.id.adView);
        // hideAds is true when the current plans include NO_ADS or NO_ADS_AND_MORE_TOPICS; the
        // banner is then removed from the layout and no ad is requested.
        if (hideAds()){
            adView.setVisibility(View.GONE);
        }else {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

    }

    private void initComponents() {
        CircleImageView circleImageView = findViewById(R.id.circleImg);
        TextView txtCategoryName = findViewById(R.id.txtCategoryName);
        bridgeList = new ArrayList<>();

        Intent intent = getIntent();
        // Both extras must be present; if either is missing, name stays null and image stays 0.
        if (intent != null && intent.hasExtra("name") && intent.hasExtra("image")){
            name = intent.getExtras().getString("name");
            image = intent.getExtras().getInt("image");
        }

        circleImageView.setImageResource(image);
        txtCategoryName.setText(name);

        RecyclerView rv = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(manager);
        // bridgeList must be filled before the adapter is built, because the adapter is given this
        // list.
        setListData();
        BridgeAdapter adapter = new BridgeAdapter(this, bridgeList);
        rv.setAdapter(adapter);
    }

    private void setListData() {
        // Placeholder only; every branch below replaces it.
        String[] titles = new String[]{""};//with this just for initialize it
        int[] images;

        // Alphabet gets three modes without "Find the word", Time gets three without "Writing",
        // and every other topic gets all four. In each branch titles and images pair by index, so
        // the two arrays must stay the same length.
        if(name.equalsIgnoreCase("Alphabet")){
            titles = new String[]{"Learn",
                    "Writing",
                    "Find the picture"};

            images = new int[]{R.drawable.learn,
                    R.drawable.write,
                    R.drawable.find_the_pic};

        }else if(name.equalsIgnoreCase("Time")){
             titles = new String[]{"Learn",
                    "Find the word",
                    "Find the picture"};

           images = new int[]{R.drawable.learn,
                    R.drawable.find_the_word,
                    R.drawable.find_the_pic};

        }else {
            titles = new String[]{"Learn",
                    "Writing",
                    "Find the word",
                    "Find the picture"};

            images = new int[]{R.drawable.learn,
                    R.drawable.write,
                    R.drawable.find_the_word,
                    R.drawable.find_the_pic};

        }

        // For "Time" this gives three models: learn with "Learn", find_the_word with "Find the
        // word" and find_the_pic with "Find the picture".
        for (int i = 0; i < titles.length; i++) {
            CategoriesModel bridgeModel = new CategoriesModel(images[i],titles[i]);
            bridgeList.add(bridgeModel);
        }
    }

    /**
     * Matches the titles built in setListData, ignoring case; an unknown title starts nothing.
     * Writing opens MainDraw for Alphabet, opens a choice dialog for Numbers, and opens Writing
     * for every other topic.
     */
    public void intentToShowActivity(String intentToActivity) {
        Intent intent;

        if (intentToActivity.equalsIgnoreCase("Learn")) {
            intent = new Intent(this, ShowActivity.class);
            intent.putExtra("name", name);
            startActivity(intent);
        } else if (intentToActivity.equalsIgnoreCase("Writing")) {
            if(name.equalsIgnoreCase("Alphabet")){
                intent = new Intent(this, MainDraw.class);
                intent.putExtra("name", name);
                startActivity(intent);
            }else if(name.equalsIgnoreCase("Numbers")){
                writingDialog();
            }else {
                intent = new Intent(this, Writing.class);
                intent.putExtra("name", name);
                startActivity(intent);
            }

        } else if (intentToActivity.equalsIgnoreCase("Find the word")) {
            intent = new Intent(this, FindTheWord.class);
            intent.putExtra("name", name);
            startActivity(intent);
        } else if (intentToActivity.equalsIgnoreCase("Find the picture")){
            intent = new Intent(this, FindThePic.class);
            intent.putExtra("name", name);
            startActivity(intent);
        }

    }

    public void close(View view) {
        finish();
    }

    /**
     * Lets a Numbers topic pick between MainDraw (first row) and Writing (second row). Neither row
     * dismisses the dialog, so it is still open when the user comes back.
     */
    private void writingDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_writing, null);
        alertDialogBuilder.setView(dialogView);
        LinearLayout layout1 = dialogView.findViewById(R.id.linearLayout1);
        LinearLayout layout2= dialogView.findViewById(R.id.linearLayout2);

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), MainDraw.class);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), Writing.class);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();



    }
}
