// Stand-in for kotlinx.coroutines' Channel, used here only as a type.
package g4;

public interface e {
}
