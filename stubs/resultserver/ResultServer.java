// Stand-in for the board result server that AppConfig.serverUrl names (no run may call that
// address): a small HTTP server on 127.0.0.1. Its page gives each visitor a session cookie,
// /captcha serves a captcha PNG for that session, and /result checks the posted form against the
// captcha and the students in students.json, answering JSON in the shape of ApiStatus and
// ResultResponse. Each captcha's text goes to its log, as a person would read it off the image.
package resultserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ResultServer {

    private final HttpServer server;
    private final JsonArray students;
    private final PrintStream log;
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ResultServer(PrintStream log) throws IOException {
        this.log = log;
        students = JsonParser.parseString(Files.readString(Paths.get("stubs/resultserver/students.json"))).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::page);
        server.createContext("/captcha", this::captcha);
        server.createContext("/result", this::result);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void page(HttpExchange exchange) throws IOException {
        if (session(exchange) == null) {
            exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + Long.toHexString(random.nextLong()) + "; Path=/");
        }
        send(exchange, "text/html", "<html><body><h1>Board Results</h1><p>PSC and board exam results</p></body></html>"
                .getBytes(StandardCharsets.UTF_8));
    }

    private void captcha(HttpExchange exchange) throws IOException {
        String text = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(String.valueOf(session(exchange)), text);
        log.println("captcha " + text);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 120, 40);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        graphics.drawString(text, 12, 30);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private void result(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        // a captcha answers once
        String captcha = captchas.remove(String.valueOf(session(exchange)));
        JsonObject student = null;
        String message;
        if (captcha == null || !captcha.equals(form.get("captcha"))) {
            message = "Wrong captcha";
        } else if ((student = find(form)) == null) {
            message = "Result not found";
        } else {
            message = "Result found";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", student == null ? 0 : 1);
        reply.addProperty("msg", message);
        if (student != null) {
            reply.add("res", student.get("res"));
            reply.add("sub_details", student.get("sub_details"));
        }
        send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject find(Map<String, String> form) {
        for (JsonElement element : students) {
            JsonObject student = element.getAsJsonObject();
            boolean matches = true;
            for (String key : new String[]{"exam", "year", "board", "roll"}) {
                matches &= student.get(key).getAsString().equals(form.get(key));
            }
            if (matches) return student;
        }
        return null;
    }

    private static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String[] nameValue = cookie.trim().split("=", 2);
            if (nameValue[0].equals("PHPSESSID") && nameValue.length == 2) return nameValue[1];
        }
        return null;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.getResponseHeaders().add("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
