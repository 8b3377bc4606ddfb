// Stand-in for the primitive type the live-update code registers constructors for.
package n2;

public class f_2 {
}
