// Stand-in for okhttp's RequestBody; a is the empty body.
package y4;

import okhttp3.RequestBody;

public abstract class x_2 {
    public static final x_2 a = new x_2() {
        @Override
        public RequestBody real() {
            return RequestBody.create(new byte[0], null);
        }
    };

    public abstract RequestBody real();
}
