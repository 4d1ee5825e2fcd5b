package com.obbenia.lertux.asrot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): the stand-in server, then the launcher activity in Robolectric; after
 * the splash's 4 s it starts the screen that the splash asked for and prints the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be up before launch, since the list screen starts its download in
        // onCreate.
        TestSupport.startServer();
        Activity splash = TestSupport.launchApp();
        // Four seconds matches the splash's 4000 ms delay, so StartAtv has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        SongListActivity songs = (SongListActivity) TestSupport.launch(shadowOf(splash).getNextStartedActivity());
        // A hidden spinner means get_data has finished, successfully or not.
        TestSupport.waitFor(() -> songs.spinner.getVisibility() == View.GONE);
        ListView list = songs.list;
        System.out.println(songs.getTitle() + ": " + list.getCount() + " songs");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + TestSupport.rowText(list, i, R.id.judul2) + "  " + TestSupport.rowText(list, i, R.id.artis2));
        }
    }
}
