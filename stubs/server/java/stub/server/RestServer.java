/*
 * Stand-in for the distributor app's REST server, which can't be had: a small HTTP server on
 * 127.0.0.1 that answers the calls of ApiInterface under /api/ from the seed data in data.json,
 * keeping logins, new users, profile changes and inward entries in memory while it runs.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the seed tables from the data.json resource beside this class and listens on the loopback
 * address at the given port, where 0 lets the system pick a free one that port() then reports.
 * Each request under /api/ has any POST body parsed as URL-encoded form fields, then goes through
 * route while holding this object's lock, so the shared token map, the saved entries and edits to
 * the seed data happen one request at a time. Login and Register need no token; every other call
 * needs an "Authorization: Bearer" header carrying a token that login issued earlier in the same
 * run. Replies are JSON objects with "error", "message" and usually "result". An HttpError sets
 * its own status, any other RuntimeException gives 500, and both still send that JSON shape. For
 * example, rate charges Base plus AddCharge for each AddSlab, rounded up, by which the weight
 * exceeds FirstSlab: with FirstSlab 0.5 and AddSlab 0.5, a weight of 1.2 bills two extra slabs.
 */
public class RestServer {

    private static final String[] PROFILE_KEYS = {"S_ID", "O_ID", "CenterName", "Companyname", "OwnerName",
            "ContactPerson", "Add1", "Add2", "City", "Pincode", "LandLine", "Landline2", "LandLine3", "Mobile", "Email",
            "PAN", "GSTIN", "StateCode", "BankName", "BankBranchName", "AccountNo", "IFSCode", "Photo"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<Map<String, String>> entries = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;

    private RestServer(int port) throws IOException {
        try (InputStream in = RestServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("data.json not found next to " + RestServer.class.getName());
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static RestServer start(int port) {
        try {
            return new RestServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        RestServer s = start(Integer.getInteger("server.port", 8080));
        System.out.println("REST server stand-in at http://127.0.0.1:" + s.port() + "/api/");
    }

    private static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> form = new HashMap<>();
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            }
            synchronized (this) {
                body = route(ex.getRequestMethod(), path, form, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (HttpError e) {
            status = e.status;
            body = reply(true, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = reply(true, "Server error: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String method, String path, Map<String, String> f, String auth) {
        int slash = path.indexOf('/');
        String name = slash < 0 ? path : path.substring(0, slash);
        String id = slash < 0 ? null : path.substring(slash + 1);
        String key = method + " " + name + (id == null ? "" : "/{id}");
        if (key.equals("POST Login")) return login(f);
        if (key.equals("POST Register")) return register(f);
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.containsKey(auth.substring(7).trim())) {
            throw new HttpError(401, "Unauthorized");
        }
        switch (key) {
            case "POST Network": return network(f);
            case "GET Network/{id}": return centerDetail(id);
            case "GET Center": return list("centers", "CenterID", "CenterName");
            case "GET Hub": return list("hubs", "HubId", "HubName");
            case "GET Type": return list("types", "TypeID", "TypeName");
            case "GET state": return list("states", "StateID", "StateName");
            case "GET Pincode/{id}": return pinCode(id);
            case "POST Pincode": return rate(f);
            case "POST Inward": return addEntry("Inward", f);
            case "POST InOutHub": return addEntry("InOutHub", f);
            case "POST SearchInward": return searchInward(f);
            case "GET Profile/{id}": return profile(id);
            case "POST Profile": return updateProfile(f);
            default: throw new HttpError(404, "No such call: " + method + " /api/" + path);
        }
    }

    private JsonObject login(Map<String, String> f) {
        for (JsonObject u : items("users")) {
            if (str(u, "Username").equals(f.get("Username")) && str(u, "Pwd").equals(f.get("Pwd"))
                    && str(u, "Mobile").equals(f.get("Mobile"))) {
                byte[] raw = new byte[24];
                random.nextBytes(raw);
                StringBuilder token = new StringBuilder();
                for (byte b : raw) token.append(String.format("%02x", b));
                tokens.put(token.toString(), u);
                JsonObject r = pick(u, "Br_ID", "HubId", "CenterId", "UserId");
                r.addProperty("Accesstoken", token.toString());
                return withResult(reply(false, "Login successful"), r);
            }
        }
        return withResult(reply(true, "Invalid username, password or mobile number"));
    }

    private JsonObject register(Map<String, String> f) {
        String username = f.getOrDefault("Username", "").trim();
        if (username.isEmpty() || f.getOrDefault("Pwd", "").isEmpty() || f.getOrDefault("Mobile", "").isEmpty()
                || f.getOrDefault("Person", "").trim().isEmpty()) {
            return reply(true, "All fields are required");
        }
        int maxId = 0;
        for (JsonObject u : items("users")) {
            if (str(u, "Username").equalsIgnoreCase(username)) return reply(true, "Username already exists");
            maxId = Math.max(maxId, u.get("UserId").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("UserId", maxId + 1);
        u.addProperty("Username", username);
        u.addProperty("Pwd", f.get("Pwd"));
        u.addProperty("Mobile", f.get("Mobile"));
        u.addProperty("Person", f.get("Person").trim());
        u.addProperty("Br_ID", 1);
        u.add("CenterId", items("centers").get(0).get("CenterID"));
        u.add("HubId", items("hubs").get(0).get("HubId"));
        data.getAsJsonArray("users").add(u);
        return reply(false, "Registration successful");
    }

    private JsonObject network(Map<String, String> f) {
        String text = f.getOrDefault("SearchText", "").trim().toLowerCase(Locale.ROOT);
        int page = Math.max(1, toInt(f.get("Page"), 1));
        int size = toInt(f.get("PageSize"), 25);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : items("centers")) {
            if (str(c, "CenterName").toLowerCase(Locale.ROOT).contains(text) || str(c, "City").toLowerCase(Locale.ROOT).contains(text)
                    || str(c, "StateName").toLowerCase(Locale.ROOT).contains(text)) {
                found.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("error", found.isEmpty());
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) result.add(centerRow(found.get(i)));
        out.add("result", result);
        return out;
    }

    private JsonObject centerDetail(String id) {
        JsonObject c = find("centers", "CenterID", id);
        if (c == null) return withResult(reply(true, "No center with id " + id));
        return withResult(reply(false, "Center found"), pick(c, "CenterName", "TypeName", "ContactPerson", "Add1", "Add2",
                "City", "StateName", "PinCode", "Phone", "Email", "CoverPhoto", "Lat", "Long"));
    }

    private JsonObject list(String table, String idKey, String nameKey) {
        JsonArray result = new JsonArray();
        for (JsonObject o : items(table)) result.add(pick(o, idKey, nameKey));
        JsonObject out = reply(false, result.size() + " record(s)");
        out.add("result", result);
        return out;
    }

    private JsonObject pinCode(String pin) {
        JsonArray result = new JsonArray();
        for (JsonObject c : items("centers")) {
            if (str(c, "PinCode").equals(pin.trim())) {
                JsonObject r = centerRow(c);
                r.add("Lat", c.get("Lat"));
                r.add("Long", c.get("Long"));
                result.add(r);
            }
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    private JsonObject rate(Map<String, String> f) {
        JsonObject from = find("centers", "PinCode", f.get("BookingPincode"));
        JsonObject to = find("centers", "PinCode", f.get("DeliveryPincode"));
        JsonObject table = find("rates", "TypeID", f.get("ConsignmentType"));
        BigDecimal weight;
        try {
            weight = new BigDecimal(f.getOrDefault("Weight", "").trim());
        } catch (NumberFormatException e) {
            weight = BigDecimal.ZERO;
        }
        String problem = from == null ? "No service at booking pin code " + f.get("BookingPincode")
                : to == null ? "No service at delivery pin code " + f.get("DeliveryPincode")
                : table == null ? "Unknown consignment type " + f.get("ConsignmentType")
                : weight.signum() <= 0 ? "Invalid weight" : null;
        JsonObject out = reply(problem != null, problem);
        JsonArray result = new JsonArray();
        if (problem == null) {
            boolean sameState = str(from, "StateID").equals(str(to, "StateID"));
            JsonObject slab = table.getAsJsonObject(sameState ? "SameState" : "OtherState");
            BigDecimal extra = weight.subtract(slab.get("FirstSlab").getAsBigDecimal()).max(BigDecimal.ZERO);
            BigDecimal slabs = extra.divide(slab.get("AddSlab").getAsBigDecimal(), 0, RoundingMode.CEILING);
            BigDecimal charge = slab.get("Base").getAsBigDecimal().add(slabs.multiply(slab.get("AddCharge").getAsBigDecimal()));
            result.add(charge.setScale(2, RoundingMode.HALF_UP).toPlainString());
            out.addProperty("message", (sameState ? "Within state" : "Across states") + " rate");
        }
        out.add("result", result);
        return out;
    }

    private JsonObject addEntry(String kind, Map<String, String> f) {
        if (f.getOrDefault("ConsNo", "").trim().isEmpty()) return reply(true, "ConsNo is required");
        Map<String, String> entry = new HashMap<>(f);
        entry.put("kind", kind);
        entries.add(entry);
        return reply(false, "Consignment " + f.get("ConsNo").trim() + " saved");
    }

    private JsonObject searchInward(Map<String, String> f) {
        String consNo = f.getOrDefault("ConsNo", "").trim();
        JsonArray result = new JsonArray();
        for (Map<String, String> e : entries) {
            if (!e.get("ConsNo").trim().equals(consNo)) continue;
            JsonObject party;
            String entryType = e.getOrDefault("EntryType", "");
            if (e.get("kind").equals("Inward")) {
                party = find("centers", "CenterID", e.get("InwardFrom"));
            } else if (entryType.equals("3") || entryType.equals("5")) {
                party = find("hubs", "HubId", e.get("SourceID"));
            } else {
                party = find("centers", "CenterID", e.get("SourceID"));
            }
            JsonObject type = find("types", "TypeID", e.get("TypeID"));
            JsonObject r = new JsonObject();
            r.addProperty("ConsNo", e.get("ConsNo").trim());
            r.addProperty("TypeName", type == null ? "" : str(type, "TypeName"));
            r.addProperty("InwardFrom", party == null ? "" : str(party, party.has("HubName") ? "HubName" : "CenterName"));
            r.addProperty("EntryDate", e.getOrDefault("EntryDate", ""));
            result.add(r);
        }
        JsonObject out = result.size() == 0 ? reply(true, "No record found") : reply(false, result.size() + " record(s) found");
        out.add("result", result);
        return out;
    }

    private JsonObject profile(String id) {
        JsonElement p = data.getAsJsonObject("profiles").get(id);
        JsonObject out = new JsonObject();
        out.addProperty("error", p == null);
        JsonArray result = new JsonArray();
        if (p != null) result.add(pick(p.getAsJsonObject(), PROFILE_KEYS));
        out.add("result", result);
        return out;
    }

    private JsonObject updateProfile(Map<String, String> f) {
        String id = f.getOrDefault("Cnt_Id", "").trim();
        JsonElement p = data.getAsJsonObject("profiles").get(id);
        if (p == null) return reply(true, "No profile for center " + id);
        JsonObject profile = p.getAsJsonObject();
        for (String key : new String[]{"Companyname", "OwnerName", "ContactPerson", "Add1", "Add2", "City", "LandLine",
                "LandLine3", "Mobile", "Email", "Pincode", "PAN", "GSTIN", "StateCode", "AadharNumber", "Birthdate",
                "BankName", "BankBranchName", "AccountNo", "IFSCode"}) {
            if (f.containsKey(key)) profile.addProperty(key, f.get(key));
        }
        if (f.containsKey("LandLine2")) profile.addProperty("Landline2", f.get("LandLine2"));
        if (f.containsKey("S_ID")) profile.addProperty("S_ID", toInt(f.get("S_ID"), profile.get("S_ID").getAsInt()));
        if (f.containsKey("O_ID")) profile.addProperty("O_ID", toInt(f.get("O_ID"), profile.get("O_ID").getAsInt()));
        String photo = f.get("Photo");
        if (photo != null && !photo.isEmpty() && !photo.equals("null")) profile.addProperty("Photo", photo);
        return reply(false, "Profile updated");
    }

    private JsonObject centerRow(JsonObject c) {
        JsonObject r = pick(c, "CenterID", "CenterName");
        r.add("CityName", c.get("City"));
        r.add("StateName", c.get("StateName"));
        r.add("CoverPhoto", c.get("CoverPhoto"));
        return r;
    }

    private List<JsonObject> items(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : items(table)) {
            if (str(o, key).equals(value.trim())) return o;
        }
        return null;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, src.has(k) ? src.get(k) : JsonNull.INSTANCE);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject reply(boolean error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject withResult(JsonObject reply, JsonObject... rows) {
        JsonArray result = new JsonArray();
        for (JsonObject r : rows) result.add(r);
        reply.add("result", result);
        return reply;
    }
}
