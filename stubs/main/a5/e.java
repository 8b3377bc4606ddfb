// Stand-in for R8's merge of small classes by kind; kind 0 is okhttp's EventListener.NONE factory (t_2 installs its own tracker).
package a5;

public class e {
    public e(int kind) {
    }
}
