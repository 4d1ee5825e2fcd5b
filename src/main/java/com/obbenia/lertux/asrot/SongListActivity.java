/*
 * Shows a list of songs downloaded as JSON from an address kept in resources, and sends a tapped
 * song either to the search screen or straight to the player. onCreate starts the download, fills
 * the screen and builds the adapter; DownloadData later hands the response to get_data, which
 * appends to dataparse and refreshes the list. On a tap, the row's id, title, artist and lyric
 * text are read back from its views and passed as the "Id", "Judul", "Artis" and "Lirik" extras.
 * The options menu offers sharing, rating, a privacy policy dialog and a disclaimer dialog, and a
 * banner ad is requested on creation.
 */
package com.obbenia.lertux.asrot;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListActivity extends AppCompatActivity implements DownloadData.download_complete {

    public ListView list;
    public SongAdapter adapter;
    /**
     * Only get_data adds to this list, and nothing clears it, so another get_data call would
     * append its entries after the existing ones instead of replacing them.
     */
    public ArrayList<Song> dataparse = new ArrayList<>();
    public ProgressBar spinner;
    private TextView empty;
    private TextView id1;
    private TextView judul1;
    private TextView artis1;
    private TextView lirik1;
    /**
     * These four strings are overwritten on every tap and hold the values of the most recently
     * tapped row.
     */
    private String IdIntent;
    private String JudulIntent;
    private String ArtisIntent;
    private String LirikIntent;
    private AdView mAdView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_list);
        // Called right after setContentView so that the left-in and left-out animations play as
        // this screen opens.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        //Banner
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        spinner = findViewById(R.id.progressBar);
        // The download runs through DownloadData, and its result arrives in get_data; the address
        // comes from the link_json string resource.
        new DownloadData(this).download_data_from_link(getString(R.string.link_json));
        empty = findViewById(R.id.empty);
        // This loading text is what the empty view shows until get_data replaces it.
        empty.setText("Please Wait, Loading...");
        spinner.setVisibility(View.VISIBLE);
        list = findViewById(R.id.list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookups search only inside the tapped row, so the row layout used by
                // SongAdapter must contain the id2, judul2, artis2 and lirik2 views; without one
                // of them findViewById returns null and the getText call below throws.
                id1 = view.findViewById(R.id.id2);
                judul1 = view.findViewById(R.id.judul2);
                artis1 = view.findViewById(R.id.artis2);
                lirik1 = view.findViewById(R.id.lirik2);

                // The extras carry the text the row displays, so a change to how SongAdapter
                // formats a field also changes what the next screen receives.
                IdIntent = id1.getText().toString();
                JudulIntent = judul1.getText().toString();
                ArtisIntent = artis1.getText().toString();
                LirikIntent = lirik1.getText().toString();

                // CharSequence.equals("") is true only for an empty String-typed text. A row with
                // no id goes to the search screen to find a track, and a row with an id goes
                // directly to PlayerActivity.
                if(id1.getText().equals("")) {
                    Intent intent = new Intent(SongListActivity.this, SearchActivity.class);
                    intent.putExtra("Id", IdIntent);
                    intent.putExtra("Judul", JudulIntent);
                    intent.putExtra("Artis", ArtisIntent);
                    intent.putExtra("Lirik", LirikIntent);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(SongListActivity.this, PlayerActivity.class);
                    intent.putExtra("Id", IdIntent);
                    intent.putExtra("Judul", JudulIntent);
                    intent.putExtra("Artis", ArtisIntent);
                    intent.putExtra("Lirik", LirikIntent);
                    startActivity(intent);
                }
            }
        });
        adapter = new SongAdapter(this);
        list.setAdapter(adapter);
        // With the adapter empty, the list is hidden and the empty TextView is shown instead; this
        // gives the loading message and, later, the error message.
        list.setEmptyView(empty);
    }

    /**
     * Expects a JSON array of objects, each with string fields id, judul, artis and lirik. A
     * missing field throws, which stops the loop; the entries read before it are still shown and
     * the spinner hides.
     */
    @Override
    public void get_data(String hasilDownload) {
        try {
            JSONArray contacts = new JSONArray(hasilDownload);
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject contact = new JSONObject(contacts.get(i).toString());
                Song data = new Song();
                data.id = contact.getString("id");
                data.judul = contact.getString("judul");
                data.artis = contact.getString("artis");
                data.lirik = contact.getString("lirik");
                dataparse.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        spinner.setVisibility(View.GONE);
        // This text is seen only when no entry could be read, because the empty view is hidden as
        // soon as any row exists.
        empty.setText("Result Data Error");
    }

    /**
     * Returning true makes the inflated share, rate, privacy and disclaimer items appear.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each id is tested separately and every path reaches super.onOptionsItemSelected, whose
     * result is returned; so an item listed here is not reported as handled by this method itself.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.shared) {
            shareApp();
        }

        if (item.getItemId() == R.id.rated) {
            rateApps();
        }

        if (item.getItemId() == R.id.privacy) {
            privacyApp();
        }

        if (item.getItemId() == R.id.disclaimer) {
            disclaimerApp();
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareApp () {
        // A plain-text send intent whose body is the store's web link built from this app's
        // package name; createChooser lets the user pick the target app each time.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+ getPackageName());
        startActivity(Intent.createChooser(i, "Share App Via"));
    }

    /**
     * The dialog offers two choices: the positive button opens the store page, and the negative
     * button only closes the dialog. The string resource names are used as they stand.
     */
    private void rateApps () {
        AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.new_rate_dialog_title)
                .setMessage(R.string.mew_rate_dialog_message)
                .setPositiveButton(R.string.new_rate_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market: scheme is handled only by an installed store app, and
                        // startActivity throws ActivityNotFoundException when no activity accepts
                        // it; the catch below then reuses the same intent with the https link.
                        intent.setData(Uri.parse("market://details?id="+ getPackageName()));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No store app: the store's web page instead.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName()));
                            startActivity(intent);
                        }
                        // The return ends the listener; the dialog closes after any button click.
                        return;
                    }
                })
                .setNegativeButton(R.string.new_rate_dialog_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        alertDialogBuilder.create().show();
    }

    private void privacyApp () {
        // Html.fromHtml turns the message's tags into styled text, so the <b>, <u> and <br/>
        // markup shows as bold, underline and line breaks rather than as raw tags.
        AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle("Privacy Policy")
                .setMessage(Html.fromHtml("<html><b>1.</b> Our policy is not to collect or store any personal information about the users of our Android Applications.<br/><br/><b>2.</b> Our Applications do not collect and send any personal information to us.<br/><br/><b>3.</b> Our <u>free to use</u> Applications may display <u>admob, by Google</u> banner advertising. Our applications link to the admob advertising service, using their application interface. The collection and use of personal data by the admob service is covered by the <u>admob, by Google</u> privacy policy.  Please see their privacy policy (http://www.admob.com/home/privacy). Our Applications link with the admob service making use of a minimal interface that permits the display of banner advertising. Our Applications do not provide any of your personal information to the admob service (e.g. we do not tell admob anything about you, to enable them to target advertising based on your profile). Our applications include access permissions (e.g. internet access) in order to display the admob advertising.<br/><br/><b>4.</b> We have access to limited and anonymous statistical information about the use of our Applications from Google Play and admob by Google.<br/><br/><b>5.</b> We may store and use for business purposes any information that is received by email, etc. We will manage this information in accordance with the ID Data Protection Act and ID law.</html>"))
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        // The neutral "Ok" button is the only choice; its listener does nothing beyond the dialog
        // closing on click.
        alertDialogBuilder.create().show();
    }

    private void disclaimerApp () {
        // Built in the same way as the privacy dialog, with an HTML message and a single neutral
        // button.
        AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle("Disclaimer")
                .setMessage(Html.fromHtml("<html>This is an unofficial apps without download mp3 song.<br/>This apps and its content are not officially endorsed or produced by, nor associated with or affiliated with the music artist(s)or any associated entities of the artist(s), such as management or record label.<br/>All trademarks and copyrights are property of their respective owners. This application has ads that comply with Google Play Policy and Please support the artists and their companies.</html>"))
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Only the default behaviour runs, which finishes this screen; no closing transition is set
     * here.
     */
    public void onBackPressed(){
        super.onBackPressed();
    }

}
