// Stand-in for kotlin.collections.AbstractList (the int is R8's merge id): size() is f().
package h3;

import kotlin.collections.AbstractList;

public abstract class d_2 extends AbstractList<Object> {
    protected d_2() {
    }

    protected d_2(int kind) {
    }

    public abstract int f();

    @Override
    public int getSize() {
        return f();
    }
}
