// Stand-in for okhttp's Callback: failure and response.
package y4;

import java.io.IOException;

public interface d_2 {
    void c(d5.p_2 call, IOException e);

    void p(d5.p_2 call, z_2 response);
}
