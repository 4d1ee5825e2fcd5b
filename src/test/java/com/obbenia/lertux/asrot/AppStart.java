package com.obbenia.lertux.asrot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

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
        TestSupport.startServer();
        Activity splash = TestSupport.launchApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        FS8931 songs = (FS8931) TestSupport.launch(shadowOf(splash).getNextStartedActivity());
        TestSupport.waitFor(() -> songs.spinner.getVisibility() != android.view.View.VISIBLE);
        ListView list = songs.list;
        System.out.println(songs.getTitle() + ": " + list.getCount() + " songs");
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.judul2)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.artis2)).getText());
        }
    }
}
