package unnamed;

/**
 * The hosts a debug build can point its account and orchestration requests at. In each list the
 * last entry stands for a host typed in by hand.
 */
public interface ServerHosts {
    String[] getAccountHosts();

    String getAccountHost();

    void setAccountHost(String host);

    String[] getOrchestrationHosts();

    String getOrchestrationHost();

    void setOrchestrationHost(String host);
}
