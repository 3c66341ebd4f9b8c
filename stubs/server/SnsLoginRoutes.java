package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend: Google and Facebook login (account/sns_login) and linking a Google
 * account to the signed-in one (account/bind_sns). The sign-in stand-ins make the tokens: a Google ID
 * token is an unsigned JWT (its payload's sub is the Google account), a Facebook access token is
 * "standin." + the user id in URL-safe Base64 + "." + a random part, checked against sns_id.
 */
final class SnsLoginRoutes {
    static final int GOOGLE = 1;
    static final int FACEBOOK = 3;

    private SnsLoginRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // Logs in the account bound to the sns identity, or makes one (is_register true) and binds it.
        server.route("POST", "account/sns_login", request -> {
            JsonObject body = request.json();
            int type = body.has("sns_type") ? body.get("sns_type").getAsInt() : 0;
            JsonObject profile = type == GOOGLE ? googleProfile(str(body, "credential"))
                    : type == FACEBOOK ? facebookProfile(str(body, "access_token"), str(body, "sns_id")) : null;
            if (profile == null) {
                return ApiStubServer.Reply.error(401, type == GOOGLE || type == FACEBOOK ? "Invalid sign-in token" : "Unsupported sns_type");
            }
            synchronized (state) {
                String key = (type == GOOGLE ? "google:" : "facebook:") + profile.get("id").getAsString();
                Integer uid = state.snsBindings.get(key);
                BackendState.Account account = uid == null ? null : byUid(state, uid);
                boolean isNew = account == null;
                if (isNew) {
                    account = state.newAccount();
                    account.nickname = str(profile, "name");
                    state.snsBindings.put(key, account.uid);
                }
                JsonObject answer = Endpoints.snsInfo(account, isNew);
                answer.addProperty("email", str(profile, "email"));
                answer.add("connect_sns", connected(state, account.uid));
                return ApiStubServer.Reply.ok(answer);
            }
        });

        // Links the Google account of the ID token to the signed-in account, unless another account has it.
        server.route("POST", "account/bind_sns", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonObject profile = googleProfile(str(request.json(), "credential"));
            if (profile == null) {
                return ApiStubServer.Reply.error(400, "credential required");
            }
            synchronized (state) {
                String key = "google:" + profile.get("id").getAsString();
                Integer bound = state.snsBindings.get(key);
                if (bound != null && bound != account.uid) {
                    return ApiStubServer.Reply.error(409, "This Google account is linked to another account");
                }
                state.snsBindings.put(key, account.uid);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("msg", "ok");
            answer.addProperty("email", str(profile, "email"));
            answer.addProperty("uid", account.uid);
            answer.addProperty("sns_type", GOOGLE);
            return ApiStubServer.Reply.ok(answer);
        });
    }

    /** The ID token's account as {id, email, name}, or null when it is not a token. */
    static JsonObject googleProfile(String idToken) {
        String[] parts = idToken.split("\\.");
        try {
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject profile = new JsonObject();
            profile.addProperty("id", payload.get("sub").getAsString());
            profile.addProperty("email", str(payload, "email"));
            profile.addProperty("name", str(payload, "name"));
            return profile;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** {id} when the access token was made for the user snsId, else null. */
    static JsonObject facebookProfile(String accessToken, String snsId) {
        String[] parts = accessToken.split("\\.");
        try {
            if (parts.length != 3 || !"standin".equals(parts[0]) || snsId.isEmpty()
                    || !snsId.equals(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", snsId);
        return profile;
    }

    /** The sns names ("google", "facebook") bound to the account. */
    private static JsonArray connected(BackendState state, int uid) {
        Set<String> names = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> binding : state.snsBindings.entrySet()) {
            if (binding.getValue() == uid) {
                names.add(binding.getKey().substring(0, binding.getKey().indexOf(':')));
            }
        }
        JsonArray array = new JsonArray();
        names.forEach(array::add);
        return array;
    }

    private static BackendState.Account byUid(BackendState state, int uid) {
        for (BackendState.Account account : state.accountsByToken.values()) {
            if (account.uid == uid) {
                return account;
            }
        }
        return null;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
