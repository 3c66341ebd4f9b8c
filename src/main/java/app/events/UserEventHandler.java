/*
 * Turns map events into event-bus posts according to the action given at construction: 0 posts
 * "remove_user" with the map's "id", and any other value may post "askStoreEvaluation".
 */
package app.events;

import com.sollenix.salviaplus.MyApplication;

import java.util.Map;
import java.util.Objects;

import app.bridge.MapEventHandler;
import bus.EventBus;
import app.common.DisplayUtils;
import app.util.PrefsManager;
import app.util.SessionStore;

public final class UserEventHandler implements MapEventHandler {
    public final int action;

    public UserEventHandler(int i) {
        this.action = i;
    }

    @Override
    public final void handle(Map map) {
        switch (action) {
            case 0: {
                MyApplication myApplication = MyApplication.instance;
                // DisplayUtils.skipUserRemoval suppresses the post; the id must be a String or
                // null because it is cast.
                if (!DisplayUtils.skipUserRemoval) {
                    Objects.toString(map.get("id"));
                    EventBus.post("remove_user", (String) map.get("id"));
                }
                return;
            }
            default: {
                MyApplication myApplication2 = MyApplication.instance;
                // The preference key is per user, built from SessionStore.getUid(); an unset value
                // counts as true, so the request is posted until that user's flag is stored as
                // false.
                if (PrefsManager.getInstance().getBoolean(SessionStore.getUid() + "isShowGoogleReviews", true)) {
                    EventBus.post("askStoreEvaluation", "askStoreEvaluation");
                }
                return;
            }
        }
    }
}
