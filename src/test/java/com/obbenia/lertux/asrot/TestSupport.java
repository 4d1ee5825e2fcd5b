package com.obbenia.lertux.asrot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** What the tests and the start share: the stand-in server, and waiting for downloads. */
final class TestSupport {

    /**
     * The server is started once per JVM; the calls made before each test find it already running.
     */
    static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds, as downloads finish on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds at most, then the test fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Results that other threads post to the main thread run only when the looper is idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the download threads time between polls.
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the app's manifest resolves the intent to, as the system would. */
    static Activity launch(Intent intent) throws ClassNotFoundException {
        return start(intent).get();
    }

    /** As launch, keeping the controller with which the system later stops the screen. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // An intent that no manifest entry matches gives null, and the call then fails with a
        // NullPointerException.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        // setup() takes the screen through create, start, resume and visible, as a real launch
        // does.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
    }

    /** The splash, started as the launcher starts it. */
    static Activity launchApp() throws ClassNotFoundException {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The intent with which a song's screen is opened: the extras that SongListActivity sends. */
    static Intent songIntent(Class<? extends Activity> screen, String id, String title, String artist, String lyrics) {
        // The keys must be the ones the screens read. An empty id stands for a song without a
        // track id.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Id", id)
                .putExtra("Judul", title).putExtra("Artis", artist).putExtra("Lirik", lyrics);
    }

    static PlayerActivity openPlayer(String id, String title, String lyrics, int durationMs) throws Exception {
        // No preparing delay, so playback is ready without advancing the clock.
        return (PlayerActivity) startPlayer(id, title, lyrics, durationMs, 0).get();
    }

    /**
     * The host's part of playback: the device's media player knows the track's stream, and takes
     * preparingMs to prepare it.
     */
    static ActivityController<? extends Activity> startPlayer(String id, String title, String lyrics, int durationMs,
            int preparingMs) throws Exception {
        // This must equal the URL the player gives the media player, because the shadow finds the
        // MediaInfo by this data source.
        String stream = "https://api.soundcloud.com/tracks/" + id + "/stream?client_id="
                + RuntimeEnvironment.getApplication().getString(R.string.API_KEY);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(durationMs, preparingMs));
        return start(songIntent(PlayerActivity.class, id, title, "Some Artist", lyrics));
    }

    /** Inflates the screen's options menu and selects the item, as the action bar does. */
    static void selectMenuItem(Activity activity, int itemId) {
        Menu menu = optionsMenu(activity);
        MenuItem item = menu.findItem(itemId);
        // FEATURE_OPTIONS_PANEL routes the item to onOptionsItemSelected, as the action bar would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    static Menu optionsMenu(Activity activity) {
        // The PopupMenu only supplies an empty Menu for the screen to inflate into.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Taps the row at the position, as a user does. */
    static void tapRow(ListView list, int position) {
        // Passing null builds a fresh row from the adapter, so no layout pass is needed. The
        // position is also passed as the row's id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    static String rowText(ListView list, int position, int id) {
        // Reads a freshly built row, so the text comes from the adapter's data and not from the
        // views on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
