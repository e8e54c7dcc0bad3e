// Stand-in for the app's back end (activities, shops, offers, news, coupon requests, images).
//
// Run (JDK 11+, no build step):   java stubs/feed/FeedServer.java [port]     (default port 80 on 127.0.0.1)
// Make the app's host names resolve here with -Djdk.net.hosts.file=stubs/hosts on the client JVM.
// Data: JSON arrays in <feed dir>/data/{actividades,comercios,ofertas,noticias}.json, re-read on every
// request and wrapped as {"resultado":"OK","<key>":[...]}; images in <feed dir>/data/img/ served as /img/<file>.
// <feed dir> is the folder of this source file (override: -Dfeed.dir=... or env FEED_DIR).
// Coupon requests (POST /ofertas-establecimientos/<nombre>/<id>/ with _guardar=cuponsend&emailcupon=...)
// are appended as one line "<nombre> <id> <email>" (URL-decoded, UTF-8) to <feed dir>/cupones.log
// (override: -Dfeed.cupones=/path/file.log or env FEED_CUPONES).
// Prints "FeedServer escuchando en 127.0.0.1:<port>" on stdout once listening; one log line per request on stderr.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {
    static final Map<String, String[]> FEEDS = Map.of(
            "/generadorActividades.php", new String[] {"actividades.json", "actividades"},
            "/GeneradorJSON.php", new String[] {"comercios.json", "comercios"},
            "/generadorOfertas.php", new String[] {"ofertas.json", "ofertas"},
            "/generadorNoticias.php", new String[] {"noticias.json", "noticias"});
    static final Pattern CUPON = Pattern.compile("^/ofertas-establecimientos/([^/]+)/([^/]+)/?$");
    static Path dir, data, cupones;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        dir = feedDir();
        data = dir.resolve("data");
        cupones = Paths.get(setting("feed.cupones", "FEED_CUPONES", dir.resolve("cupones.log").toString()));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", FeedServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("FeedServer escuchando en 127.0.0.1:" + port + " (datos: " + data + ", cupones: " + cupones + ")");
    }

    static String setting(String prop, String env, String def) {
        String v = System.getProperty(prop);
        if (v == null || v.isEmpty()) v = System.getenv(env);
        return v == null || v.isEmpty() ? def : v;
    }

    /** Folder of this source file, taken from the launch command ("... stubs/feed/FeedServer.java 8089"). */
    static Path feedDir() {
        String cmd = System.getProperty("sun.java.command", "");
        String def = "stubs/feed";
        for (String part : cmd.split(" "))
            if (part.endsWith("FeedServer.java")) {
                Path parent = Paths.get(part).toAbsolutePath().getParent();
                if (parent != null) def = parent.toString();
            }
        return Paths.get(setting("feed.dir", "FEED_DIR", def)).toAbsolutePath().normalize();
    }

    static void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            status = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath());
        } catch (Exception e) {
            e.printStackTrace();
            status = send(ex, 500, "text/plain; charset=utf-8", ("Error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
        System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
    }

    static int route(HttpExchange ex, String method, String path) throws IOException {
        String[] feed = FEEDS.get(path);
        Matcher m = CUPON.matcher(path);
        if (feed != null) {
            if (!method.equals("GET")) return text(ex, 405, "Method Not Allowed");
            String array = Files.readString(data.resolve(feed[0]), StandardCharsets.UTF_8).trim();
            String body = "{\"resultado\":\"OK\",\"" + feed[1] + "\":" + array + "}";
            return send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } else if (m.matches()) {
            if (!method.equals("POST")) return text(ex, 405, "Method Not Allowed");
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher cs = Pattern.compile("charset=\"?([\\w.-]+)", Pattern.CASE_INSENSITIVE).matcher(ctype);
            Charset charset = cs.find() && Charset.isSupported(cs.group(1)) ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8;
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
            if (!"cuponsend".equals(form.get("_guardar"))) return text(ex, 400, "Falta _guardar=cuponsend");
            String line = m.group(1) + " " + m.group(2) + " " + form.getOrDefault("emailcupon", "") + "\n";
            synchronized (FeedServer.class) {
                if (cupones.getParent() != null) Files.createDirectories(cupones.getParent());
                Files.writeString(cupones, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            return text(ex, 200, "Solicitud de cupón recibida");
        } else if (path.startsWith("/img/") && method.equals("GET")) {
            String name = path.substring(5);
            Path file = data.resolve("img").resolve(name).normalize();
            if (name.isEmpty() || name.contains("/") || !file.startsWith(data.resolve("img")) || !Files.isRegularFile(file))
                return text(ex, 404, "Not Found");
            return send(ex, 200, imageType(name), Files.readAllBytes(file));
        } else if ((path.equals("/fidelizacion/") || path.equals("/fidelizacion")) && method.equals("GET")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Fidelización</title></head>"
                    + "<body><h1>Programa de fidelización</h1><p>Acumula puntos en los comercios del Casco Antiguo de Pamplona.</p></body></html>";
            return send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return text(ex, 404, "Not Found");
    }

    static String imageType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    static int text(HttpExchange ex, int status, String msg) throws IOException {
        return send(ex, status, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        return status;
    }
}
