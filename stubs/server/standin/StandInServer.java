package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's and the app's servers, which are not here. It serves HTTP on loopback,
 * from the data files in stubs/server/data: the floating menu configuration of an app
 * (floatconf.json), the float filter (filter.json), the menu icons (icons/) and the app's update
 * information (update.json). "{base}" in the data becomes this server's address. It reads the
 * requests itself because the SDK's paths start with "//", which the JDK's HTTP server refuses.
 */
public class StandInServer {

    public static final int PORT = 8765;

    private static ServerSocket server;

    private final File data = new File("stubs/server/data");
    private final String base = "http://127.0.0.1:" + PORT + "/";

    /** Starts the server once; when the port is taken, a stand-in already running there serves. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            System.out.println("stand-in server: port " + PORT + " is taken, using the server there");
            return;
        }
        final StandInServer handler = new StandInServer();
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> handler.serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String[] head = readHead(in).split("\r\n");
            String target = head[0].split(" ")[1];
            int length = 0;
            for (String header : head) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            int q = target.indexOf('?');
            handle(out, q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1), body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int c, last = 0; last != 0x0D0A0D0A && (c = in.read()) != -1; last = last << 8 | c) {
            head.write(c);
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    private void handle(OutputStream out, String path, String query, String body) throws IOException {
        try {
            if (path.endsWith("/xgamebox/getFloatConf")) {
                JSONArray menus = readJson("floatconf.json").optJSONArray(param(query, "appname"));
                send(out, 200, "application/json", (menus == null
                        ? "{\"errno\":1,\"errmsg\":\"no configuration for this app\"}"
                        : new JSONObject().put("errno", 0).put("data", menus).toString()).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/xgamebox/floatFilter")) {
                Set<String> posted = new HashSet<>(Arrays.asList(param(body, "pkgs").split(",")));
                JSONObject known = readJson("filter.json");
                JSONObject answer = new JSONObject()
                        .put("pkg", intersect(known.getJSONArray("pkg"), posted))
                        .put("gpkg", intersect(known.getJSONArray("gpkg"), posted));
                send(out, 200, "application/json",
                        new JSONObject().put("errno", 0).put("data", answer).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/icons/") && new File(data, path).isFile()) {
                send(out, 200, "image/png", Files.readAllBytes(new File(data, path).toPath()));
            } else if (path.equals("/gonglue/update.json")) {
                send(out, 200, "application/json", readJson("update.json").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(out, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject readJson(String name) throws Exception {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text.replace("{base}", base));
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static JSONArray intersect(JSONArray known, Set<String> posted) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < known.length(); i++) {
            if (posted.contains(known.optString(i))) {
                result.put(known.optString(i));
            }
        }
        return result;
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
