/*
 * Resolves host names through configured DNS servers when UploadConfig's DNS settings are enabled,
 * trying a primary resolver first and a secondary one as fallback. The server lists are read once
 * in the constructor, so later changes to them do not affect an existing instance. Address records
 * become DnsResult entries, and a disabled setting or an empty answer returns null rather than
 * throwing.
 */
package dns;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import app.upload.UploadConfig;
import query.DnsQuestion;
import records.DnsRecord;
import resolver.DnsResolver;
import resolver.DnsServerResolver;
import unnamed.Utils;

public final class CustomDnsResolver extends BaseDnsResolver implements DnsLookup {
    public DnsServerResolver primaryResolver;
    public DnsServerResolver secondaryResolver;

    public CustomDnsResolver() {
        ThreadPoolExecutor threadPoolExecutor = BaseDnsResolver.executor;
        UploadConfig.dnsSettings.getClass();
        String[] primaryServers = UploadConfig.primaryDnsServers;
        // A null or empty server list leaves that resolver null, which lookup treats as not
        // configured.
        if (primaryServers != null && primaryServers.length > 0) {
            this.primaryResolver = new DnsServerResolver(primaryServers, threadPoolExecutor);
        }
        String[] secondaryServers = UploadConfig.secondaryDnsServers;
        if (secondaryServers == null || secondaryServers.length <= 0) {
            return;
        }
        this.secondaryResolver = new DnsServerResolver(secondaryServers, threadPoolExecutor);
    }

    @Override // dns.DnsLookup
    public final ArrayList lookup(String hostname) throws UnknownHostException {
        if (UploadConfig.dnsSettings.enabled) {
            DnsResolver primary = this.primaryResolver;
            DnsResolver secondary = this.secondaryResolver;
            // lookup throws only when both resolvers are absent; one configured server list is
            // enough.
            if (primary == null && secondary == null) {
                throw new UnknownHostException("resolver server is invalid");
            }
            DnsRecord[] dnsRecordArr = null;
            if (primary != null) {
                try {
                    dnsRecordArr = primary.query(new DnsQuestion(hostname));
                } catch (IOException ignored) {
                }
            }
            // The secondary is asked when the primary failed, returned null or returned an empty
            // array.
            if ((dnsRecordArr == null || dnsRecordArr.length == 0) && secondary != null) {
                try {
                    dnsRecordArr = secondary.query(new DnsQuestion(hostname));
                } catch (IOException ignored) {
                }
            }
            // When both resolvers come back empty the result is null, not an UnknownHostException,
            // so callers must check for null.
            if (dnsRecordArr == null || dnsRecordArr.length == 0) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            for (DnsRecord dnsRecord : dnsRecordArr) {
                // Only A (1) and AAAA (28) records carry addresses
                if (dnsRecord.type == 1 || dnsRecord.type == 28) {
                    String source = Utils.joinParts(new StringBuilder("dns:<"), dnsRecord.name, ">");
                    // The record's ttl fills both the ttl and the last DnsResult field, and the
                    // source reads "dns:<" plus the record name plus ">".
                    arrayList.add(new DnsResult(hostname, dnsRecord.address, Long.valueOf(dnsRecord.ttl), source, Long.valueOf(dnsRecord.ttl)));
                }
            }
            return arrayList;
        }
        return null;
    }
}
