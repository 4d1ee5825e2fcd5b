package com.obbenia.lertux.asrot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Splash screen: shows branding for a fixed delay, then shows an interstitial if one has loaded in
 * time, and otherwise goes straight to the list screen.
 */
public class SplashActivity extends AppCompatActivity {

    ImageView imgSplash;

    /** Setting Font**/
    public static final String FONT = "Roboto-Bold.ttf";
    TextView TextApp1;
    TextView TextApp2;

    //Delay Splash
    private Handler handler;

    //Codingan Buat Interstitial Ads
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Hide Title Bar **/
        // The action bar exists only once super.onCreate has run; the view lookups below must stay
        // after setContentView.
        getSupportActionBar().hide();
        setContentView(R.layout.a_splash);

        //SetUp Init Ads
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));

        //SetUp Interstitial Ads
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id has to be set before loadAd is called.
        mInterstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_AD_UNIT_ID));
        // Loading starts here so the ad has the full 4 second splash delay to arrive; StartAtv
        // only checks isLoaded and never waits.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        /** Set Id Font **/
        TextApp1 = findViewById(R.id.text_app1);
        TextApp2 = findViewById(R.id.text_app2);
        // The font file must exist in assets under exactly this name, or createFromAsset throws
        // and the splash never appears.
        Typeface tf = Typeface.createFromAsset(getAssets(), FONT);
        // Both texts share the one Typeface loaded above.
        TextApp1.setTypeface(tf);
        TextApp2.setTypeface(tf);
        imgSplash = findViewById(R.id.img_scre);

        //Tampil Splash Selama 4 Detik
        handler = new Handler();
        // onDestroy removes the Runnable, so StartAtv does not run once the user has left the
        // splash with Back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The handler was created on the main thread, so StartAtv runs there and may start
                // activities.
                StartAtv();
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message of this handler, including the
        // delayed StartAtv.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Exactly one of two paths leads to the list screen: straight away when no ad is ready, or
     * from the ad listener after the ad closes or fails.
     */
    public void StartAtv(){
        // isLoaded is false while the request is still pending and after it has failed, and both
        // cases skip the ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            adsEvent();
        } else {
            //Perpindahan activity
            Intent intent = new Intent("com.obbenia.lertux.asrot.FS8931");
            startActivity(intent);
            // finish() keeps the splash out of the back stack, so Back from the list does not
            // return here.
            finish();
        }
    }

    //Event Ads
    private void adsEvent(){
        // The listener is attached right after show(), so the open callback may already have
        // fired; only the close and fail callbacks matter here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {}
            @Override
            public void onAdFailedToLoad(int i) {
                //Perpindahan activity
                Intent intent = new Intent("com.obbenia.lertux.asrot.FS8931");
                startActivity(intent);
                finish();
            }
            @Override public void onAdOpened() {}
            @Override public void onAdLeftApplication() {}
            // Leaving the ad by closing it is the normal way on to the list screen. Each path that
            // navigates calls finish(), so the splash is not kept.
            @Override
            public void onAdClosed() {
                //Perpindahan activity
                Intent intent = new Intent("com.obbenia.lertux.asrot.FS8931");
                startActivity(intent);
                finish();
            }
        });
    }

}
