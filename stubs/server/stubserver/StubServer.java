/*
 * Backend stand-in for the Radar VTS app (stubs/server; not part of the app). The real backend
 * can't be had here, so this small HTTP server (the JDK's com.sun.net.httpserver) answers the
 * app's requests: form POSTs whose field "action" names what is asked (see ApiService for the other
 * fields). Every answer is computed from stubs/server/data.json (read from the project root); what
 * the app writes (devices, settings, passwords) is kept in memory while the server runs.
 * Tests start it on 127.0.0.1 on a free port (port 0); main() is the start command.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    public static final String DATA_FILE = "stubs/server/data.json";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    /** One action: the request's form fields in, the whole reply out. */
    public interface Action {
        JsonObject answer(Map<String, String> form);
    }

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Action> actions = new HashMap<>();

    private StubServer(HttpServer http, JsonObject db) {
        this.http = http;
        this.db = db;
        registerActions();
    }

    public static StubServer start(int port) throws IOException {
        JsonObject db;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, db);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Start command: {@code StubServer [port]}; prints the base URL to give the app. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    /** The actions answered, one handler method each. */
    private void registerActions() {
        actions.put("getToConnectStatus", this::getToConnectStatus);
        actions.put("doLogin", this::doLogin);
        actions.put("doLogout", this::doLogout);
        actions.put("changePassword", this::changePassword);
        actions.put("setMobilesetting", this::setMobilesetting);
        actions.put("getToolTipData", this::getToolTipData);
        actions.put("getLiveTrackingData", this::getLiveTrackingData);
        actions.put("getDashboardData", this::getDashboardData);
        actions.put("getAlertDashBoardData", this::getAlertDashBoardData);
        actions.put("getCompany", this::getCompany);
        actions.put("getBranch", this::getBranch);
        actions.put("getGroup", this::getGroup);
        actions.put("getVehicleList", this::getVehicleList);
        actions.put("getVehicleService", this::getVehicleService);
        actions.put("getStopPageSummary", this::getTravelSummary);
        actions.put("getTravelSummary", this::getTravelSummary);
        actions.put("getTravelDetailSummary", this::getTravelDetailSummary);
        actions.put("getStopPageDetail", this::getStopPageDetail);
        actions.put("getDistanceSummary", this::getTravelSummary); // reports2
        actions.put("getDailyTravelDetail", this::getDailyTravelDetail); // reports2
        actions.put("getMachineSummary", this::getMachineSummary); // reports2
        actions.put("getFuelGraph", this::getFuelGraph); // reports2
        actions.put("getGpsDeviceData", this::getGpsDeviceData);
        actions.put("getGpsDeviceResellerDeviceModelVehicleModel", this::getGpsDeviceResellerDeviceModelVehicleModel);
        actions.put("getGPSDeviceModel", this::getGPSDeviceModel);
        actions.put("getLocation", this::getLocation);
        actions.put("getVTSTheme", this::getVTSTheme);
        actions.put("getUsers", this::getUsers);
        actions.put("getTimeZoneData", this::getTimeZoneData);
        actions.put("getPortSpecification", this::getPortSpecification);
        actions.put("setAddDeviceData", this::setAddDeviceData);
        actions.put("getTemperatureSummary", this::getTemperatureSummary);
        actions.put("getTemperatureDetail", this::getTemperatureDetail);
        actions.put("setGpsDevicePortSpecification", this::setGpsDevicePortSpecification); // devices
        actions.put("getGeofenceData", this::getGeofenceData);
        actions.put("getTripData", this::getTripData);
        actions.put("setTripData", this::setTripData);
        actions.put("getVehicleAddress", this::getVehicleAddress);
        actions.put("getNearByVehicle", this::getNearByVehicle);
        actions.put("getWeaponTrackingData", this::getWeaponTrackingData);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm(query == null ? body : query + "&" + body);
        Action action = actions.get(form.get("action"));
        JsonObject reply;
        try {
            reply = action == null ? failure("Unknown action " + form.get("action")) : action.answer(form);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = failure("Server error: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // Replies

    static JsonObject success(JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "SUCCESS");
        reply.addProperty("message", "Success");
        reply.add("data", rows);
        return reply;
    }

    static JsonObject success(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return success(rows);
    }

    static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "FAILURE");
        reply.addProperty("message", message);
        reply.add("data", new JsonArray());
        return reply;
    }

    /** A reply in the user's language: the app keeps the language the reply names. */
    static JsonObject forUser(JsonObject reply, JsonObject user) {
        reply.addProperty("language", str(user, "language"));
        return reply;
    }

    static JsonArray rows(List<JsonObject> items) {
        JsonArray rows = new JsonArray();
        items.forEach(rows::add);
        return rows;
    }

    // Reading the data

    List<JsonObject> all(String list) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) items.add(e.getAsJsonObject());
        return items;
    }

    List<JsonObject> where(String list, Predicate<JsonObject> test) {
        return all(list).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject byId(String list, Object id) {
        if (id == null) return null;
        for (JsonObject item : all(list)) if (str(item, "id").equals(String.valueOf(id))) return item;
        return null;
    }

    static String str(JsonObject item, String key) {
        JsonElement e = item == null ? null : item.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject item, String key) {
        String s = str(item, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** The ids of a comma-separated field, or null when the field is absent or empty (no filter). */
    static Set<String> ids(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null || value.trim().isEmpty() || value.equals("0") || value.equals("null")) return null;
        Set<String> ids = new HashSet<>();
        for (String id : value.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    static boolean matches(Set<String> ids, JsonObject item, String key) {
        return ids == null || ids.contains(str(item, key));
    }

    static LocalDateTime time(String text) {
        return text == null || text.trim().isEmpty() ? null : LocalDateTime.parse(text.trim(), TIME);
    }

    static boolean within(String time, LocalDateTime from, LocalDateTime to) {
        LocalDateTime t = time(time);
        return t != null && (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }

    /** The user a request is made for: its "userId" or "token" field names the user's id, token or login. */
    JsonObject user(Map<String, String> form) {
        for (String field : new String[]{"userId", "token", "loginId"}) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) continue;
            for (JsonObject user : all("users")) {
                if (value.equals(str(user, "id")) || value.equals(str(user, "token"))
                        || value.equals(str(user, "loginId"))) return user;
            }
        }
        return null;
    }

    /** A user with no companies listed sees every company. */
    static boolean seesCompany(JsonObject user, String companyId) {
        JsonArray companies = user.getAsJsonArray("companies");
        if (companies.size() == 0) return true;
        for (JsonElement e : companies) if (e.getAsString().equals(companyId)) return true;
        return false;
    }

    /** The user's vehicles, narrowed by the request's company, branch, group and vehicle ids. */
    List<JsonObject> vehicles(JsonObject user, Map<String, String> form) {
        Set<String> companies = ids(form, "companyId"), branches = ids(form, "branchId");
        Set<String> groups = ids(form, "groupId"), vehicles = ids(form, "vehicleId");
        return where("vehicles", v -> seesCompany(user, str(v, "companyId")) && matches(companies, v, "companyId")
                && matches(branches, v, "branchId") && matches(groups, v, "groupId") && matches(vehicles, v, "id"));
    }

    String companyName(Object companyId) {
        return str(byId("companies", companyId), "name");
    }

    static int nextId(List<JsonObject> items) {
        return items.stream().mapToInt(i -> i.get("id").getAsInt()).max().orElse(0) + 1;
    }

    // Start, session and settings

    JsonObject getToConnectStatus(Map<String, String> form) {
        String name = form.getOrDefault("serverName", "").trim();
        for (JsonObject server : all("servers")) {
            if (str(server, "name").equalsIgnoreCase(name)) {
                JsonObject row = new JsonObject();
                row.addProperty("SERVERID", server.get("id").getAsInt());
                row.addProperty("SERVERNAME", str(server, "name"));
                return success(row);
            }
        }
        return failure("Invalid server name");
    }

    JsonObject doLogin(Map<String, String> form) {
        String name = form.getOrDefault("userName", "");
        for (JsonObject user : all("users")) {
            if ((name.equals(str(user, "userName")) || name.equals(str(user, "loginId")))
                    && str(user, "password").equals(form.get("password"))) {
                user.addProperty("deviceToken", form.getOrDefault("deviceToken", ""));
                return forUser(success(loginRow(user)), user);
            }
        }
        return failure("Invalid user name or password");
    }

    static JsonObject loginRow(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("USERID", user.get("id").getAsInt());
        row.addProperty("USERNAME", str(user, "userName"));
        row.addProperty("LOGINID", str(user, "loginId"));
        row.addProperty("NAME", str(user, "name"));
        row.addProperty("AUTHTOKEN", str(user, "token"));
        row.addProperty("PROJECTID", str(user, "projectId"));
        row.addProperty("ACCOUNTID", str(user, "accountId"));
        row.addProperty("RESELLERID", str(user, "resellerId"));
        row.addProperty("USERGROUP", user.get("userGroup").getAsInt());
        row.addProperty("SUPPORTCONTACTMODE", (int) num(user, "supportContactMode"));
        row.add("RIGHTS", user.get("rights").deepCopy());
        row.addProperty("LANGUAGE", str(user, "language"));
        row.addProperty("DATEFORMAT", str(user, "dateFormat"));
        row.addProperty("TIMEFORMAT", str(user, "timeFormat"));
        row.addProperty("SPEEDUNIT", str(user, "speedUnit"));
        row.addProperty("DISTANCEUNIT", str(user, "distanceUnit"));
        row.addProperty("DEFAULTSCREEN", str(user.getAsJsonObject("settings"), "startupscreen"));
        row.add("SETTINGS", user.get("settings").deepCopy());
        return row;
    }

    /** The device token the user's last login sent (where pushes for the user go), "" if none. */
    public String deviceToken(String userId) {
        return str(byId("users", userId), "deviceToken");
    }

    JsonObject doLogout(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        user.remove("deviceToken");
        return forUser(success(new JsonArray()), user);
    }

    JsonObject changePassword(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null || !str(user, "userName").equals(form.get("userName"))) return failure("Invalid user");
        if (!str(user, "password").equals(form.get("oldPassword"))) {
            JsonObject reply = forUser(failure("Old password is not correct"), user);
            reply.addProperty("alternateMessage", "पुराना पासवर्ड सही नहीं है");
            return reply;
        }
        user.addProperty("password", form.getOrDefault("newPassword", ""));
        return forUser(success(new JsonArray()), user);
    }

    JsonObject setMobilesetting(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        JsonObject settings = user.getAsJsonObject("settings");
        settings.addProperty(form.getOrDefault("key", ""), form.getOrDefault("value", ""));
        return forUser(success(settings.deepCopy()), user);
    }

    // Live data and dashboards

    /** A vehicle as the live views show it. */
    JsonObject liveRow(JsonObject v, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("VEHICLE_ID", v.get("id").getAsInt());
        row.addProperty("VEHICLE_NUMBER", str(v, "number"));
        row.addProperty("VEHICLETYPE", str(v, "type"));
        row.addProperty("VEHICLE_TYPE", str(v, "type"));
        row.addProperty("VEHICLESTATUS", str(v, "status"));
        row.addProperty("COMPANY", companyName(str(v, "companyId")));
        row.addProperty("LOCATION", str(v, "location"));
        row.addProperty("DATA_RECEIVED_TIME", str(v, "lastUpdate"));
        row.addProperty("SPEED", (int) num(v, "speed") + " " + str(user, "speedUnit"));
        row.addProperty("ANGLE", num(v, "angle"));
        row.addProperty("DRIVER_NO", str(v, "driverNo"));
        row.addProperty("IMEINO", str(v, "imei"));
        if (v.has("lat")) {
            row.addProperty("LAT", num(v, "lat"));
            row.addProperty("LON", num(v, "lon"));
        }
        for (String key : new String[]{"ignition", "ac", "power", "gps", "fuel", "door", "seatbelt", "temperature"}) {
            if (v.has(key)) row.addProperty(key.toUpperCase(), str(v, key));
        }
        return row;
    }

    JsonObject getToolTipData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        return success(liveRow(found.get(0), user));
    }

    JsonObject getLiveTrackingData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        Set<String> statuses = ids(form, "status");
        return success(rows(vehicles(user, form).stream().filter(v -> matches(statuses, v, "status"))
                .map(v -> liveRow(v, user)).collect(Collectors.toList())));
    }

    /**
     * Without a status: one row of counts per status (and the alerts of those vehicles); with a
     * status: the vehicles in it ("TOTAL" = all). A temperature report keeps vehicles with a sensor.
     */
    JsonObject getDashboardData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        boolean tempReport = Boolean.parseBoolean(form.get("tempReport"));
        List<JsonObject> vehicles = vehicles(user, form).stream()
                .filter(v -> !tempReport || v.has("temperature")).collect(Collectors.toList());
        String status = form.get("status");
        if (status == null || status.isEmpty()) {
            JsonObject counts = new JsonObject();
            for (String s : new String[]{"RUNNING", "STOP", "INACTIVE", "IDLE", "NODATA"}) {
                counts.addProperty(s, vehicles.stream().filter(v -> str(v, "status").equals(s)).count());
            }
            counts.addProperty("TOTAL", vehicles.size());
            Set<String> ids = vehicles.stream().map(v -> str(v, "id")).collect(Collectors.toSet());
            counts.addProperty("ALERTS", where("alerts", a -> ids.contains(str(a, "vehicleId"))).size());
            return forUser(success(counts), user);
        }
        return forUser(success(rows(vehicles.stream()
                .filter(v -> status.equalsIgnoreCase("TOTAL") || str(v, "status").equalsIgnoreCase(status))
                .map(v -> liveRow(v, user)).collect(Collectors.toList()))), user);
    }

    JsonObject getAlertDashBoardData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        LocalDateTime from = time(form.get("fromDate")), to = time(form.get("toDate"));
        Map<String, JsonObject> vehicles = new HashMap<>();
        vehicles(user, form).forEach(v -> vehicles.put(str(v, "id"), v));
        List<JsonObject> alerts = where("alerts", a -> vehicles.containsKey(str(a, "vehicleId"))
                && within(str(a, "time"), from, to));
        alerts.sort(Comparator.comparing((JsonObject a) -> time(str(a, "time"))).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject a : alerts) {
            JsonObject row = new JsonObject();
            row.addProperty("ALERTID", a.get("id").getAsInt());
            row.addProperty("VEHICLEID", a.get("vehicleId").getAsInt());
            row.addProperty("VEHICLENO", str(vehicles.get(str(a, "vehicleId")), "number"));
            row.addProperty("ALERTDATE", str(a, "time"));
            row.addProperty("ALERT", str(a, "alert"));
            row.addProperty("CATEGORY", str(a, "category"));
            row.addProperty("LOCATION", str(a, "location"));
            row.addProperty("CONNECTEDENTITY", str(a, "connectedEntity"));
            row.addProperty("LAT", num(a, "lat"));
            row.addProperty("LON", num(a, "lon"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    // Companies, branches, groups, vehicles

    JsonObject getCompany(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        Set<String> resellers = ids(form, "resellerId");
        return forUser(success(idNames(where("companies", c -> seesCompany(user, str(c, "id"))
                && matches(resellers, c, "resellerId")), "COMPANYID", "COMPANYNAME")), user);
    }

    JsonObject getBranch(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        Set<String> companies = ids(form, "companyId");
        return forUser(success(idNames(where("branches", b -> seesCompany(user, str(b, "companyId"))
                && matches(companies, b, "companyId")), "branch_id", "branch_name")), user);
    }

    JsonObject getGroup(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        Set<String> companies = ids(form, "companyId"), branches = ids(form, "branchId");
        return forUser(success(idNames(where("groups", g -> seesCompany(user, str(g, "companyId"))
                && matches(companies, g, "companyId") && matches(branches, g, "branchId")), "GROUPID", "GROUPNAME")), user);
    }

    /** The user's vehicles; a fuel calibration list keeps those with a fuel sensor. */
    JsonObject getVehicleList(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        boolean fuel = "FuelCalibration".equals(form.get("reportType"));
        JsonArray rows = new JsonArray();
        for (JsonObject v : vehicles(user, form)) {
            if (fuel && !v.has("fuel")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("VEHICLEID", v.get("id").getAsInt());
            row.addProperty("VEHICLENO", str(v, "number"));
            row.addProperty("VEHICLETYPE", str(v, "type"));
            row.addProperty("SPEEDUNIT", str(user, "speedUnit"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    /** Each service of the user's vehicles, due once the odometer reaches its next distance. */
    JsonObject getVehicleService(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        Map<String, JsonObject> vehicles = new HashMap<>();
        vehicles(user, form).forEach(v -> vehicles.put(str(v, "id"), v));
        JsonArray rows = new JsonArray();
        for (JsonObject s : where("services", s -> vehicles.containsKey(str(s, "vehicleId")))) {
            JsonObject v = vehicles.get(str(s, "vehicleId"));
            long remaining = (long) (num(s, "nextKm") - num(v, "odometer"));
            JsonObject row = new JsonObject();
            row.addProperty("VEHICLEID", v.get("id").getAsInt());
            row.addProperty("VEHICLENUMBER", str(v, "number"));
            row.addProperty("SERVICENAME", str(s, "service"));
            row.addProperty("LASTSERVICEDATE", str(s, "lastDate"));
            row.addProperty("LASTSERVICEKM", (long) num(s, "lastKm"));
            row.addProperty("NEXTSERVICEKM", (long) num(s, "nextKm"));
            row.addProperty("CURRENTKM", (long) num(v, "odometer"));
            row.addProperty("REMAININGKM", Math.max(0, remaining));
            row.addProperty("STATUS", remaining <= 0 ? "DUE" : "OK");
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    // Reports

    /**
     * One row per vehicle with a temperature sensor (status "TOTAL" = all): lowest, highest and
     * average reading of its history, the distance it covered and where that started and ended.
     */
    JsonObject getTemperatureSummary(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        String status = form.getOrDefault("status", "TOTAL");
        JsonArray rows = new JsonArray();
        for (JsonObject v : vehicles(user, form)) {
            if (!v.has("temperature") || !("TOTAL".equalsIgnoreCase(status) || str(v, "status").equalsIgnoreCase(status))) continue;
            List<JsonObject> history = new ArrayList<>();
            v.getAsJsonArray("history").forEach(e -> history.add(e.getAsJsonObject()));
            java.util.DoubleSummaryStatistics temps = history.stream().filter(h -> h.has("temperature"))
                    .mapToDouble(h -> num(h, "temperature")).summaryStatistics();
            double km = 0;
            for (int i = 1; i < history.size(); i++) km += distance(history.get(i - 1), history.get(i));
            JsonObject row = new JsonObject();
            row.addProperty("object_id", str(v, "id"));
            row.addProperty("object_name", str(v, "number"));
            row.addProperty("port_id", 1);
            row.addProperty("port_name", str(v, "temperaturePort"));
            row.addProperty("avg_temp", Math.round(temps.getAverage() * 10) / 10.0);
            row.addProperty("min_temp", temps.getMin());
            row.addProperty("max_temp", temps.getMax());
            row.addProperty("temperature_unit", "C");
            row.addProperty("distance", Math.round(km * 10) / 10.0);
            row.addProperty("distance_unit", str(user, "distanceUnit"));
            row.addProperty("start_location", str(history.get(0), "location"));
            row.addProperty("end_location", str(history.get(history.size() - 1), "location"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    /** The temperature readings in one vehicle's history, oldest first, with the time in epoch ms. */
    JsonObject getTemperatureDetail(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        JsonObject v = found.get(0);
        JsonArray rows = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.has("temperature")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("time", time(str(h, "time")).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            row.addProperty("temperature_value", num(h, "temperature"));
            row.addProperty("temperature_unit", "C");
            row.addProperty("ac_status", str(v, "ac"));
            row.addProperty("ignition_status", str(h, "ignition"));
            row.addProperty("speed", num(h, "speed"));
            row.addProperty("location", str(h, "location"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    /** Great-circle distance in km. */
    static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(num(a, "lat")), lat2 = Math.toRadians(num(b, "lat"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(num(b, "lon") - num(a, "lon"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String hours(long minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    static String km(double km) {
        return String.format("%.2f", km);
    }

    List<JsonObject> history(JsonObject vehicle, LocalDateTime from, LocalDateTime to) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement e : vehicle.getAsJsonArray("history")) {
            if (within(str(e.getAsJsonObject(), "time"), from, to)) points.add(e.getAsJsonObject());
        }
        points.sort(Comparator.comparing(p -> time(str(p, "time"))));
        return points;
    }

    /**
     * Per vehicle over the date range, from its history: distance, running (moving), idle (ignition
     * on, still) and stop (ignition off) time between points, average and top speed, stops made and
     * alerts raised. Serves the travel and the stoppage summaries.
     */
    JsonObject getTravelSummary(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        LocalDateTime from = time(form.get("fromDate")), to = time(form.get("toDate"));
        JsonArray rows = new JsonArray();
        for (JsonObject v : vehicles(user, form)) {
            List<JsonObject> points = history(v, from, to);
            double km = 0, maxSpeed = 0;
            long running = 0, idle = 0, stopped = 0;
            int stops = 0;
            for (int i = 0; i < points.size(); i++) {
                JsonObject p = points.get(i);
                maxSpeed = Math.max(maxSpeed, num(p, "speed"));
                if (i == 0) continue;
                JsonObject prev = points.get(i - 1);
                long minutes = Duration.between(time(str(prev, "time")), time(str(p, "time"))).toMinutes();
                km += distance(prev, p);
                if (num(prev, "speed") > 0) running += minutes;
                else if (str(prev, "ignition").equals("ON")) idle += minutes;
                else stopped += minutes;
                if (str(p, "ignition").equals("OFF") && !str(prev, "ignition").equals("OFF")) stops++;
            }
            String id = str(v, "id");
            long alerts = where("alerts", a -> str(a, "vehicleId").equals(id) && within(str(a, "time"), from, to)).size();
            JsonObject row = new JsonObject();
            row.addProperty("VEHICLE_ID", v.get("id").getAsInt());
            row.addProperty("VEHICLE_NUMBER", str(v, "number"));
            row.addProperty("VEHICLE_TYPE", str(v, "type"));
            row.addProperty("COMPANY", companyName(str(v, "companyId")));
            row.addProperty("RUNNINGDISTANCE", km(km));
            row.addProperty("RUNNINGTIME", hours(running));
            row.addProperty("IDELTIME", hours(idle));
            row.addProperty("STOPTIME", hours(stopped));
            row.addProperty("AVGSPEED", running == 0 ? "0" : String.valueOf(Math.round(km * 60 / running)));
            row.addProperty("MAXSPEED", String.valueOf((int) maxSpeed));
            row.addProperty("TOTALSTOP", String.valueOf(stops));
            row.addProperty("ALERT", String.valueOf(alerts));
            row.addProperty("DISTANCEUNIT", str(user, "distanceUnit"));
            row.addProperty("SPEEDUNIT", str(user, "speedUnit"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    /** The points of one vehicle in the date range, each with the distance and speed since the last. */
    JsonObject getTravelDetailSummary(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        JsonObject v = found.get(0);
        List<JsonObject> points = history(v, time(form.get("fromDate")), time(form.get("toDate")));
        JsonArray rows = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i);
            double km = i == 0 ? 0 : distance(points.get(i - 1), p);
            long minutes = i == 0 ? 0 : Duration.between(time(str(points.get(i - 1), "time")), time(str(p, "time"))).toMinutes();
            JsonObject row = new JsonObject();
            row.addProperty("VEHICLE_ID", v.get("id").getAsInt());
            row.addProperty("VEHICLE_NUMBER", str(v, "number"));
            row.addProperty("VEHICLETYPE", str(v, "type"));
            row.addProperty("COMPANY", companyName(str(v, "companyId")));
            row.addProperty("DATETIME", str(p, "time"));
            row.addProperty("IGNITION", str(p, "ignition"));
            row.addProperty("SPEED", (int) num(p, "speed"));
            row.addProperty("DISTANCE", km(km));
            row.addProperty("AVGSPEED", minutes == 0 ? "0" : String.valueOf(Math.round(km * 60 / minutes)));
            row.addProperty("LOCATION", str(p, "location"));
            row.addProperty("LAT", num(p, "lat"));
            row.addProperty("LON", num(p, "lon"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    /**
     * The stops of one vehicle in the date range, from its history: each stop begins where the
     * ignition goes off after being on (as the summary's TOTALSTOP counts them) and lasts until the
     * ignition is on again, or until the end of the range.
     */
    JsonObject getStopPageDetail(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        LocalDateTime from = time(form.get("fromDate")), to = time(form.get("toDate"));
        List<JsonObject> points = history(found.get(0), from, to);
        JsonArray rows = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            JsonObject p = points.get(i);
            if (!str(p, "ignition").equals("OFF") || str(points.get(i - 1), "ignition").equals("OFF")) continue;
            LocalDateTime start = time(str(p, "time")), end = to;
            for (int j = i + 1; j < points.size(); j++) {
                if (str(points.get(j), "ignition").equals("ON")) {
                    end = time(str(points.get(j), "time"));
                    break;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("START_TIME", str(p, "time"));
            row.addProperty("END_TIME", end.format(TIME));
            row.addProperty("DURATION", hours(Duration.between(start, end).toMinutes()));
            row.addProperty("LOCATION", str(p, "location"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    // reports2: daily travel detail, machine runs, fuel readings

    /**
     * One vehicle's history day by day: distance, average speed while moving, and the ignition,
     * place and position of the day's last point.
     */
    JsonObject getDailyTravelDetail(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        JsonObject v = found.get(0);
        Map<String, List<JsonObject>> days = new java.util.TreeMap<>(Comparator.comparing(d -> time(d + " 00:00:00")));
        for (JsonObject p : history(v, null, null)) days.computeIfAbsent(str(p, "time").substring(0, 10), d -> new ArrayList<>()).add(p);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
            List<JsonObject> points = day.getValue();
            double km = 0;
            long running = 0;
            for (int i = 1; i < points.size(); i++) {
                km += distance(points.get(i - 1), points.get(i));
                if (num(points.get(i - 1), "speed") > 0) {
                    running += Duration.between(time(str(points.get(i - 1), "time")), time(str(points.get(i), "time"))).toMinutes();
                }
            }
            JsonObject last = points.get(points.size() - 1);
            JsonObject row = new JsonObject();
            row.addProperty("VEHICLE_ID", v.get("id").getAsInt());
            row.addProperty("COMPANY", companyName(str(v, "companyId")));
            row.addProperty("VEHICLETYPE", str(v, "type"));
            row.addProperty("VEHICLE_NUMBER", str(v, "number"));
            row.addProperty("DATETIME", day.getKey());
            row.addProperty("DISTANCE", km(km) + " " + str(user, "distanceUnit"));
            row.addProperty("AVGSPEED", (running == 0 ? 0 : Math.round(km * 60 / running)) + " " + str(user, "speedUnit"));
            row.addProperty("IGNITION", str(last, "ignition"));
            row.addProperty("LOCATION", str(last, "location"));
            row.addProperty("LAT", num(last, "lat"));
            row.addProperty("LON", num(last, "lon"));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    /** The runs of the user's vehicles, from ignition on to ignition off, in start order. */
    JsonObject getMachineSummary(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> runs = new ArrayList<>();
        for (JsonObject v : vehicles(user, form)) {
            JsonObject start = null;
            for (JsonObject p : history(v, null, null)) {
                boolean on = str(p, "ignition").equals("ON");
                if (on && start == null) {
                    start = p;
                } else if (!on && start != null) {
                    JsonObject run = new JsonObject();
                    run.addProperty("VEHICLE_NUMBER", str(v, "number"));
                    run.addProperty("START_TIME", str(start, "time"));
                    run.addProperty("END_TIME", str(p, "time"));
                    run.addProperty("DURATION", hours(Duration.between(time(str(start, "time")), time(str(p, "time"))).toMinutes()));
                    runs.add(run);
                    start = null;
                }
            }
        }
        runs.sort(Comparator.comparing(r -> time(str(r, "START_TIME"))));
        return forUser(success(rows(runs)), user);
    }

    /** One vehicle's fuel readings in time order, each with its speed at the last point before it. */
    JsonObject getFuelGraph(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        List<JsonObject> points = history(found.get(0), null, null);
        List<JsonObject> readings = where("fuelReadings", r -> str(r, "vehicleId").equals(form.get("vehicleId")));
        readings.sort(Comparator.comparing(r -> time(str(r, "time"))));
        JsonArray rows = new JsonArray();
        for (JsonObject r : readings) {
            double speed = 0;
            for (JsonObject p : points) if (!time(str(p, "time")).isAfter(time(str(r, "time")))) speed = num(p, "speed");
            JsonObject row = new JsonObject();
            row.addProperty("DATETIME", str(r, "time"));
            row.addProperty("FUEL", str(r, "fuel"));
            row.addProperty("SPEED", String.valueOf((int) speed));
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    // Devices

    JsonObject getGpsDeviceData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        JsonArray rows = new JsonArray();
        for (JsonObject d : where("gpsDevices", d -> seesCompany(user, str(d, "companyId")))) {
            JsonObject model = byId("deviceModels", str(d, "deviceModelId"));
            JsonObject vehicle = byId("vehicles", str(d, "vehicleId"));
            JsonObject row = new JsonObject();
            row.addProperty("GPSDEVICEID", str(d, "id"));
            row.addProperty("DEVICENAME", str(d, "name"));
            row.addProperty("COMPANYID", str(d, "companyId"));
            row.addProperty("COMPANY", companyName(str(d, "companyId")));
            row.addProperty("LOCATIONID", str(d, "branchId"));
            row.addProperty("LOCATION", str(byId("branches", str(d, "branchId")), "name"));
            row.addProperty("DEVICEMODELID", str(d, "deviceModelId"));
            row.addProperty("DEVICEMODEL", str(model, "name"));
            row.addProperty("TOTALPORT", str(model, "ports"));
            row.addProperty("IMEINUMBER", str(d, "imei"));
            row.addProperty("VEHICLEID", str(d, "vehicleId"));
            row.addProperty("VEHICLENUMBER", str(vehicle, "number"));
            row.addProperty("VEHICLENAME", str(vehicle, "number"));
            row.addProperty("SIMNUMBER", str(d, "simNumber"));
            row.addProperty("CREATEDDATE", str(d, "created"));
            row.addProperty("ACTIVATIONDATE", str(d, "activated"));
            row.addProperty("STATUS", str(d, "status"));
            row.addProperty("TIMEZONE", str(byId("timeZones", str(d, "timeZoneId")), "name"));
            if (d.has("expireDate")) row.addProperty("EXPIREDATE", str(d, "expireDate"));
            JsonArray ports = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("ports")) {
                JsonObject spec = byId("portSpecs", str(e.getAsJsonObject(), "specId"));
                String portId = str(e.getAsJsonObject(), "portId");
                JsonObject port = new JsonObject();
                port.addProperty("MODELPORTSPECIFICATIONID", spec.get("id").getAsInt());
                port.addProperty("PROPERTYNAME", str(spec, "property"));
                port.addProperty("PROPERTYCATEGORY", str(spec, "category"));
                port.addProperty("PORTALLOCATIONID", Integer.parseInt(portId));
                for (JsonElement p : spec.getAsJsonArray("ports")) {
                    if (str(p.getAsJsonObject(), "id").equals(portId)) port.addProperty("PORTNAME", str(p.getAsJsonObject(), "name"));
                }
                ports.add(port);
            }
            row.add("PORTSPECIFICATION", ports);
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    static JsonArray idNames(List<JsonObject> items, String idKey, String nameKey) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : items) {
            JsonObject row = new JsonObject();
            row.addProperty(idKey, item.get("id").getAsInt());
            row.addProperty(nameKey, str(item, "name"));
            rows.add(row);
        }
        return rows;
    }

    /** The resellers the user may add for, the device models of the asked reseller and the vehicle models. */
    JsonObject getGpsDeviceResellerDeviceModelVehicleModel(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        boolean allResellers = user.getAsJsonArray("companies").size() == 0;
        Set<String> reseller = ids(form, "resellerId");
        JsonObject row = new JsonObject();
        row.add("RESELLERDATA", idNames(where("resellers", r -> allResellers || str(r, "id").equals(str(user, "resellerId"))),
                "RESELLERID", "RESELLERNAME"));
        row.add("DEVICEMODELDATA", idNames(where("deviceModels", m -> matches(reseller, m, "resellerId")), "DEVICEMODELID", "DEVICEMODEL"));
        row.add("VEHICLEMODELDATA", idNames(all("vehicleModels"), "VEHICLEMODELID", "VEHICLEMODEL"));
        return forUser(success(row), user);
    }

    JsonObject getGPSDeviceModel(Map<String, String> form) {
        Set<String> reseller = ids(form, "resellerId");
        return success(idNames(where("deviceModels", m -> matches(reseller, m, "resellerId")), "DEVICEMODELID", "DEVICEMODEL"));
    }

    JsonObject getLocation(Map<String, String> form) {
        String company = form.getOrDefault("companyId", "");
        return success(idNames(where("branches", b -> str(b, "companyId").equals(company)), "LOCATIONID", "LOCATION"));
    }

    JsonObject getVTSTheme(Map<String, String> form) {
        Set<String> reseller = ids(form, "resellerId");
        return success(idNames(where("themes", t -> matches(reseller, t, "resellerId")), "THEMEID", "THEMENAME"));
    }

    /** Users of the reseller who see the company (and so its branches), and the user groups to add one to. */
    JsonObject getUsers(Map<String, String> form) {
        Set<String> reseller = ids(form, "resellerId");
        String company = form.getOrDefault("companyId", "");
        JsonObject row = new JsonObject();
        row.add("USERDATA", idNames(where("users", u -> matches(reseller, u, "resellerId") && seesCompany(u, company)),
                "USERID", "USERNAME"));
        row.add("USERGROUPDATA", idNames(all("userGroups"), "USERGROUPID", "USERGROUPNAME"));
        return success(row);
    }

    JsonObject getTimeZoneData(Map<String, String> form) {
        List<JsonObject> zones = all("timeZones");
        JsonArray rows = idNames(zones, "TIMEZONEID", "TIMEZONE");
        for (int i = 0; i < rows.size(); i++) rows.get(i).getAsJsonObject().addProperty("OFFSET", str(zones.get(i), "offset"));
        return success(rows);
    }

    JsonObject getPortSpecification(Map<String, String> form) {
        String model = form.getOrDefault("deviceModelId", "");
        JsonArray rows = new JsonArray();
        for (JsonObject spec : where("portSpecs", s -> str(s, "deviceModelId").equals(model))) {
            JsonObject row = new JsonObject();
            row.addProperty("MODELPORTSPECIFICATIONID", spec.get("id").getAsInt());
            row.addProperty("PROPERTYNAME", str(spec, "property"));
            row.addProperty("PROPERTYCATEGORY", str(spec, "category"));
            row.add("PORTALLOCATIONDATA", idNames(toList(spec.getAsJsonArray("ports")), "PORTALLOCATIONID", "PORTNAME"));
            rows.add(row);
        }
        return success(rows);
    }

    static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array) items.add(e.getAsJsonObject());
        return items;
    }

    /**
     * Adds a device with its vehicle; a company or branch given by name only (id 0) and a login that
     * does not exist yet are created too. An IMEI or vehicle number already known is refused.
     */
    JsonObject setAddDeviceData(Map<String, String> form) {
        String imei = form.getOrDefault("imeiNo", ""), number = form.getOrDefault("vehicleNumber", "");
        if (!where("gpsDevices", d -> str(d, "imei").equals(imei)).isEmpty()) return failure("IMEI number already exists");
        if (!where("vehicles", v -> str(v, "number").equalsIgnoreCase(number)).isEmpty()) return failure("Vehicle number already exists");
        int companyId = Integer.parseInt(form.getOrDefault("companyId", "0"));
        if (companyId == 0) {
            companyId = nextId(all("companies"));
            JsonObject company = new JsonObject();
            company.addProperty("id", companyId);
            company.addProperty("name", form.getOrDefault("companyName", ""));
            company.addProperty("resellerId", Integer.parseInt(form.getOrDefault("resellerId", "0")));
            db.getAsJsonArray("companies").add(company);
        }
        int branchId = Integer.parseInt(form.getOrDefault("branchId", "0"));
        if (branchId == 0) {
            branchId = nextId(all("branches"));
            JsonObject branch = new JsonObject();
            branch.addProperty("id", branchId);
            branch.addProperty("name", form.getOrDefault("branchName", ""));
            branch.addProperty("companyId", companyId);
            db.getAsJsonArray("branches").add(branch);
        }
        JsonObject vehicle = new JsonObject();
        int vehicleId = nextId(all("vehicles"));
        vehicle.addProperty("id", vehicleId);
        vehicle.addProperty("number", number);
        vehicle.addProperty("type", str(byId("vehicleModels", form.get("vehicleModelId")), "name"));
        vehicle.addProperty("companyId", companyId);
        vehicle.addProperty("branchId", branchId);
        vehicle.addProperty("status", "NODATA");
        vehicle.addProperty("location", "");
        vehicle.addProperty("lastUpdate", "");
        vehicle.add("history", new JsonArray());
        db.getAsJsonArray("vehicles").add(vehicle);
        JsonObject device = new JsonObject();
        int deviceId = nextId(all("gpsDevices"));
        device.addProperty("id", deviceId);
        device.addProperty("name", str(byId("deviceModels", form.get("deviceModelId")), "name") + "-" + vehicleId);
        device.addProperty("companyId", companyId);
        device.addProperty("branchId", branchId);
        device.addProperty("deviceModelId", Integer.parseInt(form.getOrDefault("deviceModelId", "0")));
        device.addProperty("imei", imei);
        device.addProperty("vehicleId", vehicleId);
        device.addProperty("simNumber", form.getOrDefault("simNumber", ""));
        device.addProperty("created", LocalDateTime.now().format(TIME));
        device.addProperty("activated", "");
        device.addProperty("status", "Active");
        device.addProperty("timeZoneId", form.getOrDefault("timeZoneId", ""));
        if (form.get("expireDate") != null) device.addProperty("expireDate", form.get("expireDate"));
        device.add("ports", ports(form.get("ports")));
        db.getAsJsonArray("gpsDevices").add(device);
        String loginId = form.getOrDefault("loginId", "");
        if (!loginId.isEmpty() && where("users", u -> str(u, "loginId").equals(loginId)).isEmpty()) {
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId(all("users")));
            user.addProperty("userName", loginId);
            user.addProperty("password", form.getOrDefault("password", ""));
            user.addProperty("loginId", loginId);
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("name", loginId);
            user.addProperty("mobile", form.getOrDefault("mobile", ""));
            user.addProperty("resellerId", Integer.parseInt(form.getOrDefault("resellerId", "0")));
            user.addProperty("userGroup", Integer.parseInt(form.getOrDefault("userGroupId", "0")));
            JsonArray companies = new JsonArray();
            companies.add(companyId);
            user.add("companies", companies);
            user.add("rights", new JsonArray());
            user.add("settings", new JsonObject());
            db.getAsJsonArray("users").add(user);
        }
        JsonObject row = new JsonObject();
        row.addProperty("GPSDEVICEID", deviceId);
        row.addProperty("VEHICLEID", vehicleId);
        row.addProperty("COMPANYID", companyId);
        row.addProperty("BRANCHID", branchId);
        return success(row);
    }

    /** Replaces the ports configured on a device with the ones sent (same form as setAddDeviceData). */
    JsonObject setGpsDevicePortSpecification(Map<String, String> form) {
        JsonObject device = byId("gpsDevices", form.get("gpsDeviceId"));
        if (device == null) return failure("Device not found");
        device.add("ports", ports(form.get("ports")));
        return success(new JsonArray());
    }

    /** The chosen ports: a JSON list of {MODELPORTSPECIFICATIONID, PORTALLOCATIONID}. */
    static JsonArray ports(String text) {
        JsonArray ports = new JsonArray();
        if (text == null || !text.trim().startsWith("[")) return ports;
        for (JsonElement e : new JsonParser().parse(text).getAsJsonArray()) {
            JsonObject port = new JsonObject();
            port.addProperty("specId", str(e.getAsJsonObject(), "MODELPORTSPECIFICATIONID"));
            port.addProperty("portId", str(e.getAsJsonObject(), "PORTALLOCATIONID"));
            ports.add(port);
        }
        return ports;
    }

    // Live tracking extras (maps)

    /** The geofences of the companies the user sees: circles (LAT, LON, RADIUS m), polygons and routes (POINTS). */
    JsonObject getGeofenceData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        JsonArray rows = new JsonArray();
        for (JsonObject g : where("geofences", g -> seesCompany(user, str(g, "companyId")))) {
            JsonObject row = new JsonObject();
            row.addProperty("GEOFENCEID", g.get("id").getAsInt());
            row.addProperty("NAME", str(g, "name"));
            row.addProperty("GEOFENCETYPE", str(g, "type"));
            if (g.has("radius")) {
                row.addProperty("LAT", num(g, "lat"));
                row.addProperty("LON", num(g, "lon"));
                row.addProperty("RADIUS", num(g, "radius"));
            } else {
                JsonArray points = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("points")) {
                    JsonObject point = new JsonObject();
                    point.addProperty("LAT", e.getAsJsonArray().get(0).getAsDouble());
                    point.addProperty("LON", e.getAsJsonArray().get(1).getAsDouble());
                    points.add(point);
                }
                row.add("POINTS", points);
            }
            rows.add(row);
        }
        return forUser(success(rows), user);
    }

    /** The vehicle's last saved trip (DATETIME epoch ms, or "--" when none) in the user's formats. */
    JsonObject getTripData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        JsonObject trip = found.get(0).getAsJsonObject("trip");
        JsonObject row = new JsonObject();
        row.addProperty("DATETIME", trip == null ? "--" : str(trip, "dateTime"));
        row.addProperty("INFORMATION", trip == null ? "" : str(trip, "information"));
        row.addProperty("DATEFORMAT", str(user, "dateFormat"));
        row.addProperty("TIMEFORMAT", str(user, "timeFormat"));
        return forUser(success(row), user);
    }

    /** Keeps the trip (information, dateTime epoch ms) as the vehicle's last one. */
    JsonObject setTripData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        JsonObject trip = new JsonObject();
        trip.addProperty("information", form.getOrDefault("information", ""));
        trip.addProperty("dateTime", form.getOrDefault("dateTime", ""));
        found.get(0).add("trip", trip);
        return forUser(success(new JsonArray()), user);
    }

    /** The vehicle's current address and position. */
    JsonObject getVehicleAddress(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        List<JsonObject> found = vehicles(user, form);
        if (form.get("vehicleId") == null || found.isEmpty()) return failure("Vehicle not found");
        JsonObject row = new JsonObject();
        row.addProperty("ADDRESS", str(found.get(0), "location"));
        row.addProperty("LAT", num(found.get(0), "lat"));
        row.addProperty("LON", num(found.get(0), "lon"));
        return forUser(success(row), user);
    }

    /** The user's vehicles that have sent a position. */
    JsonObject getWeaponTrackingData(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        return forUser(success(rows(vehicles(user, form).stream().filter(v -> v.has("lat"))
                .map(v -> liveRow(v, user)).collect(Collectors.toList()))), user);
    }

    /** The user's vehicles with a position within radius km of lat/lon, nearest first. */
    JsonObject getNearByVehicle(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) return failure("Invalid user");
        JsonObject centre = new JsonObject();
        centre.addProperty("lat", Double.parseDouble(form.getOrDefault("lat", "0")));
        centre.addProperty("lon", Double.parseDouble(form.getOrDefault("lon", "0")));
        double radius = Double.parseDouble(form.getOrDefault("radius", "0"));
        return forUser(success(rows(vehicles(user, form).stream()
                .filter(v -> v.has("lat") && distance(centre, v) <= radius)
                .sorted(Comparator.comparingDouble(v -> distance(centre, v)))
                .map(v -> liveRow(v, user)).collect(Collectors.toList()))), user);
    }
}
