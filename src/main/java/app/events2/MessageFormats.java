/*
 * Builds strings from the domains that the Facebook SDK reports. formatPrimary uses the Facebook
 * domain and formatSecondary the Graph domain. Each passes its domain, an argument count of 1 and
 * the pattern m.%s to MediaDrmHelper.formatArgs. The SDK is read again on every call, so a changed
 * domain setting shows up in the next result.
 */
package app.events2;

import org.jetbrains.annotations.NotNull;

import com.facebook.FacebookSdk;
import unnamed.MediaDrmHelper;

public final class MessageFormats {
    public static final int zero;

    static {
        zero = 0;
        new MessageFormats();
    }

    @NotNull
    public static final String formatPrimary() {
        // The pattern m.%s places the single domain argument after an m. prefix.
        String formatted = MediaDrmHelper.formatArgs(new Object[]{FacebookSdk.getFacebookDomain()}, 1, "m.%s", "java.lang.String.format(format, *args)");
        return formatted;
    }

    @NotNull
    public static final String formatSecondary() {
        String formatted = MediaDrmHelper.formatArgs(new Object[]{FacebookSdk.getGraphDomain()}, 1, "m.%s", "java.lang.String.format(format, *args)");
        return formatted;
    }
}
