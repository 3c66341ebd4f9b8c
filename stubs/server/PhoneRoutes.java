package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in for the app's backend: phone verification codes (by SMS or voice call), login with a
 * code (account/ease_login, which makes the account on a number's first login) and changing the
 * signed-in account's phone (account/change_phone). Nothing is sent: each code issued is kept in
 * BackendState.verifyCodes under "+countryCode phone", with the ticket its request was answered
 * with in BackendState.verifyTickets, and printed ("server stand-in: SMS code ... to ..."). A code
 * is good once, with its ticket.
 */
final class PhoneRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneRoutes() {
    }

    static void register(ApiStubServer server) {
        BackendState state = server.state;

        // LoginActivity's SMS code: the body's "data" is Base64 of the JSON {phone, countryCode,
        // type, authCode, ticket}; the answer's "data" is Base64 of the JSON {ticket}.
        server.route("POST", "account/send_verify_code_new", request -> {
            JsonObject asked = JsonParser.parseString(new String(
                    Base64.getDecoder().decode(request.json().get("data").getAsString()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String phone = str(asked, "phone");
            String countryCode = str(asked, "countryCode");
            if (!valid(phone)) {
                return ApiStubServer.Reply.error(422, "Please enter a valid phone number");
            }
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ticket", issue(state, countryCode, phone, "SMS"));
            JsonObject body = new JsonObject();
            body.addProperty("data", Base64.getEncoder().encodeToString(
                    ticket.toString().getBytes(StandardCharsets.UTF_8)));
            return ApiStubServer.Reply.ok(body);
        });

        // LoginActivity's voice code: the same code store, answered with the ticket in the clear.
        server.route("POST", "account/send_voice_code", request -> {
            String phone = str(request.json(), "phone");
            if (!valid(phone)) {
                return ApiStubServer.Reply.error(422, "Please enter a valid phone number");
            }
            JsonObject body = new JsonObject();
            body.addProperty("ticket", issue(state, str(request.json(), "countryCode"), phone, "voice"));
            return ApiStubServer.Reply.ok(body);
        });

        // Logs in the account bound to the number, or makes one (is_register 1) and binds it.
        server.route("POST", "account/ease_login", request -> {
            JsonObject body = request.json();
            String countryCode = str(body, "countryCode");
            String phone = str(body, "phone");
            if (!use(state, countryCode, phone, str(body, "code"), str(body, "ticket"))) {
                return ApiStubServer.Reply.error(400, "Wrong verification code");
            }
            synchronized (state) {
                BackendState.Account account = byPhone(state, countryCode, phone);
                boolean isNew = account == null;
                if (isNew) {
                    account = state.newAccount();
                    account.countryCode = countryCode;
                    account.phone = phone;
                }
                return ApiStubServer.Reply.ok(loginAnswer(account, isNew));
            }
        });

        // ExchangeByPhoneActivity: a code for the new number (DataBody, type 3), unless another
        // account has that number.
        server.route("POST", "account/send_verify_code", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            String countryCode = str(request.json(), "countryCode");
            String phone = str(request.json(), "phone");
            if (!valid(phone)) {
                return ApiStubServer.Reply.error(422, "Please enter a valid phone number");
            }
            BackendState.Account holder = byPhone(state, countryCode, phone);
            if (holder != null && holder != account) {
                return ApiStubServer.Reply.error(409, "This number is bound to another account");
            }
            JsonObject body = new JsonObject();
            body.addProperty("ticket", issue(state, countryCode, phone, "SMS"));
            return ApiStubServer.Reply.ok(body);
        });

        // Binds the new number to the signed-in account once its code and ticket check out.
        server.route("POST", "account/change_phone", request -> {
            BackendState.Account account = state.byToken(request.header("OI-AUTH"));
            if (account == null) {
                return ApiStubServer.Reply.error(406, "login required");
            }
            JsonObject body = request.json();
            String countryCode = str(body, "countryCode");
            String phone = str(body, "phone");
            synchronized (state) {
                BackendState.Account holder = byPhone(state, countryCode, phone);
                if (holder != null && holder != account) {
                    return ApiStubServer.Reply.error(409, "This number is bound to another account");
                }
                if (!use(state, countryCode, phone, str(body, "code"), str(body, "ticket"))) {
                    return ApiStubServer.Reply.error(400, "Wrong verification code");
                }
                account.countryCode = countryCode;
                account.phone = phone;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("countryCode", countryCode);
            answer.addProperty("phone", phone);
            return ApiStubServer.Reply.ok(answer);
        });
    }

    /** A new six-digit code for the number (replacing an unused one); returns its ticket. */
    private static String issue(BackendState state, String countryCode, String phone, String channel) {
        String key = key(countryCode, phone);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String ticket = UUID.randomUUID().toString().replace("-", "");
        synchronized (state) {
            state.verifyCodes.put(key, code);
            state.verifyTickets.put(key, ticket);
        }
        System.out.println("server stand-in: " + channel + " code " + code + " to " + key);
        return ticket;
    }

    /** Whether code and ticket are the number's outstanding ones; a good code is used up. */
    private static boolean use(BackendState state, String countryCode, String phone, String code, String ticket) {
        String key = key(countryCode, phone);
        synchronized (state) {
            if (code.isEmpty() || !code.equals(state.verifyCodes.get(key)) || !ticket.equals(state.verifyTickets.get(key))) {
                return false;
            }
            state.verifyCodes.remove(key);
            state.verifyTickets.remove(key);
            return true;
        }
    }

    private static BackendState.Account byPhone(BackendState state, String countryCode, String phone) {
        synchronized (state) {
            for (BackendState.Account account : state.accountsByToken.values()) {
                if (account.phone.equals(phone) && account.countryCode.equals(countryCode)) {
                    return account;
                }
            }
            return null;
        }
    }

    /** The login answer LoginResponseHandler reads. */
    private static JsonObject loginAnswer(BackendState.Account account, boolean isNew) {
        JsonObject body = new JsonObject();
        body.addProperty("tok", account.token);
        body.addProperty("uid", account.uid);
        body.addProperty("is_register", isNew ? 1 : 0);
        body.addProperty("phone", account.phone);
        body.addProperty("phone_verified", 1);
        body.addProperty("email", "");
        body.addProperty("email_verified", 0);
        body.addProperty("city_code", Integer.parseInt(account.countryCode.isEmpty() ? "0" : account.countryCode));
        body.addProperty("is_expert", account.expert ? 1 : 0);
        body.addProperty("nonage", 0);
        body.add("sns_info", new JsonArray());
        body.addProperty("name", account.nickname);
        body.addProperty("avatar", account.avatar);
        body.addProperty("gender", account.gender);
        body.addProperty("birth_y", account.birthY);
        body.addProperty("birth_m", account.birthM);
        body.addProperty("birth_d", account.birthD);
        return body;
    }

    private static boolean valid(String phone) {
        return phone.matches("[0-9]{5,15}");
    }

    private static String key(String countryCode, String phone) {
        return "+" + countryCode + " " + phone;
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
