// Stand-in for an internal AppsFlyer SDK class (obfuscated name): a log sink handed to AFLogger; it has no members
// the app calls.
package com.appsflyer.internal;

public class AFh1rSDK {
}
