package dns;

import java.net.UnknownHostException;
import java.util.List;

/** Resolves a host name to the DnsResults of its addresses. */
public interface DnsLookup {
    List lookup(String hostname) throws UnknownHostException;
}
