/*
 * Makes the window draw edge to edge, sets the system bar icon style, hides the status bar in
 * reader mode, pads the decor view for the navigation bar and keyboard, and sends safe-area and
 * cutout sizes to the web page as CSS variables. The web side sets reader, dark, overlay and
 * background through configure. The inset listener keeps the latest insets in lastInsets.
 * Lifecycle events, focus gain and page loads call apply, which updates the window and then
 * applyInsets. applyInsets computes padding and geometry through InsetMath and hands them to
 * publishGeometry. configure answers with the same geometry, built by buildGeometryPayload.
 */
package org.belroto.automaticread;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.WebViewListener;
import com.getcapacitor.annotation.CapacitorPlugin;

import app.liveupdate.InsetMath;

import app.web.InsetRect;

@CapacitorPlugin(name = "NativeAppearance")
public class NativeAppearancePlugin extends Plugin {
    /**
     * In reader mode the status bar is hidden and the decor is padded for the navigation bar as
     * well as the keyboard.
     */
    private boolean reader;
    private boolean dark;
    private boolean overlay;
    private boolean keyboardVisible;
    /**
     * Guards the one-time window setup in apply, and until it is set every background and reader
     * value counts as changed.
     */
    private boolean windowInitialized;
    /**
     * The last insets the listener received, preferred over ViewCompat.getRootWindowInsets in
     * apply and buildGeometryPayload.
     */
    private WindowInsetsCompat lastInsets;
    private int background = Color.WHITE;
    /**
     * Compared with background so the decor and WebView are only repainted when the colour really
     * changes.
     */
    private int lastAppliedBackground = Color.TRANSPARENT;
    private boolean lastAppliedReader;

    /**
     * Gaining focus calls apply(true), which sets the status bar visibility again for the current
     * reader value.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener focus = hasFocus -> {
        if (hasFocus) apply(true);
    };

    @Override
    public void load() {
        View decor = getActivity().getWindow().getDecorView();
        // The listener pads the decor and publishes geometry itself, then returns the insets with
        // those types set to Insets.NONE so child views do not apply them a second time.
        ViewCompat.setOnApplyWindowInsetsListener(decor, (view, insets) -> {
            lastInsets = insets;
            applyInsets(view, insets, true);
            // 647: system bars and display cutout are consumed here
            return new WindowInsetsCompat.Builder(insets).setInsets(647, Insets.NONE).build();
        });
        // Both this listener and the inset listener are removed again in handleOnDestroy.
        decor.getViewTreeObserver().addOnWindowFocusChangeListener(focus);
        // A newly loaded page has none of the data attribute or CSS variables written for the
        // previous page, so apply(true) writes them again.
        getBridge().addWebViewListener(new WebViewListener() {
            @Override
            public void onPageLoaded(WebView webView) {
                apply(true);
            }
        });
        // Window and view calls must run on the UI thread, as in every lifecycle hook here.
        getActivity().runOnUiThread(() -> apply(true));
    }

    @Override
    public void handleOnResume() {
        getActivity().runOnUiThread(() -> apply(true));
    }

    @Override
    public void handleOnConfigurationChanged(Configuration config) {
        getActivity().runOnUiThread(() -> apply(true));
    }

    @Override
    public void handleOnDestroy() {
        View decor = getActivity().getWindow().getDecorView();
        decor.getViewTreeObserver().removeOnWindowFocusChangeListener(focus);
        ViewCompat.setOnApplyWindowInsetsListener(decor, null);
    }

    @PluginMethod
    public void configure(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            try {
                String value = call.getString("background", "#ffffff");
                int color;
                // Strips everything but digits, dots and commas and truncates each part, so
                // "rgb(18, 52.5, 86)" becomes "18,52.5,86" and then Color.rgb(18, 52, 86). Only
                // the first three parts are used. Too few parts or a bad number throw, and the
                // call is rejected.
                if (value.startsWith("rgb")) {
                    String[] parts = value.replaceAll("[^0-9.,]", "").split(",");
                    color = Color.rgb((int) Float.parseFloat(parts[0]), (int) Float.parseFloat(parts[1]), (int) Float.parseFloat(parts[2]));
                } else {
                    // An unknown colour string throws here and ends in the same rejection.
                    color = Color.parseColor(value);
                }
                boolean nextReader = call.getBoolean("reader", false);
                boolean nextDark = call.getBoolean("dark", false);
                boolean nextOverlay = call.getBoolean("overlay", false);
                // Compared before the fields are overwritten, so this detects a change of reader
                // against the previous configure.
                boolean readerChanged = !windowInitialized || nextReader != reader;
                background = color;
                reader = nextReader;
                dark = nextDark;
                overlay = nextOverlay;
                // Reflow is forced when reader mode changes or overlay is off. With overlay on and
                // reader unchanged, the status bar is not shown or hidden again and geometry is
                // not republished.
                apply(readerChanged || !nextOverlay);
                // Resolves with the geometry in dp for the state just applied.
                call.resolve(buildGeometryPayload(getActivity().getWindow().getDecorView()));
            } catch (Exception e) {
                call.reject("操作失败");
            }
        });
    }

    private void apply(boolean reflow) {
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        WindowInsetsControllerCompat edge = new WindowInsetsControllerCompat(window, decor);
        // Worked out before the setup block sets windowInitialized, so the first call always
        // paints the background and sets the status bar.
        boolean backgroundChanged = !windowInitialized || background != lastAppliedBackground;
        boolean readerChanged = !windowInitialized || reader != lastAppliedReader;
        // The one-time setup lays content out behind the bars and into the cutout. It makes the
        // bars transparent with no contrast scrim and lets swiped-in bars show only briefly.
        if (!windowInitialized) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                window.setDecorFitsSystemWindows(false);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setDecorFitsSystemWindows(false);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            window.setAttributes(params);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarContrastEnforced(false);
            window.setNavigationBarContrastEnforced(false);
            edge.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            windowInitialized = true;
        }
        if (backgroundChanged) {
            decor.setBackgroundColor(background);
            if (getBridge() != null && getBridge().getWebView() != null)
                getBridge().getWebView().setBackgroundColor(background);
            lastAppliedBackground = background;
        }
        // Dark bar icons are used only when the page is neither dark nor overlaid.
        edge.setAppearanceLightNavigationBars(!dark && !overlay);
        edge.setAppearanceLightStatusBars(!dark && !overlay);
        if (readerChanged || reflow) {
            if (reader) edge.hide(WindowInsetsCompat.Type.statusBars());
            else edge.show(WindowInsetsCompat.Type.statusBars());
            lastAppliedReader = reader;
        }
        WindowInsetsCompat root = lastInsets != null ? lastInsets : ViewCompat.getRootWindowInsets(decor);
        // Geometry is published only when reader mode changed or reflow was asked for.
        if (root != null)
            applyInsets(decor, root, readerChanged || reflow);
        // Asks for a new inset dispatch so the listener recomputes padding once the status bar has
        // been shown or hidden.
        if (readerChanged || !windowInitialized)
            ViewCompat.requestApplyInsets(decor);
    }

    private void applyInsets(View root, WindowInsetsCompat v, boolean publish) {
        if (v == null) return;
        // 647: system bars and display cutout
        Insets bars = v.getInsets(647);
        Insets navigation = v.getInsets(WindowInsetsCompat.Type.navigationBars());
        // The keyboard adds bottom space only while it is visible. Otherwise this is 0.
        int bottom = v.isVisible(WindowInsetsCompat.Type.ime()) ? v.getInsets(WindowInsetsCompat.Type.ime()).bottom : 0;
        boolean changed = v.isVisible(WindowInsetsCompat.Type.ime()) != keyboardVisible;
        // When the keyboard appears or hides in reader mode, apply is posted, not called, so it
        // runs after the current inset dispatch and not inside it.
        if (changed) {
            keyboardVisible = v.isVisible(WindowInsetsCompat.Type.ime());
            if (reader) root.post(() -> apply(true));
        }
        InsetRect nav = toRect(navigation);
        // Outside reader mode only the keyboard pads, e.g. keyboard 800 gives (0,0,0,800). In
        // reader mode with navigation bottom 126, the bottom is 126 with the keyboard hidden and
        // 800 with it shown.
        InsetRect padding = !reader
                ? new InsetRect(0, 0, 0, Math.max(0, bottom))
                : new InsetRect(nav.left, 0, nav.right, Math.max(nav.bottom, bottom));
        // setPadding is skipped when nothing changed, which avoids a new layout pass on every
        // inset dispatch.
        if (root.getPaddingLeft() != padding.left
                || root.getPaddingTop() != padding.top
                || root.getPaddingRight() != padding.right
                || root.getPaddingBottom() != padding.bottom)
            root.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        InsetRect safe = InsetMath.computeSafeArea(reader, toRect(bars), toRect(navigation), bottom);
        Insets cutoutInsets = v.getInsets(WindowInsetsCompat.Type.displayCutout());
        InsetRect cutout = InsetMath.computeCutoutArea(reader, toRect(cutoutInsets), padding);
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Keeps the px-to-dp divisions below from dividing by zero. A density of 1 leaves pixel
        // values unchanged.
        if (density <= 0) density = 1;
        if (publish)
            publishGeometry(cutout, safe, density);
    }

    private InsetRect toRect(Insets i) {
        return new InsetRect(i.left, i.top, i.right, i.bottom);
    }

    /**
     * Repeats the applyInsets computation without padding the view or touching keyboardVisible.
     * Returns an empty object when there are no insets yet. Values are divided by density, e.g.
     * 132 px at 2.75 becomes 48.0.
     */
    private JSObject buildGeometryPayload(View decor) {
        WindowInsetsCompat v = lastInsets != null ? lastInsets : ViewCompat.getRootWindowInsets(decor);
        if (v == null) return new JSObject();
        // 647: system bars and display cutout
        Insets bars = v.getInsets(647);
        Insets navigation = v.getInsets(WindowInsetsCompat.Type.navigationBars());
        int bottom = v.isVisible(WindowInsetsCompat.Type.ime()) ? v.getInsets(WindowInsetsCompat.Type.ime()).bottom : 0;
        InsetRect nav = toRect(navigation);
        InsetRect padding = !reader
                ? new InsetRect(0, 0, 0, Math.max(0, bottom))
                : new InsetRect(nav.left, 0, nav.right, Math.max(nav.bottom, bottom));
        InsetRect safe = InsetMath.computeSafeArea(reader, toRect(bars), toRect(navigation), bottom);
        Insets cutoutInsets = v.getInsets(WindowInsetsCompat.Type.displayCutout());
        InsetRect cutout = InsetMath.computeCutoutArea(reader, toRect(cutoutInsets), padding);
        float density = getActivity().getResources().getDisplayMetrics().density;
        if (density <= 0) density = 1;
        JSObject safePayload = new JSObject();
        safePayload.put("left", safe.left / density);
        safePayload.put("top", safe.top / density);
        safePayload.put("right", safe.right / density);
        safePayload.put("bottom", safe.bottom / density);
        JSObject cutoutPayload = new JSObject();
        cutoutPayload.put("left", cutout.left / density);
        cutoutPayload.put("top", cutout.top / density);
        cutoutPayload.put("right", cutout.right / density);
        cutoutPayload.put("bottom", cutout.bottom / density);
        JSObject geometry = new JSObject();
        geometry.put("safe", safePayload);
        geometry.put("cutout", cutoutPayload);
        return geometry;
    }

    /**
     * Builds one self-invoking script that sets data-native-reader and eight CSS variables on the
     * root element. For example, safe top 132 px at density 2.75 writes '--safe-top' as '48.0px'.
     */
    private void publishGeometry(InsetRect cutout, InsetRect safe, float density) {
        if (getBridge() == null || getBridge().getWebView() == null) return;
        StringBuilder sb = new StringBuilder();
        sb.append("(function(){");
        sb.append("var root=document.documentElement;");
        // The script stops if the document has no root element yet.
        sb.append("if(!root)return;");
        sb.append("root.dataset.nativeReader='").append(reader).append("';");
        String[] keys = {"left", "top", "right", "bottom"};
        int[] cutoutValues = {cutout.left, cutout.top, cutout.right, cutout.bottom};
        int[] safeValues = {safe.left, safe.top, safe.right, safe.bottom};
        for (int i = 0; i < keys.length; i++) {
            sb.append("root.style.setProperty('--reader-cutout-").append(keys[i]).append("','").append(cutoutValues[i] / density).append("px');");
            sb.append("root.style.setProperty('--safe-").append(keys[i]).append("','").append(safeValues[i] / density).append("px');");
        }
        sb.append("})();");
        // The null callback means the script's result is ignored.
        getBridge().getWebView().evaluateJavascript(sb.toString(), null);
    }
}
