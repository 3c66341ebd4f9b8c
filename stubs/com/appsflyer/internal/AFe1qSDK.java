// Stand-in for an internal AppsFlyer SDK class (obfuscated name): only the member the app's merged dispatcher
// classes call, the currency code of the device's locale.
package com.appsflyer.internal;

import java.util.Currency;
import java.util.Locale;

public class AFe1qSDK {
    public String getCurrencyIso4217Code() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
