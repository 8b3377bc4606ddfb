// Stand-in for androidx.webkit's WebMessageCompat: the type (0 String, 1 ArrayBuffer) and the string data.
package c0;

public class i {
    public int a;
    public Object b;

    public i() {
    }

    public i(String data) {
        b = data;
    }
}
