// Stand-in for okhttp 5's ExchangeFinder: finds a connection through its route planner.
package d5;

public interface i {
    q_2 e();

    t_2 i();
}
