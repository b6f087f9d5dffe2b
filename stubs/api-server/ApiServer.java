// Stand-in for the app's backend (the host behind RetrofitConfig.baseUrl), run with plain java on 127.0.0.1:
//   java stubs/api-server/ApiServer.java [dataDir] [port]      (defaults: stubs/api-server/sample, 8080)
// A request for /a/b is answered with <dataDir>/a/b.json; "{{base}}" in it becomes this server's address. With the
// query parameters page and size, a JSON array is cut to that page (pages start at 1); in an object, each array of
// objects is. Where no file is there the answer is an ErrorBody with 404. A multipart request with a file (the COS
// upload's POST /upload, Qiniu's form upload to /) is stored and answered with {"key","url"}; GET /uploads/<key>
// serves it back. Every request is logged to stdout with its body.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {
    static Path data, uploads;
    static String base;

    public static void main(String[] args) throws IOException {
        data = Paths.get(args.length > 0 ? args[0] : "stubs/api-server/sample");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080), 0);
        uploads = Files.createTempDirectory("api-server-uploads");
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("api-server on " + base + " answering from " + data.toAbsolutePath());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null, logged = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1), fileContent = null;
            for (String part : raw.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, split));
                if (!name.find()) continue;
                String content = part.substring(split + 4, part.length() - 2);
                if (name.group(3) == null) fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                else { fileName = name.group(3); fileContent = content; }
            }
            logged = fields + (fileName == null ? "" : " file " + fileName + " (" + fileContent.length() + " bytes)");
            if (fileName != null) {
                String key = fields.getOrDefault("key", System.currentTimeMillis() + "-" + fileName).replaceAll("[^\\w.-]", "_");
                Files.write(uploads.resolve(key), fileContent.getBytes(StandardCharsets.ISO_8859_1));
                send(exchange, 200, "{\"key\":\"" + key + "\",\"url\":\"" + base + "uploads/" + key + "\"}", "application/json");
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.length > 0 ? "\n    " + logged : ""));
        System.out.flush();
        if (fileName != null) return;
        Path upload = uploads.resolve(path.replaceFirst("^/uploads/", "")), file = data.resolve(path.substring(1) + ".json");
        if (path.startsWith("/uploads/") && Files.isRegularFile(upload)) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, Files.size(upload));
            Files.copy(upload, exchange.getResponseBody());
        } else if (Files.isRegularFile(file)) {
            String json = Files.readString(file).replace("{{base}}", base);
            if (query.containsKey("page") && query.containsKey("size") && !json.isBlank())
                json = write(page(new Json(json).value(), Integer.parseInt(query.get("page")), Integer.parseInt(query.get("size"))));
            send(exchange, 200, json, "application/json");
        } else {
            send(exchange, 404, "{\"errorCode\":\"404\",\"message\":\"no data for " + path + "\"}", "application/json");
        }
    }

    static void send(HttpExchange exchange, int code, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    @SuppressWarnings("unchecked")
    static Object page(Object json, int page, int size) {
        if (json instanceof List) {
            List<Object> list = (List<Object>) json;
            int from = Math.min(list.size(), Math.max(page - 1, 0) * size);
            return list.subList(from, Math.min(list.size(), from + size));
        }
        if (json instanceof Map) ((Map<String, Object>) json).replaceAll((key, value) -> value instanceof List
                && !((List<Object>) value).isEmpty() && ((List<Object>) value).get(0) instanceof Map ? page(value, page, size) : value);
        return json;
    }

    @SuppressWarnings("unchecked")
    static String write(Object json) {
        if (json instanceof Map) return ((Map<String, Object>) json).entrySet().stream()
                .map(entry -> entry.getKey() + ":" + write(entry.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (json instanceof List) return ((List<Object>) json).stream().map(ApiServer::write).collect(Collectors.joining(",", "[", "]"));
        return (String) json;
    }

    /** Reads JSON into maps and lists; keys and plain values stay as their source text. */
    static class Json {
        final String text;
        int at;

        Json(String text) { this.text = text; }

        Object value() {
            skip();
            char first = text.charAt(at);
            if (first == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                if (close('}')) return map;
                do {
                    skip();
                    String key = literal();
                    skip();
                    at++;
                    map.put(key, value());
                    skip();
                } while (text.charAt(at++) == ',');
                return map;
            }
            if (first == '[') {
                List<Object> list = new ArrayList<>();
                if (close(']')) return list;
                do {
                    list.add(value());
                    skip();
                } while (text.charAt(at++) == ',');
                return list;
            }
            return literal();
        }

        boolean close(char end) {
            at++;
            skip();
            if (text.charAt(at) != end) return false;
            at++;
            return true;
        }

        String literal() {
            int start = at;
            if (text.charAt(at) == '"') {
                for (at++; text.charAt(at) != '"'; at++) if (text.charAt(at) == '\\') at++;
                at++;
            } else while (at < text.length() && ",:]} \t\r\n".indexOf(text.charAt(at)) < 0) at++;
            return text.substring(start, at);
        }

        void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }
    }
}
