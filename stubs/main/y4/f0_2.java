// Stand-in for okhttp's WebSocket interface.
package y4;

public interface f0_2 extends okhttp3.WebSocket {
}
