// Stand-in for okhttp's RealConnection.
package d5;

public class q_2 {
}
