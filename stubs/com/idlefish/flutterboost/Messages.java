// Stand-in for FlutterBoost's pigeon Messages: the page stack the Dart side keeps on the host (StackInfo), the host API
// that saves and returns it (NativeRouterApi), and the error map a failed host call replies with (wrapError).
// Only what app/listeners/DispatchAdapter and app/dispatch4/ForwardingListener call.
package com.idlefish.flutterboost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Messages {
    private Messages() {
    }

    /** The Dart page stack: the page ids in order and each container's pages. */
    public static class StackInfo {
        private List<String> ids;
        private Map<String, Object> containers;

        public List<String> getIds() {
            return ids;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }

        public Map<String, Object> getContainers() {
            return containers;
        }

        public void setContainers(Map<String, Object> containers) {
            this.containers = containers;
        }
    }

    /** The host side of the router channel: it keeps the last stack the Dart side saved. */
    public interface NativeRouterApi {
        StackInfo getStackFromHost();

        void saveStackToHost(StackInfo stack);
    }

    /** The "error" entry of a reply: the throwable's class name as code and its message. */
    public static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", exception.getClass().getSimpleName());
        error.put("message", exception.getMessage());
        return error;
    }
}
