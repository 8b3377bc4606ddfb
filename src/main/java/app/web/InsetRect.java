package app.web;

// Pixel insets per side.
public final class InsetRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
