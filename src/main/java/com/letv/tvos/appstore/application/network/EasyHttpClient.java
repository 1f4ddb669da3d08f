/*
 * Builds an Apache HttpClient for both plain and TLS requests. A scheme registry maps "http" to
 * port 80 with plain sockets and "https" to port 443 with EasySSLSocketFactory, and a thread-safe
 * connection manager shares those schemes across the client's connections. If any step of the
 * setup throws, the stack trace is printed and a default client with the library's standard
 * schemes is returned instead, so callers always get a client back.
 */
package com.letv.tvos.appstore.application.network;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS客户端: accepts any certificate the server shows (its own, self-signed one too).
 */
public final class EasyHttpClient {

	public static HttpClient getEasyHttpClient() {
		try {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A null stream loads an empty key store; the factory's super constructor needs one,
			// but the two socket methods below go through sslContext instead.
			trustStore.load(null, null);
			SSLSocketFactory sslSocketFactory = new EasySSLSocketFactory(trustStore);
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			registry.register(new Scheme("https", sslSocketFactory, 443));
			BasicHttpParams params = new BasicHttpParams();
			// ThreadSafeClientConnManager lets one client serve requests from several threads at
			// once; the same params object goes to both the manager and the client.
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			e.printStackTrace();
			return new DefaultHttpClient();
		}
	}

	/**
	 * Sockets from a TLS context whose trust manager accepts every chain. Only the constructor and
	 * the two createSocket methods are used, which both the platform's and the library's
	 * SSLSocketFactory have.
	 */
	static final class EasySSLSocketFactory extends SSLSocketFactory {
		/**
		 * SSLContext.getInstance throws a checked exception, which is allowed in a field
		 * initializer because the only constructor declares throws Exception.
		 */
		private final SSLContext sslContext = SSLContext.getInstance("TLS");

		EasySSLSocketFactory(KeyStore trustStore) throws Exception {
			super(trustStore);
			sslContext.init(null, new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			// The layered variant wraps an already connected socket in TLS for the given host and
			// port.
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket; the connection manager connects it afterwards.
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
