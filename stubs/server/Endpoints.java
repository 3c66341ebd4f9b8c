package server;

import com.google.gson.JsonObject;

import java.util.Map;

/** The paths the server stand-in answers, each computed from the request and BackendState. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        server.route("GET", "forum/auditing/status", request -> {
            JsonObject flags = new JsonObject();
            for (Map.Entry<String, String> flag : state.flags.entrySet()) {
                flags.addProperty(flag.getKey(), flag.getValue());
            }
            return ApiStubServer.Reply.ok(flags);
        });
    }
}
