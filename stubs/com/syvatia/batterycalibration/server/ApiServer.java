package com.syvatia.batterycalibration.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/*
 * Stand-in for the app's API server (the base URL in di/AppModule, which can't be had here).
 * A small HTTP server answering every endpoint of data.remote.BatteryCalibrationService under
 * /api/, on the same paths and in the JSON shapes the app's models read. It keeps users, tokens,
 * devices, recipe assignments, calibrations, scores and applications in memory and computes its
 * answers from them and from SeedData. Errors come as {"statusCode", "message"[, "errors"]}.
 * The documents' and games' links and the icons lead to its own address, where it serves a small
 * PDF, page or placeholder image.
 *
 * Start (after a build): mvn -B -ntp -q exec:java -Dexec.mainClass=com.syvatia.batterycalibration.server.ApiServer -Dexec.args=PORT
 * then run the app with -Dbatterycalibration.api.url=http://127.0.0.1:PORT/api/ (README).
 */
public class ApiServer {

    private static final String BASE_PATH = "/api/";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Random random = new Random();

    // All state below is guarded by this server instance.
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Integer> deviceOwners = new HashMap<>();
    private final Map<String, String> firebaseTokens = new HashMap<>();
    private final Map<String, Integer> deviceRecipes = new HashMap<>();
    private final Map<String, List<JsonObject>> calibrations = new HashMap<>();
    private final Map<String, List<JsonObject>> healthLogs = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> unlockedAchievements = new HashMap<>();
    private final Map<Integer, Set<Integer>> appliedPositions = new HashMap<>();
    private final JsonArray recipes = JsonParser.parseString(SeedData.RECIPES).getAsJsonArray();
    private final JsonArray games = JsonParser.parseString(SeedData.GAMES).getAsJsonArray();
    private final JsonObject achievements = JsonParser.parseString(SeedData.ACHIEVEMENTS).getAsJsonObject();
    private final JsonObject documents = JsonParser.parseString(SeedData.DOCUMENTS).getAsJsonObject();
    private final JsonObject positions = JsonParser.parseString(SeedData.POSITIONS).getAsJsonObject();

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.createContext("/", this::file);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's batterycalibration.api.url setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE_PATH;
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        apiServer.start();
        System.out.println("API stand-in listening; run the app with -Dbatterycalibration.api.url=" + apiServer.getBaseUrl());
    }

    //region routing

    /** An HTTP answer: status and JSON body (null for an empty body). */
    private static final class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Request {
        final String method;
        final String[] path;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        final String token;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rest = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            path = rest.isEmpty() ? new String[0] : rest.split("/");
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                            keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                }
            }
            String text = readAll(exchange.getRequestBody()).trim();
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            token = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring("Bearer ".length()) : null;
        }

        boolean is(String method, String... pattern) {
            if (!this.method.equals(method) || pattern.length != path.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }

        String string(String name) {
            JsonElement element = body.get(name);
            return element == null || element.isJsonNull() ? null : element.getAsString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                answer = route(request);
            }
        } catch (RuntimeException e) {
            answer = error(500, "Server error: " + e);
        }
        byte[] bytes = answer.body == null ? new byte[0]
                : gson.toJson(answer.body).replace(SeedData.SERVER, "http://127.0.0.1:" + getPort()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * A document's or game's link, or an icon: a one-page PDF, a small web page naming it or a
     * plain PNG; other paths are not found.
     */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean pdf = path.endsWith(".pdf");
        boolean png = path.endsWith(".png");
        String seed = SeedData.DOCUMENTS + SeedData.GAMES + SeedData.ACHIEVEMENTS;
        boolean known = seed.contains(SeedData.SERVER + path + "\"");
        byte[] bytes = !known ? new byte[0] : png ? icon(seed, path)
                : (pdf ? pdf(path) : "<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", png ? "image/png" : pdf ? "application/pdf" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? bytes.length : -1);
        if (known) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * A placeholder icon: one solid circle, its hue set by where the icon first stands among the
     * seed's icons (steps of the golden ratio around the colour wheel, so neighbours differ most).
     */
    private static byte[] icon(String seed, String path) throws IOException {
        List<String> icons = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"icon\":\"" + Pattern.quote(SeedData.SERVER) + "([^\"]+)\"").matcher(seed);
        while (matcher.find()) {
            if (!icons.contains(matcher.group(1))) {
                icons.add(matcher.group(1));
            }
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(icons.indexOf(path) * 0.618f, 0.8f, 0.9f));
        graphics.fillOval(8, 8, 80, 80);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A PDF of one page with the text, its cross-reference table pointing at each object. */
    private static String pdf(String text) {
        String content = "BT /F1 14 Tf 20 60 Td (" + text + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 120]/Contents 4 0 R"
                        + "/Resources<</Font<</F1<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>>>>>>>",
                "<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<</Size 5/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }

    private Answer route(Request r) {
        if (r.is("POST", "auth", "login")) return login(r);
        if (r.is("POST", "auth", "refresh")) return refreshToken(r);
        if (r.is("POST", "auth", "register")) return register(r);
        if (r.is("POST", "auth", "social")) return socialLogin(r);
        if (r.is("POST", "firebase", "token")) return firebaseToken(r);
        if (r.is("GET", "application-version")) return data(applicationVersion);
        if (r.is("GET", "calibration-time")) return data(calibrationTime);
        if (r.is("GET", "devices")) return myDevices(r);
        if (r.is("POST", "devices")) return registerDevice(r);
        if (r.is("POST", "devices", "attach")) return attachDevice(r);
        if (r.is("GET", "devices", "*")) return device(r.path[1]);
        if (r.is("POST", "devices", "*", "calibrations")) return postCalibration(r.path[1], r);
        if (r.is("GET", "devices", "*", "recipe")) return recipeOfDevice(r.path[1]);
        if (r.is("GET", "recipes")) return allRecipes();
        if (r.is("GET", "recipes", "random", "*")) return randomRecipe(r.path[2]);
        if (r.is("GET", "recipes", "*")) return recipeAnswer(parseId(r.path[1]), null);
        if (r.is("GET", "recipes", "*", "devices", "*")) return recipeAnswer(parseId(r.path[1]), r.path[3]);
        if (r.is("POST", "recipes", "*", "devices", "*")) return attachRecipe(parseId(r.path[1]), r.path[3]);
        if (r.is("GET", "achievements")) return achievements(r);
        if (r.is("POST", "achievements", "*", "unlock")) return unlockAchievement(r.path[1], r);
        if (r.is("GET", "documents")) return data(byLanguage(documents, r));
        if (r.is("GET", "games")) return data(games);
        if (r.is("GET", "games", "*")) return game(parseId(r.path[1]));
        if (r.is("GET", "positions")) return positions(r, false);
        if (r.is("GET", "positions", "status")) return positions(r, true);
        if (r.is("POST", "positions", "*", "apply")) return applyToPosition(parseId(r.path[1]), r);
        if (r.is("GET", "scores")) return allScores();
        if (r.is("GET", "scores", "*")) return score(r.path[1]);
        if (r.is("POST", "scores", "*", "health-check")) return healthCheck(r.path[1], r);
        if (r.is("GET", "scores", "*", "health-log")) return healthLog(r.path[1]);
        if (r.is("GET", "toplist", "*")) return toplist(r.path[1]);
        return error(404, "No such endpoint: " + r.method + " " + String.join("/", r.path));
    }

    //endregion

    //region authentication

    private Answer login(Request r) {
        String email = r.string("email");
        for (Map.Entry<Integer, JsonObject> user : users.entrySet()) {
            if (user.getValue().get("email").getAsString().equalsIgnoreCase(String.valueOf(email))
                    && passwords.get(user.getKey()).equals(r.string("password"))) {
                return data(session(user.getKey()));
            }
        }
        return error(401, "Invalid email or password");
    }

    private Answer refreshToken(Request r) {
        Integer userId = userOf(r);
        if (userId == null) {
            return unauthorized();
        }
        tokens.remove(r.token);
        return data(session(userId));
    }

    private Answer register(Request r) {
        String email = r.string("email");
        String password = r.string("password");
        JsonObject errors = new JsonObject();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("email", messages("The email must be a valid email address."));
        } else if (findUserByEmail(email) != null) {
            errors.add("email", messages("The email has already been taken."));
        }
        if (password == null || password.length() < 6) {
            errors.add("password", messages("The password must be at least 6 characters."));
        }
        if (errors.size() > 0) {
            JsonObject answer = errorBody(422, "The given data was invalid.");
            answer.add("errors", errors);
            return new Answer(422, answer);
        }
        int userId = createUser(r.string("name"), email, "basic");
        passwords.put(userId, password);
        return new Answer(201, wrap(users.get(userId)));
    }

    /** The social token can't be checked here; the social id names the account. */
    private Answer socialLogin(Request r) {
        String socialId = r.string("social_id");
        if (socialId == null || socialId.isEmpty() || r.string("social_token") == null) {
            return error(422, "social_id and social_token are required");
        }
        String email = socialId + "@" + r.string("login_type") + ".social";
        Integer userId = findUserByEmail(email);
        if (userId == null) {
            userId = createUser(socialId, email, r.string("login_type"));
            passwords.put(userId, UUID.randomUUID().toString());
        }
        return data(session(userId));
    }

    private Answer firebaseToken(Request r) {
        firebaseTokens.put(r.string("device_token"), r.string("fcm_token"));
        return new Answer(200, null);
    }

    private int createUser(String name, String email, String loginType) {
        int userId = users.size() + 1;
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("roleId", 2);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.add("avatar", JsonNull.INSTANCE);
        user.addProperty("loginType", loginType);
        user.addProperty("ad_free", "");
        users.put(userId, user);
        return userId;
    }

    private Integer findUserByEmail(String email) {
        for (Map.Entry<Integer, JsonObject> user : users.entrySet()) {
            if (user.getValue().get("email").getAsString().equalsIgnoreCase(email)) {
                return user.getKey();
            }
        }
        return null;
    }

    private JsonObject session(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        JsonObject session = new JsonObject();
        session.add("user", users.get(userId));
        session.addProperty("token", token);
        return session;
    }

    private Integer userOf(Request r) {
        return r.token == null ? null : tokens.get(r.token);
    }

    //endregion

    //region devices and calibrations

    private Answer myDevices(Request r) {
        Integer userId = userOf(r);
        if (userId == null) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> device : devices.entrySet()) {
            if (userId.equals(deviceOwners.get(device.getKey()))) {
                list.add(device.getValue());
            }
        }
        return data(list);
    }

    private Answer registerDevice(Request r) {
        String id = r.string("id");
        if (id == null || id.isEmpty()) {
            return error(422, "The device id is required");
        }
        JsonObject device = new JsonObject();
        device.addProperty("id", id);
        device.addProperty("modelName", r.string("model_name"));
        device.addProperty("codeName", r.string("code_name"));
        device.addProperty("marketName", r.string("market_name"));
        device.addProperty("manufacturer", r.string("manufacturer"));
        boolean isNew = !devices.containsKey(id);
        devices.put(id, device);
        Integer userId = userOf(r);
        if (userId != null) {
            deviceOwners.put(id, userId);
        }
        return new Answer(isNew ? 201 : 200, wrap(device));
    }

    private Answer attachDevice(Request r) {
        Integer userId = userOf(r);
        if (userId == null) {
            return unauthorized();
        }
        String id = r.string("device_token");
        if (!devices.containsKey(id)) {
            return error(404, "Unknown device " + id);
        }
        deviceOwners.put(id, userId);
        return new Answer(200, null);
    }

    private Answer device(String id) {
        JsonObject device = devices.get(id);
        return device == null ? error(404, "Unknown device " + id) : data(device);
    }

    private Answer postCalibration(String deviceId, Request r) {
        if (!devices.containsKey(deviceId)) {
            return error(404, "Unknown device " + deviceId);
        }
        JsonObject calibration = new JsonObject();
        calibration.addProperty("type", r.string("type"));
        calibration.addProperty("calibration_time", r.string("calibration_time"));
        calibration.addProperty("date", today(0));
        calibrations.computeIfAbsent(deviceId, key -> new ArrayList<>()).add(calibration);
        return new Answer(201, null);
    }

    //endregion

    //region recipes

    private Answer allRecipes() {
        JsonArray list = new JsonArray();
        for (JsonElement recipe : recipes) {
            list.add(recipeWithSchedule(recipe.getAsJsonObject(), null));
        }
        return data(list);
    }

    /** Gives the device a plan picked at random and answers it. */
    private Answer randomRecipe(String deviceId) {
        JsonObject recipe = recipes.get(random.nextInt(recipes.size())).getAsJsonObject();
        deviceRecipes.put(deviceId, recipe.get("id").getAsInt());
        return data(recipeWithSchedule(recipe, deviceId));
    }

    private Answer recipeOfDevice(String deviceId) {
        Integer recipeId = deviceRecipes.get(deviceId);
        return recipeId == null ? error(404, "No recipe for device " + deviceId) : recipeAnswer(recipeId, deviceId);
    }

    private Answer recipeAnswer(int recipeId, String deviceId) {
        JsonObject recipe = findById(recipes, recipeId);
        return recipe == null ? error(404, "Unknown recipe " + recipeId) : data(recipeWithSchedule(recipe, deviceId));
    }

    private Answer attachRecipe(int recipeId, String deviceId) {
        if (findById(recipes, recipeId) == null) {
            return error(404, "Unknown recipe " + recipeId);
        }
        deviceRecipes.put(deviceId, recipeId);
        return new Answer(200, null);
    }

    /**
     * The plan's days from today: a calibration day every interval days, and for a device the
     * days on which it posted a calibration.
     */
    private JsonObject recipeWithSchedule(JsonObject seed, String deviceId) {
        Set<String> calibratedDays = new HashSet<>();
        if (deviceId != null && calibrations.containsKey(deviceId)) {
            for (JsonObject calibration : calibrations.get(deviceId)) {
                calibratedDays.add(calibration.get("date").getAsString());
            }
        }
        int interval = seed.get("interval").getAsInt();
        JsonArray schedule = new JsonArray();
        for (int day = 0; day < seed.get("length").getAsInt(); day++) {
            JsonObject item = new JsonObject();
            item.addProperty("calibrate", day % interval == 0);
            item.addProperty("calibratedThisDay", calibratedDays.contains(planDay(day)));
            item.addProperty("date", planDay(day));
            schedule.add(item);
        }
        JsonObject recipe = seed.deepCopy();
        recipe.add("schedule", schedule);
        return recipe;
    }

    //endregion

    //region settings: plan start, application version, calibration time

    /** The day every plan starts on (yyyy-MM-dd); null for today. */
    private String planStart;
    private JsonObject applicationVersion = JsonParser.parseString(SeedData.APPLICATION_VERSION).getAsJsonObject();
    private JsonObject calibrationTime = JsonParser.parseString(SeedData.CALIBRATION_TIME).getAsJsonObject();

    /** Lets the plans start on another day than today, such as one before a new year. */
    public synchronized void setPlanStart(String date) {
        planStart = date;
    }

    /** The newest app version offered: its code and type ("normal", "forced" or "mandatory"). */
    public synchronized void setApplicationVersion(int version, String versionType) {
        applicationVersion.addProperty("version", version);
        applicationVersion.addProperty("versionType", versionType);
    }

    /** The calibration lengths in seconds: quick ("regular") and full ("premium"). */
    public synchronized void setCalibrationTime(int regular, int premium) {
        calibrationTime.addProperty("regular", regular);
        calibrationTime.addProperty("premium", premium);
    }

    /** Back to the start: plans from today, SeedData's version and calibration lengths. */
    public synchronized void resetSettings() {
        planStart = null;
        applicationVersion = JsonParser.parseString(SeedData.APPLICATION_VERSION).getAsJsonObject();
        calibrationTime = JsonParser.parseString(SeedData.CALIBRATION_TIME).getAsJsonObject();
    }

    private String planDay(int plusDays) {
        return planStart == null ? today(plusDays) : java.time.LocalDate.parse(planStart).plusDays(plusDays).toString();
    }

    //endregion

    //region achievements, documents, games, positions

    private Answer achievements(Request r) {
        Integer userId = userOf(r);
        Set<String> unlocked = userId == null ? new HashSet<>() : unlockedAchievements.getOrDefault(userId, new HashSet<>());
        JsonArray list = new JsonArray();
        for (JsonElement element : byLanguage(achievements, r)) {
            JsonObject achievement = element.getAsJsonObject().deepCopy();
            achievement.addProperty("unlocked", unlocked.contains(achievement.get("name").getAsString()));
            list.add(achievement);
        }
        return data(list);
    }

    private Answer unlockAchievement(String name, Request r) {
        Integer userId = userOf(r);
        if (userId == null) {
            return unauthorized();
        }
        boolean known = false;
        for (JsonElement achievement : achievements.getAsJsonArray("en")) {
            known |= achievement.getAsJsonObject().get("name").getAsString().equals(name);
        }
        if (!known) {
            return error(404, "Unknown achievement " + name);
        }
        unlockedAchievements.computeIfAbsent(userId, key -> new HashSet<>()).add(name);
        return new Answer(200, null);
    }

    private Answer game(int gameId) {
        JsonObject game = findById(games, gameId);
        return game == null ? error(404, "Unknown game " + gameId) : data(game);
    }

    /** With status, the signed-in user's applications mark the positions joined. */
    private Answer positions(Request r, boolean withStatus) {
        Integer userId = userOf(r);
        if (withStatus && userId == null) {
            return unauthorized();
        }
        Set<Integer> applied = userId == null ? new HashSet<>() : appliedPositions.getOrDefault(userId, new HashSet<>());
        JsonArray list = new JsonArray();
        for (JsonElement element : byLanguage(positions, r)) {
            JsonObject position = element.getAsJsonObject().deepCopy();
            position.addProperty("joined", withStatus && applied.contains(position.get("id").getAsInt()));
            list.add(position);
        }
        return data(list);
    }

    private Answer applyToPosition(int positionId, Request r) {
        Integer userId = userOf(r);
        if (userId == null) {
            return unauthorized();
        }
        if (findById(positions.getAsJsonArray("en"), positionId) == null) {
            return error(404, "Unknown position " + positionId);
        }
        appliedPositions.computeIfAbsent(userId, key -> new HashSet<>()).add(positionId);
        return new Answer(200, null);
    }

    /** Unknown languages get the English content. */
    private static JsonArray byLanguage(JsonObject content, Request r) {
        String language = r.query.get("lang");
        return content.has(language) ? content.getAsJsonArray(language) : content.getAsJsonArray("en");
    }

    //endregion

    //region scores, health log, top list

    /**
     * Stores a measured capacity. The device's points are its latest capacity; initial is its
     * first, best its highest, ranking its place among all measured devices.
     */
    private Answer healthCheck(String deviceId, Request r) {
        JsonElement capacity = r.body.get("capacity");
        if (capacity == null || capacity.getAsInt() < 0) {
            return error(422, "A non-negative capacity is required");
        }
        JsonObject check = new JsonObject();
        check.addProperty("checkTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        check.addProperty("checkValue", capacity.getAsInt());
        healthLogs.computeIfAbsent(deviceId, key -> new ArrayList<>()).add(check);
        return new Answer(201, wrap(scoreOf(deviceId)));
    }

    private Answer score(String deviceId) {
        return healthLogs.containsKey(deviceId) ? data(scoreOf(deviceId)) : error(404, "No score for device " + deviceId);
    }

    private Answer allScores() {
        JsonArray list = new JsonArray();
        for (String deviceId : healthLogs.keySet()) {
            list.add(scoreOf(deviceId));
        }
        return data(list);
    }

    private Answer healthLog(String deviceId) {
        List<JsonObject> log = healthLogs.getOrDefault(deviceId, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (JsonObject check : log) {
            list.add(check);
        }
        return data(list);
    }

    /** Top three, then for the asking device its better neighbour, itself and its worse one. */
    private Answer toplist(String deviceId) {
        List<String> ranking = ranking();
        int mine = ranking.indexOf(deviceId);
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranking.size(); i++) {
            String type;
            if (i == mine) {
                type = "myRank";
            } else if (i < 3) {
                type = "top";
            } else if (mine >= 0 && i == mine - 1) {
                type = "better";
            } else if (mine >= 0 && i == mine + 1) {
                type = "worse";
            } else {
                continue;
            }
            String id = ranking.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("position", i + 1);
            item.addProperty("name", deviceName(id));
            item.addProperty("points", points(id));
            list.add(item);
        }
        return data(list);
    }

    /** Measured devices by points, highest first; ties keep the order of their first check. */
    private List<String> ranking() {
        List<String> ranking = new ArrayList<>(healthLogs.keySet());
        ranking.sort((first, second) -> Integer.compare(points(second), points(first)));
        return ranking;
    }

    private int points(String deviceId) {
        List<JsonObject> log = healthLogs.get(deviceId);
        return log.get(log.size() - 1).get("checkValue").getAsInt();
    }

    private JsonObject scoreOf(String deviceId) {
        List<JsonObject> log = healthLogs.get(deviceId);
        int best = 0;
        for (JsonObject check : log) {
            best = Math.max(best, check.get("checkValue").getAsInt());
        }
        JsonObject score = new JsonObject();
        score.addProperty("id", new ArrayList<>(healthLogs.keySet()).indexOf(deviceId) + 1);
        score.addProperty("initial", log.get(0).get("checkValue").getAsInt());
        score.addProperty("actual", points(deviceId));
        score.addProperty("best", best);
        score.addProperty("ranking", ranking().indexOf(deviceId) + 1);
        return score;
    }

    private String deviceName(String deviceId) {
        JsonObject device = devices.get(deviceId);
        if (device == null) {
            return deviceId;
        }
        JsonElement name = device.get("marketName");
        return name == null || name.isJsonNull() ? device.get("modelName").getAsString() : name.getAsString();
    }

    //endregion

    //region helpers

    private static JsonObject findById(JsonArray list, int id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int parseId(String text) {
        return Integer.parseInt(text);
    }

    private static String today(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static Answer data(JsonElement data) {
        return new Answer(200, wrap(data));
    }

    private static JsonArray messages(String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        return messages;
    }

    private static JsonObject errorBody(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", status);
        body.addProperty("message", message);
        return body;
    }

    private static Answer error(int status, String message) {
        return new Answer(status, errorBody(status, message));
    }

    private static Answer unauthorized() {
        return error(401, "Unauthenticated.");
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    //endregion
}
