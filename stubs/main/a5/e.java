// Stand-in for R8's merge of small classes by kind; kind 0 is okhttp's EventListener.NONE factory.
package a5;

import okhttp3.EventListener;

public class e {
    public final int a;

    public e(int kind) {
        a = kind;
    }

    public EventListener.Factory real() {
        return call -> EventListener.NONE;
    }
}
