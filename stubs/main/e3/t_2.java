// Stand-in for the filesystem library's UnknownError exception.
package e3;

public class t_2 extends Exception {
    public t_2(Throwable cause) {
        super("An unknown error occurred.", cause);
    }
}
