// Stand-in for Tink's PrimitiveConstructorIndex: a key class with a primitive class, compared by value.
package m2;

import java.util.Objects;

public final class n_2 {
    private final Class keyClass;
    private final Class primitiveClass;

    public n_2(Class keyClass, Class primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof n_2 && ((n_2) o).keyClass.equals(keyClass) && ((n_2) o).primitiveClass.equals(primitiveClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyClass, primitiveClass);
    }

    @Override
    public String toString() {
        return keyClass.getSimpleName() + " with primitive type: " + primitiveClass.getSimpleName();
    }
}
