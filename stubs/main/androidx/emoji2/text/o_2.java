// Stand-in for emoji2's EmojiProcessor.EmojiProcessCallback.
package androidx.emoji2.text;

public interface o_2 {
    boolean g(CharSequence text, int start, int end, w_2 rasterizer);

    Object b();
}
