package listeners;

import api.ApiException2;

/**
 * Told by LiveViewerAdapter how muting (type 1) or blocking (type 2) a viewer went: the error to
 * show, or the restriction to announce in the room.
 */
public interface RestrictionListener {
    void handleMessage(ApiException2 error);

    /** enabled is true when the restriction was applied and false when it was lifted. */
    void sendGiftMessage(int targetUid, int action, boolean enabled);
}
