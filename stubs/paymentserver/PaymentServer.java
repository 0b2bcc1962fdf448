package paymentserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.*;

/**
 * Stand-in for the payment server, which can't be had here: answers POSTed commands, serves its
 * update folder on GET. It takes no money: "pay" answers unpaid unless a test sets paid.
 */
public class PaymentServer implements HttpHandler {
	public static boolean paid;
	private final HttpServer server;
	private final File updates;

	public PaymentServer(int port, File updates) throws IOException {
		this.updates = updates;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			body = "GET".equals(exchange.getRequestMethod())
					? Files.readAllBytes(new File(updates, exchange.getRequestURI().getPath()).toPath())
					: answer(new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8")
							.useDelimiter("\\A").next())).toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
		} catch (IOException | JSONException e) {
			body = String.valueOf(e).getBytes("UTF-8");
			exchange.sendResponseHeaders(400, body.length);
		}
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private JSONObject answer(JSONObject cmd) throws JSONException {
		String method = cmd.optString("method");
		JSONObject answer = new JSONObject().put("code", 0);
		if ("init".equals(method)) {
			if (cmd.optString("merchantId").isEmpty()) {
				return answer.put("code", 1).put("msg", "缺少商户号");
			} else if (!(cmd.optDouble("merchantOrdersMoney") > 0)) {
				return answer.put("method", "error");
			}
			JSONObject list = new JSONObject();
			for (String name : updates == null ? new String[0] : updates.list()) {
				list.put(name, "http://localhost:" + server.getAddress().getPort() + "/" + name);
			}
			return answer.put("method", "payresult").put("updatelist", list);
		} else if ("pay".equals(method) || "payresult".equals(method)) {
			return answer.put("method", "payresult").put("paid", paid);
		}
		return answer.put("code", 2).put("msg", "未知命令: " + method);
	}
}
