package com.ralvevio.blowfish;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ResellerApi;

/** Runs each test under Robolectric against a fresh reseller API replacement on port 80. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithApi {

	private ResellerApi api;
	private HttpServer replacement;

	@Before
	public void startApi() throws Exception {
		api = ResellerApi.start(80);
	}

	@After
	public void stopApi() {
		api.stop();
		if (replacement != null) {
			replacement.stop(0);
		}
	}

	/** The server goes down: every request fails to connect. */
	void serverDown() {
		api.stop();
	}

	/** The server goes wrong: every request gets an HTML error page in place of JSON. */
	void serverAnswersWithAnErrorPage() throws IOException {
		replaceServer(500, "<html><body>500 Internal Server Error</body></html>", 0);
	}

	/** The connection drops halfway: every reply stops after its first few bytes. */
	void serverCutsItsRepliesShort() throws IOException {
		replaceServer(200, "{\"order_id\":\"1003\",\n\"imei\":\"3569", 100);
	}

	private void replaceServer(int status, String reply, int missingBytes) throws IOException {
		api.stop();
		replacement = HttpServer.create(new InetSocketAddress(80), 0);
		replacement.createContext("/", exchange -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length + missingBytes);
			exchange.getResponseBody().write(body);
			exchange.getResponseBody().flush();
			exchange.close();
		});
		replacement.start();
	}
}
