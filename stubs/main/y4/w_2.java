// Stand-in for okhttp's byte-array RequestBody.
package y4;

import okhttp3.RequestBody;

public class w_2 extends x_2 {
    private final r_2 type;
    private final int byteCount;
    private final byte[] bytes;

    public w_2(r_2 type, int byteCount, byte[] bytes) {
        this.type = type;
        this.byteCount = byteCount;
        this.bytes = bytes;
    }

    @Override
    public RequestBody real() {
        return RequestBody.create(bytes, type == null ? null : type.real, 0, byteCount);
    }
}
