// Stand-in for an ionic filesystem operation input: the path.
package e3;

public class h0_2 {
    public final String a;

    public h0_2(String path) {
        a = path;
    }
}
