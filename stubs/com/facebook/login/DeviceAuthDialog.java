// Stand-in for Facebook login's DeviceAuthDialog: only the members the app's merged dispatcher classes call. The
// stand-in SDK has no device login, so no dialog is made and it has nothing to do.
package com.facebook.login;

public class DeviceAuthDialog {
    public void i() {
    }

    public static void b(DeviceAuthDialog dialog, com.facebook.GraphResponse response) {
    }
}
