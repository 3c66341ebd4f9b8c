/*
 * Callable that resolves a host name with the platform resolver and returns every address as a
 * list, so the blocking call can run on an executor and be bounded by a timeout.
 */
package dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class LookupTask implements Callable {
    public final String hostname;

    public LookupTask(String hostname) {
        this.hostname = hostname;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(this.hostname));
    }
}
