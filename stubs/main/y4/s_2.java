// Stand-in for okhttp's OkHttpClient.Builder: dispatcher, interceptors and timeouts in ms.
package y4;

import java.util.ArrayList;
import java.util.List;

public class s_2 {
    public l_2 a = new l_2();
    public final List c = new ArrayList();
    public int w = 10000;
    public int x = 10000;
    public int y = 10000;
}
