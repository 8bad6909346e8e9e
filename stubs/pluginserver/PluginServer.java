/*
 * Stand-in for the game's plug-in server (a plain stand-in), an HTTP server on this machine at
 * the address that the app's settings give (PluginServer). POST /login takes channel, sid and
 * ver and answers the ids of that session's user; POST /order takes an order request and answers
 * a new order id. Both answer a status other than ok when what they need is missing.
 */
package pluginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginServer {
    private static final String[] ORDER_FIELDS = { "Product_Id", "Product_Name", "Product_Price",
            "Product_Count", "Role_Id", "Role_Name", "Role_Grade", "uid" };

    private final HttpServer mServer;
    private final AtomicLong mOrders = new AtomicLong();

    /** Starts serving at the port of the address, for example http://127.0.0.1:18231. */
    public PluginServer(String address) throws IOException {
        int port = new URL(address).getPort();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/login", exchange -> answer(exchange, true));
        mServer.createContext("/order", exchange -> answer(exchange, false));
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange, boolean login) throws IOException {
        byte[] body;
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            body = (login ? login(form) : order(form)).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JSONObject login(Map<String, String> form) throws JSONException {
        String sid = form.get("sid");
        if (sid == null || sid.isEmpty()) {
            return new JSONObject().put("status", "fail").put("msg", "no sid");
        }
        String ucid = String.valueOf(sid.hashCode() & 0x7fffffff);
        JSONObject data = new JSONObject().put("ucid", ucid)
                .put("accountId", form.get("channel") + "_" + ucid);
        String ext = "channel=" + form.get("channel") + (form.containsKey("ver") ? " ver=" + form.get("ver") : "");
        return new JSONObject().put("status", "ok").put("data", data).put("ext", ext);
    }

    private JSONObject order(Map<String, String> form) throws JSONException {
        for (String field : ORDER_FIELDS) {
            if (!form.containsKey(field) || form.get(field).isEmpty()) {
                return new JSONObject().put("status", "fail").put("msg", "no " + field);
            }
        }
        String orderId = form.get("uid") + "-" + System.currentTimeMillis() + "-"
                + mOrders.incrementAndGet();
        return new JSONObject().put("status", "ok")
                .put("data", new JSONObject().put("order_id", orderId));
    }
}
