package app.liveupdate;

import app.web.InsetRect;

// Inset maths for the appearance plugin: the part of each inset that the decor padding does not
// already cover, clamped at 0.
public final class InsetMath {
    // Pads as the plugin does (reader: navigation sides and the larger of navigation and IME at
    // the bottom; otherwise the IME only). Bars (0,72,0,48) with no IME give (0,72,0,48); IME 300
    // gives (0,72,0,0).
    public static InsetRect computeSafeArea(boolean reader, InsetRect bars, InsetRect nav, int imeBottom) {
        InsetRect padding = !reader
                ? new InsetRect(0, 0, 0, Math.max(0, imeBottom))
                : new InsetRect(nav.left, 0, nav.right, Math.max(nav.bottom, imeBottom));
        return uncovered(bars, padding);
    }

    // Only the --reader-cutout-* variables use it, so it is zero outside reader mode.
    public static InsetRect computeCutoutArea(boolean reader, InsetRect cutout, InsetRect padding) {
        return reader ? uncovered(cutout, padding) : new InsetRect(0, 0, 0, 0);
    }

    private static InsetRect uncovered(InsetRect inset, InsetRect padding) {
        return new InsetRect(Math.max(0, inset.left - padding.left), Math.max(0, inset.top - padding.top),
                Math.max(0, inset.right - padding.right), Math.max(0, inset.bottom - padding.bottom));
    }
}
