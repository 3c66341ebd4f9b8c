/*
 * Exposes a single compile-time version string constant.
 */
package version;

import androidx.annotation.NonNull;

public final class VersionInfo {

    @NonNull
    public static final String version = "7.1.1";

}
