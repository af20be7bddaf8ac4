/*
 * Stand-in for the SMS gateway's web service, which can't be reached here: a small HTTP server on
 * the loopback address that answers the app's POSTs as ../GATEWAY.md describes. Its accounts come
 * from stubs/gateway-accounts.json; every reply is computed from them and from the messages it was
 * sent. It sends no SMS anywhere.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayStub {

    /** One POST as it arrived: the script's name and the decoded form fields. */
    public static class Post {
        public final String script;
        public final Map<String, String> fields;

        Post(String script, Map<String, String> fields) {
            this.script = script;
            this.fields = fields;
        }
    }

    private final HttpServer server;
    private final List<JSONObject> accounts = new ArrayList<>();
    private final Map<String, JSONArray> sentRows = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();

    public GatewayStub() throws IOException, JSONException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/gateway-accounts.json")), StandardCharsets.UTF_8);
        JSONArray list = new JSONObject(data).getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            accounts.add(list.getJSONObject(i));
            sentRows.put(list.getJSONObject(i).getString("u_id"), new JSONArray());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The prefix to give GlobalClass.webPath. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Post> posts() {
        return new ArrayList<>(posts);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        posts.add(new Post(script, fields));
        JSONObject reply;
        try {
            reply = answer(script, fields);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String script, Map<String, String> f) throws JSONException {
        if (script.equals("login.php")) {
            for (JSONObject a : accounts) {
                if (a.getString("user_name").equals(f.get("user_name")) && a.getString("pass").equals(f.get("pass"))) {
                    JSONObject user = new JSONObject().put("u_id", a.getString("u_id")).put("user_name", a.getString("user_name"));
                    return reply("1", "Login successful", new JSONArray().put(user));
                }
            }
            return reply("0", "Wrong user name or password", new JSONArray());
        }
        if (!List.of("sender_id.php", "find_group.php", "send_sms.php", "report.php", "account_info.php").contains(script)) {
            return null;
        }
        JSONObject account = null;
        for (JSONObject a : accounts) {
            if (a.getString("u_id").equals(f.get("u_id"))) {
                account = a;
            }
        }
        if (account == null) {
            return reply("0", "Unknown user", new JSONArray());
        }
        JSONArray data = new JSONArray();
        switch (script) {
            case "sender_id.php":
                JSONArray senders = account.getJSONArray("senders");
                for (int i = 0; i < senders.length(); i++) {
                    data.put(new JSONObject().put("sender", senders.getString(i)));
                }
                return reply("1", "Sender IDs", data);
            case "find_group.php":
                JSONArray groups = account.getJSONArray("groups");
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject g = groups.getJSONObject(i);
                    data.put(new JSONObject().put("g_id", g.getString("g_id"))
                            .put("group_name", g.getString("group_name")).put("u_id", account.getString("u_id")));
                }
                return reply("1", "Groups", data);
            case "send_sms.php":
                return send(account, f);
            case "report.php":
                JSONArray rows = sentRows.get(account.getString("u_id"));
                for (int i = 0; i < rows.length(); i++) {
                    String day = rows.getJSONObject(i).getString("sent_date");
                    if (day.compareTo(f.getOrDefault("from", "")) >= 0 && day.compareTo(f.getOrDefault("to", "")) <= 0) {
                        data.put(rows.getJSONObject(i));
                    }
                }
                return reply("1", "Report", data);
            default:
                data.put(new JSONObject().put("balance", String.valueOf(account.getInt("balance"))));
                return reply("1", "Balance", data);
        }
    }

    private JSONObject send(JSONObject account, Map<String, String> f) throws JSONException {
        String sender = f.getOrDefault("sender_id", "");
        String message = f.getOrDefault("message", "");
        List<String> numbers = new ArrayList<>();
        if ("group".equals(f.get("sms_method"))) {
            JSONArray groups = account.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                if (groups.getJSONObject(i).getString("g_id").equals(f.get("g_id"))) {
                    JSONArray members = groups.getJSONObject(i).getJSONArray("numbers");
                    for (int j = 0; j < members.length(); j++) {
                        numbers.add(members.getString(j));
                    }
                }
            }
        } else {
            for (String number : f.getOrDefault("mobile", "").split(",")) {
                if (!number.trim().isEmpty()) {
                    numbers.add(number.trim());
                }
            }
        }
        int balance = account.getInt("balance");
        boolean knownSender = false;
        JSONArray senders = account.getJSONArray("senders");
        for (int i = 0; i < senders.length(); i++) {
            knownSender |= senders.getString(i).equals(sender);
        }
        String reason = null;
        if (!knownSender) {
            reason = "Unknown sender ID";
        } else if (message.isEmpty()) {
            reason = "Empty message";
        } else if (numbers.isEmpty()) {
            reason = "No numbers";
        } else if (balance < numbers.size()) {
            reason = "Balance too low";
        }
        if (reason != null) {
            return reply("0", reason, new JSONArray());
        }
        LocalDateTime now = LocalDateTime.now();
        JSONArray rows = sentRows.get(account.getString("u_id"));
        for (String number : numbers) {
            rows.put(new JSONObject().put("message", message).put("sms_status", "Submitted")
                    .put("sender_id", sender).put("mob_no", number)
                    .put("sent_date", now.format(DateTimeFormatter.ISO_LOCAL_DATE))
                    .put("sent_time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))));
        }
        account.put("balance", balance - numbers.size());
        return reply("1", "Message sent to " + numbers.size() + " numbers", new JSONArray());
    }

    private static JSONObject reply(String code, String msg, JSONArray data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }
}
