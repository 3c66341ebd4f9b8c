/*
 * Supplies the base provider with an ImageOptions built from the fixed values 0 and false, with no
 * other state or logic.
 */
package app.listeners2;

import options.ImageOptions;
import provider.BaseOptionsProvider;

public final class DefaultOptionsProvider extends BaseOptionsProvider {

    @Override
    public final ImageOptions createOptions() {
        return new ImageOptions(
                0,
                false
        );
    }
}
