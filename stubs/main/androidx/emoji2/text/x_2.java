// Stand-in for emoji2's TypefaceEmojiSpan over its rasterizer.
package androidx.emoji2.text;

public class x_2 {
    public x_2(w_2 rasterizer) {
    }
}
