/*
 * Holds a static int constant that is set to 0 when the class initializes.
 */
package app.events2;

public final class Defaults {
    public static final int unset;

    static {
        unset = 0;
        new Defaults();
    }
}
