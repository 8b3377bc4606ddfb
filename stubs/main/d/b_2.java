// Stand-in for activity's ActivityResultCallback.
package d;

public interface b_2 {
    void f(Object result);
}
