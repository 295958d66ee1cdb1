/*
 * Stand-in for the app's REST server and for Google's geocoder, which can't be had here: a small
 * in-memory HTTP server that keeps what it is sent and answers from it, one JSON line a reply.
 * start() points the JVM's http.proxyHost/http.proxyPort at it, so the app's own addresses reach it
 * as proxy-form requests, answered by their path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    private static final String API = "/toilet_api/v1/index.php/";
    private static final String[] TOILET_FIELDS = {"name", "address", "paid", "handicap", "public", "other"};

    private final HttpServer server;
    private final Map<String, String> keysByDevice = new HashMap<>();
    private final Map<String, JSONObject> toilets = new LinkedHashMap<>();
    private final Map<String, List<Float>> ratings = new HashMap<>();
    private final Map<String, Integer> reports = new HashMap<>();
    public final List<JSONObject> contacts = Collections.synchronizedList(new ArrayList<JSONObject>());
    private int lastId;

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange);
            }
        });
    }

    /** Starts a server and points the JVM's HTTP proxy setting at it. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer();
        api.server.start();
        System.setProperty("http.proxyHost", api.server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    /** The API key for this device: a new one on its first registration, the same one after. */
    public synchronized String register(String deviceId) {
        if (!keysByDevice.containsKey(deviceId)) {
            keysByDevice.put(deviceId, UUID.randomUUID().toString().replace("-", ""));
        }
        return keysByDevice.get(deviceId);
    }

    /** Stores a new toilet from these fields; returns its id, or null when its position is not a number. */
    public synchronized String addToilet(Map<String, String> fields) throws JSONException {
        try {
            Double.parseDouble(fields.get("latitude"));
            Double.parseDouble(fields.get("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
        String id = String.valueOf(++lastId);
        JSONObject toilet = new JSONObject().put("id", id)
                .put("latitude", fields.get("latitude")).put("longitude", fields.get("longitude")).put("rating", "0");
        for (String field : TOILET_FIELDS) {
            toilet.put(field, fields.containsKey(field) ? fields.get(field) : "0");
        }
        toilets.put(id, toilet);
        return id;
    }

    /** A copy of the toilet with this id, or null. */
    public synchronized JSONObject toilet(String id) throws JSONException {
        return toilets.containsKey(id) ? new JSONObject(toilets.get(id).toString()) : null;
    }

    public synchronized int reports(String toiletId) {
        return reports.containsKey(toiletId) ? reports.get(toiletId) : 0;
    }

    private void reply(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), form,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = (answer.toString() + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String method, String path, Map<String, String> form, String key) throws JSONException {
        if (path.equals("/maps/api/geocode/json")) {
            // Any key parameter is ignored here; Google's geocoder answers REQUEST_DENIED to a
            // request without a valid key.
            return geocode(form.get("latlng"));
        }
        String[] route = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[]{""};
        String id = route.length > 1 ? route[1] : null;
        if (route[0].equals("register") && method.equals("POST")) {
            if (isEmpty(form.get("device_type")) || isEmpty(form.get("device_id"))) {
                return error("device_type and device_id are required");
            }
            return ok().put("api_key", register(form.get("device_id")));
        }
        if (key == null || !keysByDevice.containsValue(key)) {
            return error("Unknown API key");
        }
        switch (route[0] + " " + method + (id == null ? "" : " id")) {
            case "toilets_nearby POST":
                return nearby(form);
            case "toilets POST":
                String newId = addToilet(form);
                return newId == null ? error("latitude and longitude must be numbers") : ok().put("id", newId);
            case "toilets GET id":
                return toilets.containsKey(id) ? ok().put("data", toilet(id)) : error("Toilet not found");
            case "toilets PUT id":
                return update(id, form);
            case "report_toilet GET id":
                if (!toilets.containsKey(id)) {
                    return error("Toilet not found");
                }
                reports.put(id, reports(id) + 1);
                return ok().put("message", "Report received");
            case "rate_toilet POST id":
                return rate(id, form.get("rating"));
            case "contact POST":
                return contact(form);
            default:
                return error("Unknown request " + method + " " + path);
        }
    }

    private JSONObject nearby(Map<String, String> form) throws JSONException {
        final double latitude, longitude;
        try {
            latitude = Double.parseDouble(form.get("latitude"));
            longitude = Double.parseDouble(form.get("longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            return error("latitude and longitude must be numbers");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject toilet : toilets.values()) {
            double km = distanceKm(latitude, longitude,
                    Double.parseDouble(toilet.getString("latitude")), Double.parseDouble(toilet.getString("longitude")));
            found.add(new JSONObject(toilet.toString()).put("distance", String.format(Locale.US, "%.3f", km)));
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject one, JSONObject two) {
                return Double.compare(one.optDouble("distance"), two.optDouble("distance"));
            }
        });
        return ok().put("toilets", new JSONArray(found));
    }

    private JSONObject update(String id, Map<String, String> form) throws JSONException {
        if (!toilets.containsKey(id)) {
            return error("Toilet not found");
        }
        if (form.containsKey("name") && isEmpty(form.get("name"))) {
            return error("name is required");
        }
        for (String field : TOILET_FIELDS) {
            if (form.containsKey(field)) {
                toilets.get(id).put(field, form.get(field));
            }
        }
        return ok().put("message", "Toilet updated");
    }

    private JSONObject rate(String id, String value) throws JSONException {
        if (!toilets.containsKey(id)) {
            return error("Toilet not found");
        }
        float rating;
        try {
            rating = Float.parseFloat(value);
        } catch (NullPointerException | NumberFormatException e) {
            return error("rating must be a number");
        }
        if (rating < 0 || rating > 5) {
            return error("rating must be from 0 to 5");
        }
        if (!ratings.containsKey(id)) {
            ratings.put(id, new ArrayList<Float>());
        }
        ratings.get(id).add(rating);
        float sum = 0;
        for (float each : ratings.get(id)) {
            sum += each;
        }
        String mean = String.valueOf(sum / ratings.get(id).size());
        toilets.get(id).put("rating", mean);
        return ok().put("rating", mean);
    }

    private JSONObject contact(Map<String, String> form) throws JSONException {
        JSONObject message = new JSONObject();
        for (String field : new String[]{"name", "email", "subject", "message"}) {
            if (isEmpty(form.get(field))) {
                return error(field + " is required");
            }
            message.put(field, form.get(field));
        }
        contacts.add(message);
        return ok().put("message", "Message received");
    }

    /** Google's reverse geocoding reply, with an address made from the signed coordinates given. */
    private static JSONObject geocode(String latlng) throws JSONException {
        JSONArray results = new JSONArray();
        String[] parts = latlng == null ? new String[0] : latlng.split(",");
        try {
            // One result with only formatted_address; Google's results also carry
            // address_components, geometry, place_id and types, and a point often gets several.
            results.put(new JSONObject().put("formatted_address", String.format(Locale.US, "Near %+.4f, %+.4f",
                    Double.parseDouble(parts[0]), Double.parseDouble(parts[1]))));
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return new JSONObject().put("results", results).put("status", "INVALID_REQUEST");
        }
        return new JSONObject().put("results", results).put("status", "OK");
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", false);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", true).put("message", message);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
