// Stand-in for the ionic filesystem IONFILEExceptions.DoesNotExist.
package e3;

public class o_2 extends Exception {
    public o_2(String path, Throwable cause) {
        super("The file or directory does not exist: " + path, cause);
    }
}
