/*
 * Replacement of SurveyBot's survey API server, which can't be had here: it serves the calls the
 * app makes (the paths of the retrofit interfaces in network.retrofit) on 127.0.0.1, answering
 * from the surveys and review prompts of surveys.json and keeping what the app posts.
 * Run on its own: SurveyApiServer [port]; in a test or run: start(0) and point the app at url().
 */
package co.renvetra.surveybot.apiserver;

import co.renvetra.surveybot.network.retrofit.GetReviewPrompt;
import co.renvetra.surveybot.network.retrofit.GetSurveyDetails;
import co.renvetra.surveybot.network.retrofit.NetworkCheckStatus;
import co.renvetra.surveybot.network.retrofit.PostDeviceInfo;
import co.renvetra.surveybot.network.retrofit.PostHeartBeatUpdate;
import co.renvetra.surveybot.network.retrofit.PostStartArchive;
import co.renvetra.surveybot.network.retrofit.PostSurveyReview;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SurveyApiServer {

    /**
     * Surveys and review prompts by survey guid.
     */
    public final Map<String, JsonObject> surveys = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, JsonObject> reviewPrompts = Collections.synchronizedMap(new HashMap<>());
    /**
     * What the app posted, by path and then survey guid, in arrival order.
     */
    public final Map<String, Map<String, List<JsonObject>>> received = new HashMap<>();

    public HttpServer server;

    public SurveyApiServer() throws IOException {
        try (Reader data = new InputStreamReader(
                SurveyApiServer.class.getResourceAsStream("surveys.json"), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(data).getAsJsonObject();
            for (JsonElement survey : root.getAsJsonArray("surveys")) {
                putSurvey(survey.getAsJsonObject());
            }
            for (Map.Entry<String, JsonElement> prompt : root.getAsJsonObject("review_prompts").entrySet()) {
                reviewPrompts.put(prompt.getKey(), prompt.getValue().getAsJsonObject());
            }
        }
    }

    public void putSurvey(JsonObject survey) {
        surveys.put(survey.get("guid").getAsString(), survey);
    }

    public SurveyApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The base address the app's ApiHelper takes (system property surveybot.api.url).
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public synchronized List<JsonObject> received(String path, String surveyGuid) {
        Map<String, List<JsonObject>> byGuid = received.get(path);
        List<JsonObject> posts = byGuid == null ? null : byGuid.get(surveyGuid);
        return posts == null ? new ArrayList<>() : new ArrayList<>(posts);
    }

    public final synchronized void keep(String path, String surveyGuid, JsonObject post) {
        received.computeIfAbsent(path, key -> new HashMap<>())
                .computeIfAbsent(surveyGuid, key -> new ArrayList<>())
                .add(post);
    }

    public final void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject body = readBody(exchange);
        JsonObject answer = new JsonObject();
        int status = 200;

        // The guid of the survey a call is about, from the body or the query.
        String guid = body.has("survey_guid") && !body.get("survey_guid").isJsonNull()
                ? body.get("survey_guid").getAsString()
                : query.get("survey_guid");
        boolean known = guid != null && surveys.containsKey(guid);

        if (path.equals(NetworkCheckStatus.PATH)) {
            JsonObject session = new JsonObject();
            session.addProperty("tokbox_session_id", "test-session-" + UUID.randomUUID());
            session.addProperty("tokbox_token", "test-token-" + UUID.randomUUID());
            answer.addProperty("success", "true");
            answer.add("networkCheckResponse", session);
        } else if (path.equals(GetSurveyDetails.PATH) && known) {
            answer.addProperty("status", "success");
            answer.add("sdvm", surveys.get(guid));
        } else if (path.equals(GetReviewPrompt.PATH) && known && reviewPrompts.containsKey(guid)) {
            answer.add("review_prompt", reviewPrompts.get(guid));
        } else if ((path.equals(PostSurveyReview.PATH) || path.equals(PostDeviceInfo.PATH)
                || path.equals(PostHeartBeatUpdate.PATH) || path.equals(PostStartArchive.PATH)) && known) {
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                body.addProperty(parameter.getKey(), parameter.getValue());
            }
            keep(path, guid, body);
            answer.addProperty("status", "success");
        } else {
            status = 404;
            answer.addProperty("status", "error");
        }

        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    public static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        SurveyApiServer server = new SurveyApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Survey API replacement listening on " + server.url());
    }
}
