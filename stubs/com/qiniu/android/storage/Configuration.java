// Stand-in for the Qiniu upload SDK's Configuration: upload settings (none matter here: nothing goes over the network).
package com.qiniu.android.storage;

public final class Configuration {
    private Configuration() {
    }

    public static final class Builder {
        public Configuration build() {
            return new Configuration();
        }
    }
}
