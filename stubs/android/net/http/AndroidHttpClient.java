/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 15 no longer has: the
 * served Apache HttpClient (DefaultHttpClient) does the work, with the given user agent, over a
 * pool of connections that several threads share, as the platform's client does.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
	private static final int MAX_CONNECTIONS = 20;

	// one client is shared by the request threads, so its connections come from a pool
	private AndroidHttpClient() {
		super(pool());
	}

	private static PoolingClientConnectionManager pool() {
		PoolingClientConnectionManager pool = new PoolingClientConnectionManager();
		pool.setDefaultMaxPerRoute(MAX_CONNECTIONS);
		pool.setMaxTotal(MAX_CONNECTIONS);
		return pool;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
