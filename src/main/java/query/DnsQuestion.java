package query;

/** A DNS question: the A records of one host name. */
public final class DnsQuestion {
    public final String hostname;

    public DnsQuestion(String hostname) {
        this.hostname = hostname;
    }
}
