package app.upload;

/**
 * Upload DNS settings: whether upload hosts are resolved through the listed DNS servers. Off, with
 * no servers, in this build: uploads go to the Qiniu stand-in and nothing is looked up on the network.
 */
public final class UploadConfig {
    public static final DnsSettings dnsSettings = new DnsSettings();
    public static String[] primaryDnsServers = null;
    public static String[] secondaryDnsServers = null;

    public static final class DnsSettings {
        public boolean enabled = false;
    }
}
