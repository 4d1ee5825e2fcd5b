/*
 * Checks the options menu of the song list and player screens. Each test opens a screen through
 * TestSupport and selects one item as the action bar would. It then reads what the item produced:
 * either the next intent the screen started, or the latest alert dialog with its title, message
 * and buttons.
 */
package com.obbenia.lertux.asrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The share text and the market address are both built from this package name, and the song
     * list's action is this name plus .FS8931.
     */
    private static final String PACKAGE = "com.obbenia.lertux.asrot";

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    private static SongListActivity list() throws Exception {
        // The song list is resolved through the manifest by its action, the same way the splash
        // opens it, rather than named by class.
        return (SongListActivity) TestSupport.launch(new Intent(PACKAGE + ".FS8931"));
    }

    private static PlayerActivity player() throws Exception {
        // With a preparing time of 0 ms, the shadow media player holds no preparing delay when the
        // screen is set up.
        return TestSupport.openPlayer("1002", "Summer Lights", "http://localhost:18931/lyrics/summer-lights.html", 198000);
    }

    private static AlertDialog shownDialog(String title) {
        // This takes the most recently created dialog, so the check must come straight after the
        // item that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() throws Exception {
        SongListActivity screen = list();
        TestSupport.selectMenuItem(screen, R.id.shared);
        // Share does not send directly: the started intent is a chooser, and the send intent is
        // carried inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share App Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOkOpensTheMarketPage() throws Exception {
        PlayerActivity screen = player();
        TestSupport.selectMenuItem(screen, R.id.rated);
        AlertDialog dialog = shownDialog(screen.getString(R.string.new_rate_dialog_title));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The started intent is read only after the main looper has run the work queued so far, so
        // anything the button's listener posted has already happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + PACKAGE, market.getDataString());
    }

    @Test
    public void privacyPolicyShowsItsText() throws Exception {
        TestSupport.selectMenuItem(list(), R.id.privacy);
        AlertDialog dialog = shownDialog("Privacy Policy");
        assertTrue(shadowOf(dialog).getMessage().toString().contains("not to collect or store any personal information"));
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void disclaimerShowsItsText() throws Exception {
        TestSupport.selectMenuItem(player(), R.id.disclaimer);
        AlertDialog dialog = shownDialog("Disclaimer");
        assertTrue(shadowOf(dialog).getMessage().toString().contains("This is an unofficial apps"));
    }
}
