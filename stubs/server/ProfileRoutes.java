package server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the app's backend: the signed-in user's own profile (PerfectUserInfoActivity):
 * reading it (me/get), the upload token for the avatar (upload/token), the forum nickname
 * (forum/profile/nickname) and the rest of the profile (me/update).
 */
final class ProfileRoutes {
    /** Longest nickname the server takes, as the app's own check (20 characters). */
    private static final int NICKNAME_MAX = 20;
    /** How long an upload token is good for, in milliseconds. */
    private static final long TOKEN_LIFE_MS = 3600_000L;

    private ProfileRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // UserInfoFetchCallback reads the "me" object.
        server.route("GET", "me/get", request -> Endpoints.signedIn(state, request, account -> {
            JsonObject body = new JsonObject();
            body.add("me", me(account));
            return body;
        }));

        // UploadTokenResp; "scope" names what is uploaded ("static" avatars, "forum" images, "rtclog").
        server.route("POST", "upload/token", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            String scope = request.query.getOrDefault("scope", "");
            if (scope.isEmpty()) {
                return ApiStubServer.Reply.error(400, "scope required");
            }
            JsonObject body = new JsonObject();
            body.addProperty("action", scope);
            body.addProperty("uid", String.valueOf(account.uid));
            body.addProperty("expires", System.currentTimeMillis() + TOKEN_LIFE_MS);
            body.addProperty("upload_token", scope + ":" + UUID.randomUUID().toString().replace("-", ""));
            return ApiStubServer.Reply.ok(body);
        });

        // NickNameBody; ProfileSaveCallback shows "msg" when "status" is "0".
        server.route("PUT", "forum/profile/nickname", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonObject json = request.json();
            String nickname = json.has("nickName") && !json.get("nickName").isJsonNull()
                    ? json.get("nickName").getAsString().trim() : "";
            if (nickname.isEmpty() || nickname.length() > NICKNAME_MAX) {
                return status("0", "Nicknames have 1 to " + NICKNAME_MAX + " characters");
            }
            synchronized (state) {
                for (BackendState.Account other : state.accountsByToken.values()) {
                    if (other != account && nickname.equalsIgnoreCase(other.nickname)) {
                        return status("0", "This nickname is already taken");
                    }
                }
                account.nickname = nickname;
            }
            return status("1", "ok");
        });

        // The profile as the app's Person (Gson field names): photo, nickName, gender, year/month/day.
        server.route("PUT", "me/update", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonObject person = request.json();
            synchronized (state) {
                if (person.has("photo")) {
                    account.avatar = person.get("photo").getAsString();
                }
                if (person.has("nickName") && !person.get("nickName").isJsonNull()) {
                    account.nickname = person.get("nickName").getAsString();
                }
                if (person.has("gender")) {
                    account.gender = person.get("gender").getAsInt();
                }
                if (person.has("year") && person.get("year").getAsInt() > 0) {
                    account.birthY = person.get("year").getAsInt();
                    account.birthM = person.get("month").getAsInt();
                    account.birthD = person.get("day").getAsInt();
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            body.add("me", me(account));
            return ApiStubServer.Reply.ok(body);
        });
    }

    private static ApiStubServer.Reply status(String status, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        return ApiStubServer.Reply.ok(body);
    }

    /** The account as the "me" object (UserInfoFetchCallback's field names). */
    private static JsonObject me(BackendState.Account account) {
        JsonObject me = new JsonObject();
        me.addProperty("uuid", String.valueOf(account.uid));
        me.addProperty("name", account.nickname);
        me.addProperty("forum_nickname", account.nickname);
        me.addProperty("gender", account.gender);
        me.addProperty("avatar", account.avatar);
        me.addProperty("birth_y", account.birthY);
        me.addProperty("birth_m", account.birthM);
        me.addProperty("birth_d", account.birthD);
        me.addProperty("phone1", account.phone);
        return me;
    }
}
