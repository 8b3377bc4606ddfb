// Stand-in for emoji2's TypefaceEmojiRasterizer: c holds the cache flags (bit 4: excluded).
package androidx.emoji2.text;

public class w_2 {
    public int c;
}
