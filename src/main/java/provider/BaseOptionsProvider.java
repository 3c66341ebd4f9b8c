package provider;

import options.ImageOptions;

/**
 * Supplies the ImageOptions a request starts from.
 */
public abstract class BaseOptionsProvider {
    public abstract ImageOptions createOptions();
}
