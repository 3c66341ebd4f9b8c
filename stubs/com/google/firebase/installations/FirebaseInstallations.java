// Stand-in for Firebase Installations: only the static member the app's merged dispatcher classes call. No
// installation is registered here, so it has nothing to do.
package com.google.firebase.installations;

public class FirebaseInstallations {
    public static void b(FirebaseInstallations installations) {
    }
}
