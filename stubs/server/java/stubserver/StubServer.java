package stubserver;

import com.google.gson.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.*;
import static stubserver.State.*;

/*
 * STAND-IN for the tracking server: loopback, data from stubs/server/data.json, answers computed from it and State.
 * Own HTTP/1.1 loop: the client sends raw "{" "[" in queries (logout, geocode), which com.sun.net.httpserver rejects.
 * /wialon/ajax.html?svc=S ("//" ok, svc "/x" = "x"; params, sid from query or form). Errors {"error":N,"reason"}
 * (HTTP 200): 1 bad sid, 4 bad input, 5 no report, 7 denied or account expired, 8 bad or expired token.
 *  token/login {token} -> {eid,wsdk_version,tm,au,user,features:{unlim,svcs:{name:0|1}},base_url:""}
 *  core/search_items {spec:{itemsType,propName,propValueMask,sortType: sys_name|sys_id|sys_unique_id},flags,from,to}
 *    -> {totalItemsCount,items,..}; core/update_data_flags {spec:[{type:"col",data:[ids]}|{type:"type",data:"avl_unit"},
 *    flags,mode 0 set|1 add|2 remove]} -> [{i,d:item,f}] (items left without flags are not listed)
 *  item: id,nm,cls (1 user,2 unit,3 resource,4 group),mu,uacl; unit uid,hw,ph,ph2,uri,ugi,cnm,cneh,pos{y,x,z,s,c,sc,t},
 *    lmsg{t,f,tp,pos,p},cmds[{n,c,p,a}],sens{"id":{id,n,t,d,m,p,f,c}},prp,flds|aflds{"id":{id,n,v}},prms{"name":{v,ct,at}}
 *    (flag 0x100000); group u; user prp,bact,mapps{"id":{id,n,a,d,r}},usnf{"id":{id,t,h,d}}; resource zl{"id":{id,rid,n,
 *    d,t 3 circle|2 polygon,w,c,ar,p[{y,x,r}]}},unf{"id":notification},rep{"id":{id,n,ct,c}},drvrs|trlrs{"id":{id,n,p,bu}}
 *  notification {id,n,txt,e 1|0,fl,un,trg{t,p},act}; moveUnit fires t "speed" (entering min_speed..max_speed) and
 *    "geozone" (geozone_ids "res_zone,..", type "0" enter|"1" leave)
 *  /avl_evts?sid -> {tm,events:[{i,t:"u",d}]}: unit {pos,lmsg,cnm,prms}, user {usnfu:[msgId,msg|null]},
 *    {mappsu:[appId,null]} (app deleted), resource {unfu:[id,notification|null]}
 *  user/get_locale -> {fd,wd}; user/get_dst_time -> {"unixTime":0|1} in time order; render/* -> {}
 *  item/update_custom_property -> {n,v}; resource/get_unit_drivers|trailers {unitId} -> {"resId":[{id,n,p}]}
 *  resource/get_zones_by_point {spec:{zoneId:{"resId":[ids|none=all]},lat,lon}} -> {"resId":[zoneIds]}
 *  resource/get_zone_data|get_notification_data {itemId,col} -> [zone|notification]
 *  resource/update_notification {itemId,id,callMode create|update|delete|enable,e,..} -> [id,notification|null] (0x200000)
 *  user/update_mobile_app {callMode create|update|delete,id?,n,a,d,r} -> [id,app|null]
 *  user/update_user_notification {id,callMode read|delete} -> [id,msg|null]; unit/exec_cmd {itemId,commandName=cmds n,..} -> {}
 *  token/update {callMode:"create",..} -> {h,..}; core/get_account_data -> {daysCounter,settings:{personal:{flags,minDaysCounter}}}
 *  core/get_hw_types {filterValue:[ids]} -> [{id,name}]; core/get_hw_cmds {deviceTypeId|unitId} -> {"cmd":{props:[..]}}
 *  events/load -> {selector:{trips:{"unit":[trip]},lls:{"unit":[lls]}}}; trip {from,to:{t,y,x},state,max_speed,curr_speed,
 *    avg_speed,distance m,odometer km,course,altitude,format:{avg_speed:"NN km/h",distance:"1.23 km"}} (ints; measure 1 mph/mi);
 *    lls {from,to,value +fill|-theft,level,filled,format:{value},timeDiff}
 *  messages/get_packed_messages -> {messages:"[{t,y,x}..]" as text}; unit/get_events -> [{id:"sensorId",value:"13.9 V"}]
 *  events/update_units {mode,units:[{id}]}; events/check_updates -> {"unit":[{trips:trip (state 1 moving|0)},{ignition:{"sensorId":{value,t}}}]}
 *  messages/load_interval {itemId,timeFrom,timeTo,loadCount} -> {count,messages}: unit lmsg; resource notification
 *    history {t,tp:"unm",rid,nid,unit,name,txt,y,x}
 *  report/exec_report -> {reportResult:{tables:[{name,label,rows,columns,header,total}] ([] if no rows),attachments:[],stats}}
 *    (template "table": trips|parkings); report/export_result -> PDF of the session's last report
 * /gis_geocode?coords=[{lat,lon}] -> ["address"..]; /oauth/token?user&password -> {token,user} | 401 {"error":8}
 * /unit_icons/ID.png 32x32, any other *.png (tiles) 256x256
 */
public class StubServer {
    record Resp(int code, String type, byte[] body) {}

    private final State state;
    private final ServerSocket socket;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });

    private StubServer(int port, Path data) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = new State(data);
        // Listens on the loopback address only, so this server answers connections from the same
        // machine and nothing else.
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!socket.isClosed()) try { Socket s = socket.accept(); open.add(s); pool.execute(() -> serve(s)); } catch (IOException ignored) {}
        });
    }

    public static StubServer start(int port, Path data) throws IOException { return new StubServer(port, data); }
    public int port() { return socket.getLocalPort(); }
    public String url() { return "http://127.0.0.1:" + port(); }
    public State state() { return state; }
    public void stop() {
        try { socket.close(); for (Socket s : open) s.close(); } catch (IOException ignored) {}
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "0"));
        StubServer s = start(port, Paths.get(args.length > 1 ? args[1] : System.getProperty("stub.data", "stubs/server/data.json")));
        System.out.println("listening on " + s.url());
        Thread.currentThread().join();
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.append((char) c);
        return c == -1 && b.length() == 0 ? null : b.toString();
    }

    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = new BufferedOutputStream(s.getOutputStream())) {
            s.setSoTimeout(300_000);
            for (String line; (line = readLine(in)) != null; ) {
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                    int i = l.indexOf(':');
                    if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
                }
                byte[] body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
                Resp r;
                try { r = handle(rl.length > 1 ? rl[1] : "/", h.getOrDefault("content-type", ""), body); }
                catch (Exception e) { e.printStackTrace(); r = json(500, err(6, "" + e)); }
                out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
                        + "\r\nContent-Length: " + r.body.length + "\r\nConnection: keep-alive\r\n\r\n").getBytes(ISO_8859_1));
                out.write(r.body);
                out.flush();
                if ("close".equalsIgnoreCase(h.get("connection"))) return;
            }
        } catch (IOException ignored) {} finally { open.remove(s); }
    }

    static Map<String, String> form(String s, Map<String, String> m) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), dec(i < 0 ? "" : kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) { try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; } }
    static Resp json(int code, JsonElement e) { return new Resp(code, "application/json; charset=utf-8", e.toString().getBytes(UTF_8)); }
    static Resp json(JsonElement e) { return json(200, e); }

    Resp handle(String target, String type, byte[] body) throws IOException {
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
        Map<String, String> p = form(q < 0 ? "" : target.substring(q + 1), new LinkedHashMap<>());
        if (type.contains("urlencoded") || body.length > 0 && body[0] != '{' && body[0] != '[') form(new String(body, UTF_8), p);
        synchronized (state) {
            switch (path) {
                case "/wialon/ajax.html": return ajax(p);
                case "/avl_evts": {
                    Session s = state.sessions.get(p.getOrDefault("sid", ""));
                    if (s == null) return json(err(1, "invalid session"));
                    JsonArray ev = new JsonArray();
                    s.events.forEach(ev::add);
                    s.events.clear();
                    return json(obj("tm", now(), "events", ev));
                }
                case "/gis_geocode": {
                    JsonArray out = new JsonArray();
                    for (JsonElement c : JsonParser.parseString(p.getOrDefault("coords", "[]")).getAsJsonArray())
                        out.add(state.address(jo(c).get("lat").getAsDouble(), jo(c).get("lon").getAsDouble()));
                    return json(out);
                }
                case "/oauth/token": return signIn(p.getOrDefault("user", ""), p.getOrDefault("password", ""));
            }
            if (path.startsWith("/unit_icons/")) {
                JsonObject u = state.units.get(Long.parseLong(path.replaceAll("\\D", "")));
                if (u != null) return new Resp(200, "image/png", png(str(u, "color"), str(u, "nm"), 32));
            } else if (path.endsWith(".png")) return new Resp(200, "image/png", png("", "", 256));
            return json(404, err(4, "not found: " + path));
        }
    }

    Resp ajax(Map<String, String> p) throws IOException {
        String svc = p.getOrDefault("svc", "").replaceFirst("^/+", "");
        JsonElement params = JsonParser.parseString(p.getOrDefault("params", "{}"));
        if (svc.equals("token/login")) return json(login(jo(params)));
        Session s = state.sessions.get(p.getOrDefault("sid", ""));
        if (s == null) return json(err(1, "invalid session"));
        if (!svc.equals("report/export_result")) return json(call(s, svc, params.isJsonNull() ? new JsonObject() : params));
        return s.report == null ? json(err(5, "no report")) : new Resp(200, "application/pdf", Reports.pdf(s.report));
    }

    JsonObject login(JsonObject o) {
        for (JsonObject u : state.users.values()) for (JsonElement te : u.getAsJsonArray("tokens")) {
            JsonObject t = jo(te);
            if (!str(t, "h").equals(str(o, "token"))) continue;
            if (t.has("expire") && t.get("expire").getAsLong() < now()) return err(8, "token expired");
            if (u.get("expire").getAsLong() < now()) return err(7, "account expired");
            Session s = new Session(state.hex(32), id(u));
            state.sessions.put(s.sid, s);
            // The SDK version is the fixed string "1.0.0" and base_url is always empty here,
            // whatever the client or the data file holds.
            return obj("eid", s.sid, "wsdk_version", "1.0.0", "tm", now(), "au", str(u, "nm"), "user", state.itemJson(id(u), u, -1),
                    "features", obj("unlim", 0, "svcs", u.get("svcs").deepCopy()), "base_url", "");
        }
        return err(8, "invalid token");
    }

    Map<Long, JsonObject> collection(String type) {
        return switch (type) {
            case "avl_unit" -> state.units; case "avl_unit_group" -> state.groups;
            case "avl_resource" -> state.resources; case "user" -> state.users; default -> Map.of();
        };
    }

    static String prop(String p) { return switch (p) { case "sys_id" -> "id"; case "sys_unique_id" -> "uid"; case "sys_phone_number" -> "ph"; default -> "nm"; }; }

    static JsonObject denied() { return err(7, "access denied"); }
    boolean no(Session s, long id) { return state.acl(s.userId, id) == null; }

    static JsonArray ids(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }

    JsonArray pair(long id, JsonObject v) { return arr(id, v == null ? JsonNull.INSTANCE : v.deepCopy()); }

    JsonElement call(Session s, String svc, JsonElement pe) throws IOException {
        JsonObject o = pe.isJsonObject() ? jo(pe) : new JsonObject(), u = state.users.get(s.userId);
        long now = now(), itemId = lng(o, "itemId", 0);
        switch (svc) {
            case "core/batch": {
                JsonArray out = new JsonArray();
                for (JsonElement e : pe.getAsJsonArray()) {
                    JsonObject c = jo(e);
                    try { out.add(call(s, str(c, "svc").replaceFirst("^/+", ""), c.has("params") ? c.get("params") : new JsonObject())); }
                    catch (RuntimeException ex) { ex.printStackTrace(); out.add(err(6, "" + ex)); }
                }
                return out;
            }
            case "core/logout": state.sessions.remove(s.sid); return err(0, null);
            case "core/search_items": {
                JsonObject spec = o.getAsJsonObject("spec");
                String key = prop(str(spec, "propName")), sort = prop(str(spec, "sortType")), mask = spec.has("propValueMask") ? str(spec, "propValueMask") : "*";
                Pattern pat = Pattern.compile(("\\Q" + mask + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), Pattern.CASE_INSENSITIVE);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject it : collection(str(spec, "itemsType")).values())
                    if (!no(s, id(it)) && pat.matcher(str(it, key)).matches()) list.add(it);
                Comparator<JsonObject> byName = Comparator.comparing(it -> str(it, sort).toLowerCase(Locale.ROOT));
                if (!str(spec, "sortType").isEmpty()) list.sort(sort.equals("id") ? Comparator.comparingLong(State::id) : byName);
                int from = (int) num(o, "from", 0), to = (int) num(o, "to", 0);
                if (to <= 0 || to >= list.size()) to = list.size() - 1;
                long flags = lng(o, "flags", 1);
                JsonArray items = new JsonArray();
                for (int i = from; i <= to; i++) items.add(state.itemJson(s.userId, list.get(i), flags));
                return obj("searchSpec", spec, "dataFlags", flags, "totalItemsCount", list.size(), "indexFrom", from, "indexTo", Math.max(to, 0), "items", items);
            }
            case "core/update_data_flags": {
                JsonArray out = new JsonArray();
                for (JsonElement se : o.getAsJsonArray("spec")) {
                    JsonObject sp = jo(se);
                    List<Long> list = new ArrayList<>();
                    if (sp.get("data").isJsonArray()) for (JsonElement e : sp.getAsJsonArray("data")) list.add(e.getAsLong());
                    else list.addAll(collection(str(sp, "data")).keySet());
                    long f = sp.get("flags").getAsLong(), mode = lng(sp, "mode", 0);
                    for (long id : list) {
                        JsonObject it = state.item(id);
                        if (it == null || no(s, id)) continue;
                        long cur = s.flags.getOrDefault(id, 0L), nf = mode == 0 ? f : mode == 1 ? cur | f : cur & ~f;
                        if (nf == 0) { s.flags.remove(id); continue; }
                        s.flags.put(id, nf);
                        out.add(obj("i", id, "d", state.itemJson(s.userId, it, nf), "f", nf));
                    }
                }
                return out;
            }
            case "core/get_hw_types": {
                JsonArray want = ids(o, "filterValue"), out = new JsonArray();
                for (JsonObject hw : state.hwTypes.values())
                    if (want.isEmpty() || want.contains(hw.get("id"))) out.add(obj("id", id(hw), "name", str(hw, "name")));
                return out;
            }
            case "core/get_hw_cmds": {
                JsonObject unit = state.units.get(lng(o, "unitId", 0));
                JsonObject hw = state.hwTypes.get(unit != null ? unit.get("hw").getAsLong() : lng(o, "deviceTypeId", 0));
                return hw == null ? err(4, "unknown hardware") : hw.getAsJsonObject("cmds").deepCopy();
            }
            case "core/get_account_data":
                return obj("daysCounter", (long) Math.ceil((u.get("expire").getAsLong() - now) / 86400.0),
                        "settings", obj("personal", obj("flags", (int) num(u, "accountFlags", 0), "minDaysCounter", (int) num(u, "minDays", 7))));
            case "user/get_locale": return u.has("locale") ? u.get("locale").deepCopy() : obj("fd", "yyyy-MM-dd HH:mm:ss", "wd", 1);
            case "user/get_dst_time": {
                long from = lng(o, "timeFrom", now), to = lng(o, "timeTo", now);
                JsonObject out = obj("" + from, 0);
                if (u.has("dst") && u.get("dst").getAsBoolean())
                    for (int y = Instant.ofEpochSecond(from).atZone(ZoneOffset.UTC).getYear(); y <= Instant.ofEpochSecond(to).atZone(ZoneOffset.UTC).getYear(); y++)
                        for (int m : new int[]{3, 10}) {
                            long t = LocalDate.of(y, m, 1).with(TemporalAdjusters.lastInMonth(DayOfWeek.SUNDAY)).atTime(1, 0).toEpochSecond(ZoneOffset.UTC);
                            if (t > from && t < to) out.addProperty("" + t, m == 3 ? 1 : 0);
                        }
                return out;
            }
            case "render/set_locale": case "render/create_zones_layer": case "render/remove_layer": return new JsonObject();
            case "item/update_custom_property": {
                JsonObject it = state.item(itemId);
                if (it == null || no(s, itemId)) return denied();
                if (!it.has("prp")) it.add("prp", new JsonObject());
                it.getAsJsonObject("prp").addProperty(str(o, "name"), str(o, "value"));
                return obj("n", str(o, "name"), "v", str(o, "value"));
            }
            case "resource/get_unit_drivers": case "resource/get_unit_trailers": {
                JsonObject out = new JsonObject();
                for (JsonObject r : state.resources.values()) {
                    JsonArray a = new JsonArray();
                    if (!no(s, id(r)) && r.has(svc.endsWith("drivers") ? "drvrs" : "trlrs"))
                        for (JsonElement e : r.getAsJsonObject(svc.endsWith("drivers") ? "drvrs" : "trlrs").asMap().values())
                            if (num(jo(e), "bu", 0) == num(o, "unitId", -1))
                                a.add(obj("id", id(jo(e)), "n", str(jo(e), "n"), "p", str(jo(e), "p")));
                    if (!a.isEmpty()) out.add("" + id(r), a);
                }
                return out;
            }
            case "resource/get_zones_by_point": {
                JsonObject sp = o.getAsJsonObject("spec"), out = new JsonObject();
                for (Map.Entry<String, JsonElement> e : sp.getAsJsonObject("zoneId").entrySet()) {
                    JsonObject r = state.resources.get(Long.parseLong(e.getKey()));
                    if (r == null || no(s, id(r))) continue;
                    JsonArray hits = new JsonArray(), want = e.getValue().getAsJsonArray();
                    for (JsonElement z : r.getAsJsonObject("zl").asMap().values())
                        if ((want.isEmpty() || want.contains(jo(z).get("id"))) && inZone(jo(z), num(sp, "lat", 0), num(sp, "lon", 0)))
                            hits.add(jo(z).get("id"));
                    if (!hits.isEmpty()) out.add(e.getKey(), hits);
                }
                return out;
            }
            case "resource/get_zone_data": case "resource/get_notification_data": {
                JsonObject r = state.resources.get(itemId);
                if (r == null || no(s, itemId)) return denied();
                JsonArray want = ids(o, "col"), out = new JsonArray();
                for (JsonElement z : r.getAsJsonObject(svc.endsWith("zone_data") ? "zl" : "unf").asMap().values())
                    if (want.isEmpty() || want.contains(jo(z).get("id"))) out.add(z.deepCopy());
                return out;
            }
            case "resource/update_notification": {
                JsonObject r = state.resources.get(itemId);
                Long acl = r == null ? null : state.acl(s.userId, itemId);
                if (acl == null || (acl & 0x200000) == 0) return denied();
                JsonObject unf = r.getAsJsonObject("unf");
                String mode = str(o, "callMode");
                long id = lng(o, "id", 0);
                JsonObject n = unf.getAsJsonObject("" + id), fields = o.deepCopy();
                for (String k : new String[]{"itemId", "id", "callMode"}) fields.remove(k);
                if (mode.equals("create")) {
                    for (String k : unf.keySet()) id = Math.max(id, Long.parseLong(k));
                    n = obj("id", ++id, "e", 1, "un", new JsonArray(), "trg", obj("t", "", "p", new JsonObject()), "act", new JsonArray());
                    unf.add("" + id, n);
                } else if (n == null) return err(4, "no notification " + id);
                if (mode.equals("delete")) { unf.remove("" + id); n = null; }
                else if (mode.equals("enable")) n.addProperty("e", (int) num(o, "e", 1));
                else for (Map.Entry<String, JsonElement> e : fields.entrySet()) n.add(e.getKey(), e.getValue());
                state.queue(itemId, obj("unfu", pair(id, n)));
                return pair(id, n);
            }
            case "user/update_mobile_app": {
                JsonObject apps = u.getAsJsonObject("mapps"), app = null;
                for (JsonElement a : apps.asMap().values())
                    if (num(jo(a), "id", 0) == num(o, "id", -1) || !str(o, "callMode").equals("create") && str(jo(a), "a").equals(str(o, "a")) && str(jo(a), "d").equals(str(o, "d")))
                        app = jo(a);
                long id = app != null ? id(app) : 1;
                if (app == null) for (String k : apps.keySet()) id = Math.max(id, Long.parseLong(k) + 1);
                if (str(o, "callMode").equals("delete")) {
                    apps.remove("" + id);
                    state.queue(s.userId, obj("mappsu", pair(id, null)));
                    return pair(id, null);
                }
                if (app == null) apps.add("" + id, app = obj("id", id));
                for (String k : new String[]{"n", "a", "d", "r"}) if (o.has(k)) app.add(k, o.get(k));
                return pair(id, app);
            }
            case "user/update_user_notification": {
                JsonObject usnf = u.getAsJsonObject("usnf"), m = usnf.getAsJsonObject(str(o, "id"));
                if (m == null) return err(4, "no message " + str(o, "id"));
                if (str(o, "callMode").equals("delete")) {
                    usnf.remove(str(o, "id"));
                    state.queue(s.userId, obj("usnfu", pair(id(m), null)));
                    return pair(id(m), null);
                }
                m.addProperty("st", 1);
                return pair(id(m), m);
            }
            case "unit/exec_cmd": {
                JsonObject unit = state.units.get(itemId);
                if (unit == null || no(s, itemId)) return denied();
                for (JsonElement c : unit.getAsJsonArray("cmds"))
                    if (str(jo(c), "n").equals(str(o, "commandName"))) {
                        JsonObject rec = o.deepCopy();
                        rec.addProperty("userId", s.userId); rec.addProperty("t", now);
                        state.commands.add(rec);
                        return new JsonObject();
                    }
                return err(4, "unit has no command " + str(o, "commandName"));
            }
            case "token/update": {
                if (!str(o, "callMode").equals("create")) return err(4, "only create");
                for (JsonElement i : ids(o, "items")) if (no(s, i.getAsLong())) return denied();
                JsonObject t = obj("h", state.hex(72), "app", str(o, "app"), "at", num(o, "at", 0) == 0 ? now : lng(o, "at", 0),
                        "dur", lng(o, "dur", 0), "fl", lng(o, "fl", 0), "p", str(o, "p"), "items", ids(o, "items").deepCopy());
                state.locatorTokens.put(str(t, "h"), t);
                return t.deepCopy();
            }
            case "events/load": {
                if (no(s, itemId) || !state.units.containsKey(itemId)) return denied();
                List<Msg> ms = state.between(itemId, lng(o, "timeFrom", 0), lng(o, "timeTo", now));
                JsonArray trips = new JsonArray(), lls = new JsonArray();
                for (Reports.Span sp : Reports.spans(ms)) if (sp.moving()) trips.add(trip(sp, 1, (int) num(o, "measure", 0)));
                for (int i = 1; i < ms.size(); i++) {
                    Msg a = ms.get(i - 1), b = ms.get(i);
                    double d = b.p().get("fuel").getAsDouble() - a.p().get("fuel").getAsDouble();
                    if (d >= 5 || d <= -5 && a.s() == 0 && b.s() == 0)
                        lls.add(obj("from", point(a), "to", point(b), "value", d, "level", b.p().get("fuel"), "filled", Math.abs(d),
                                "format", obj("value", String.format(Locale.US, "%.1f l", d)), "timeDiff", b.t() - a.t()));
                }
                String k = "" + itemId;
                return obj("selector", obj("trips", obj(k, trips), "lls", obj(k, lls)));
            }
            case "messages/get_packed_messages": {
                JsonArray out = new JsonArray();
                for (Msg m : state.between(itemId, lng(o, "timeFrom", 0), lng(o, "timeTo", now))) out.add(point(m));
                return obj("messages", out.toString());
            }
            case "unit/get_events": {
                JsonObject unit = state.units.get(itemId);
                if (unit == null || no(s, itemId)) return denied();
                Msg m = state.last(itemId);
                JsonArray out = new JsonArray();
                for (JsonElement se : unit.getAsJsonObject("sens").asMap().values()) {
                    JsonObject sn = jo(se);
                    if (!m.p().has(str(sn, "p"))) continue;
                    double v = m.p().get(str(sn, "p")).getAsDouble();
                    out.add(obj("id", str(sn, "id"), "value", str(sn, "t").equals("engine operation") ? (v != 0 ? "On" : "Off")
                            : String.format(Locale.US, "%.1f %s", v, str(sn, "m"))));
                }
                return out;
            }
            case "events/update_units":
                for (JsonElement e : ids(o, "units")) {
                    long id = e.isJsonObject() ? id(jo(e)) : e.getAsLong();
                    if (str(o, "mode").equals("remove")) s.eventUnits.remove(id); else if (!no(s, id)) s.eventUnits.add(id);
                }
                return new JsonObject();
            case "events/check_updates": {
                JsonObject out = new JsonObject();
                for (long id : s.eventUnits) {
                    if (!state.units.containsKey(id)) continue;
                    List<Reports.Span> sp = Reports.spans(state.msgs.get(id));
                    if (sp.isEmpty()) continue;
                    Reports.Span cur = sp.get(sp.size() - 1);
                    JsonObject ign = new JsonObject();
                    for (JsonElement se : state.units.get(id).getAsJsonObject("sens").asMap().values())
                        if (str(jo(se), "t").equals("engine operation"))
                            ign.add(str(jo(se), "id"), obj("value", cur.to().p().get(str(jo(se), "p")), "t", cur.to().t()));
                    out.add("" + id, arr(obj("trips", trip(cur, cur.moving() ? 1 : 0, (int) num(o, "measure", u.get("mu").getAsInt()))), obj("ignition", ign)));
                }
                return out;
            }
            case "messages/load_interval": {
                if (no(s, itemId)) return denied();
                long from = lng(o, "timeFrom", 0), to = lng(o, "timeTo", now);
                JsonArray out = new JsonArray();
                if (state.units.containsKey(itemId)) for (Msg m : state.between(itemId, from, to)) out.add(lmsg(m));
                for (JsonObject m : state.notifMsgs)
                    if (num(m, "rid", 0) == itemId && num(m, "t", 0) >= from && num(m, "t", 0) <= to && !no(s, lng(m, "unit", 0))) out.add(m);
                int cnt = (int) num(o, "loadCount", 0);
                while (cnt > 0 && out.size() > cnt) out.remove(out.size() - 1);
                return obj("count", out.size(), "messages", out);
            }
            case "report/cleanup_result": s.report = null; return err(0, null);
            case "report/exec_report": {
                long rid = lng(o, "reportResourceId", 0), obj = lng(o, "reportObjectId", 0);
                JsonObject r = state.resources.get(rid);
                if (r == null || no(s, rid) || no(s, obj)) return denied();
                JsonObject tpl = r.getAsJsonObject("rep").getAsJsonObject("" + (lng(o, "reportTemplateId", 0))), iv = o.getAsJsonObject("interval");
                JsonObject item = state.item(obj);
                if (tpl == null || item == null) return err(4, "no template or object");
                List<Long> units = new ArrayList<>();
                if (state.units.containsKey(obj)) units.add(obj);
                else for (JsonElement e : ids(item, "u")) if (!no(s, e.getAsLong())) units.add(e.getAsLong());
                int tz = (int) num(o, "tzOffset", 0);
                if (Math.abs(tz) > 50400) tz = (short) tz;
                s.report = Reports.compute(state, tpl, str(item, "nm"), units, lng(iv, "from", 0), lng(iv, "to", now), tz);
                JsonObject res = s.report.deepCopy();
                res.remove("data");
                return obj("reportResult", res);
            }
            default:
                System.err.println("stub server: unknown svc " + svc);
                return new JsonObject();
        }
    }

    static JsonObject point(Msg m) { return obj("t", m.t(), "y", m.y(), "x", m.x()); }

    static JsonObject trip(Reports.Span sp, int state, int mu) {
        double k = mu == 1 ? 0.621371 : 1;
        String du = mu == 1 ? "mi" : "km", su = mu == 1 ? " mph" : " km/h";
        int avg = (int) Math.round(sp.avgSpeed() * k);
        return obj("from", point(sp.from()), "to", point(sp.to()), "state", state, "max_speed", (int) Math.round(sp.maxSpeed() * k),
                "curr_speed", (int) Math.round(sp.to().s() * k), "avg_speed", avg, "distance", (int) Math.round(sp.meters()),
                "odometer", (int) Math.round(sp.to().km()), "course", sp.to().c(), "altitude", (int) sp.to().z(),
                "format", obj("avg_speed", avg + su, "distance", String.format(Locale.US, "%.2f %s", sp.meters() / 1000 * k, du)));
    }

    Resp signIn(String user, String password) {
        for (JsonObject u : state.users.values()) {
            // The password is compared as the plain text stored in the data file. A match returns
            // the first stored token with no expiry or with an expiry still in the future, or else
            // a new token added to the user.
            if (!str(u, "nm").equals(user) || !str(u, "password").equals(password)) continue;
            for (JsonElement t : u.getAsJsonArray("tokens"))
                if (!jo(t).has("expire") || jo(t).get("expire").getAsLong() > now())
                    return json(obj("token", str(jo(t), "h"), "user", user));
            JsonObject t = obj("h", state.hex(72));
            u.getAsJsonArray("tokens").add(t);
            return json(obj("token", str(t, "h"), "user", user));
        }
        return json(401, err(8, "invalid user name or password"));
    }

    /** An icon (filled circle in the unit's color with its initial) or, with no color, a transparent tile with a faint grid line. */
    byte[] png(String color, String name, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        if (color.isEmpty()) {
            g.setColor(new Color(0, 0, 0, 40));
            g.drawRect(0, 0, size - 1, size - 1);
        } else {
            g.setColor(Color.decode(color));
            g.fillOval(1, 1, size - 2, size - 2);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size / 2));
            g.drawString(name.substring(0, 1), size / 3, size * 2 / 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
