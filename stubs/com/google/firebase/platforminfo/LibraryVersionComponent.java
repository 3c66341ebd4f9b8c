// Stand-in for Firebase's LibraryVersionComponent: only the VersionExtractor interface, which the app's merged
// dispatcher classes implement.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    /** Reads a library's version from a context-like value. */
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
