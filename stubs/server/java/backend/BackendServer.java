/*
 * Stand-in for the app's backend (stubs/, see README): a small HTTP server on loopback that
 * answers the four calls of RestApiInterface under /android/. Users are kept in memory, seeded
 * from users.json (one user of each role); the news come from news.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BackendServer {

    /** The user record, in the JSON form of the app's UserModel. */
    static class User {
        int id;
        String login;
        String email;
        String pass_hash;
        int role;
        long last_login_date;
    }

    private final Gson gson = new Gson();
    private final ArrayList<User> users;
    private final String news;
    private final HttpServer server;

    public BackendServer() throws IOException {
        users = gson.fromJson(read("users.json"), new TypeToken<ArrayList<User>>() {}.getType());
        news = read("news.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/android/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String call = exchange.getRequestURI().getPath().substring("/android/".length());
                String answer = answer(call, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/android/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String call, String body) {
        User request = gson.fromJson(body, User.class);
        switch (call) {
            case "reg":
                if (findByEmail(request.email) != null) return "{\"suc\":0}";
                request.id = users.size() + 1;
                request.role = 1;
                request.last_login_date = 0;
                users.add(request);
                return "{\"suc\":1}";
            case "login":
                User user = findByEmail(request.email);
                if (user == null || !user.pass_hash.equals(request.pass_hash)) return gson.toJson(anonymous());
                user.last_login_date = System.currentTimeMillis();
                return gson.toJson(user);
            case "check_date":
                // suc 1: the session no longer matches the account (a later login elsewhere,
                // another password, or no such account); an anonymous session (id -1) is kept.
                if (request.id == -1) return "{\"suc\":0}";
                User known = null;
                for (User u : users) if (u.id == request.id) known = u;
                boolean refused = known == null || !known.pass_hash.equals(request.pass_hash)
                        || known.last_login_date != request.last_login_date;
                return "{\"suc\":" + (refused ? 1 : 0) + "}";
            case "allNews":
                return news;
            default:
                return null;
        }
    }

    private User findByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private static User anonymous() {
        User user = new User();
        user.id = -1;
        user.login = "undefined";
        user.email = "undefined";
        user.pass_hash = "undefined";
        return user;
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
