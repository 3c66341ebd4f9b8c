/*
 * Resolves host names with the system resolver on the shared executor, waiting at most three
 * seconds. Each address is wrapped as a DnsResult with the source "system" and a fixed ttl of 120.
 */
package dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.upload.UploadConfig;

public final class SystemDnsResolver extends BaseDnsResolver implements DnsLookup {
    public SystemDnsResolver(int i) {
        this.timeout = 3;
    }

    @Override // dns.DnsLookup
    public final ArrayList lookup(String hostname) throws UnknownHostException {
        // Seconds since the epoch; this is stored as the last DnsResult field.
        long timestamp = new Date().getTime() / 1000;
        UploadConfig.dnsSettings.getClass();
        long ttl = 120;
        ArrayList arrayList = new ArrayList();
        for (InetAddress inetAddress : lookupAddresses(hostname)) {
            arrayList.add(new DnsResult(inetAddress.getHostName(), inetAddress.getHostAddress(), Long.valueOf(ttl), "system", Long.valueOf(timestamp)));
        }
        return arrayList;
    }

    public final List<InetAddress> lookupAddresses(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname is null");
        }
        try {
            // get waits at most timeout seconds. A timeout, an interruption or a lookup failure
            // all become one UnknownHostException whose cause is the original exception.
            return (List) BaseDnsResolver.executor.submit(new LookupTask(hostname)).get(this.timeout, TimeUnit.SECONDS);
        } catch (Exception e) {
            UnknownHostException unknownHostException = new UnknownHostException("dns broken when lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
