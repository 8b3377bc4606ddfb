// Stand-in for the filesystem library's DoesNotExist exception.
package e3;

public class o_2 extends Exception {
    public o_2(String path, Throwable cause) {
        super("The file/directory at " + path + " does not exist", cause);
    }
}
