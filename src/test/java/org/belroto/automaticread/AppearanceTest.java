package org.belroto.automaticread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AppearanceTest {
    private static final WindowInsetsCompat INSETS = new WindowInsetsCompat.Builder()
            .setInsets(Type.statusBars(), Insets.of(0, 72, 0, 0))
            .setInsets(Type.navigationBars(), Insets.of(30, 0, 20, 48))
            .setInsets(Type.displayCutout(), Insets.of(0, 96, 0, 0))
            .setInsets(Type.ime(), Insets.of(0, 0, 0, 300)).setVisible(Type.ime(), true).build();

    private static boolean statusBarShown(Window w) {
        return (w.getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars()) != 0;
    }

    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void configureAppliesColoursReaderModeAndAnswersGeometry() throws Exception {
        Page page = new Page();
        Window window = page.activity.getWindow();
        View decor = window.getDecorView();
        assertTrue(page.call("NativeAppearance", "configure", "{\"background\":\"#102030\"}").getBoolean("success"));
        assertEquals(Color.rgb(16, 32, 48), background(decor));
        assertEquals(Color.rgb(16, 32, 48), shadowOf(page.activity.getBridge().getWebView()).getBackgroundColor());
        ViewCompat.dispatchApplyWindowInsets(decor, INSETS);
        assertEquals(300, decor.getPaddingBottom());
        assertEquals(0, decor.getPaddingLeft());
        JSONObject geometry = page.call("NativeAppearance", "configure",
                "{\"background\":\"rgb(12, 34.5, 56)\",\"reader\":true}").getJSONObject("data");
        assertEquals(Color.rgb(12, 34, 56), background(decor));
        assertFalse(statusBarShown(window));
        // Bars and cutout 96 px tall at density 3; the reader padding covers the sides and the bottom.
        assertEquals("{\"left\":0,\"top\":32,\"right\":0,\"bottom\":0}", geometry.getJSONObject("safe").toString());
        assertEquals("{\"left\":0,\"top\":32,\"right\":0,\"bottom\":0}", geometry.getJSONObject("cutout").toString());
        ViewCompat.dispatchApplyWindowInsets(decor, INSETS);
        assertEquals(30, decor.getPaddingLeft());
        assertEquals(20, decor.getPaddingRight());
        assertEquals(300, decor.getPaddingBottom());
        assertTrue(shadowOf(page.activity.getBridge().getWebView()).getLastEvaluatedJavascript()
                .contains("root.style.setProperty('--reader-cutout-top','32.0px');"));
        assertFalse(page.call("NativeAppearance", "configure", "{\"background\":\"#zz\",\"reader\":false}").getBoolean("success"));
        assertFalse(page.call("NativeAppearance", "configure", "{\"background\":\"rgb(1,2)\"}").getBoolean("success"));
        assertEquals(Color.rgb(12, 34, 56), background(decor));
        assertFalse(statusBarShown(window));
    }

    @Test
    public void reappliesOnLifecycleAndDetachesOnDestroy() {
        Page page = new Page();
        Window window = page.activity.getWindow();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, window.getAttributes().layoutInDisplayCutoutMode);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        WebView web = page.activity.getBridge().getWebView();
        page.call("NativeAppearance", "configure", "{\"reader\":true}");
        Runnable[] triggers = {
                () -> page.controller.pause().resume(),
                () -> page.controller.configurationChange(new Configuration(page.activity.getResources().getConfiguration())),
                () -> {
                    shadowOf(web).performSuccessfulPageLoadClientCallbacks();
                    web.loadUrl("https://localhost/");
                },
                () -> page.controller.windowFocusChanged(true)};
        for (Runnable trigger : triggers) {
            window.getInsetsController().show(WindowInsets.Type.statusBars());
            trigger.run();
            shadowOf(page.activity.getMainLooper()).idle();
            assertFalse(statusBarShown(window));
        }
        page.activity.getBridge().onDestroy();
        window.getInsetsController().show(WindowInsets.Type.statusBars());
        page.controller.windowFocusChanged(true);
        ViewCompat.dispatchApplyWindowInsets(window.getDecorView(), INSETS);
        assertTrue(statusBarShown(window));
        assertEquals(0, window.getDecorView().getPaddingBottom());
    }
}
