// Stand-in for emoji2's UnprecedentedSpannableString: a Spannable handing every call to the one it wraps.
package androidx.emoji2.text;

import android.text.Spannable;

public class y_2 implements Spannable {
    private final Spannable d;

    public y_2(Spannable delegate) {
        this.d = delegate;
    }

    @Override public void setSpan(Object what, int start, int end, int flags) { d.setSpan(what, start, end, flags); }
    @Override public void removeSpan(Object what) { d.removeSpan(what); }
    @Override public <T> T[] getSpans(int start, int end, Class<T> type) { return d.getSpans(start, end, type); }
    @Override public int getSpanStart(Object tag) { return d.getSpanStart(tag); }
    @Override public int getSpanEnd(Object tag) { return d.getSpanEnd(tag); }
    @Override public int getSpanFlags(Object tag) { return d.getSpanFlags(tag); }
    @Override public int nextSpanTransition(int start, int limit, Class type) { return d.nextSpanTransition(start, limit, type); }
    @Override public int length() { return d.length(); }
    @Override public char charAt(int index) { return d.charAt(index); }
    @Override public CharSequence subSequence(int start, int end) { return d.subSequence(start, end); }
    @Override public String toString() { return d.toString(); }
}
