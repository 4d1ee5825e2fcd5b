package com.obbenia.lertux.asrot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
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

/**
 * Search screen: queries the track API with the title passed in, or with a typed query, and opens
 * PlayerActivity with the chosen track's value plus the lyric data from the intent.
 */
public class SearchActivity extends AppCompatActivity implements TrackDownloadData.download_complete {

    public ListView list;
    /**
     * get_data adds to this list and get_music clears it; the adapter reads it to build its rows.
     */
    public final ArrayList<Track> dataparse = new ArrayList<>();
    public ProgressBar spinner;
    public TrackAdapter adapter;
    /**
     * The client id comes from the API_KEY resource and is sent as a plain query parameter on
     * every request.
     */
    private String CLIENT_ID;
    private View view;
    private AdView mAdView;
    private String Title;
    private String Url;
    private String Id;
    private double timeElapsed = 0;
    private String songTitle;
    private String songArtist;
    private String liriku2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_search);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        //Banner
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Must be read before the first request URL is built below.
        CLIENT_ID = getString(R.string.API_KEY);
        spinner = findViewById(R.id.progressBar);
        list = findViewById(R.id.list_search);

        //Receive Intent
        Intent intent = getIntent();
        songTitle = intent.getStringExtra("Judul");
        songArtist = intent.getStringExtra("Artis");
        liriku2 = intent.getStringExtra("Lirik");
        // The title is encoded, so spaces or & in it reach the server whole. With no "Judul"
        // extra, the query text becomes "null".
        new TrackDownloadData(this).download_data_from_link("http://api.soundcloud.com/tracks.json?client_id="+CLIENT_ID+"&q="+Uri.encode(songTitle));
        spinner.setVisibility(View.VISIBLE);
        // The adapter is set on the list right after the first request starts.
        adapter = new TrackAdapter(this);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value for the "Id" extra is read from the i_url view of the tapped row, so
                // the TrackAdapter row layout must fill that view.
                Url = ((TextView) view.findViewById(R.id.i_url)).getText().toString();
                Title = ((TextView) view.findViewById(R.id.i_title)).getText().toString();
                // Id comes from the same i_url view as Url; this is the value PlayerActivity puts
                // into its stream address.
                Id = ((TextView) view.findViewById(R.id.i_url)).getText().toString();

                // Title and artist come from the intent that opened this screen, not from the
                // tapped track, so PlayerActivity always shows the lyric entry's metadata.
                Intent intent = new Intent (SearchActivity.this, PlayerActivity.class);
                intent.putExtra("Judul", songTitle);
                intent.putExtra("Artis", songArtist);
                intent.putExtra("Id", Id);
                intent.putExtra("Lirik", liriku2);
                startActivity(intent);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The search item's action view must be a support SearchView, or this cast fails.
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Starts collapsed to its icon until tapped.
        searchViewAndroidActionBar.setIconified(true);
        searchViewAndroidActionBar.requestFocusFromTouch();

        // Kita juga bisa mendengarkan acara ketika
        // pengguna memasukkan/mengubah teks dalam SearchView
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextChange(String query) {
                // penelepon hanya harus mendengarkan untuk aktivitas pengiriman
                searchViewAndroidActionBar.setSubmitButtonEnabled(true);
                // Returning false leaves the SearchView's default handling of text changes in
                // place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("SUBMIT QUERY ",query);
                get_music(query);

                // Setelah kami tidak melepaskan fokus
                // dari tampilan searchView sehingga searchView
                // tidak akan mengambil acara selanjutnya (hanya perubahan klik ikon).
                // Untuk mengalahkan ini, Kami hanya menghapus fokus dari searchView.
                searchViewAndroidActionBar.clearFocus();

                // Returning true marks the submit as handled, so the SearchView does not run its
                // default search action.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Results are cleared so that the next get_data fills the list with only the new query's
     * results. The limit is 100 here, while the initial request sets no limit.
     */
    public void get_music(String text){
        spinner.setVisibility(View.VISIBLE);
        new TrackDownloadData(SearchActivity.this).download_data_from_link("http://api.soundcloud.com/tracks.json?client_id="+CLIENT_ID+"&q="+Uri.encode(text)+"&limit=100");
        dataparse.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each track must have title, artwork_url, id, duration and track_type. getString throws on a
     * missing key, so one incomplete track drops every later track; the tracks before it are still
     * shown and the spinner hides.
     */
    @Override
    public void get_data(String hasilDownload) {
        try {
            // A body that is not a JSON array throws here, and the list keeps whatever it held
            // before.
            JSONArray contacts = new JSONArray(hasilDownload);
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject contact = new JSONObject(contacts.get(i).toString());
                Track data = new Track();
                data.title = contact.getString("title");
                data.artwork_url = contact.getString("artwork_url");
                // getInt throws on an id that is missing or cannot be read as a number, which ends
                // the loop just as a missing string key does.
                data.id = contact.getInt("id");
                data.duration = contact.getString("duration");
                data.track_type = contact.getString("track_type");
                dataparse.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and a JSONException, so the spinner always hides once data
        // arrives.
        adapter.notifyDataSetChanged();
        spinner.setVisibility(View.GONE);
    }

    /**
     * The reverse slide animation mirrors the left-in animation from onCreate; it must be set
     * after super.onBackPressed so that it applies to this exit.
     */
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

}
