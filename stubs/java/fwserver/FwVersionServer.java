package fwserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's firmware-version server: serves, on this machine only, the list of the
 * current firmware version of each analyzer family that it is given, as the JSON that
 * AnalyzerHelper.findFwVersion reads: {"FW":[{"type":"K0","currentVersion":"1.20"},...]}.
 * Port 0 takes a free port; `java fwserver.FwVersionServer [port] [K0=1.20 ...]` serves on the
 * port that R.string.http_fw_version names (8765) unless given another.
 */
public final class FwVersionServer implements HttpHandler {

	public static final String PATH = "/fw_versions.txt";

	private final Map<String, String> versions = new LinkedHashMap<String, String>();
	private final HttpServer server;

	public FwVersionServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this);
		server.start();
	}

	/** Sets the current firmware version of one family (K0, K2 or K6). */
	public synchronized FwVersionServer version(String type, String version) {
		versions.put(type, version);
		return this;
	}

	/** The address of the list, for R.string.http_fw_version or the fwVersionUrl setting. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		StringBuilder list = new StringBuilder("{\"FW\":[");
		synchronized (this) {
			for (Map.Entry<String, String> entry : versions.entrySet()) {
				list.append(list.length() > 7 ? "," : "").append("{\"type\":\"").append(entry.getKey())
						.append("\",\"currentVersion\":\"").append(entry.getValue()).append("\"}");
			}
		}
		byte[] body = list.append("]}\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int first = args.length > 0 && !args[0].contains("=") ? 1 : 0;
		FwVersionServer server = new FwVersionServer(first == 1 ? Integer.parseInt(args[0]) : 8765);
		for (int i = first; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			server.version(pair[0], pair[1]);
		}
		System.out.println("Firmware-version list at " + server.url());
	}
}
