// Stand-in for okhttp's RealWebSocket.Message: a queued text frame.
package p5;

public class d_2 {
    public final q5.j_2 a;

    public d_2(q5.j_2 payload) {
        a = payload;
    }
}
