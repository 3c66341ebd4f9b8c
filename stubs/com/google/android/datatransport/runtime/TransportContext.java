// Stand-in for the Google transport runtime's TransportContext: handed to the Uploader's step; it has no members
// the app calls.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
