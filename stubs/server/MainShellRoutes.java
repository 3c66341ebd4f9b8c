package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the app's backend: what the main screen's guides ask. QuestionFragment asks
 * for the signed-in user's latest question (qiyi/ask/userQuestionList, page 0, limit 1): someone
 * who has asked is shown the question guide, anyone else the ask guide when a coupon is usable.
 */
final class MainShellRoutes {

    private MainShellRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // The account's own questions, newest first, a page of "limit" from page 0.
        server.route("GET", "qiyi/ask/userQuestionList", request -> Endpoints.signedIn(state, request, account -> {
            int page = Integer.parseInt(request.query.getOrDefault("page", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            JsonArray items = new JsonArray();
            int seen = 0;
            for (int i = state.questions.size() - 1; i >= 0 && items.size() < limit; i--) {
                BackendState.Question question = state.questions.get(i);
                if (question.uid == account.uid && seen++ >= page * limit) {
                    JsonObject item = new JsonObject();
                    item.addProperty("postId", String.valueOf(question.id));
                    item.addProperty("category", question.category);
                    item.addProperty("content", question.content);
                    item.addProperty("image", "");
                    item.addProperty("creatTime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                            .format(LocalDateTime.ofEpochSecond(question.ts, 0, ZoneOffset.UTC)));
                    item.addProperty("replyTimes", question.replies);
                    item.addProperty("price", question.price);
                    items.add(item);
                }
            }
            JsonObject body = new JsonObject();
            body.add("items", items);
            return body;
        }));
    }
}
