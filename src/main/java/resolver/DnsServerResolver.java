/*
 * Resolves a hostname by building a DNS query by hand, sending it over UDP and reading the A
 * records out of the reply. query tries the servers in order, running ask on the given executor
 * and waiting at most 3 seconds for each. The first non-empty answer is returned; an empty answer
 * moves on to the next server, and a failure or timeout cancels the task and remembers the error.
 * After the last server, the most recent failure is thrown if there was one, else an empty array
 * is returned. ask relies on skipName to step over names in the question and answer sections.
 */
package resolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import query.DnsQuestion;
import records.DnsRecord;

/**
 * Asks DNS servers directly over UDP (port 53) for a host's A records, one server after the other
 * until one answers; each server gets 3 seconds.
 */
public final class DnsServerResolver implements DnsResolver {
    private final String[] servers;
    private final ExecutorService executor;

    public DnsServerResolver(String[] servers, ExecutorService executor) {
        this.servers = servers;
        this.executor = executor;
    }

    @Override
    public DnsRecord[] query(DnsQuestion question) throws IOException {
        IOException last = null;
        for (String server : servers) {
            Future<DnsRecord[]> answer = executor.submit(() -> ask(server, question.hostname));
            try {
                // get throws TimeoutException after 3 s, caught below like any other failure.
                DnsRecord[] records = answer.get(3, TimeUnit.SECONDS);
                if (records.length > 0) {
                    return records;
                }
            } catch (Exception e) {
                answer.cancel(true);
                last = new IOException("dns server " + server + " failed", e);
            }
        }
        if (last != null) {
            throw last;
        }
        return new DnsRecord[0];
    }

    private static DnsRecord[] ask(String server, String hostname) throws IOException {
        // The low 16 bits of nanoTime become the query id, e.g. 0x12345 gives 0x2345; the reply
        // must carry it back.
        int id = (int) (System.nanoTime() & 0xffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header: id, recursion desired, one question.
        out.write(id >> 8);
        // write(int) keeps only the low byte, so these two writes put the id big-endian.
        out.write(id);
        out.write(new byte[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 10);
        // Each dot-separated label is written with a length prefix: "a.bc" becomes 1 'a' 2 'b'
        // 'c'.
        for (String label : hostname.split("\\.")) {
            byte[] bytes = label.getBytes("US-ASCII");
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        // A zero byte ends the name, then type 1 (A) and class 1, each two bytes big-endian.
        out.write(new byte[]{0, 0, 1, 0, 1}, 0, 5);
        byte[] request = out.toByteArray();
        byte[] response = new byte[512];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(3000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(server), 53));
            DatagramPacket packet = new DatagramPacket(response, response.length);
            socket.receive(packet);
        }
        // Bytes 0-1 of the reply hold the id; a mismatch means the packet answers a different
        // query.
        if (((response[0] & 0xff) << 8 | (response[1] & 0xff)) != id) {
            throw new IOException("dns answer for another question");
        }
        // Bytes 6-7 hold the answer count.
        int answers = (response[6] & 0xff) << 8 | (response[7] & 0xff);
        // Steps past the 12-byte header, the question name and its 4 bytes of type and class.
        int pos = skipName(response, 12) + 4;
        List<DnsRecord> records = new ArrayList<>();
        for (int i = 0; i < answers; i++) {
            pos = skipName(response, pos);
            int type = (response[pos] & 0xff) << 8 | (response[pos + 1] & 0xff);
            // Each record's name is followed by type (2 bytes), class (2), TTL (4) and data length
            // (2); the TTL is built unsigned in a long.
            long ttl = ((long) (response[pos + 4] & 0xff) << 24) | ((response[pos + 5] & 0xff) << 16)
                    | ((response[pos + 6] & 0xff) << 8) | (response[pos + 7] & 0xff);
            int length = (response[pos + 8] & 0xff) << 8 | (response[pos + 9] & 0xff);
            pos += 10;
            // Only 4-byte type-1 records become results; any other record is skipped by its data
            // length.
            if (type == 1 && length == 4) {
                String address = (response[pos] & 0xff) + "." + (response[pos + 1] & 0xff) + "."
                        + (response[pos + 2] & 0xff) + "." + (response[pos + 3] & 0xff);
                records.add(new DnsRecord(hostname, address, ttl, type));
            }
            pos += length;
        }
        return records.toArray(new DnsRecord[0]);
    }

    /** The position after the (possibly compressed) name at pos. */
    private static int skipName(byte[] message, int pos) {
        while (true) {
            int length = message[pos] & 0xff;
            // A zero length byte ends an uncompressed name.
            if (length == 0) {
                return pos + 1;
            }
            // Two high bits set mark a 2-byte pointer, which ends the name where it stands.
            if ((length & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += length + 1;
        }
    }
}
