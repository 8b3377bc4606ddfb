// Stand-in for Tink's PrimitiveWrapper: b() is the input primitive class.
package f2;

public interface m_2 {
    Class b();
}
