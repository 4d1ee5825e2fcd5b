/*
 * Drives the player screen under Robolectric. TestSupport registers the track's stream with the
 * shadow media player, giving a duration and a preparing time, then starts the screen with the
 * extras the song list sends. The tests advance the main looper's clock to move playback on and
 * press the screen's buttons. They check the media player's state by reading it from the screen's
 * private field.
 */
package com.obbenia.lertux.asrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final String LYRICS = "http://localhost:18931/lyrics/summer-lights.html";

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    private static MediaPlayer player(PlayerActivity screen) {
        // The player is read by reflection from the field named mediaPlayer, so renaming that
        // field breaks these tests at run time rather than at compile time.
        return ReflectionHelpers.getField(screen, "mediaPlayer");
    }

    private static int shownImage(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playbackStartsWhenPreparedAndFollowsThePosition() throws Exception {
        PlayerActivity screen = TestSupport.openPlayer("1002", "Summer Lights", LYRICS, 198000);
        assertEquals("Summer Lights", ((TextView) screen.findViewById(R.id.songName)).getText().toString());
        assertEquals("Summer Lights", ((TextView) screen.findViewById(R.id.tv_song)).getText().toString());
        assertEquals("Some Artist", ((TextView) screen.findViewById(R.id.tv_singer)).getText().toString());
        assertTrue(player(screen).isPlaying());
        assertEquals(View.GONE, screen.spinner.getVisibility());
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        // The maximum equals the 198000 ms duration given to the shadow player, so the bar's
        // progress is counted in milliseconds.
        assertEquals(198000, seekBar.getMax());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time, the upper bound of 1000 keeps the position from running
        // ahead of the clock, and the lower bound of 800 leaves room for a position read before
        // the second ended.
        assertTrue(seekBar.getProgress() > 800 && seekBar.getProgress() <= 1000);
        // 198000 ms is 3 min 18 s, and the expected title equals that less the 1000 ms just
        // played.
        assertEquals("3 min, 17 sec", screen.getTitle().toString());

        ImageButton play = screen.findViewById(R.id.media_play);
        assertEquals(R.drawable.ic_pause, shownImage(play));
        play.performClick();
        assertFalse(player(screen).isPlaying());
        assertEquals(R.drawable.ic_play, shownImage(play));
        play.performClick();
        assertTrue(player(screen).isPlaying());
        assertEquals(R.drawable.ic_pause, shownImage(play));
    }

    @Test
    public void playTappedWhilePreparingLeavesThePlayerToStartWhenPrepared() throws Exception {
        PlayerActivity screen = (PlayerActivity) TestSupport.startPlayer("1002", "Summer Lights", LYRICS, 198000, 500).get();
        // the player's documented states, which the shadow does not hold to by default: start() before
        // prepared is refused
        shadowOf(player(screen)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // The preparing time of 500 ms leaves the player still preparing at this tap. Under
        // ASSERT, an early start() would fail the test, and after 500 ms of looper time the player
        // is expected to be prepared and playing.
        screen.findViewById(R.id.media_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player(screen).isPlaying());
    }

    @Test
    public void backStopsPlaybackAndSlidesOutAndTheClosedScreenLetsGoOfThePlayer() throws Exception {
        ActivityController<? extends Activity> controller = TestSupport.startPlayer("1002", "Summer Lights", LYRICS, 198000, 0);
        PlayerActivity screen = (PlayerActivity) controller.get();
        MediaPlayer player = player(screen);
        // Right after back, the player is expected in IDLE, the documented state after reset(),
        // and the screen is finishing with the slide-in-from-right animation.
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.trans_right_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());

        controller.pause().stop().destroy();
        // The controller runs the lifecycle the system would after finishing. END is the state
        // that release() leaves, so the destroyed screen has let go of the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idle();
        // Once queued work has run, no task may remain scheduled on the main looper, so nothing
        // the screen posted keeps running after the screen is gone.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void lyricsButtonShowsTheLyricsOfThePage() throws Exception {
        PlayerActivity screen = TestSupport.openPlayer("1002", "Summer Lights", LYRICS, 198000);
        screen.findViewById(R.id.media_ff).performClick();
        assertEquals(View.VISIBLE, screen.spinner.getVisibility());
        TestSupport.waitFor(() -> screen.spinner.getVisibility() == View.GONE);
        String lyrics = screen.lrk_v.getText().toString();
        // The lyrics must begin at the first lyric line, keep their line breaks and leave out the
        // phrase Summer Lights by, and they must be shown in a typeface other than the default.
        assertTrue(lyrics, lyrics.startsWith("Summer lights along the shore") && lyrics.contains("\nWe keep dancing"));
        assertFalse(lyrics, lyrics.contains("Summer Lights by"));
        assertNotEquals(Typeface.DEFAULT, screen.lrk_v.getTypeface());
    }

    @Test
    public void lyricsPageThatCannotBeFetchedClearsTheView() throws Exception {
        // The local server answers a path with no file under its data folder with status 404.
        PlayerActivity screen = TestSupport.openPlayer("1002", "Summer Lights", "http://localhost:18931/lyrics/missing.html", 198000);
        screen.lrk_v.setText("earlier lyrics");
        screen.findViewById(R.id.media_ff).performClick();
        TestSupport.waitFor(() -> screen.spinner.getVisibility() == View.GONE);
        assertEquals("", screen.lrk_v.getText().toString());
    }

    @Test
    public void textSizeDialogSetsTheLyricsSize() throws Exception {
        PlayerActivity screen = TestSupport.openPlayer("1002", "Summer Lights", LYRICS, 198000);
        TestSupport.selectMenuItem(screen, R.id.font_setting);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set Text Size", shadowOf(dialog).getTitle().toString());
        ((SeekBar) shadowOf(dialog).getView().findViewById(R.id.seekbar_size)).setProgress(20);
        // Progress 20 is expected to give 30 sp. getTextSize reports pixels, so the sp value is
        // converted with the screen's display metrics, allowing 0.01 px for rounding.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, screen.getResources().getDisplayMetrics());
        assertEquals(expected, screen.lrk_v.getTextSize(), 0.01f);
    }
}
