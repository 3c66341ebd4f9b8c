package app.product;

import com.facebook.appevents.AppEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Facebook SDK's attribution-trigger feature: enabled once the SDK's feature check passes
 * (DispatchAdapter kind 8); then each app event becomes a trigger (RunnableDispatcher case 21). The
 * SDK hands triggers to Android's measurement service, which is absent here, so they are kept.
 */
public final class ProductEventHandler {
    public static final ProductEventHandler INSTANCE = new ProductEventHandler();

    public static volatile boolean enabled;

    private final List<String> triggers = Collections.synchronizedList(new ArrayList<>());

    private ProductEventHandler() {
    }

    /** Records the event's trigger ("appId:eventName") while the feature is enabled. */
    public void process(String applicationId, AppEvent event) {
        if (enabled) {
            triggers.add(applicationId + ":" + event.getName());
        }
    }
}
