// Stand-in for the ionic filesystem IONFILEReadInChunksOptions.
package e3;

public class a0_2 {
    public final String encoding;
    public final int chunkSize, offset, length;

    public a0_2(String encoding, int chunkSize, int offset, int length) {
        this.encoding = encoding;
        this.chunkSize = chunkSize;
        this.offset = offset;
        this.length = length;
    }
}
