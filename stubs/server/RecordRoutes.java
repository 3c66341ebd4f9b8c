package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the app's backend: the account's records and their clearing (ClearRecordActivity).
 * GET qiyi/recordList counts what the backend holds for the account: "ask" its questions
 * (BackendState.questions), "chat" its paid chats with advisors (CallRoutes.calls it placed) and,
 * as "divination", the IM accids of those advisors (the app keeps their conversations apart from the
 * private messages). POST qiyi/recordList {"type": [...]} clears the named kinds: "ask" the
 * questions, "chat" the paid chats, "message" the account's system messages (the private messages
 * themselves are the IM's, which the app clears on the device). An unknown kind clears nothing and
 * answers status 1 with a message.
 */
public final class RecordRoutes {

    private RecordRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        server.route("GET", "qiyi/recordList", request -> Endpoints.signedIn(state, request, account -> {
            int asked = 0;
            for (BackendState.Question question : state.questions) {
                asked += question.uid == account.uid ? 1 : 0;
            }
            int chats = 0;
            Set<String> accids = new LinkedHashSet<>();
            synchronized (CallRoutes.calls) {
                for (CallRoutes.Call call : CallRoutes.calls.values()) {
                    if (call.callerUid == account.uid) {
                        chats++;
                        accids.add("u" + call.advisorUid);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.add("ask", count(asked));
            body.add("chat", count(chats));
            JsonObject divination = count(accids.size());
            JsonArray ids = new JsonArray();
            accids.forEach(ids::add);
            divination.add("accids", ids);
            body.add("divination", divination);
            return body;
        }));

        server.route("POST", "qiyi/recordList", request -> Endpoints.signedIn(state, request, account -> {
            JsonArray types = request.json().has("type") ? request.json().getAsJsonArray("type") : new JsonArray();
            JsonObject body = new JsonObject();
            for (JsonElement type : types) {
                if (!type.getAsString().matches("ask|chat|message")) {
                    body.addProperty("status", 1);
                    body.addProperty("message", "Unknown record type: " + type.getAsString());
                    return body;
                }
            }
            JsonObject cleared = new JsonObject();
            for (JsonElement type : types) {
                switch (type.getAsString()) {
                    case "ask":
                        int before = state.questions.size();
                        state.questions.removeIf(question -> question.uid == account.uid);
                        cleared.addProperty("ask", before - state.questions.size());
                        break;
                    case "chat":
                        synchronized (CallRoutes.calls) {
                            int calls = CallRoutes.calls.size();
                            CallRoutes.calls.values().removeIf(call -> call.callerUid == account.uid);
                            cleared.addProperty("chat", calls - CallRoutes.calls.size());
                        }
                        break;
                    default:
                        cleared.addProperty("message", account.notices.size());
                        account.notices.clear();
                }
            }
            body.addProperty("status", 0);
            body.add("cleared", cleared);
            return body;
        }));
    }

    private static JsonObject count(int count) {
        JsonObject kind = new JsonObject();
        kind.addProperty("count", count);
        return kind;
    }
}
