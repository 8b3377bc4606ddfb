/*
 * Robolectric tests drive the NativeFiles and NativeAppearance plugins through a Page, which posts
 * page messages to MainActivity's bridge and waits for the answers. The file tests hash files
 * under the app's files directory and save a base64 PNG through the system document picker. The
 * appearance tests check the WebView and window background colours and the inset values returned
 * to the page. They also check that reader mode's hidden status bar is restored after resume,
 * configuration change, page load and focus regain, until the bridge is destroyed.
 */
package org.belroto.automaticread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.*;

import androidx.core.graphics.Insets;
import androidx.core.view.*;
import androidx.core.view.WindowInsetsCompat.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.*;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class FilesAndAppearanceTest {
    /**
     * Shared fixture in pixels: navigation bars 30 left, 20 right and 48 bottom; a 96 top display
     * cutout; and a visible keyboard 300 high at the bottom.
     */
    static final WindowInsetsCompat INSETS = new WindowInsetsCompat.Builder().setInsets(Type.navigationBars(), Insets.of(30, 0, 20, 48))
            .setInsets(Type.displayCutout(), Insets.of(0, 96, 0, 0)).setInsets(Type.ime(), Insets.of(0, 0, 0, 300)).setVisible(Type.ime(), true).build();

    static boolean statusBarShown(Window w) {
        // Reads the visibility the window has requested, not what was drawn, so the check holds
        // under Robolectric right after show() or a re-hide.
        return (w.getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars()) != 0;
    }

    @Test
    public void sha256File() throws Exception {
        Page page = new Page();
        var dir = page.activity.getFilesDir();
        Files.write(new File(dir, "a").toPath(), "abc".getBytes());
        // Creates a real file one level above the files directory, so the "../x" case fails
        // because the path leaves that directory, not because the file is missing.
        Files.write(new File(dir, "../x").toPath(), "abc".getBytes());
        new File(dir, "sub").mkdir();
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                page.call("NativeFiles", "sha256File", "{\"path\":\"a\"}").getJSONObject("data").get("digest"));
        // An empty path, a path escaping the files directory and a directory must each answer
        // success false.
        for (String path : new String[] {"", "../x", "sub"})
            assertFalse(page.call("NativeFiles", "sha256File", "{\"path\":\"" + path + "\"}").getBoolean("success"));
    }

    @Test
    public void saveImage() throws Exception {
        Page page = new Page();
        var activity = shadowOf(page.activity);
        String png = "{\"data\":\"data:image/png;base64,iVBORw==\",\"name\":\"a/b\\\\c.png\"}";
        // A non-PNG data URL, and a PNG data URL whose payload is 25,165,824 base64 characters.
        String[] bad = {"data:image/jpeg;base64,AA==", "data:image/png;base64," + "A".repeat(25_165_824)};
        Uri uri = Uri.parse("content://d/1");
        var out = new ByteArrayOutputStream();
        shadowOf(page.activity.getContentResolver()).registerOutputStream(uri, out);
        // Round 0 returns RESULT_OK and expects saved true; round 1 cancels and expects saved
        // false, so only round 0 writes to the registered stream.
        for (int i = 0; i < 2; i++) {
            String id = page.post("NativeFiles", "saveImage", png);
            // after the picker opened
            assertFalse(page.call("NativeFiles", "saveImage", "{\"data\":\"" + bad[i] + "\"}").getBoolean("success"));
            // Runs the main-looper tasks so the picker launch is queued before it is read back.
            shadowOf(Looper.getMainLooper()).idle();
            var intent = activity.getNextStartedActivity();
            assertEquals(Intent.ACTION_CREATE_DOCUMENT + "a_b_c.png", intent.getAction() + intent.getStringExtra(Intent.EXTRA_TITLE));
            activity.receiveResult(intent, i == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().setData(uri));
            assertEquals(i == 0, page.await(id, 0).getJSONObject("data").getBoolean("saved"));
        }
        // The stream holds only the bytes from the accepted first round.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, out.toByteArray());
    }

    @Test
    public void configure() throws Exception {
        Page page = new Page();
        View decor = page.activity.getWindow().getDecorView();
        page.call("NativeAppearance", "configure", "{\"background\":\"#102030\"}");
        assertEquals(Color.rgb(16, 32, 48), shadowOf(page.activity.getBridge().getWebView()).getBackgroundColor());
        ViewCompat.dispatchApplyWindowInsets(decor, INSETS);
        // At xxhdpi the density is 3, so the 96 pixel cutout becomes 32. Every character except
        // digits and commas is stripped, so only the order of the eight returned values is
        // compared.
        assertEquals("0,32,0,0,0,32,0,0", page.call("NativeAppearance", "configure",
                "{\"background\":\"rgb(12, 34.5, 56)\",\"reader\":true}").get("data").toString().replaceAll("[^0-9,]", ""));
        ViewCompat.dispatchApplyWindowInsets(decor, INSETS);
        // In reader mode the decor takes the side navigation insets 30 and 20 as padding, and the
        // keyboard's 300 as bottom padding.
        assertEquals(30 + 20 + 300, decor.getPaddingLeft() + decor.getPaddingRight() + decor.getPaddingBottom());
        assertFalse(page.call("NativeAppearance", "configure", "{\"background\":\"#zz\"}").getBoolean("success"));
        // The invalid colour leaves the last good background: "rgb(12, 34.5, 56)" became green 34,
        // with the fraction dropped.
        assertEquals(Color.rgb(12, 34, 56), ((android.graphics.drawable.ColorDrawable) decor.getBackground()).getColor());
    }

    @Test
    public void reapplies() {
        Page page = new Page();
        var window = page.activity.getWindow();
        var web = page.activity.getBridge().getWebView();
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        page.call("NativeAppearance", "configure", "{\"reader\":true}");
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // Each trigger must lead the activity to hide the status bar again, since it is shown
        // again before each run.
        Runnable[] triggers = {() -> page.controller.pause().resume(), () -> page.controller.configurationChange(),
                () -> web.loadUrl("https://localhost/"), () -> page.controller.windowFocusChanged(true)};
        for (Runnable trigger : triggers) {
            window.getInsetsController().show(WindowInsets.Type.statusBars());
            trigger.run();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(statusBarShown(window));
        }
        // Once the bridge is destroyed, focus and insets no longer reapply reader mode: the bar
        // stays shown and no bottom padding is added.
        page.activity.getBridge().onDestroy();
        window.getInsetsController().show(WindowInsets.Type.statusBars());
        page.controller.windowFocusChanged(true);
        ViewCompat.dispatchApplyWindowInsets(window.getDecorView(), INSETS);
        assertTrue(statusBarShown(window));
        assertEquals(0, window.getDecorView().getPaddingBottom());
    }
}
