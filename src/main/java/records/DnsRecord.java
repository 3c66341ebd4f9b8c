package records;

/** One answer record: the owner name, the address text, the TTL in seconds and the type (1 A, 28 AAAA). */
public final class DnsRecord {
    public final String name;
    public final String address;
    public final long ttl;
    public final int type;

    public DnsRecord(String name, String address, long ttl, int type) {
        this.name = name;
        this.address = address;
        this.ttl = ttl;
        this.type = type;
    }
}
