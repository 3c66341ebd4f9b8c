package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's backend: the divination paths. shaizi/detail rolls the three
 * astro dice of divine.json (planet, sign, house) for the signed-in account and keeps each roll;
 * ask/chat/spread/{cid}/detail is one spread's page: its title, method and introduce from
 * content.json, the rest (text, picture, card layout, the masters who read it) from divine.json,
 * the masters from the advisors catalogue.
 */
public final class DivineRoutes {

    /** The dice and spread details (divine.json beside this file). */
    public final JsonObject data = BackendState.load("divine.json").getAsJsonObject();
    /** Each account's dice rolls, oldest first; a roll is the three faces shown. */
    public final Map<Integer, List<JsonArray>> rolls = new LinkedHashMap<>();
    /** How often each spread's page was opened, by spread id. */
    public final Map<Integer, Integer> spreadViews = new LinkedHashMap<>();
    private final Random random = new Random();

    /** The routes of each server, by server. */
    private static final Map<ApiStubServer, DivineRoutes> byServer = new LinkedHashMap<>();

    private DivineRoutes() {
    }

    /** This server's divination state. */
    public static synchronized DivineRoutes of(ApiStubServer server) {
        return byServer.get(server);
    }

    static synchronized void register(ApiStubServer server) {
        DivineRoutes divine = new DivineRoutes();
        byServer.put(server, divine);
        BackendState state = server.state;

        // DiceGameActivity (DiceDetailCallback, TarotDisabuseResp): one face of each die, in the
        // order the screen lays them out; the picture is each die's placeholder.
        server.route("GET", "shaizi/detail", request -> Endpoints.signedIn(state, request, account -> {
            JsonArray items = new JsonArray();
            for (JsonElement die : divine.data.getAsJsonArray("dice")) {
                JsonArray faces = die.getAsJsonObject().getAsJsonArray("faces");
                JsonObject face = faces.get(divine.random.nextInt(faces.size())).getAsJsonObject().deepCopy();
                face.addProperty("position", items.size());
                face.addProperty("image", divine.data.get("placeholder").getAsString());
                face.addProperty("width", 6);
                face.addProperty("height", 6);
                face.addProperty("orientation", "up");
                items.add(face);
            }
            divine.rolls.computeIfAbsent(account.uid, uid -> new ArrayList<>()).add(items);
            JsonObject body = new JsonObject();
            body.add("items", items);
            return body;
        }));

        // DivineDetailActivity (DivineDetailResponseCallback): the page under "data".
        server.route("GET", "ask/chat/spread/{cid}/detail", request -> {
            int cid = Integer.parseInt(request.query.get("cid"));
            JsonObject item = null;
            for (JsonElement group : state.content.getAsJsonArray("spreads")) {
                for (JsonElement spread : group.getAsJsonObject().getAsJsonArray("items")) {
                    if (spread.getAsJsonObject().get("id").getAsInt() == cid) {
                        item = spread.getAsJsonObject();
                    }
                }
            }
            JsonObject detail = divine.data.getAsJsonObject("spreads").getAsJsonObject(String.valueOf(cid));
            if (item == null || detail == null) {
                return ApiStubServer.Reply.error(404, "no such spread");
            }
            JsonObject page = new JsonObject();
            for (String key : new String[]{"title", "method", "introduce", "icon", "cover"}) {
                page.add(key, item.get(key));
            }
            for (String key : new String[]{"subtitle", "content", "image", "traditional_image", "cards"}) {
                page.add(key, detail.get(key));
            }
            JsonArray masters = new JsonArray();
            for (JsonElement uid : detail.getAsJsonArray("masters")) {
                JsonObject advisor = state.advisor(uid.getAsInt());
                JsonObject master = new JsonObject();
                master.addProperty("uid", uid.getAsInt());
                master.addProperty("avatar", "");
                master.add("nickname", advisor.get("nickname"));
                master.add("order_cnt", advisor.get("evaluate_count"));
                master.addProperty("ascription", 1);
                master.add("keywords", advisor.get("skills"));
                masters.add(master);
            }
            page.add("masters", masters);
            synchronized (divine) {
                divine.spreadViews.merge(cid, 1, Integer::sum);
            }
            JsonObject body = new JsonObject();
            body.add("data", page);
            return ApiStubServer.Reply.ok(body);
        });
    }
}
