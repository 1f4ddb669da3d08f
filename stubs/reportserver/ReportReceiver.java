/*
 * 统计与上报服务器替身: stands in for the two report servers of the bundled SDKs, which can't be
 * had. A small HTTP server on loopback: the statistics SDK (com.letv.tvos.statistics) posts its
 * batches, time sync and config requests as JSON under /log/...; the tracker (com.letv.tracker*)
 * posts protobuf messages under /agnes/<kind>, which are decoded with the generated message
 * classes. Everything received is kept in memory, decoded, for whoever started the receiver. Both
 * SDKs find it through the system property "report.server" (e.g. http://127.0.0.1:18517).
 */
package reportserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;
import com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker.msg.proto.MusicPlayRequestProto.MusicPlayRequest;
import com.letv.tracker.msg.proto.PlayRequestProto.PlayRequest;
import com.letv.tracker.msg.proto.WidgetRequestProto.WidgetRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportReceiver implements HttpHandler {
	public static final String SETTING = "report.server";
	private static final String[] BATCH_LISTS = { "startups", "durs", "pjumps", "cevents", "crashs" };

	/** One received item: its kind (a batch list or a tracker message kind) and its fields. */
	public static class Item {
		public final String kind;
		public final Map<String, String> fields;

		Item(String kind, Map<String, String> fields) {
			this.kind = kind;
			this.fields = fields;
		}

		@Override
		public String toString() {
			return kind + fields;
		}
	}

	private final HttpServer http;
	private final List<Item> items = new ArrayList<Item>();
	private int batches;
	/** the report interval that /log/config hands out, in seconds */
	private int logInterval = 60;

	private ReportReceiver(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	/** Starts a receiver on the port of "report.server" (or any free port, then sets the setting). */
	public static ReportReceiver start() throws IOException {
		String url = System.getProperty(SETTING);
		int port = url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
		ReportReceiver r = new ReportReceiver(port);
		if (url == null) {
			System.setProperty(SETTING, "http://127.0.0.1:" + r.http.getAddress().getPort());
		}
		return r;
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized List<Item> items(String kind) {
		List<Item> list = new ArrayList<Item>();
		for (Item item : items) {
			if (item.kind.equals(kind)) {
				list.add(item);
			}
		}
		return list;
	}

	public synchronized int batchCount() {
		return batches;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = read(ex.getRequestBody());
		int status = 200;
		String answer;
		try {
			if (path.startsWith("/agnes/")) {
				receiveTracker(path.substring("/agnes/".length()), body);
				answer = "";
			} else if (path.equals("/log/batch")) {
				answer = receiveBatch(body);
			} else if (path.equals("/log/sdk/error")) {
				JsonObject o = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
				add("crash", o);
				answer = "{\"entity\":{\"code\":0,\"desc\":\"ok\"}}";
			} else if (path.equals("/log/time")) {
				answer = "{\"currentTime\":" + System.currentTimeMillis() + "}";
			} else if (path.equals("/log/config")) {
				answer = "{\"logInterval\":" + logInterval + "}";
			} else {
				status = 404;
				answer = "no such report: " + path;
			}
		} catch (Exception e) {
			status = 400;
			answer = "bad message: " + e;
		}
		byte[] out = answer.getBytes("UTF-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A batch without an app key is refused with code 1; else every event is kept. */
	private String receiveBatch(byte[] body) throws IOException {
		JsonObject o = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
		if (!o.has("appkey") || o.get("appkey").getAsString().isEmpty()) {
			return "{\"code\":1,\"desc\":\"appkey missing\"}";
		}
		int n = 0;
		synchronized (this) {
			for (String list : BATCH_LISTS) {
				JsonElement e = o.get(list);
				if (e != null && e.isJsonArray()) {
					JsonArray array = e.getAsJsonArray();
					for (JsonElement event : array) {
						add(list, event.getAsJsonObject());
						n++;
					}
				}
			}
			batches++;
		}
		return "{\"code\":0,\"desc\":\"" + n + " received\"}";
	}

	private synchronized void add(String kind, JsonObject o) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			fields.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : new Gson().toJson(v));
		}
		items.add(new Item(kind, fields));
	}

	private void receiveTracker(String kind, byte[] body) throws IOException {
		Map<String, String> f = new LinkedHashMap<String, String>();
		List<CommonMsg.Property> props;
		if (kind.equals("event")) {
			EventRequest r = EventRequest.parseFrom(body);
			f.put("event_id", r.getEventId());
			f.put("app_id", r.getAppId());
			f.put("widget_id", r.hasWidgetId() ? r.getWidgetId() : null);
			f.put("trigger_source", r.getTriggerSource());
			f.put("time", String.valueOf(r.getCurrentTime()));
			props = r.getPropsList();
		} else if (kind.equals("app")) {
			AppRequest r = AppRequest.parseFrom(body);
			f.put("app_id", r.getAppId());
			f.put("version", r.getVersion().getVersion());
			StringBuilder actions = new StringBuilder();
			for (CommonMsg.Action a : r.getActionsList()) {
				actions.append(actions.length() == 0 ? "" : ",").append(a.getActionName());
			}
			f.put("actions", actions.toString());
			props = r.getPropsList();
		} else if (kind.equals("widget")) {
			WidgetRequest r = WidgetRequest.parseFrom(body);
			f.put("widget_id", r.getWidgetId());
			f.put("app_id", r.getAppId());
			props = r.getPropsList();
		} else if (kind.equals("play")) {
			PlayRequest r = PlayRequest.parseFrom(body);
			f.put("play_id", r.getPlayId());
			props = r.getPropsList();
		} else if (kind.equals("musicplay")) {
			MusicPlayRequest r = MusicPlayRequest.parseFrom(body);
			f.put("play_id", r.getPlayId());
			props = r.getPropsList();
		} else if (kind.equals("env")) {
			EnvironmentRequest r = EnvironmentRequest.parseFrom(body);
			f.put("hardware_type", r.getHardwareType());
			f.put("product_model", r.getProductModel());
			f.put("os_type", r.getOsType());
			props = r.getPropsList();
		} else {
			throw new IOException("unknown kind " + kind);
		}
		for (CommonMsg.Property p : props) {
			f.put(p.getKey(), p.hasValue() ? p.getValue() : String.valueOf(p.getIntValue()));
		}
		synchronized (this) {
			items.add(new Item(kind, f));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bao.write(buf, 0, n);
		}
		return bao.toByteArray();
	}
}
