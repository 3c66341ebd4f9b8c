package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend: the Messages tab's side. The system messages (SystemMsgActivity:
 * msgbox/sys, newest first and paged by max_id; reading them marks them read, which the msgbox
 * thread 1000 counts; DELETE msgbox/sys/{id}, "all" clears them) and following several advisors at
 * once (forum/batch_following, the tab's "follow all").
 */
public final class MessageRoutes {

    private MessageRoutes() {
    }

    /** The backend sends the account a system message (thread 1000 of the msgbox). */
    public static BackendState.Notice notify(BackendState state, BackendState.Account account, String title,
                                             String content, String uri) {
        BackendState.Notice notice = new BackendState.Notice(title, content, System.currentTimeMillis() / 1000);
        notice.uri = uri;
        synchronized (state) {
            account.notices.add(notice);
        }
        return notice;
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // SystemMsgLoadCallback: one page, newest first, below max_id when given.
        server.route("GET", "msgbox/sys", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            String maxId = request.query.getOrDefault("max_id", "");
            int below = maxId.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(maxId);
            int num = Integer.parseInt(request.query.getOrDefault("num", "15"));
            JsonArray page = new JsonArray();
            synchronized (state) {
                for (int i = account.notices.size() - 1; i >= 0 && page.size() < num; i--) {
                    BackendState.Notice notice = account.notices.get(i);
                    if (notice.id >= below) {
                        continue;
                    }
                    notice.read = true;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(notice.id));
                    item.addProperty("title", notice.title);
                    item.addProperty("content", notice.content);
                    item.addProperty("add_time", notice.ts);
                    item.addProperty("pic", "");
                    item.addProperty("uri", notice.uri);
                    page.add(item);
                }
            }
            return ApiStubServer.Reply.ok(page);
        });

        // SystemMsgRequestCallback: delete one system message, or all of them.
        server.route("DELETE", "msgbox/sys/{id}", request -> Endpoints.signedIn(state, request, account -> {
            String id = request.query.get("id");
            int before = account.notices.size();
            account.notices.removeIf(notice -> "all".equals(id) || String.valueOf(notice.id).equals(id));
            if (account.notices.size() == before) {
                throw new IllegalArgumentException("no such message");
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("deleted", before - account.notices.size());
            return body;
        }));

        // FollowAllCallback: follow the listed advisors.
        server.route("POST", "forum/batch_following", request -> Endpoints.signedIn(state, request, account -> {
            List<Integer> uids = new ArrayList<>();
            for (JsonElement uid : request.json().getAsJsonArray("following_uids")) {
                if (state.advisor(uid.getAsInt()) == null) {
                    throw new IllegalArgumentException("no such advisor: " + uid);
                }
                uids.add(uid.getAsInt());
            }
            account.follows.addAll(uids);
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("follow_count", account.follows.size());
            return body;
        }));
    }
}
