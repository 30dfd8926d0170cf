/*
 * Checks UMsubs' helpers. Two store and read string settings in the private preferences file
 * uMreg, where a key never stored reads back as an empty string. Two show alert dialogs: msgBox
 * has a fixed title, the app icon and a "Tamam" button, and msgBox2 takes its title as an argument
 * and closes with "Kapat". Each dialog is verified and closed through assertShownAndClose.
 */
package com.ixsaro.kiblepusulasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UMsubsTest {

    @Test
    public void savedSettingIsReadBackFromThePrivatePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        new UMsubs().userDefaultRecord(context, "city", "NÜRNBERG");

        assertEquals("NÜRNBERG", new UMsubs().userDefaultRead(context, "city"));
        // Reading the preferences directly confirms the file name and key that userDefaultRecord
        // writes to.
        assertEquals("NÜRNBERG", context.getSharedPreferences("uMreg", Context.MODE_PRIVATE).getString("city", null));
        assertEquals("", new UMsubs().userDefaultRead(context, "never stored"));
    }

    /** Checks the latest alert's title, text and button, then taps the button, which closes it. */
    private static AlertDialog assertShownAndClose(String title, String text, String button) {
        // Only the most recently shown alert is checked, so each call must come right after the
        // dialog it verifies.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        Button close = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(button, close.getText().toString());
        close.performClick();
        // Running the main looper until idle lets the dismissal queued by the click take effect
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void messageBoxesShowTheirTitleTextAndClosingButton() {
        // A plain Activity is enough to host the dialogs, and it needs no layout of the app's own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UMsubs().msgBox(activity, "Konum kaydedildi");
        AlertDialog dialog = assertShownAndClose("Kıble", "Konum kaydedildi", "Tamam");
        ImageView icon = dialog.findViewById(android.R.id.icon);
        // The icon must have been built from the launcher mipmap resource.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // msgBox2 takes the message before the title.
        new UMsubs().msgBox2(activity, "Konum bulunamadı", "Hata");
        assertShownAndClose("Hata", "Konum bulunamadı", "Kapat");
    }
}
