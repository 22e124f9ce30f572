/*
 * Each HTTP request goes through exchange, which parses the body as a JSON object (an empty body
 * as {}), holds the server's lock while handle picks a handler by path, and writes the answer with
 * status 200, or 404 with "not found" when no path matches; a RuntimeException becomes result code
 * 110. Accounts, passwords, per-kind records and codes keyed by lower-cased address live in maps
 * shared by the handlers and guarded by that lock. Measurement reads start from list, which
 * filters by user, type and time and sorts newest first; page then cuts the result, and the
 * temperature and composition summaries group that list before paging.
 */
package com.peldadex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IntSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Stand-in for the bWell cloud server (https://api.health-service.example/, every endpoint NetUtils calls).
 * It does the server's work in memory for its run: accounts (validation codes, register, login, password,
 * profile, target weight), members, measurements of the four kinds (upload, pages newest first, ranges,
 * last reading per day, day/week/month averages, deletes), the home summary and the notice.
 * The validation codes that the real server e-mails (or texts) are written to this server's log instead,
 * and {@link #lastCode(String)} returns the last one sent to an address.
 * Listens on 127.0.0.1 on the port it is given (0 = any free port); answers each POST with
 * {resultCode, resultMessage, resultData} in the shapes the app reads.
 * Alone: {@code main(port [, notice])}.
 */
public class CloudServer {

    private static final Logger LOG = Logger.getLogger("CloudServer");
    /** the message the app reads as "this measurement is already stored" */
    static final String DUPLICATE = "数据库插入重复记录";
    private static final String[] KINDS = {"composition", "temperature", "blood/pressure", "bloodOxygen"};
    private static final String[] USER_FIELDS = {"nickName", "email", "mobilePhone", "birthday", "height", "weight", "sex", "profession", "photo"};

    private final HttpServer http;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Random random = new SecureRandom();
    private long lastUserId, lastRecordId;

    /** how long a validation code stays good */
    public volatile long codeLifeMillis = 10 * 60 * 1000L;
    /** the notice common/initialize hands out ("" = none) */
    public volatile String notice = "";

    private static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    public CloudServer(int port) throws IOException {
        for (String kind : KINDS) records.put(kind, new ArrayList<>());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) server.notice = args[1];
        LOG.info("bWell server stand-in listening on " + server.url());
    }

    /** the address to give the app (NetUtils' bwell.server) */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** the last validation code sent to an e-mail address or phone number, or null */
    public synchronized String lastCode(String address) {
        Code code = codes.get(address.toLowerCase());
        return code == null ? null : code.code;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        synchronized (this) {
            try {
                answer = handle(path, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            } catch (RuntimeException e) {
                LOG.log(Level.WARNING, path + " " + body, e);
                answer = answer(110, "server exception: " + e);
            }
        }
        byte[] bytes = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject handle(String path, JsonObject in) {
        switch (path) {
            case "user/send/validate/code": return sendCode(in, "email");
            case "user/send/validate/code2": return sendCode(in, "mobilePhone");
            case "user/checkCode": return host("email", str(in, "email")) == null ? answer(117, "email not registered") : checked(str(in, "email"), str(in, "code"));
            case "user/register": return register(in);
            case "user/login22": return login(in);
            case "user/retrieve/password": return retrieve(in, "email");
            case "user/retrieve/password2": return retrieve(in, "mobilePhone");
            case "user/update/info": return updateInfo(in);
            case "user/set/target/weight": {
                JsonObject user = users.get(in.get("userId").getAsLong());
                if (user == null) return answer(110, "no such user");
                user.add("targetWeight", in.get("targetWeight"));
                return answer(0, "success");
            }
            case "user/addChild": return addChild(in);
            case "user/deleteChildById": return deleteChild(in);
            case "common/initialize":
                LOG.info("client " + in);
                return answer(0, "success", new JsonPrimitive(notice));
            case "common/main": {
                JsonObject main = new JsonObject();
                String[] names = {"bodyComposition", "temperature", "bloodPressure", "bloodOxygen"};
                for (int i = 0; i < KINDS.length; i++) main.add(names[i], page(list(KINDS[i], in), in, false));
                return answer(0, "success", main);
            }
            case "blood/pressure/get/page/data/extend": return bloodPressureExtend(in);
            case "temperature/get/late/data/day/by/page": return lastOfEachDay(in);
            case "composition/get/data/day": return averages(in, date -> date.substring(0, 10));
            case "composition/get/data/week": return averages(in, date -> {
                LocalDate day = LocalDate.parse(date.substring(0, 10));
                return String.format("%d-%02d", day.get(IsoFields.WEEK_BASED_YEAR), day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            });
            case "composition/get/data/month": return averages(in, date -> date.substring(0, 7));
            default:
        }
        for (String kind : KINDS) {
            if (path.equals(kind + "/upload")) return upload(kind, in);
            if (path.equals(kind + "/get/page/data")) return answer(0, "success", page(list(kind, in), in, false));
            if (path.equals(kind + "/deleteById")) return delete(kind, in);
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject sendCode(JsonObject in, String field) {
        String address = str(in, field);
        boolean registered = host(field, address) != null;
        int type = in.get("type").getAsInt();
        if (type == 1 && registered) return answer(102, "already registered");
        if (type == 2 && !registered) return answer(104, "not registered");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address.toLowerCase(), new Code(code, System.currentTimeMillis() + codeLifeMillis));
        LOG.info("validation code for " + address + ": " + code);
        return answer(0, "success");
    }

    private JsonObject checked(String address, String code) {
        Code sent = codes.get(address.toLowerCase());
        if (sent == null || !sent.code.equals(code)) return answer(107, "wrong code");
        if (System.currentTimeMillis() > sent.expires) return answer(106, "code expired");
        return answer(0, "success");
    }

    private JsonObject register(JsonObject in) {
        String field = in.has("email") ? "email" : "mobilePhone";
        String address = str(in, field);
        JsonObject checked = checked(address, str(in, "code"));
        if (code(checked) != 0) return checked;
        if (host("nickName", str(in, "nickName")) != null || host(field, address) != null) {
            return answer(103, "nickname or account already exists");
        }
        JsonObject user = newUser(in, 0);
        passwords.put(user.get("userId").getAsLong(), str(in, "password"));
        codes.remove(address.toLowerCase());
        return answer(0, "success");
    }

    private JsonObject login(JsonObject in) {
        String name = str(in, "nickName");
        JsonObject host = host("nickName", name);
        if (host == null) host = host("email", name);
        if (host == null) return answer(109, "account does not exist");
        long hostId = host.get("userId").getAsLong();
        if (!passwords.get(hostId).equals(str(in, "password"))) return answer(111, "wrong password");
        JsonArray family = new JsonArray();
        for (JsonObject user : users.values()) {
            if (user == host || user.get("mainId").getAsLong() == hostId) {
                JsonObject copy = user.deepCopy();
                List<JsonObject> weighed = list("composition", copy);
                if (!weighed.isEmpty()) copy.add("weight", weighed.get(0).get("weight"));
                family.add(copy);
            }
        }
        return answer(0, "success", family);
    }

    private JsonObject retrieve(JsonObject in, String field) {
        String address = str(in, field);
        JsonObject host = host(field, address);
        if (host == null) return answer(117, "account does not exist");
        JsonObject checked = checked(address, str(in, "code"));
        if (code(checked) != 0) return checked;
        passwords.put(host.get("userId").getAsLong(), str(in, "newPassword"));
        codes.remove(address.toLowerCase());
        return answer(0, "success");
    }

    private JsonObject updateInfo(JsonObject in) {
        JsonObject user = users.get(in.get("userId").getAsLong());
        if (user == null) return answer(110, "no such user");
        JsonObject other = host("nickName", str(in, "nickname"));
        if (other != null && other != user) return answer(112, "nickname already exists");
        user.add("nickName", in.get("nickname"));
        for (String field : new String[]{"height", "birthday", "profession", "photo"}) {
            if (in.has(field)) user.add(field, in.get(field));
        }
        user.addProperty("updateDate", now());
        return answer(0, "success");
    }

    private JsonObject addChild(JsonObject in) {
        if (!users.containsKey(in.get("mainId").getAsLong())) return answer(110, "no such user");
        JsonObject added = new JsonObject();
        added.add("userId", newUser(in, in.get("mainId").getAsLong()).get("userId"));
        return answer(0, "success", added);
    }

    private JsonObject deleteChild(JsonObject in) {
        long userId = in.get("userId").getAsLong();
        JsonObject user = users.get(userId);
        if (user == null || user.get("mainId").getAsLong() == 0) return answer(-1, "deletion failed");
        users.remove(userId);
        for (List<JsonObject> kind : records.values()) kind.removeIf(r -> r.get("userId").getAsLong() == userId);
        return answer(0, "success");
    }

    private JsonObject newUser(JsonObject in, long mainId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", ++lastUserId);
        user.addProperty("mainId", mainId);
        for (String field : USER_FIELDS) {
            if (in.has(field)) user.add(field, in.get(field));
        }
        user.addProperty("createDate", now());
        users.put(lastUserId, user);
        return user;
    }

    /** the account (not a member) whose field is the value, letter case aside */
    private JsonObject host(String field, String value) {
        for (JsonObject user : users.values()) {
            if (user.get("mainId").getAsLong() == 0 && user.has(field) && user.get(field).getAsString().equalsIgnoreCase(value)) return user;
        }
        return null;
    }

    // ---------------------------------------------------------------- measurements

    private JsonObject upload(String kind, JsonObject in) {
        if (in.has("userid")) in.add("userId", in.remove("userid"));
        if (in.has("adipose_rate")) in.add("adiposeRate", in.remove("adipose_rate"));
        if (str(in, "testDate").length() == 16) in.addProperty("testDate", str(in, "testDate") + ":00"); // kept as a date-time to the second
        for (JsonObject stored : records.get(kind)) {
            if (stored.get("userId").equals(in.get("userId")) && stored.get("testDate").equals(in.get("testDate"))
                    && Objects.equals(stored.get("tempType"), in.get("tempType"))) {
                return answer(0, DUPLICATE);
            }
        }
        in.addProperty("id", String.valueOf(++lastRecordId));
        records.get(kind).add(in);
        return answer(0, "success");
    }

    private JsonObject delete(String kind, JsonObject in) {
        JsonElement id = in.get("id");
        List<String> ids = new ArrayList<>();
        if (id.isJsonArray()) {
            for (JsonElement each : id.getAsJsonArray()) ids.add(each.getAsString());
        } else {
            ids.add(id.getAsString());
        }
        boolean removed = records.get(kind).removeIf(r -> ids.contains(r.get("id").getAsString()));
        return removed ? answer(0, "success") : answer(-1, "deletion failed");
    }

    /** the user's measurements of a kind, newest first, within startTime..endTime and of the tempType when asked */
    private List<JsonObject> list(String kind, JsonObject in) {
        long userId = in.get("userId").getAsLong();
        return records.get(kind).stream()
                .filter(r -> r.get("userId").getAsLong() == userId)
                .filter(r -> !in.has("tempType") || r.get("tempType").getAsInt() == in.get("tempType").getAsInt())
                .filter(r -> !in.has("startTime") || str(r, "testDate").compareTo(str(in, "startTime")) >= 0)
                .filter(r -> !in.has("endTime") || str(r, "testDate").compareTo(str(in, "endTime")) <= 0)
                .sorted(Comparator.comparing((JsonObject r) -> str(r, "testDate")).thenComparing(r -> Long.parseLong(str(r, "id"))).reversed())
                .collect(Collectors.toList());
    }

    /** page startIndex (counted from 1; 0 is the first page too) of pageSize items: {count, data} */
    private JsonObject page(List<JsonObject> all, JsonObject in, boolean oldestFirst) {
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : all.size();
        int from = Math.min(all.size(), (Math.max(1, in.has("startIndex") ? in.get("startIndex").getAsInt() : 1) - 1) * size);
        List<JsonObject> items = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        if (oldestFirst) Collections.reverse(items);
        JsonArray data = new JsonArray();
        items.forEach(data::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", all.size());
        page.add("data", data);
        return page;
    }

    private JsonObject bloodPressureExtend(JsonObject in) {
        List<JsonObject> all = list("blood/pressure", in);
        JsonObject page = page(all, in, false);
        for (String figure : new String[]{"Systolic", "Diastolic", "Pulse"}) {
            IntSummaryStatistics stats = all.stream().mapToInt(r -> r.get(figure.toLowerCase()).getAsInt()).summaryStatistics();
            page.addProperty("max" + figure, all.isEmpty() ? 0 : stats.getMax());
            page.addProperty("min" + figure, all.isEmpty() ? 0 : stats.getMin());
            page.addProperty("avg" + figure, Math.round(stats.getAverage()));
        }
        return answer(0, "success", page);
    }

    /** the last temperature of each day (with the day's count), days newest first by page, each page oldest first */
    private JsonObject lastOfEachDay(JsonObject in) {
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject reading : list("temperature", in)) {
            String day = str(reading, "testDate").substring(0, 10);
            JsonObject last = days.computeIfAbsent(day, d -> {
                JsonObject copy = reading.deepCopy();
                copy.addProperty("dayCount", 0);
                return copy;
            });
            last.addProperty("dayCount", last.get("dayCount").getAsInt() + 1);
        }
        return answer(0, "success", page(new ArrayList<>(days.values()), in, true));
    }

    /** averages of weight, fat rate, muscle and heart rate per period, periods newest first by page, each page oldest first */
    private JsonObject averages(JsonObject in, Function<String, String> period) {
        Map<String, List<JsonObject>> periods = list("composition", in).stream()
                .collect(Collectors.groupingBy(r -> period.apply(str(r, "testDate")), LinkedHashMap::new, Collectors.toList()));
        List<JsonObject> averages = new ArrayList<>();
        periods.forEach((days, group) -> {
            JsonObject average = new JsonObject();
            average.addProperty("avgWeight", average(group, "weight"));
            average.addProperty("avgAR", average(group, "adiposeRate"));
            average.addProperty("avgMQ", average(group, "muscleQuantity"));
            average.addProperty("avgHR", average(group, "heartRate"));
            average.addProperty("days", days);
            averages.add(average);
        });
        return answer(0, "success", page(averages, in, true));
    }

    private static double average(List<JsonObject> group, String field) {
        return group.stream().filter(r -> r.has(field)).mapToDouble(r -> r.get(field).getAsDouble()).average().orElse(0);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject answer(int code, String message) {
        return answer(code, message, null);
    }

    private static JsonObject answer(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMessage", message);
        if (data != null) answer.add("resultData", data);
        return answer;
    }

    private static int code(JsonObject answer) {
        return answer.get("resultCode").getAsInt();
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
