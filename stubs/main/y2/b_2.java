// Stand-in for the live-update Result: its JSObject form.
package y2;

public interface b_2 {
    com.getcapacitor.JSObject a();
}
