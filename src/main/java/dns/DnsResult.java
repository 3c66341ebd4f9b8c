package dns;

/** One address found for a host: its TTL in seconds, where it came from, and when it was found. */
public final class DnsResult {
    public final String hostname;
    public final String address;
    public final Long ttl;
    public final String source;
    public final Long timestamp;

    public DnsResult(String hostname, String address, Long ttl, String source, Long timestamp) {
        this.hostname = hostname;
        this.address = address;
        this.ttl = ttl;
        this.source = source;
        this.timestamp = timestamp;
    }
}
