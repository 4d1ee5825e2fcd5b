/*
 * Streams one track by its id, shows its title and artist, and on request shows lyrics scraped
 * from a web page. onCreate reads the intent extras and builds the stream URL, and initializeViews
 * prepares the player asynchronously. When preparation finishes, onPrepared records the duration
 * and calls play, which either shows a loaded interstitial (adsEvent then starts playback when it
 * closes or fails) or starts playback at once. play then starts updateSeekBarTime, which refreshes
 * the seek bar and writes the remaining time into the title every 100 ms. getWebsite fetches
 * lyrics on a background thread and posts them back to the UI thread, and the options menu opens a
 * text size dialog, sharing, rating, privacy and disclaimer dialogs.
 */
package com.obbenia.lertux.asrot;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PlayerActivity extends AppCompatActivity {
    private MediaPlayer mediaPlayer;
    /**
     * Both hold milliseconds; finalTime stays 0 until onPrepared reads the duration, and the seek
     * bar's max and the remaining time are cast from these doubles.
     */
    private double timeElapsed = 0, finalTime = 0;
    /**
     * Set only in onPrepared and never cleared; the play button's start branch checks it so a tap
     * before preparation starts nothing.
     */
    private boolean prepared;
    /**
     * Created during construction on the main thread, so every runnable posted to it runs on the
     * UI thread and may touch views.
     */
    private Handler durationHandler = new Handler();
    private String trackId, title, artist, streamUrl, titleKey;
    private SeekBar progressSeekBar, sizeSeekBar;
    private ImageButton playButton, lyricsButton;
    /**
     * play does not read its parameter, so passing this field from onPrepared has no effect on
     * what play does.
     */
    private View view;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private Object apiKey;
    private static final String FONT_SIZE = "font_size";
    private static final int FONT_SIZE_SMALL = 0;
    private static final int FONT_SIZE_MEDIUM = 1;
    private static final int FONT_SIZE_LARGE = 2;
    public static final String FONT = "Roboto-Regular.ttf";

    public TextView songName,songPlay,singPlay,lrk_v; String lyricsUrl;
    /**
     * The attribute selector compares the whole class attribute, so only div elements whose class
     * is exactly these two names in this order match; the escaped quotes are plain single quotes.
     */
    public ProgressBar spinner; String lyricsSelector = "div[class=\'grid_4 prefix_4\']";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_play);
        // Slide-in animation for entering, paired with the right-hand animations that
        // onBackPressed applies on leaving.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        MobileAds.initialize(this,getString(R.string.ADMOB_APP_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_AD_UNIT_ID));
        // Loading starts here and runs in the background; play only checks isLoaded, so if the ad
        // is not ready by the time the stream is prepared, playback starts without it.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        spinner = findViewById(R.id.progressBar);
        lrk_v = findViewById(R.id.lrk_view);
        // The key is a String held as Object; the concatenation that builds streamUrl uses its
        // text.
        apiKey = getString(R.string.API_KEY);

        Intent intent = getIntent();
        trackId = intent.getStringExtra("Id");
        title = intent.getStringExtra("Judul");
        // Strips spaces, apostrophes and parentheses, then lowercases, for example "Don't Stop
        // (Live)" becomes "DontStop(Live)" after the first two replaces and "dontstoplive" at the
        // end.
        titleKey = intent.getStringExtra("Judul").replace(" ","").replace("\'","")
                .replace("(","").replace(")","").toLowerCase();
        artist = intent.getStringExtra("Artis");
        lyricsUrl = intent.getStringExtra("Lirik");
        // For a trackId of "123" this gives the tracks/123/stream path with the key appended as
        // the client_id query value.
        streamUrl = "https://api.soundcloud.com/tracks/"+trackId+"/stream?client_id="+apiKey;

        progressSeekBar = findViewById(R.id.seekBar);
        songName = findViewById(R.id.songName);
        songPlay = findViewById(R.id.tv_song);
        singPlay = findViewById(R.id.tv_singer);
        playButton = findViewById(R.id.media_play);
        lyricsButton = findViewById(R.id.media_ff);

        // Each tap starts a new fetch; the spinner shown here is hidden again by getWebsite's UI
        // runnable, while the banner ad stays hidden.
        lyricsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebsite();
                spinner.setVisibility(View.VISIBLE);
                mAdView.setVisibility((View.GONE));
            }
        });
        // Must run before the play button can be pressed, because the click listener reads
        // mediaPlayer without a null check; a tap before onPrepared starts nothing.
        initializeViews();
        // Placeholder title until updateSeekBarTime first runs and replaces it with the remaining
        // time.
        setTitle("Loading... please wait!");
        
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Before preparation isPlaying is false and prepared is false, so neither branch
                // runs.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.ic_play);
                } else if (prepared) {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        });
    }

    public void initializeViews() {
        mediaPlayer = new MediaPlayer();
        try {
            // A failure here is only logged and the code continues to prepareAsync.
            mediaPlayer.setDataSource(streamUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream type is set before preparation, because MediaPlayer applies it only when set
        // before prepare.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                finalTime = mp.getDuration();
                progressSeekBar.setProgress(0);
                play(view);
            }
        });
        // Returns at once; the listener above runs later on the main thread, since the player was
        // created there, which is why it can update the seek bar and call play.
        mediaPlayer.prepareAsync();
        songName.setText(title);
        songPlay.setText(title);
        singPlay.setText(artist);
    }

    public void play(View view) {
        // This branch ends the player completely (stop, reset, release) instead of pausing it;
        // when called from onPrepared the player is not yet playing, so the else branch runs.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        } else {
            spinner.setVisibility(View.GONE);
            // With an ad ready, playback is deferred: adsEvent attaches a listener that starts the
            // player when the ad is closed or fails.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                adsEvent();
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause);
            }
            progressSeekBar.setProgress(0);
            // The seek bar counts milliseconds, so a 215000 ms track gives a max of 215000; the
            // position read just after starting is near 0.
            progressSeekBar.setMax((int) finalTime);
            timeElapsed = mediaPlayer.getCurrentPosition();
            progressSeekBar.setProgress((int) timeElapsed);
            // First refresh after 100 ms; from then on updateSeekBarTime reposts itself.
            durationHandler.postDelayed(updateSeekBarTime, 100);
        }
    }

    public void pause(View view) {
        mediaPlayer.pause();
    }

    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            timeElapsed = mediaPlayer.getCurrentPosition();
            progressSeekBar.setProgress((int) timeElapsed);
            // Remaining time in ms, split below into whole minutes and leftover seconds: for
            // 125500 ms, toMinutes gives 2 and toSeconds gives 125, minus 120, so the title reads
            // "2 min, 5 sec"; fractions are dropped by the long casts.
            double timeRemaining = finalTime - timeElapsed;
            setTitle(String.format("%d min, %d sec", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
            // Reposts itself, so the loop keeps running every 100 ms until onDestroy removes its
            // callbacks from durationHandler.
            durationHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    // Called when the user resumes backs into the app.
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        // Only a playing player is stopped; it is then reset to the idle state, and its release
        // happens later in onDestroy.
        if(mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.reset();
        super.onBackPressed();
        // The reverse slide animation, matching the one applied in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before release so the refresh loop cannot read the position of a
        // released player.
        durationHandler.removeCallbacks(updateSeekBarTime);
        mediaPlayer.release();
        super.onDestroy();
    }

    private void adsEvent() {
        // Replaces any earlier listener each time play shows an ad; onAdClosed and
        // onAdFailedToLoad both start playback and switch the button to pause, and the other
        // callbacks do nothing.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause);
            }

            @Override
            public void onAdClosed() {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true is what makes the inflated menu show.
        inflater.inflate(R.menu.menu_font, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // Only the font setting returns true directly; the other handled items break and still
        // reach the superclass call.
        switch (itemId) {
            case R.id.font_setting:
                showSizeDialog();
                return true;
            case R.id.shared:
                shareApp();
                break;
            case R.id.rated:
                rateApps();
                break;
            case R.id.privacy:
                privacyApp();
                break;
            case R.id.disclaimer:
                disclaimerApp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getWebsite() {
        // The fetch runs on a new thread because Android does not allow network access on the main
        // thread; views are touched only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder builder = new StringBuilder();
                try {
                    Document doc = Jsoup.connect(lyricsUrl).get();
                    Elements lyricsDiv = doc.select(lyricsSelector);
                    // Each matched element is appended as its outer HTML, which Html.fromHtml then
                    // renders as styled text.
                    for(Element element : lyricsDiv) {
                        builder.append(element);
                    }
                } catch (IOException e) {
                    // On a failed fetch the builder stays empty, so the UI step clears the lyrics
                    // view and still hides the spinner.
                    builder.append("");
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        spinner.setVisibility(View.GONE);
                        lrk_v.setText(Html.fromHtml(builder.toString()));
                        // The typeface is loaded from assets again on every fetch.
                        lrk_v.setTypeface(Typeface.createFromAsset(getAssets(), FONT));
                    }
                });
            }
        }).start();
    }

    private void shareApp(){
        // Plain-text send of the store page URL built from this package name; the chooser lets the
        // user pick the app to share through.
        Intent SendIntent = new Intent(Intent.ACTION_SEND);
        SendIntent.setType("text/plain");
        SendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
        startActivity(Intent.createChooser(SendIntent, "Share App Via"));
    }

    private void rateApps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.new_rate_dialog_title);
        builder.setMessage(R.string.mew_rate_dialog_message);
        // On confirm, the store listing for this package opens; the fallback below handles devices
        // with no app for the market scheme.
        builder.setPositiveButton(R.string.new_rate_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme opens the store app; without one, the store's web page opens.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Same listing as a web URL, opened in whatever app handles https links.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        });
        // "Later" has no action; the dialog just closes.
        builder.setNegativeButton(R.string.new_rate_dialog_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    private void privacyApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Privacy Policy");
        // Static HTML; Html.fromHtml turns the b, u and br tags into bold, underline and line
        // breaks in the dialog.
        builder.setMessage(Html.fromHtml(
                "<html><b>1.</b> Our policy is not to collect or store any personal information about " +
                "the users of our Android Applications.<br/><br/>" +
                "<b>2.</b> Our Applications do not collect and send any personal information to us.<br/><br/>" +
                "<b>3.</b> Our <u>free to use</u> Applications may display <u>admob, by Google</u> banner advertising. " +
                "Our applications link to the admob advertising service, using their application interface." +
                " The collection and use of personal data by the admob service is covered by the <u>admob, by Google</u> " +
                "privacy policy.  Please see their privacy policy (http://www.admob.com/home/privacy). " +
                "Our Applications link with the admob service making use of a minimal " +
                "interface that permits the display of banner advertising. " +
                "Our Applications do not provide any of your personal information to the admob service " +
                "(e.g. we do not tell admob anything about you, to enable them to target advertising " +
                "based on your profile). Our applications include access permissions " +
                "(e.g. internet access) in order to display the admob advertising.<br/><br/>" +
                "<b>4.</b> We have access to limited and anonymous statistical information about the use of " +
                "our Applications from Google Play and admob by Google.<br/><br/>" +
                "<b>5.</b> We may store and use for business purposes any information that is received by email," +
                " etc. We will manage this information in accordance with the ID Data Protection Act and ID law.</html>"));
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    private void disclaimerApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Disclaimer");
        // Static HTML rendered the same way as the privacy text.
        builder.setMessage(Html.fromHtml(
                "<html>This is an unofficial apps without download mp3 song.<br/>" +
                        "This apps and its content are not officially endorsed or produced by, " +
                        "nor associated with or affiliated with the music artist(s)" +
                        "or any associated entities of the artist(s), such as management or record label.<br/>" +
                        "All trademarks and copyrights are property of their respective owners." +
                        " This application has ads that comply with Google Play Policy and " +
                        "Please support the artists and their companies.</html>"));
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    public void showSizeDialog() {
        View size_view = (LayoutInflater.from(this))
                .inflate(R.layout.set_size, null);
        sizeSeekBar = size_view.findViewById(R.id.seekbar_size);
        // The slider runs 0 to 52 and text size is progress plus 10 sp, so sizes span 10 to 62.
        sizeSeekBar.setMax(52);
        // Set before the listener is attached, so opening the dialog does not change the lyrics
        // size, and the slider starts at 14 (24 sp) each time whatever size is current.
        sizeSeekBar.setProgress(14);
        sizeSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            int p = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                p = progress;
                if (p < 0) {
                    lrk_v.setTextSize(10);
                } else {
                    lrk_v.setTextSize(p+10);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the stored progress is pulled back into 0 to 52 and written back to
                // the slider.
                if (p < 0) {
                    p = 0;
                    sizeSeekBar.setProgress(p);
                } else if (p > 52) {
                    p = 52;
                    sizeSeekBar.setProgress(p);
                }
            }
        });
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Set Text Size")
                .setView(size_view)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener(){
                    // "Ok" only closes the dialog; the size was already applied as the slider
                    // moved.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        alertBuilder.create().show();
    }
}
