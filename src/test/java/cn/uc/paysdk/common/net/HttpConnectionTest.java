/*
 * Drives HttpConnection against a local JDK HttpServer started fresh for each test. The handlers
 * echo what a request carried, set cookies, step through every redirect code and serve WML pages,
 * so each test can check the query, cookies, body and resulting code that one connection object
 * reports. Failure cases use a closed port, a socket that cuts a chunked body short, cancel and a
 * missing network. One test also serves the same handlers over HTTPS with a certificate it writes
 * where the connection looks for it.
 */
package cn.uc.paysdk.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

    private Application app;
    private HttpServer server;
    private String base;
    private HttpConnection conn;

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A new connection per test, so cookies kept by one test never reach another.
        conn = new HttpConnection(app);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** /echo answers with what it got and sets cookies; /rNNN redirect along a chain; /wml and /go are WAP pages. */
    private static void serve(HttpServer server) {
        // Replies with method, raw query, Cookie header and body, and sets two cookies on every
        // call so a second request shows whether they were kept.
        server.createContext("/echo", ex -> {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            ex.getResponseHeaders().add("Set-Cookie", "sid=s42; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "lang=zh; Path=/");
            reply(ex, 200, ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " cookie=" + cookie
                    + " body=" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        });
        // Each row is path, status and next path: 301 to 303 to 307 to 302, ending at /go, a WML
        // page whose go href leads to /final.
        String[][] chain = {{"/r301", "301", "/r303"}, {"/r303", "303", "/r307"}, {"/r307", "307", "/r302"},
                {"/r302", "302", "/go"}};
        for (String[] hop : chain) {
            server.createContext(hop[0], ex -> {
                // Read per request because the port is known only after binding; each lambda keeps
                // its own hop from this iteration.
                String host = "http://127.0.0.1:" + server.getAddress().getPort();
                ex.getResponseHeaders().add("Location", host + hop[2]);
                reply(ex, Integer.parseInt(hop[1]), "");
            });
        }
        server.createContext("/wml", ex -> {
            ex.getResponseHeaders().add("Content-Type", "text/vnd.wap.wml");
            // The relative ontimer target resolves against /wml and &amp; becomes &, giving
            // /final?from=wml&n=1; the WML content type alone would also mark it as WML.
            reply(ex, 200, "<?xml version=\"1.0\"?>\n<wml><card id=\"c\" ontimer=\"final?from=wml&amp;n=1\">"
                    + "<timer value=\"1\"/></card></wml>");
        });
        // No WML content type here, so it is recognised by the <wml tag, and the go href is used
        // ahead of any ontimer.
        server.createContext("/go", ex -> reply(ex, 200,
                "<wml><card><onevent type=\"onenterforward\"><go href=\"/final?from=go\"/></onevent></card></wml>"));
        server.createContext("/final", ex -> reply(ex, 200, "final " + ex.getRequestURI().getRawQuery()));
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("X-Served", "test");
        // A length of -1 sends no body, which a HEAD reply needs; 0 would instead mean a chunked
        // body of unknown length.
        if (ex.getRequestMethod().equals("HEAD") || bytes.length == 0) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    @Test
    public void getSendsParamsAndCookiesAndFollowsWml() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("q", "a b");
        // "a b" goes out as q=a+b. No cookie exists yet, and the trailing \r\n is added by the
        // connection, since the server sends none.
        assertEquals("GET q=a+b cookie=null body=\r\n", conn.getBodyStrByGet(base + "/echo", params));
        assertEquals(200, conn.getResponseCode());
        // The second call carries both cookies set by the first, joined as "sid=s42; lang=zh".
        assertEquals("GET q=a+b cookie=sid=s42; lang=zh body=\r\n", conn.getBodyStrByGet(base + "/echo", params));
        // null params add no query; the WML timer page is followed on to /final.
        assertEquals("final from=wml&n=1\r\n", conn.getBodyStrByGet(base + "/wml", null));
    }

    @Test
    public void redirectFollowsEveryRedirectCodeAndWml() {
        // One call follows all four redirect codes and then the WML go link.
        assertEquals("final from=go\r\n", conn.getBodyStrWithRedirect(base + "/r301", null));
        assertEquals(200, conn.getResponseCode());
        // The redirect URL is the last Location reached, /go, not the address taken from the WML
        // page.
        assertEquals(base + "/go", conn.getRedirectUrl());
    }

    @Test
    public void headGivesStatusAndHeaders() {
        // Checks status and headers only, since the handler sends no body for HEAD.
        HttpResponse response = conn.getResponseByHead(base + "/final");
        assertEquals(200, response.getStatusLine().getStatusCode());
        assertEquals("test", response.getFirstHeader("X-Served").getValue());
    }

    @Test
    public void httpClientPostSendsTheForm() throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        form.put("order", "10 01");
        byte[] body = conn.getBodyByHttpClientPost(base + "/echo", form);
        // The form travels in the body, so the raw query is null; the client post returns raw
        // bytes with no added \r\n.
        assertEquals("POST null cookie=null body=order=10+01", new String(body, StandardCharsets.UTF_8));
        assertEquals(200, conn.getResponseCode());
    }

    @Test
    public void postGoesOverHttpsTrustingThePaymentCertificate() throws Exception {
        char[] password = "changeit".toCharArray();
        File keystore = new File(app.getCacheDir(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keystore.getPath(), "-storepass", "changeit", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        // The test expects getBodyStrByPost to accept the server's certificate because it is
        // stored at this path under the files dir.
        File cer = new File(app.getFilesDir(), "UCPaySDK/payment.cer");
        cer.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cer)) {
            out.write(ks.getCertificate("server").getEncoded());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only a key manager is needed; the server presents its certificate and checks none from
        // clients.
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        serve(https);
        https.start();
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("money", "6");
            byte[] body = conn.getBodyStrByPost("https://127.0.0.1:" + https.getAddress().getPort() + "/echo", form);
            assertEquals("POST null cookie=null body=money=6", new String(body, StandardCharsets.UTF_8));
            assertEquals(200, conn.getResponseCode());
        } finally {
            https.stop(0);
        }
    }

    @Test
    public void failuresGiveTheirCodes() throws IOException {
        // The socket is closed before use, so nothing listens on that port and the connection is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", conn.getBodyStrByGet("http://127.0.0.1:" + closedPort + "/", null));
        assertEquals(HttpConnection.ERR_NO_RESPONSE, conn.getResponseCode());

        try (ServerSocket cut = new ServerSocket(0)) {
            // Serves two connections, one for the plain GET and one for the redirecting call: it
            // reads the request up to the blank line, then declares a chunk of 0xff bytes, sends
            // only "hello" and closes, so the body read fails partway.
            new Thread(() -> {
                for (int i = 0; i < 2; i++) {
                    try (Socket socket = cut.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        while (!request.readLine().isEmpty()) {
                        }
                        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                                + "ff\r\nhello\r\n").getBytes(StandardCharsets.US_ASCII));
                    } catch (IOException ignored) {
                    }
                }
            }).start();
            // A body cut short counts as no response, not as a partial success.
            conn.getBodyStrByGet("http://127.0.0.1:" + cut.getLocalPort() + "/", null);
            assertEquals(HttpConnection.ERR_NO_RESPONSE, conn.getResponseCode());
            conn.getBodyStrWithRedirect("http://127.0.0.1:" + cut.getLocalPort() + "/", null);
            assertEquals(HttpConnection.ERR_NO_RESPONSE, conn.getResponseCode());
        }

        // After cancel the client post gives null and ERR_CANCEL rather than a body.
        conn.cancel();
        assertNull(conn.getBodyByHttpClientPost(base + "/echo", new HashMap<String, String>()));
        assertEquals(HttpConnection.ERR_CANCEL, conn.getResponseCode());

        // With no active network reported, the GET returns "" and the code is ERR_NO_NEWORK.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("", conn.getBodyStrByGet(base + "/echo", null));
        assertEquals(HttpConnection.ERR_NO_NEWORK, conn.getResponseCode());
    }

    @Test
    public void urlsAreEncodedAndHttpsGetsItsPort() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "钻石 & co");
        // Characters are percent-encoded as UTF-8 bytes, a space becomes + and & becomes %26 so it
        // cannot split parameters.
        assertEquals("http://h/p?name=%E9%92%BB%E7%9F%B3+%26+co", conn.encodeUrlWithParams("http://h/p", params));
        // An https URL without a port gets :443, and an existing query is kept when params is
        // null.
        assertEquals("https://h:443/p?x=1", conn.encodeUrlWithParams("https://h/p?x=1", null));
        assertEquals("https://h:8443/p", conn.rectifyHttpsUrl("https://h:8443/p"));
        // Only https URLs change; a given port and plain http pass through as they are.
        assertEquals("http://h/p", conn.rectifyHttpsUrl("http://h/p"));
    }
}
