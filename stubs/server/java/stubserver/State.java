package stubserver;

import com.google.gson.*;
import java.nio.file.*;
import java.util.*;

/** Stand-in server state: the data file (users, units, groups, resources, hw types) plus what sessions change. */
public class State {
    public static final int CLS_USER = 1, CLS_UNIT = 2, CLS_RESOURCE = 3, CLS_GROUP = 4;
    public static final long MESSAGE_PARAMS = 0x100000;

    public record Msg(long t, double y, double x, double z, int s, int c, int sc, double km, JsonObject p) {}

    public static class Session {
        public final String sid; public final long userId;
        public final Map<Long, Long> flags = new LinkedHashMap<>();
        public final List<JsonObject> events = new ArrayList<>();
        public final Set<Long> eventUnits = new LinkedHashSet<>();
        public JsonObject report;
        Session(String sid, long userId) { this.sid = sid; this.userId = userId; }
    }

    final long loadTime = now();
    final Map<Long, JsonObject> users = new LinkedHashMap<>(), units = new LinkedHashMap<>(), groups = new LinkedHashMap<>(),
            resources = new LinkedHashMap<>(), hwTypes = new LinkedHashMap<>();
    final Map<Long, List<Msg>> msgs = new HashMap<>();
    final JsonArray streets;
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<JsonObject> commands = new ArrayList<>(), notifMsgs = new ArrayList<>(), pushes = new ArrayList<>();
    final Map<String, JsonObject> locatorTokens = new LinkedHashMap<>();
    private final Random rnd = new Random();

    public State(Path data) throws java.io.IOException {
        JsonObject d = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        JsonObject defs = d.getAsJsonObject("defaults");
        for (JsonElement e : d.getAsJsonArray("hwTypes")) hwTypes.put(id(jo(e)), jo(e));
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject u = jo(e); users.put(id(u), u); u.addProperty("cls", CLS_USER);
            // Account and token expiry are counted from the moment the data file is loaded
            // (expireDays after loadTime), so they move with each start of the server rather than
            // being fixed times.
            u.addProperty("expire", loadTime + (long) (num(u, "expireDays", 365) * 86400));
            for (JsonElement t : u.getAsJsonArray("tokens")) if (jo(t).has("expireDays"))
                jo(t).addProperty("expire", loadTime + (long) (num(jo(t), "expireDays", 0) * 86400));
            JsonObject usnf = new JsonObject();
            for (JsonElement m : u.has("messages") ? u.getAsJsonArray("messages") : new JsonArray()) {
                JsonObject mo = jo(m);
                usnf.add(str(mo, "id"), userMessage(mo.get("id").getAsLong(), ago(mo), str(mo, "h"), str(mo, "body")));
            }
            u.add("usnf", usnf); u.remove("messages");
            if (!u.has("mapps")) u.add("mapps", new JsonObject());
        }
        for (JsonElement e : d.getAsJsonArray("units")) {
            JsonObject u = jo(e); units.put(id(u), u); u.addProperty("cls", CLS_UNIT);
            for (String k : new String[]{"sens", "cmds", "prp"}) if (!u.has(k)) u.add(k, defs.get(k).deepCopy());
            // Each unit's history is made up here at load time from its home point and the data
            // file's trips, all relative to loadTime. The only later messages are the ones
            // moveUnit adds.
            msgs.put(id(u), generate(u));
        }
        for (JsonElement e : d.getAsJsonArray("groups")) { JsonObject g = jo(e); groups.put(id(g), g); g.addProperty("cls", CLS_GROUP); }
        for (JsonElement e : d.getAsJsonArray("resources")) {
            JsonObject r = jo(e); resources.put(id(r), r); r.addProperty("cls", CLS_RESOURCE);
            for (JsonElement z : r.getAsJsonObject("zl").asMap().values()) jo(z).addProperty("rid", id(r));
            for (JsonElement m : r.has("history") ? r.getAsJsonArray("history") : new JsonArray()) {
                JsonObject mo = jo(m), n = r.getAsJsonObject("unf").getAsJsonObject(str(mo, "nid"));
                Msg at = lastMsg(mo.get("unit").getAsLong(), ago(mo));
                notifMsgs.add(notifMsg(id(r), n, mo.get("unit").getAsLong(), ago(mo), at.y, at.x, str(mo, "txt")));
            }
            r.remove("history");
        }
        streets = d.getAsJsonArray("streets");
    }

    public static long now() { return System.currentTimeMillis() / 1000; }
    static long id(JsonObject o) { return o.get("id").getAsLong(); }
    static double num(JsonObject o, String k, double def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def; }
    static long lng(JsonObject o, String k, long def) { return (long) num(o, k, def); }
    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
    long ago(JsonObject o) { return loadTime - (long) (num(o, "agoMin", 0) * 60); }
    String hex(int n) { StringBuilder b = new StringBuilder(); while (b.length() < n) b.append(Integer.toHexString(rnd.nextInt(16))); return b.toString(); }

    static JsonObject jo(JsonElement e) { return e.getAsJsonObject(); }

    static JsonObject err(int code, String reason) { return reason == null ? obj("error", code) : obj("error", code, "reason", reason); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray arr(Object... vs) { JsonArray a = new JsonArray(); for (Object v : vs) a.add(obj("v", v).get("v")); return a; }

    static double dist(double y1, double x1, double y2, double x2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((y2 - y1) * r / 2), 2) + Math.cos(y1 * r) * Math.cos(y2 * r) * Math.pow(Math.sin((x2 - x1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static int course(double y1, double x1, double y2, double x2) {
        double c = Math.toDegrees(Math.atan2((x2 - x1) * Math.cos(Math.toRadians(y1)), y2 - y1));
        return (int) Math.round((c + 360) % 360);
    }

    static Msg msg(long t, double y, double x, int s, int c, double km, double fuel, boolean ign) {
        return new Msg(t, Math.round(y * 1e6) / 1e6, Math.round(x * 1e6) / 1e6, 35, s, c, ign ? 12 : 9, km,
                obj("ign", ign ? 1 : 0, "pwr_ext", ign ? 13.9 : 12.6, "fuel", Math.round(fuel * 10) / 10.0));
    }

    /** Messages over time from the unit's "home" and "trips" (each {agoMin, kmh, path, refuel}): a point a minute while moving, one each 30 min parked. */
    List<Msg> generate(JsonObject u) {
        JsonArray home = u.getAsJsonArray("home"), trips = u.has("trips") ? u.getAsJsonArray("trips") : new JsonArray();
        double y = home.get(0).getAsDouble(), x = home.get(1).getAsDouble(), km = num(u, "km0", 10000), fuel = num(u, "fuel0", 60);
        long now = loadTime, t = (trips.size() > 0 ? ago(trips.get(0).getAsJsonObject()) : now - 3 * 86400) - 6 * 3600;
        List<Msg> out = new ArrayList<>();
        int c = 0; boolean moving = false;
        for (JsonElement te : trips) {
            JsonObject tr = jo(te);
            long start = ago(tr);
            if (start >= now) break;
            for (; t < start; t += 1800) out.add(msg(t, y, x, 0, c, km, fuel, false));
            out.add(msg(t = start, y, x, 0, c, km, fuel, false));
            moving = true;
            double ms = num(tr, "kmh", 40) / 3.6;
            JsonArray path = tr.getAsJsonArray("path");
            out: for (int i = 0; i < path.size(); i++) {
                double ty = path.get(i).getAsJsonArray().get(0).getAsDouble(), tx = path.get(i).getAsJsonArray().get(1).getAsDouble();
                double d = dist(y, x, ty, tx);
                if (d < 1) continue;
                c = course(y, x, ty, tx);
                int steps = (int) Math.max(1, Math.ceil(d / (ms * 60)));
                double y0 = y, x0 = x;
                for (int k = 1; k <= steps; k++) {
                    if (t + 60 > now) break out;
                    t += 60;
                    double ny = y0 + (ty - y0) * k / steps, nx = x0 + (tx - x0) * k / steps, step = dist(y, x, ny, nx) / 1000;
                    km += step; fuel -= step * 0.12; y = ny; x = nx;
                    out.add(msg(t, y, x, (int) Math.round(ms * 3.6 + 6 * Math.sin(t / 240.0)), c, km, fuel, true));
                }
            }
            if (t + 60 > now) break;
            t += 60; fuel += num(tr, "refuel", 0); moving = false;
            out.add(msg(t, y, x, 0, c, km, fuel, false));
            t += 1800;
        }
        if (!moving) for (; t <= now; t += 1800) out.add(msg(t, y, x, 0, c, km, fuel, false));
        return out;
    }

    Msg last(long unitId) { List<Msg> l = msgs.get(unitId); return l.get(l.size() - 1); }

    Msg lastMsg(long unitId, long t) {
        Msg r = msgs.get(unitId).get(0);
        for (Msg m : msgs.get(unitId)) if (m.t <= t) r = m;
        return r;
    }

    List<Msg> between(long unitId, long from, long to) {
        List<Msg> r = new ArrayList<>();
        for (Msg m : msgs.getOrDefault(unitId, List.of())) if (m.t >= from && m.t <= to) r.add(m);
        return r;
    }

    JsonObject userMessage(long id, long t, String h, String body) {
        return obj("id", id, "t", t, "h", h, "d", obj("body", body).toString());
    }

    JsonObject notifMsg(long resId, JsonObject n, long unitId, long t, double y, double x, String txt) {
        return obj("t", t, "f", 0, "tp", "unm", "rid", resId, "nid", id(n), "unit", unitId, "name", str(n, "n"), "txt", txt, "y", y, "x", x);
    }

    /** Access rights of a user on an item (null: no access). Users see themselves with all rights. */
    Long acl(long userId, long itemId) {
        if (userId == itemId) return 0xFFFFFFFFL;
        JsonObject items = users.get(userId).getAsJsonObject("items");
        return items.has(String.valueOf(itemId)) ? items.get(String.valueOf(itemId)).getAsLong() : null;
    }

    JsonObject item(long id) {
        for (Map<Long, JsonObject> m : List.of(units, groups, resources, users)) if (m.containsKey(id)) return m.get(id);
        return null;
    }

    static JsonObject pos(Msg m) { return obj("y", m.y, "x", m.x, "z", m.z, "s", m.s, "c", m.c, "sc", m.sc, "t", m.t); }

    static JsonObject lmsg(Msg m) { return obj("t", m.t, "f", 1, "tp", "ud", "pos", pos(m), "p", m.p.deepCopy()); }

    static JsonObject prms(Msg m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.p.entrySet()) o.add(e.getKey(), obj("v", e.getValue(), "ct", m.t, "at", m.t));
        return o;
    }

    /** The item as the user sees it: stored keys except the data-file-only ones, plus computed ones. */
    JsonObject itemJson(long userId, JsonObject it, long flags) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : it.entrySet())
            if (!Set.of("home", "trips", "km0", "fuel0", "color", "cneh0", "password", "tokens", "items", "expireDays", "expire", "svcs", "locale", "dst", "minDays").contains(e.getKey()))
                o.add(e.getKey(), e.getValue().deepCopy());
        o.addProperty("uacl", acl(userId, id(it)));
        if (o.get("cls").getAsInt() == CLS_UNIT) {
            Msg m = last(id(it));
            o.add("pos", pos(m)); o.add("lmsg", lmsg(m));
            o.addProperty("cnm", Math.round(m.km)); o.addProperty("cneh", Math.round(num(it, "cneh0", 0)));
            o.addProperty("uri", "/unit_icons/" + id(it) + ".png?v=" + (int) num(it, "ugi", 0));
            if ((flags & MESSAGE_PARAMS) != 0) o.add("prms", prms(m));
        }
        return o;
    }

    /** Adds an event for every session that holds the item. */
    void queue(long itemId, JsonObject d) {
        for (Session s : sessions.values()) if (s.flags.containsKey(itemId)) {
            JsonObject e = obj("i", itemId, "t", "u", "d", d.deepCopy());
            if ((s.flags.get(itemId) & MESSAGE_PARAMS) == 0) e.getAsJsonObject("d").remove("prms");
            s.events.add(e);
        }
    }

    static double yx(JsonArray p, int i, String k) { return p.get(i).getAsJsonObject().get(k).getAsDouble(); }

    static boolean inZone(JsonObject z, double y, double x) {
        JsonArray p = z.getAsJsonArray("p");
        if (z.get("t").getAsInt() == 3) return dist(y, x, yx(p, 0, "y"), yx(p, 0, "x")) <= num(z, "w", 100);
        boolean in = false;
        for (int i = 0, j = p.size() - 1; i < p.size(); j = i++)
            if ((yx(p, i, "y") > y) != (yx(p, j, "y") > y) && x < (yx(p, j, "x") - yx(p, i, "x")) * (y - yx(p, i, "y")) / (yx(p, j, "y") - yx(p, i, "y")) + yx(p, i, "x")) in = !in;
        return in;
    }

    /** Nearest stored street and its city; farther than 300 m the distance is put in front. */
    String address(double y, double x) {
        JsonObject best = null; double bd = 1e18;
        for (JsonElement e : streets) {
            JsonObject s = jo(e);
            double d = dist(y, x, num(s, "y", 0), num(s, "x", 0));
            if (d < bd) { bd = d; best = s; }
        }
        if (best == null) return "";
        String a = str(best, "n") + ", " + str(best, "city");
        return bd > 300 ? String.format(Locale.US, "%.1f km from %s", bd / 1000, a) : a;
    }

    // ---- test access ----
    public Map<String, Session> getSessions() { return sessions; }
    public List<JsonObject> getExecutedCommands() { return commands; }
    public List<JsonObject> getNotificationMessages() { return notifMsgs; }
    public List<JsonObject> getPushes() { return pushes; }
    public Map<String, JsonObject> getLocatorTokens() { return locatorTokens; }
    public JsonObject getNotifications(long resourceId) { return resources.get(resourceId).getAsJsonObject("unf"); }
    public JsonObject getZones(long resourceId) { return resources.get(resourceId).getAsJsonObject("zl"); }
    public JsonObject getMobileApps(long userId) { return users.get(userId).getAsJsonObject("mapps"); }
    public JsonObject getUserMessages(long userId) { return users.get(userId).getAsJsonObject("usnf"); }
    public JsonObject getCustomProperties(long itemId) { return item(itemId).getAsJsonObject("prp"); }
    public List<Msg> getMessages(long unitId) { return msgs.get(unitId); }

    /** Ends every session: the next call with an old sid gets error 1. */
    public synchronized void dropSessions() { sessions.clear(); }

    /** A new user (CMS) message, sent to the user's sessions as usnfu [id, message]. */
    public synchronized JsonObject addUserMessage(long userId, String header, String body) {
        JsonObject usnf = getUserMessages(userId);
        long id = 1;
        for (String k : usnf.keySet()) id = Math.max(id, Long.parseLong(k) + 1);
        JsonObject m = userMessage(id, now(), header, body);
        usnf.add(String.valueOf(id), m);
        queue(userId, obj("usnfu", arr(id, m)));
        return m;
    }

    /** A new message with the unit at lat/lon and speed (km/h): sessions holding the unit get pos/prms events; notifications are checked. */
    public synchronized Msg moveUnit(long unitId, double lat, double lon, int speed) {
        Msg prev = last(unitId);
        // Fuel drops by a fixed 0.12 per km travelled, and the ignition flag follows speed > 0, so
        // these values come from this formula and not from any device.
        double step = dist(prev.y, prev.x, lat, lon) / 1000, fuel = prev.p.get("fuel").getAsDouble() - step * 0.12;
        Msg m = msg(Math.max(now(), prev.t + 1), lat, lon, speed, step > 0 ? course(prev.y, prev.x, lat, lon) : prev.c, prev.km + step, fuel, speed > 0);
        msgs.get(unitId).add(m);
        queue(unitId, obj("pos", pos(m), "lmsg", lmsg(m), "cnm", Math.round(m.km), "prms", prms(m)));
        checkNotifications(unitId, prev, m);
        return m;
    }

    void checkNotifications(long unitId, Msg prev, Msg m) {
        for (JsonObject r : resources.values()) for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("unf").entrySet()) {
            JsonObject n = e.getValue().getAsJsonObject(), trg = n.getAsJsonObject("trg"), p = trg.getAsJsonObject("p");
            if (num(n, "e", 1) == 0 || !n.getAsJsonArray("un").contains(new JsonPrimitive(unitId))) continue;
            String t = str(trg, "t"), zone = "";
            boolean fire = false;
            if (t.equals("speed")) fire = m.s >= num(p, "min_speed", 0) && m.s <= num(p, "max_speed", 1e9) && !(prev.s >= num(p, "min_speed", 0) && prev.s <= num(p, "max_speed", 1e9));
            else if (t.equals("geozone")) for (String zid : str(p, "geozone_ids").split(",")) {
                JsonObject z = r.getAsJsonObject("zl").getAsJsonObject(zid.substring(zid.indexOf('_') + 1).trim());
                if (z == null) continue;
                boolean was = inZone(z, prev.y, prev.x), is = inZone(z, m.y, m.x);
                if (was != is && is == str(p, "type").equals("0")) { fire = true; zone = str(z, "n"); }
            }
            if (!fire) continue;
            String txt = str(n, "txt").replace("%UNIT%", str(units.get(unitId), "nm")).replace("%SPEED%", m.s + " km/h").replace("%ZONE%", zone);
            JsonObject nm = notifMsg(id(r), n, unitId, m.t, m.y, m.x, txt);
            notifMsgs.add(nm);
            for (JsonObject u : users.values()) if (acl(id(u), id(r)) != null && acl(id(u), unitId) != null)
                for (Map.Entry<String, JsonElement> a : u.getAsJsonObject("mapps").entrySet()) {
                    JsonObject push = nm.deepCopy();
                    push.addProperty("userId", id(u)); push.addProperty("r", str(a.getValue().getAsJsonObject(), "r"));
                    pushes.add(push);
                }
        }
    }
}
