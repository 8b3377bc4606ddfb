// Stand-in for okhttp's RealCall: its cancel flag.
package d5;

public class p_2 {
    public volatile boolean r;
}
