// Stand-in for the box vendor's web services that the app calls: the firmware update check
// (POST /Jason/UpdateCheck), the lab-release download listing (GET /router/beta/) and the public
// external-IP echo (GET /). A plain server on 127.0.0.1 only; it answers from its own data (newest
// firmware per box model, lab release files) and from the request.
package de.zalriza.webstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class VendorWebStandIn {

    /** Newest firmware version per box model name (the "Name" of the box info), e.g. "154.07.50". */
    public final Map<String, String> newestFirmware = new ConcurrentHashMap<>();
    /** File names of the lab releases in the listing, e.g. "repeater-labor-3000-94999.zip". */
    public final List<String> labReleases = new CopyOnWriteArrayList<>();
    private HttpServer http;

    /** Starts on 127.0.0.1; a port of 0 takes any free one. */
    public VendorWebStandIn start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Base URL, e.g. http://127.0.0.1:4711 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/Jason/UpdateCheck")) {
                send(exchange, 200, "text/xml", updateCheck(request));
            } else if (path.equals("/router/beta/")) {
                StringBuilder html = new StringBuilder("<html><body><h1>Index of /router/beta/</h1>\n");
                for (String file : labReleases) {
                    html.append("<a href=\"").append(file).append("\">").append(file).append("</a><br>\n");
                }
                send(exchange, 200, "text/html", html.append("</body></html>\n").toString());
            } else if (path.equals("/")) {
                // the address the request came from, as a public IP echo answers
                send(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress() + "\n");
            } else {
                send(exchange, 404, "text/plain", "");
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", "");
        } finally {
            exchange.close();
        }
    }

    /** Found only when the newest firmware known for the model is above the version sent. */
    private String updateCheck(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
        String name = text(doc, "Name");
        String version = text(doc, "Version");
        String newest = name == null ? null : newestFirmware.get(name);
        boolean found = newest != null && version != null && compare(newest, version) > 0;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<BoxFirmwareUpdateCheckResponse xmlns=\"http://jason.zalriza.de/updatecheck/\"><UpdateCheckResult>"
                + "<Found>" + found + "</Found>" + (found ? "<Version>" + newest + "</Version>" : "")
                + "</UpdateCheckResult></BoxFirmwareUpdateCheckResponse></s:Body></s:Envelope>\n";
    }

    private static String text(Document doc, String localName) {
        NodeList nodes = doc.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** Compares dotted versions ("154.07.29", an optional "-build" counts as a last part) numerically. */
    static int compare(String a, String b) {
        String[] x = a.split("[.-]");
        String[] y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0;
            long q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
