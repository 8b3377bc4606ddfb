// Stand-in for androidx.work.Data (minified): holds the real Data made from the values.
package f1;

import androidx.work.Data;

import java.util.Map;

public class f_2 {
    public final Data real;

    public f_2(Map<String, ?> values) {
        real = new Data(values);
    }
}
