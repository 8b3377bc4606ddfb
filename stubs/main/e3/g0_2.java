// Stand-in for an ionic filesystem operation result.
package e3;

public class g0_2 {
    private final Object payload;

    public g0_2(Object payload) {
        this.payload = payload;
    }

    public Object b0() {
        return payload;
    }
}
