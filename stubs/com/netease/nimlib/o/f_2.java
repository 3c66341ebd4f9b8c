// Stand-in for an internal NetEase NIM SDK class (obfuscated name): the value-transform interface the app's merged dispatcher
// classes implement, and the static transform they call, which hands the value back as it is.
package com.netease.nimlib.o;

public class f_2 {
    public static Object d(Object value) {
        return value;
    }

    /** One transform of a value. */
    public interface a_2 {
        Object transform(Object value);
    }
}
