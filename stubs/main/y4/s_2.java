// Stand-in for okhttp 5's OkHttpClient.Builder: its settings as public fields (null = the real default).
package y4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class s_2 {
    public l_2 a = new l_2();
    public y1.d_2 b;
    public final List c = new ArrayList(), d = new ArrayList();
    public a5.e e_2 = new a5.e(0);
    public boolean f = true, g = true;
    public Object h;
    public boolean i = true, j = true;
    public b_2 k = b_2.c;
    public Object l, m, n, o, p, q, r;
    public List<u_2> s = Arrays.asList(u_2.HTTP_2, u_2.HTTP_1_1);
    public Object t, u;
    public int v;
    public int w = 10000, x = 10000, y = 10000;
    public int z;
    public int A = 60000;
    public long B = 1024;
    public Object C, D;
}
