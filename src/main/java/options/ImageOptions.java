package options;

/**
 * The two settings an options provider hands out: an int value and a flag. Nothing in the app
 * reads them yet; DefaultOptionsProvider gives 0 and false.
 */
public final class ImageOptions {
    public final int value;
    public final boolean enabled;

    public ImageOptions(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
