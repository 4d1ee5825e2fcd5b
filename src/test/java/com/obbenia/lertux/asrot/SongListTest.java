/*
 * Checks the app's first two screens: the splash opened from the launcher intent, and the song
 * list it opens, whose rows come from the local server. Tests either wait for the list's spinner
 * to hide after the real download, or hand get_data an answer directly to check how an answer is
 * handled.
 */
package com.obbenia.lertux.asrot;

import static com.obbenia.lertux.asrot.TestSupport.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void splashShowsItsFontsThenOpensTheListAfterFourSeconds() throws Exception {
        // The app is opened the way the launcher opens it, so the manifest's launcher entry must
        // stay the splash.
        Activity splash = TestSupport.launchApp();
        assertTrue(splash instanceof SplashActivity);
        assertNotEquals(Typeface.DEFAULT, ((TextView) splash.findViewById(R.id.text_app1)).getTypeface());
        assertNotEquals(Typeface.DEFAULT, ((TextView) splash.findViewById(R.id.text_app2)).getTypeface());

        // At 3900 ms nothing has started yet, and the further 100 ms pins the start to the
        // four-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The list is requested by action, not by class, and launching it checks that the manifest
        // resolves that action to SongListActivity.
        assertEquals("com.obbenia.lertux.asrot.FS8931", next.getAction());
        assertTrue(TestSupport.launch(next) instanceof SongListActivity);
        assertTrue(splash.isFinishing());
    }

    private SongListActivity loadedList() throws Exception {
        SongListActivity songs = (SongListActivity) TestSupport.launch(new Intent("com.obbenia.lertux.asrot.FS8931"));
        TestSupport.waitFor(() -> songs.spinner.getVisibility() == View.GONE);
        return songs;
    }

    @Test
    public void listShowsOneRowPerDownloadedSong() throws Exception {
        SongListActivity songs = loadedList();
        assertEquals(3, songs.list.getCount());
        assertEquals("Rock & Roll Night", rowText(songs.list, 2, R.id.judul2));
        // The artist's row text carries a prefix before the name.
        assertEquals("\u266b Mira Stone", rowText(songs.list, 2, R.id.artis2));
        assertEquals(View.GONE, songs.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void answerThatIsNotJsonEndsTheLoadingWithTheErrorText() {
        // create() alone runs no queued work, so the real download cannot reach get_data first
        SongListActivity songs = Robolectric.buildActivity(SongListActivity.class).create().get();
        // An HTML error page in place of JSON must still end the loading, with the empty view
        // showing the error text and no rows.
        songs.get_data("<html>Service unavailable</html>");
        assertEquals("Result Data Error", ((TextView) songs.findViewById(R.id.empty)).getText().toString());
        assertEquals(View.GONE, songs.spinner.getVisibility());
        assertEquals(0, songs.list.getCount());
    }

    @Test
    public void rowTapOpensSearchWithoutIdAndPlayerWithId() throws Exception {
        SongListActivity songs = loadedList();
        // Row 0's song has no track id, so tapping it opens search with an empty Id, while row 1's
        // song has id 1002 and opens the player directly.
        TestSupport.tapRow(songs.list, 0);
        Intent search = shadowOf(songs).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("", search.getStringExtra("Id"));
        assertEquals("Rain On The Window", search.getStringExtra("Judul"));
        // The artist extra may carry the same prefix the row shows, so the prefix is removed
        // before comparing.
        assertEquals("Luna Hart", search.getStringExtra("Artis").replace("\u266b ", ""));
        // Only the end of the lyrics address is checked, so the test does not fix its host or
        // port.
        assertTrue(search.getStringExtra("Lirik").endsWith("/lyrics/rain-on-the-window.html"));

        TestSupport.tapRow(songs.list, 1);
        Intent player = shadowOf(songs).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1002", player.getStringExtra("Id"));
        assertEquals("Summer Lights", player.getStringExtra("Judul"));
        assertTrue(player.getStringExtra("Lirik").endsWith("/lyrics/summer-lights.html"));
    }
}
