package dns;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Shared parts of the upload DNS resolvers: the lookup executor and the wait limit in seconds. */
public abstract class BaseDnsResolver {
    public static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public int timeout = 10;

    static {
        executor.allowCoreThreadTimeOut(true);
    }
}
