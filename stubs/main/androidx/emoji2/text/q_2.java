// Stand-in for an R8-outlined string concatenation.
package androidx.emoji2.text;

public class q_2 {
    public static String h(int a, int b, String s1, String s2) {
        return s1 + a + s2 + b;
    }
}
