package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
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

        // The body's "data" is Base64 of the JSON {udid, appkey[, utm_value]}.
        server.route("POST", "account/device_login", request -> {
            String json = new String(Base64.getDecoder().decode(request.json().get("data").getAsString()),
                    StandardCharsets.UTF_8);
            String udid = JsonParser.parseString(json).getAsJsonObject().get("udid").getAsString();
            if (udid.isEmpty()) {
                return ApiStubServer.Reply.error(400, "udid required");
            }
            Map.Entry<BackendState.Account, Boolean> found = state.deviceAccount(udid);
            return ApiStubServer.Reply.ok(snsInfo(found.getKey(), found.getValue()));
        });

        server.route("GET", "me/get", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            return account == null ? ApiStubServer.Reply.error(406, "login required")
                    : ApiStubServer.Reply.ok(snsInfo(account, false));
        });

        server.route("GET", "msg-center/token", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonObject body = new JsonObject();
            body.addProperty("accid", account.nimAccid);
            body.addProperty("token", account.nimToken);
            return ApiStubServer.Reply.ok(body);
        });

        server.route("GET", "msg-center/service_accid", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("accid", state.serviceAccid);
            return ApiStubServer.Reply.ok(body);
        });

        server.route("GET", "msg-center/expert_recommend_accid", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("accid", state.expertAccid);
            return ApiStubServer.Reply.ok(body);
        });
    }

    /** An account as the login answers carry it (SnsInfoResp). */
    static JsonObject snsInfo(BackendState.Account account, boolean isNew) {
        JsonObject body = new JsonObject();
        body.addProperty("id", account.uid);
        body.addProperty("uid", String.valueOf(account.uid));
        body.addProperty("token", account.token);
        body.addProperty("udid", account.udid);
        body.addProperty("nickname", account.nickname);
        body.addProperty("avatar", account.avatar);
        body.addProperty("gender", account.gender);
        body.addProperty("birth_y", account.birthY);
        body.addProperty("birth_m", account.birthM);
        body.addProperty("birth_d", account.birthD);
        body.addProperty("is_expert", account.expert);
        body.addProperty("is_register", isNew);
        body.add("connect_sns", new JsonArray());
        return body;
    }
}
