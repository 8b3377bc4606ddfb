// Stand-in for Tink's PrimitiveConstructor: a is the key class.
package m2;

public class m_2 {
    public final Class a;

    public m_2(Class keyClass) {
        a = keyClass;
    }
}
