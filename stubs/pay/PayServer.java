// Stand-in for the pay-signature server: on 127.0.0.1 it checks GoPay's MD5 sign and answers the order string.
package pay;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;

public class PayServer {
    private static final String[] SIGNED = {"APPName", "body", "client_id", "pid", "price", "subject", "TaskName", "timestamp", "type", "version"};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            JsonObject request = new Gson().fromJson(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
            StringBuilder text = new StringBuilder();
            for (String key : SIGNED) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(request.get(key).getAsString());
            }
            JsonObject answer = new JsonObject();
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
                if (String.format("%032X", new BigInteger(1, md5)).equals(request.get("sign").getAsString())) {
                    answer.addProperty("result_Code", "subject=" + request.get("subject").getAsString() + "&total_amount="
                            + request.get("price").getAsString() + "&out_trade_no=" + request.get("timestamp").getAsString());
                } else {
                    answer.addProperty("error", "bad sign");
                }
            } catch (Exception e) {
                answer.addProperty("error", e.toString());
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
