/*
 * Checks the search screen, which lists the tracks the local server's track search returns for a
 * title and opens the player for a picked one. Most tests launch the screen with the extras the
 * song list sends, an empty id among them, and wait for the spinner to hide. One test instead
 * hands get_data a JSON answer directly.
 */
package com.obbenia.lertux.asrot;

import static com.obbenia.lertux.asrot.TestSupport.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String LYRICS = "http://localhost:18931/lyrics/rock-and-roll-night.html";

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    private SearchActivity searchFor(String title) throws Exception {
        // The empty id is what the song list sends for a row without a track id, and SongListTest
        // shows such a row opening this screen.
        SearchActivity search = (SearchActivity) TestSupport.launch(TestSupport.songIntent(SearchActivity.class, "", title, "Mira Stone", LYRICS));
        TestSupport.waitFor(() -> search.spinner.getVisibility() == View.GONE);
        return search;
    }

    @Test
    public void searchShowsTheTracksOfTheTitleGiven() throws Exception {
        SearchActivity search = searchFor("Rock & Roll Night");
        assertEquals(2, search.list.getCount());
        assertEquals("Rock & Roll Night", rowText(search.list, 0, R.id.i_title));
        assertEquals("\u266b 03:01", rowText(search.list, 0, R.id.i_duration));
        assertEquals("\u2756 original/cover/remix", rowText(search.list, 0, R.id.i_size));
        assertEquals("Rock & Roll Night Acoustic", rowText(search.list, 1, R.id.i_title));
        assertEquals("\u2756 cover", rowText(search.list, 1, R.id.i_size));
    }

    @Test
    public void durationIsTheSameInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone's offset is half an hour here. A duration formatted as a time of day in
        // the default zone would have its minutes moved by 30 and no longer read 03:01.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("\u266b 03:01", rowText(searchFor("Rock & Roll Night").list, 0, R.id.i_duration));
        } finally {
            // The default zone is JVM-wide, so it is restored even when the assertion fails;
            // otherwise later tests would run in it.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void trackWithoutAKeyEndsTheLoadingWithTheTracksBeforeIt() {
        // create() alone runs no queued work, so the real download cannot reach get_data first
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                TestSupport.songIntent(SearchActivity.class, "", "Summer Lights", "The Harbor Band", LYRICS)).create().get();
        // The second object lacks artwork_url, duration and track_type. The test expects the
        // loading to end with only the first object's row.
        search.get_data("[{\"id\": 1002, \"title\": \"Summer Lights\", \"artwork_url\": null, \"duration\": 198000,"
                + " \"track_type\": \"cover\"}, {\"id\": 1005, \"title\": \"Summer Lights Remix\"}]");
        assertEquals(View.GONE, search.spinner.getVisibility());
        assertEquals(1, search.list.getCount());
        assertEquals("Summer Lights", rowText(search.list, 0, R.id.i_title));
    }

    @Test
    public void nullTrackTypeShowsTheGenericLabel() throws Exception {
        // The server lowercases both the query and each title before matching, so this lowercase
        // query finds the capitalised titles.
        SearchActivity search = searchFor("rain on the window");
        assertEquals("Rain On The Window (Live)", rowText(search.list, 1, R.id.i_title));
        assertEquals("\u2756 original/cover/remix", rowText(search.list, 1, R.id.i_size));
    }

    @Test
    public void typedQueryReplacesTheRows() throws Exception {
        SearchActivity search = searchFor("Rock & Roll Night");
        SearchView searchView = (SearchView) TestSupport.optionsMenu(search).findItem(R.id.action_search).getActionView();
        // Submitting the query is expected to clear the old data and rows at once, before the new
        // download answers.
        searchView.setQuery("summer lights", true);
        assertEquals(0, search.dataparse.size());
        assertEquals(0, search.list.getCount());
        TestSupport.waitFor(() -> search.spinner.getVisibility() == View.GONE);
        // Both catalogue titles containing summer lights come back, in catalogue order, since the
        // server walks the catalogue from its start.
        assertEquals(2, search.list.getCount());
        assertEquals("Summer Lights", rowText(search.list, 0, R.id.i_title));
        assertEquals("Summer Lights Remix", rowText(search.list, 1, R.id.i_title));
    }

    @Test
    public void pickedTrackOpensThePlayerAndBackSlidesOut() throws Exception {
        SearchActivity search = searchFor("Rock & Roll Night");
        TestSupport.tapRow(search.list, 1);
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Only the id comes from the picked row. Title, artist and lyrics address are the ones the
        // screen was opened with, so the player gets Rock & Roll Night although row 1 reads Rock &
        // Roll Night Acoustic.
        assertEquals("1006", player.getStringExtra("Id"));
        assertEquals("Rock & Roll Night", player.getStringExtra("Judul"));
        assertEquals("Mira Stone", player.getStringExtra("Artis"));
        assertEquals(LYRICS, player.getStringExtra("Lirik"));

        search.onBackPressed();
        assertTrue(search.isFinishing());
        assertEquals(R.anim.trans_right_in, shadowOf(search).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.trans_right_out, shadowOf(search).getPendingTransitionExitAnimationResourceId());
    }
}
