package resolver;

import java.io.IOException;

import query.DnsQuestion;
import records.DnsRecord;

/** Answers a DNS question with the records found. */
public interface DnsResolver {
    DnsRecord[] query(DnsQuestion question) throws IOException;
}
