// Stand-in for androidx.work.Tracer (minified, 2.10; none in 2.9.1): the tracer handed to launched operations.
package f1;

public class h_2 {
}
