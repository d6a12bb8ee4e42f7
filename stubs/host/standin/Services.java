/*
 * Stands in for the outside HTTP services the app asks, which cannot be had here: the DDNS
 * services' address look-up (/req_ip.asp?mac_addr=<name>, NetCore.checkDDNS) and the notice
 * server (/m_notice_max.php and /m_notice_title.php?e_seq=<id>, AppMain.checkLastNotice).
 * One HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy: the app's URLs stay as they
 * are, and the JDK's http.proxyHost / http.proxyPort point them here (use() sets both in this
 * JVM). Loopback addresses are not proxied, so the recorder stand-in is reached directly.
 * A DDNS name stands for the address in the system property "ddns.<name>"; a name without one is
 * answered without the address tag. The notices are a list it holds; a notice's id is its place
 * in it, from 1, and the latest id is the list's size.
 * Settings: standin.servicesport (3128; 0 takes a free port).
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.Services
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Services implements Closeable {
    public final HttpServer http;
    /** The notices held, oldest first. */
    public final List<String> notices = new CopyOnWriteArrayList<>(List.of("서비스 안내"));

    public Services(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(Recorder.LOOPBACK), port), 0);
        http.createContext("/req_ip.asp", ex -> {
            String ip = System.getProperty("ddns." + query(ex, "mac_addr"));
            reply(ex, 200, "text/html", (ip == null ? "[[DDNS_NOTFOUND]]" : "[[DDNS_REQIP" + ip + "]]")
                    .getBytes(StandardCharsets.US_ASCII));
        });
        http.createContext("/m_notice_max.php", ex ->
                reply(ex, 200, "text/plain", String.valueOf(notices.size()).getBytes(StandardCharsets.US_ASCII)));
        http.createContext("/m_notice_title.php", ex -> {
            int id = Integer.parseInt(query(ex, "e_seq"));
            if (id < 1 || id > notices.size()) reply(ex, 404, "text/plain", new byte[0]);
            else reply(ex, 200, "text/plain; charset=EUC-KR", notices.get(id - 1).getBytes("EUC-KR"));
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points this JVM's HTTP proxy settings here, so that the app's requests to the services reach it. */
    public Services use() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
    }

    static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getQuery();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1);
        }
        return "";
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        Services s = new Services(Integer.getInteger("standin.servicesport", 3128));
        System.out.println("DDNS and notice stand-in on 127.0.0.1:" + s.port()
                + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }
}
