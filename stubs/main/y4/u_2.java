// Stand-in for okhttp's Protocol; each constant maps by name to okhttp3.Protocol.
package y4;

public enum u_2 {
    HTTP_1_0, HTTP_1_1, SPDY_3, HTTP_2, H2_PRIOR_KNOWLEDGE
}
