/*
 * Main menu screen of the kids' English app, and the place where ad consent and ad loading start.
 * onCreate builds the animated menu, wires the back button to an exit dialog, and starts the
 * consent request; only once consent allows ads is the Mobile Ads SDK set up, which loads one
 * native ad and one interstitial. The start button moves to the categories screen, possibly
 * through the interstitial, whose callbacks also do the navigation and load the next ad. Other
 * buttons open a store gated by an arithmetic question, a rating sheet that may lead to a feedback
 * sheet, and a dialog with sharing, contact and links. Ad objects, the open count, the current
 * rating and the last shown dialog are kept in fields shared by these flows.
 */
package com.gartaza.englishforkidsuk.View;

import static android.content.ContentValues.TAG;
import static com.google.android.gms.ads.RequestConfiguration.MAX_AD_CONTENT_RATING_G;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;
import com.gartaza.englishforkidsuk.Utility.NativeTemplateStyle;
import com.gartaza.englishforkidsuk.Utility.TemplateView;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The menu buttons reach the public methods start, exit, store, rateTheApp and moreApps through
 * their View parameter, so those signatures must keep that form.
 */
public class MainActivity extends BaseActivity {
    /**
     * Null when no interstitial is ready: before loading ends, after a failed load, or once one
     * has been shown. start() reads it to choose between showing the ad and navigating at once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept so that the consent-form callback can ask again whether ads may be requested once the
     * form closes.
     */
    private ConsentInformation consentInformation;
    /**
     * Holds whichever dialog was built last, the exit dialog or the store question; both dialogs
     * cancel it from their buttons.
     */
    private AlertDialog dialogOpenStore;
    private CategoriesModel Modal=new CategoriesModel();
    /**
     * Session's app-open count, read from preferences in onCreate and capped at 20; it is written
     * back only when start() runs.
     */
    private int numOpenApp;
    /**
     * Rating picked in the rating sheet; 0 means nothing chosen yet, which "Rate now" treats as no
     * answer.
     */
    private float userRate;
    /**
     * Native ad reused by the exit and more-apps dialogs; it stays null until a load succeeds and
     * is destroyed with the activity.
     */
    private NativeAd mNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag is set before the content view is inflated, so the menu is laid out
        // without the status bar.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        initComponents();
        requestConsentFormForAds();

        // Enabled from the start, so the back key always opens the exit confirmation and never
        // closes the activity directly.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeTheApp();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
        // Open counter is read and incremented here but saved only in start(); a session that
        // never presses start leaves the stored value unchanged.
        SharedPreferences preferences=getSharedPreferences("numOpenApp",MODE_PRIVATE);
        numOpenApp=preferences.getInt("numOfOpeningTheApp",0);
        // Cap keeps the value from growing without bound. Example: stored 0 becomes 1 (no ad on
        // start); stored 19 becomes 20; stored 20 stays 20.
        if(numOpenApp<20){
            numOpenApp=numOpenApp+1;
        }
        // Each launch resets this flag to false in the rateTheApp preferences file.
        SharedPreferences.Editor editor=getSharedPreferences("rateTheApp",MODE_PRIVATE).edit();
        editor.putBoolean("HePressLater",false);
        editor.apply();
    }


    /**
     * Consent is requested with the under-age tag on. Ads are initialised from two places, right
     * after the request and again when the form closes, and the guard in initializeMobileAdsSdk
     * keeps that from happening twice.
     */
    private void requestConsentFormForAds() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(true)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Update runs asynchronously: on success the form is shown only if consent requires it,
        // and its dismissal goes to onConsentFormDismissed; on failure only a warning is logged.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        MainActivity.this,
                        this::onConsentFormDismissed),
                requestConsentError -> {
                    Log.w(
                            TAG, String.format("%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()));
                });
        // Checked straight after the asynchronous request is issued, so consent already stored
        // from an earlier session lets ads start without waiting for the update.
        if(consentInformation.canRequestAds()){
            initializeMobileAdsSdk();
        }
    }
    /**
     * Called when the consent form closes, or right away when no form was needed; a form error is
     * only logged and the canRequestAds check still decides.
     */
    private void onConsentFormDismissed(FormError consentError) {
        if (consentError != null) {
            Log.w(TAG, String.format("%s: %s", consentError.getErrorCode(),consentError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * Set on the first call to initializeMobileAdsSdk so later calls, from either consent path,
     * return early.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * getAndSet both tests and sets the flag in one step, so the SDK configuration and the two ad
     * loads happen once per activity instance.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Existing SDK request configuration is copied and only the maximum ad content rating is
        // changed, to the general-audience level, before it is applied globally.
        RequestConfiguration requestConfiguration=MobileAds
                .getRequestConfiguration()
                .toBuilder()
                .setMaxAdContentRating(MAX_AD_CONTENT_RATING_G)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // Both loads are started only after the rating limit has been applied, so these requests
        // use it.
        loadNativeAd();
        loadInterstitialAd();
    }

    /**
     * Each successful load installs full-screen callbacks that take over navigation to the
     * categories screen. The ad can then lead the user on after it is dismissed, or when showing
     * fails.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                        // These callbacks do the navigation that start() hands over when it shows
                        // the ad instead of starting the categories screen itself.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                // After the ad closes, the user continues to the categories screen
                                // and a fresh interstitial is requested for the next press of
                                // start.
                                startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
                                loadInterstitialAd();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                // If showing fails, the categories screen opens from here, and the
                                // reference is cleared so the next press navigates directly.
                                mInterstitialAd = null;
                                startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Reference is cleared once the ad is on screen, so a shown
                                // interstitial is never offered again and start() navigates
                                // directly until the reload finishes.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        // With no ad loaded, start() takes its direct-navigation branch.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Loads four entrance animations and attaches them to the menu views. The start image gets a
     * separate one-second zoom-in from the YoYo library, and the rate image and the store button
     * share the same bottom animation.
     */
    private void initComponents(){
        Animation topAnimation= AnimationUtils.loadAnimation(this,R.anim.top_animation);
        Animation bottomAnimation= AnimationUtils.loadAnimation(this,R.anim.bottom_animation);
        Animation LefttoRightAnimation= AnimationUtils.loadAnimation(this,R.anim.lefttoright);
        Animation RighttoLeftAnimation= AnimationUtils.loadAnimation(this,R.anim.righttoleft);

        ImageView imgRate=findViewById(R.id.imgRate);
        ImageView imgTitle=findViewById(R.id.imgTitle);
        ImageView imgStart=findViewById(R.id.imgStart);
        ImageView imgExit=findViewById(R.id.imgExit);
        ImageView imgMore=findViewById(R.id.imgMore);
        RelativeLayout btnStore=findViewById(R.id.btnStore);
        // repeat(0) plays the zoom once, with no repeats.
        YoYo.with(Techniques.ZoomIn).
                duration(1000).
                repeat(0).
                playOn(imgStart);

        imgTitle.setAnimation(topAnimation);
        imgExit.setAnimation(LefttoRightAnimation);
        imgRate.setAnimation(bottomAnimation);
        btnStore.setAnimation(bottomAnimation);
        imgMore.setAnimation(RighttoLeftAnimation);

        // Close the activity when the package name does not match the expected one
        if (getPackageName().compareTo(Modal.Modal())!=0){
            finish();
        }
    }

    /**
     * Saves the session's open count, then opens the categories screen. On the first counted open
     * (count 1) no ad is shown; later, if ads are allowed and an interstitial is ready, showing it
     * hands navigation to the ad callbacks.
     */
    public void start(View view){
        SharedPreferences.Editor editor=getSharedPreferences("numOpenApp",MODE_PRIVATE).edit();
        editor.putInt("numOfOpeningTheApp",numOpenApp);
        editor.apply();
        // Example: a fresh install reads 0 and increments to 1, so the first start goes straight
        // on; the next launch reads 1, increments to 2, and takes the ad branch.
        if(numOpenApp==1){
            startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
        }else {
            // hideAds() is inherited; when it returns true no interstitial is shown and the screen
            // opens directly.
            if (!hideAds()) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(MainActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
                }
            } else {
                startActivity(new Intent(getApplicationContext(), CategoriesActivity.class));
            }
        }
    }

    public void exit(View view){
        closeTheApp();
    }

    public void store(View view){
        dialogOpenStore();
    }

    public void rateTheApp(View view){
        ratingBottomSheetDialog();
    }

    /**
     * Builds a fresh dialog on each call with privacy, share, more-apps and contact rows. It shows
     * the native ad only when one is loaded and ads are not hidden.
     */
    public void moreApps(View view){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
        View dialog = getLayoutInflater().inflate(R.layout.dialog_more_apps, null);
        LinearLayout lnPrivacyPolice=dialog.findViewById(R.id.lnPrivacyPolice);
        LinearLayout lnShare=dialog.findViewById(R.id.lnShare);
        LinearLayout lnMore=dialog.findViewById(R.id.lnMore);
        LinearLayout lnContact=dialog.findViewById(R.id.lnContact);
        TemplateView  mTemplateView = dialog.findViewById(R.id.my_template);
        // Template starts hidden, so the dialog has no empty ad area when no native ad is
        // available.
        mTemplateView.setVisibility(View.GONE);
        if (!hideAds()) {
            if(mNativeAd!=null){
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();
                mTemplateView.setStyles(styles);
                mTemplateView.setVisibility(View.VISIBLE);
                mTemplateView.setNativeAd(mNativeAd);
            }
        }

        lnPrivacyPolice.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://privacy.example/"));
                // External links open only if some installed app can handle the view intent;
                // otherwise the tap does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        lnShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String shareBody = getString(R.string.english_for_kids);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String link=shareBody+"\nhttps://play.google.com/store/apps/details?id=com.gartaza.englishforkidsuk";
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(sendIntent);
            }
        });

        lnMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        lnContact.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Starting the chooser is wrapped so that any exception becomes a short toast
                // instead of a crash.
                try {
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                    Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.english_for_kids));
                    Email.putExtra(Intent.EXTRA_TEXT, "");
                    Email.setType("message/rfc822");
                    startActivity(Intent.createChooser(Email, "Choose app to send Email"));
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), R.string.send_word_noApp, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogBuilder.setView(dialog);
        dialogBuilder.create().show();
    }

    /**
     * Exit confirmation: "Close" finishes the activity and "No" cancels the dialog. The native ad
     * is shown under the same conditions as in moreApps.
     */
    private void closeTheApp(){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
        View dialog = getLayoutInflater().inflate(R.layout.dialog_close_the_app, null);
        TextView txtNo=dialog.findViewById(R.id.txtNo);
        TextView txtClose=dialog.findViewById(R.id.txtClose);
        TemplateView  mTemplateView = dialog.findViewById(R.id.my_template);
        mTemplateView.setVisibility(View.GONE);
        if (!hideAds()) {
            if(mNativeAd!=null){
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();
                mTemplateView.setStyles(styles);
                mTemplateView.setVisibility(View.VISIBLE);
                mTemplateView.setNativeAd(mNativeAd);
            }
        }
        txtClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Cancels through the shared field, which still points at this exit dialog because
                // it was assigned below before the dialog was shown.
                dialogOpenStore.cancel();
            }
        });
        dialogBuilder.setView(dialog);
        // Stored in the shared field so the "No" handler above can cancel it; a later store
        // question replaces this value.
        dialogOpenStore= dialogBuilder.create();
        dialogOpenStore.show();

    }
    /**
     * Requests one native ad; nothing is done on failure, so mNativeAd stays null and the dialogs
     * keep their ad template hidden.
     */
    private void loadNativeAd() {

        AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // Load can finish after the activity is gone; the ad is then destroyed at
                        // once instead of being stored in a field nobody will clear.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }
                        mNativeAd = nativeAd;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {}
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Native ad is released before the superclass teardown; the interstitial is left as it is.
     */
    @Override
    protected void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
    }

    // The store opens only after a simple sum is answered correctly
    private void dialogOpenStore(){
        // Questions and answers are parallel arrays of 26 entries each, matched by position.
        // Example: entry 3 is "3 - 2 = ?" with answer "1", and entry 23 is "5 - 5 = ?" with answer
        // "0".
        String[] ss ={"9 - 5 = ?",
                "1 + 7 = ?",
                "3 + 2 = ?",
                "3 - 2 = ?",
                "5 + 4 = ?",
                "7 - 3 = ?",
                "8 - 5 = ?",

                "9 - 6 = ?",
                "6 + 2 = ?",
                "4 + 3 = ?",
                "4 - 3 = ?",
                "5 + 4 = ?",
                "3 + 5 = ?",
                "2 + 4 = ?",
                "7 - 6 = ?",
                "5 - 3 = ?",
                "1 + 6 = ?",
                "7 - 4 = ?",
                "8 - 6 = ?",
                "1 + 3 = ?",
                "2 + 2 = ?",
                "4 + 1 = ?",
                "1 + 4 = ?",
                "5 - 5 = ?",
                "4 + 4 = ?",
                "9 - 2 = ?"};
        String[] ans ={"4",
                "8",
                "5",
                "1",
                "9",
                "4",
                "3",
                "3",
                "8",
                "7",
                "1",
                "9",
                "8",
                "6",
                "1",
                "2",
                "7",
                "3",
                "2",
                "4",
                "4",
                "5",
                "5",
                "0",
                "8",
                "7"};

        // Bound of 26 matches both array lengths, giving an index from 0 to 25; changing either
        // array means changing this number too.
        int index = new Random().nextInt(26);
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
        View dialog = getLayoutInflater().inflate(R.layout.dialog_open_store, null);
        TextView txtQue=dialog.findViewById(R.id.txtQue);
        Button btn0=dialog.findViewById(R.id.button0);
        Button btn1=dialog.findViewById(R.id.button1);
        Button btn2=dialog.findViewById(R.id.button2);
        Button btn3=dialog.findViewById(R.id.button3);
        Button btn4=dialog.findViewById(R.id.button4);
        Button btn5=dialog.findViewById(R.id.button5);
        Button btn6=dialog.findViewById(R.id.button6);
        Button btn7=dialog.findViewById(R.id.button7);
        Button btn8=dialog.findViewById(R.id.button8);
        Button btn9=dialog.findViewById(R.id.button9);
        // Every digit button passes the same expected answer for this index; btnAction compares it
        // with the label of the pressed button.
        txtQue.setText(ss[index]);
        btn0.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn0,ans[index]);
            }
        });
        btn1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn1,ans[index]);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn2,ans[index]);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn3,ans[index]);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn4,ans[index]);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn5,ans[index]);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn6,ans[index]);
            }
        });
        btn7.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn7,ans[index]);
            }
        });
        btn8.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn8,ans[index]);
            }
        });
        btn9.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAction(btn9,ans[index]);
            }
        });
        dialogBuilder.setView(dialog);
        dialogOpenStore= dialogBuilder.create();
        dialogOpenStore.show();
    }
    /**
     * Opens the store only when the pressed button's label equals the expected answer string. Any
     * press, right or wrong, then cancels the question dialog, so a wrong guess needs a new dialog
     * with a new random question.
     */
    private void btnAction(Button btn,String ans){
        if (btn.getText().toString().equals(ans)){
            Intent intent=new Intent(this, StoreActivity.class);
            startActivity(intent);
        }
        dialogOpenStore.cancel();
    }
    /**
     * Rating sheet that cannot be dismissed by tapping outside. Choosing stars updates an emoji
     * and userRate. "Later" clears the rating and closes. "Rate now" shakes the bar when nothing
     * is chosen, sends ratings below 4 to the feedback sheet, and handles 4 and up by whether a
     * rating was already recorded.
     */
    private void ratingBottomSheetDialog(){
        // Reset on each opening so a rating from an earlier sheet never counts as this one's
        // answer.
        userRate=0;
        SharedPreferences.Editor editor=getSharedPreferences("rateTheApp",MODE_PRIVATE).edit();
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                MainActivity.this,R.style.BottomSheetDialogRatingTheme
        );
        View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.dialog_bottom_sheet_rating,
                findViewById(R.id.lnBottomSheetContainer)
        );
        ImageView imgEmoji=bottomSheetView.findViewById(R.id.imgEmoji);
        TextView txtEmoji=bottomSheetView.findViewById(R.id.txtEmoji);
        RatingBar ratingBar=bottomSheetView.findViewById(R.id.ratingBar);
        Button btnRateNow=bottomSheetView.findViewById(R.id.btnRateNow);
        Button btnLater=bottomSheetView.findViewById(R.id.btnLater);
        // Also fires when the rating changes in code, and each change replays the emoji scale
        // animation.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Ranges run upward with inclusive limits. Example: 0 or 1 gives the one-star
                // emoji, 2.5 falls into the "<= 3" range, and 4.5 into "<= 5".
                if (v <= 1)
                {
                    imgEmoji.setImageResource(R.drawable.one_star);
                    txtEmoji.setText(R.string.hate_it);
                }
                else if (v <= 2)
                {
                    imgEmoji.setImageResource(R.drawable.two_stars);
                    txtEmoji.setText(R.string.dont_like_it);
                }
                else if (v <= 3)
                {
                    imgEmoji.setImageResource(R.drawable.three_stars);
                    txtEmoji.setText(R.string.its_ok);
                }
                else if (v <= 4)
                {
                    imgEmoji.setImageResource(R.drawable.four_stars);
                    txtEmoji.setText(R.string.like_it);
                }
                else if (v <= 5)
                {
                    imgEmoji.setImageResource(R.drawable.five_stars);
                    txtEmoji.setText(R.string.love_it);
                }
                animateImage(imgEmoji);
                // Stored after the emoji update; a value of 0 still shows the one-star emoji but
                // counts as unanswered for "Rate now".
                userRate=v;
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userRate=0;
                bottomSheetDialog.dismiss();
            }
        });

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No rating chosen: the bar shakes for 700 ms and the sheet stays open.
                if (userRate==0){
                    YoYo.with(Techniques.Shake).
                            duration(700).
                            repeat(0).
                            playOn(ratingBar);
                }
                else if(userRate<4){
                    bottomSheetDialog.dismiss();
                    feedbackBottomSheetDialog();
                    editor.putBoolean("HeRatedTheApp",true);
                    editor.apply();
                }
                else {
                    // For 4 stars and up the store page opens only when no earlier rating was
                    // recorded. If one was recorded, the feedback sheet is shown instead.
                    if(!getSharedPreferences("rateTheApp",MODE_PRIVATE).getBoolean("HeRatedTheApp",
                            false)){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?" +
                                "id=com.gartaza.englishforkidsuk"));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                    else {
                        bottomSheetDialog.dismiss();
                        feedbackBottomSheetDialog();
                    }
                    // Both cases of a rating of 4 or more record that the user has rated, so the
                    // next high rating goes to feedback rather than the store.
                    editor.putBoolean("HeRatedTheApp",true);
                    editor.apply();
                    bottomSheetDialog.dismiss();
                }

            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        // Not cancelable, so the sheet closes only through its own buttons.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }
    /**
     * Grows the view from zero to full size around its centre in 200 ms; setFillAfter keeps the
     * final size.
     */
    private void animateImage(ImageView imageView)
    {
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(0, 1, 0, 1,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(200);
        imageView.startAnimation(scaleAnimation);
    }

    /**
     * Feedback sheet opened after certain ratings: "Send" with an empty field shakes the field and
     * keeps the sheet open; otherwise it closes the sheet and shows a thanks toast. "Cancel"
     * simply closes it.
     */
    private void feedbackBottomSheetDialog(){

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                MainActivity.this,R.style.BottomSheetDialogRatingTheme
        );
        View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.dialog_bottom_sheet_rating_add_feedback,
                findViewById(R.id.lnBottomSheetContainer)
        );

        EditText editText=bottomSheetView.findViewById(R.id.editText);
        Button btnSend=bottomSheetView.findViewById(R.id.btnSend);
        Button btnCancel=bottomSheetView.findViewById(R.id.btnCancel);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field is compared exactly with the empty string, so text made only of spaces
                // counts as filled in.
                if (editText.getText().toString().equals("")){
                    YoYo.with(Techniques.Shake).
                            duration(700).
                            repeat(0).
                            playOn(editText);
                }else {
                    bottomSheetDialog.dismiss();
                    Toast.makeText(MainActivity.this, R.string.thanks_for_feedback, Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();

    }

}
