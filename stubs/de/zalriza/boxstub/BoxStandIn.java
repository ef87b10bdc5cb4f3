// Stand-in for the home router ("the box") that the app talks TR-064/UPnP to. Not the device's
// software: a plain server on 127.0.0.1 only that answers what the app asks, from a BoxState:
// SSDP search answers (UDP), the device descriptions (tr64desc.xml, igddesc.xml, fboxdesc.xml) and
// service SCPDs, jason_boxinfo.xml, and the SOAP actions over HTTP and over HTTPS on its security
// port, with digest auth (user and password from the state) on the protected actions. The state's
// repeaters answer the fritzbox search too, each serving its description, box info and mac list on
// its own loopback address (same HTTP port), and their TR-064 device (descriptions, DeviceInfo, Wi-Fi
// interfaces and associations, over HTTP and HTTPS with their own login) on the same ports.
package de.zalriza.boxstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BoxStandIn {

    public static final String TR064_DEVICE = "urn:dslforum-org:device:InternetGatewayDevice:1";
    public static final String IGD_DEVICE = "urn:schemas-upnp-org:device:InternetGatewayDevice:1";
    public static final String FRITZBOX_DEVICE = "urn:schemas-upnp-org:device:fritzbox:1";
    private static final String REALM = "HTTPS Access";

    /** A SOAP action: gets the request's arguments, returns the response's (in order). */
    public interface Action {
        Map<String, Object> run(Map<String, String> in) throws Fault;
    }

    /** A UPnP error answered as SOAP fault (HTTP 500). */
    public static class Fault extends Exception {
        final int code;

        public Fault(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /** A service of one of the device descriptions. */
    public static class Service {
        final String type;
        final String control;
        final String scpd;
        final String device;
        final Map<String, String[]> arguments = new LinkedHashMap<>();
        final Map<String, Action> actions = new LinkedHashMap<>();
        final Set<String> open = ConcurrentHashMap.newKeySet();

        Service(String type, String control, String scpd, String device) {
            this.type = type;
            this.control = control;
            this.scpd = scpd;
            this.device = device;
        }

        /** Adds an action; args names every argument (in and out) for the SCPD. Open actions need no login. */
        public Service action(String name, boolean open, String args, Action action) {
            arguments.put(name, args.isEmpty() ? new String[0] : args.split(","));
            actions.put(name, action);
            if (open) {
                this.open.add(name);
            }
            return this;
        }
    }

    public final BoxState state;
    private final Map<String, Service> services = new LinkedHashMap<>();
    private final Map<String, String> descriptions = new LinkedHashMap<>();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    /** Each repeater: a box of its own on the repeater's address (its identity, login, Wi-Fi, associations). */
    private final Map<BoxState.Repeater, BoxStandIn> repeaterBoxes = new LinkedHashMap<>();
    private String address = "127.0.0.1";
    private int securityPort;
    private HttpsServer https;
    private DatagramSocket ssdp;
    private ExecutorService executor;

    public BoxStandIn(BoxState state) {
        this.state = state;
        descriptions.put(TR064_DEVICE, "/tr64desc.xml");
        descriptions.put(IGD_DEVICE, "/igddesc.xml");
        descriptions.put(FRITZBOX_DEVICE, "/fboxdesc.xml");
        BoxServices.addDefaults(this);
    }

    /** Adds (or replaces) a service of the device with the given URN. */
    public Service service(String device, String type, String control, String scpd) {
        Service service = new Service(type, control, scpd, device);
        services.put(control, service);
        return service;
    }

    /** Starts the servers on 127.0.0.1; a port of 0 takes any free one. */
    public BoxStandIn start(int httpPort, int ssdpPort) throws IOException {
        executor = Executors.newCachedThreadPool();
        startHttp(httpPort);
        changeCertificate();
        for (BoxState.Repeater r : state.repeaters) {
            repeaterBoxes.put(r, repeaterBox(r));
        }
        // The search socket is bound to this one address and port, so searches must be sent to it
        // directly, whereas a UPnP device joins the SSDP multicast group on port 1900.
        ssdp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), ssdpPort));
        executor.execute(this::answerSearches);
        return this;
    }

    public void stop() {
        http.stop(0);
        for (BoxStandIn box : repeaterBoxes.values()) {
            box.http.stop(0);
            box.https.stop(0);
        }
        https.stop(0);
        ssdp.close();
        executor.shutdownNow();
    }

    private void startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The security port (HTTPS), as GetSecurityPort reports it. */
    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    /** The box makes itself a new key and self-signed certificate (as after a reset or update). */
    public void changeCertificate() throws IOException {
        try {
            File store = File.createTempFile("boxstub", ".p12");
            store.delete();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "box", "-keyalg", "RSA",
                    "-keysize", "2048", "-dname", "CN=box", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "boxstub", "-keypass", "boxstub")
                    .redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, "boxstub".toCharArray());
            }
            store.delete();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "boxstub".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // a new server on the same security port
            int port = https == null ? securityPort : httpsPort();
            if (https != null) {
                https.stop(0);
            }
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", this::handle);
            https.setExecutor(executor);
            https.start();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** UDN of the device with the given URN: the last group is the gateway MAC. */
    public String udn(String device) {
        int n = 1 + new java.util.ArrayList<>(descriptions.keySet()).indexOf(device);
        return "uuid:75802409-bccb-40e7-8e6" + n + "-" + state.serial.toLowerCase();
    }

    // ---------------------------------------------------------------- SSDP

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(request);
                if (!request.startsWith("M-SEARCH") || !st.find()) {
                    continue;
                }
                // Each matching device type is answered at once, and ssdp:all gets only these
                // device types, whereas UPnP devices wait a random time up to the MX seconds and
                // answer ssdp:all for every device and service.
                for (String device : descriptions.keySet()) {
                    if (st.group(1).equals(device) || st.group(1).equals("ssdp:all")) {
                        answer(packet, this, device);
                        for (BoxStandIn repeater : device.equals(FRITZBOX_DEVICE) ? repeaterBoxes.values()
                                : java.util.Collections.<BoxStandIn>emptyList()) {
                            answer(packet, repeater, device);
                        }
                    }
                }
            } catch (IOException e) {
                // closed, or a bad packet: go on until closed
            }
        }
    }

    /** The answer of the box (or of a repeater) to a search for the device. */
    private void answer(DatagramPacket search, BoxStandIn box, String device) throws IOException {
        byte[] answer = ("HTTP/1.1 200 OK\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "EXT:\r\n"
                + "LOCATION: http://" + box.address + ":" + box.httpPort() + descriptions.get(device) + "\r\n"
                + "SERVER: BoxStandIn UPnP/1.0 " + box.state.model + " " + box.state.firmware + "\r\n"
                + "ST: " + device + "\r\n"
                + "USN: " + box.udn(device) + "::" + device + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        ssdp.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
    }

    // ---------------------------------------------------------------- HTTP(S)

    /**
     * A repeater: a box on its address, answered from a box state with the repeater's identity, login and
     * Wi-Fi interfaces; its HTTP and security ports are the box's (as the app reaches every repeater on the box's).
     */
    private BoxStandIn repeaterBox(BoxState.Repeater r) throws IOException {
        BoxState s = new BoxState();
        s.wlans.clear();
        s.wlans.addAll(r.wlans);
        s.hosts.clear();
        s.repeaters.clear();
        s.model = r.model;
        s.friendlyName = r.friendlyName;
        s.hardware = r.hardware;
        s.firmware = r.firmware;
        s.revision = r.revision;
        s.lab = r.lab;
        s.serial = r.serial;
        s.password = r.password;
        BoxStandIn box = new BoxStandIn(s);
        box.address = r.ip;
        box.securityPort = httpsPort();
        box.executor = executor;
        box.startHttp(httpPort());
        box.changeCertificate();
        return box;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = exchange.getRequestBody().readAllBytes();
            if ("GET".equals(exchange.getRequestMethod())) {
                String body = document(path);
                send(exchange, body == null ? 404 : 200, body == null ? "" : body);
            } else if ("POST".equals(exchange.getRequestMethod()) && services.containsKey(path)) {
                soap(exchange, services.get(path), request);
            } else {
                // Only GET and POST are served, so a GENA SUBSCRIBE to a service's eventSubURL
                // gets 404, while UPnP services with evented variables accept subscriptions there.
                send(exchange, 404, "");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "");
        } finally {
            exchange.close();
        }
    }

    private void soap(HttpExchange exchange, Service service, byte[] request) throws IOException {
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = first(factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                    .getDocumentElement(), "Body");
            call = first(body, null);
        } catch (Exception e) {
            // an empty probe (as some clients send before the digest) gets the challenge
            if (!authorized(exchange)) {
                challenge(exchange);
            } else {
                send(exchange, 400, "");
            }
            return;
        }
        // The SOAPACTION header, which UPnP control requests carry to name the action, is not
        // read; the action comes from the body's first element and its namespace alone.
        String name = call.getLocalName();
        if (!service.actions.containsKey(name) || !service.type.equals(call.getNamespaceURI())) {
            fault(exchange, new Fault(401, "Invalid Action"));
            return;
        }
        if (!service.open.contains(name) && !authorized(exchange)) {
            challenge(exchange);
            return;
        }
        Map<String, String> in = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                in.put(n.getLocalName(), n.getTextContent());
            }
        }
        Map<String, Object> out;
        try {
            synchronized (state) {
                out = service.actions.get(name).run(in);
            }
        } catch (Fault f) {
            fault(exchange, f);
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n<s:Body>\n<u:" + name
                + "Response xmlns:u=\"" + service.type + "\">\n");
        for (Map.Entry<String, Object> e : out.entrySet()) {
            Object v = e.getValue() instanceof Boolean ? (((Boolean) e.getValue()) ? "1" : "0") : e.getValue();
            xml.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(v)))
                    .append("</").append(e.getKey()).append(">\n");
        }
        send(exchange, 200, xml.append("</u:").append(name).append("Response>\n</s:Body>\n</s:Envelope>\n").toString());
    }

    private void challenge(HttpExchange exchange) throws IOException {
        String nonce = new BigInteger(64, random).toString(16);
        nonces.add(nonce);
        exchange.getResponseHeaders().add("WWW-Authenticate",
                "Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", algorithm=MD5, qop=\"auth\"");
        send(exchange, 401, "");
    }

    private void fault(HttpExchange exchange, Fault f) throws IOException {
        send(exchange, 500, "<?xml version=\"1.0\"?>\n<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n<s:Body>\n<s:Fault>\n"
                + "<faultcode>s:Client</faultcode>\n<faultstring>UPnPError</faultstring>\n<detail>\n"
                + "<UPnPError xmlns=\"urn:dslforum-org:control-1-0\">\n<errorCode>" + f.code + "</errorCode>\n"
                + "<errorDescription>" + escape(f.getMessage()) + "</errorDescription>\n</UPnPError>\n</detail>\n"
                + "</s:Fault>\n</s:Body>\n</s:Envelope>\n");
    }

    /** Checks an RFC 2617 digest (MD5, with or without qop=auth) against the state's login. */
    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> p = new LinkedHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^\\s,]*))").matcher(header.substring(7));
        while (m.find()) {
            p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        if (!state.user.equals(p.get("username")) || !nonces.contains(p.get("nonce"))) {
            return false;
        }
        String ha1 = md5(state.user + ":" + REALM + ":" + state.password);
        String ha2 = md5(exchange.getRequestMethod() + ":" + p.get("uri"));
        String expected = p.get("qop") == null ? md5(ha1 + ":" + p.get("nonce") + ":" + ha2)
                : md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2);
        return expected.equals(p.get("response"));
    }

    /** The description, SCPD or box info at the path, or null. */
    private String document(String path) {
        if (path.equals("/jason_boxinfo.xml")) {
            return jason(new String[][]{{"Name", state.model}, {"HW", state.hardware}, {"Version", state.firmware},
                    {"Revision", state.revision}, {"Serial", state.serial}, {"OEM", state.oem}, {"Lang", state.lang},
                    {"Annex", state.annex}, {"Lab", state.lab}, {"Country", state.country}, {"UpdateConfig", "2"}});
        }
        for (Map.Entry<String, String> d : descriptions.entrySet()) {
            if (d.getValue().equals(path)) {
                return description(d.getKey());
            }
        }
        for (Service s : services.values()) {
            if (s.scpd.equals(path)) {
                return scpd(s);
            }
        }
        return null;
    }

    private static String jason(String[][] fields) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<BoxInfo xmlns=\"http://jason.zalriza.de/updatecheck/\">\n");
        for (String[] f : fields) {
            xml.append('<').append(f[0]).append('>').append(escape(f[1])).append("</").append(f[0]).append(">\n");
        }
        return xml.append("</BoxInfo>\n").toString();
    }

    private String description(String device) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<root xmlns=\"urn:dslforum-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>" + device + "</deviceType>\n<friendlyName>" + escape(state.friendlyName) + "</friendlyName>\n"
                + "<manufacturer>" + escape(state.manufacturer) + "</manufacturer>\n<modelName>" + escape(state.model)
                + "</modelName>\n<UDN>" + udn(device) + "</UDN>\n<serviceList>\n");
        for (Service s : services.values()) {
            if (s.device.equals(device)) {
                xml.append("<service>\n<serviceType>").append(s.type).append("</serviceType>\n<serviceId>")
                        .append(s.type.replace(":service:", ":serviceId:")).append("</serviceId>\n<controlURL>")
                        .append(s.control).append("</controlURL>\n<eventSubURL>").append(s.control)
                        .append("</eventSubURL>\n<SCPDURL>").append(s.scpd).append("</SCPDURL>\n</service>\n");
            }
        }
        return xml.append("</serviceList>\n</device>\n</root>\n").toString();
    }

    private String scpd(Service s) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<scpd xmlns=\"urn:dslforum-org:service-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<actionList>\n");
        for (Map.Entry<String, String[]> a : s.arguments.entrySet()) {
            xml.append("<action>\n<name>").append(a.getKey()).append("</name>\n<argumentList>\n");
            for (String arg : a.getValue()) {
                // Arguments carry no direction or related state variable, and the state table
                // below holds one variable, whereas a UPnP SCPD gives every argument both and
                // declares a variable for each.
                xml.append("<argument><name>").append(arg).append("</name></argument>\n");
            }
            xml.append("</argumentList>\n</action>\n");
        }
        return xml.append("</actionList>\n<serviceStateTable>\n<stateVariable><name>X_AVM-DE_SignalStrength</name>"
                + "<dataType>ui1</dataType><allowedValueRange><minimum>0</minimum><maximum>70</maximum>"
                + "</allowedValueRange></stateVariable>\n</serviceStateTable>\n</scpd>\n").toString();
    }

    // ---------------------------------------------------------------- helpers

    private static Element first(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element " + localName);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
