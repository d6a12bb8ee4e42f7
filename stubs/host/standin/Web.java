/*
 * Part of the recorder stand-in (a recorder's web server, which cannot be had here): HTTP on
 * 127.0.0.1 at the web port setting (standin.webport, 8080; 0 takes a free port), serving the
 * recorder's setup page /index.html, made from the recorder's state. Other paths join with
 * createContext on the server start returns.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Web {

    public static HttpServer start(Recorder r) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByAddress(Recorder.LOOPBACK), r.settings.webPort), 0);
        http.createContext("/index.html", ex -> {
            StringBuilder b = new StringBuilder("<html><head><title>").append(r.settings.model)
                    .append(" setup</title></head><body><h1>").append(r.name).append("</h1><p>Serial ").append(r.serial)
                    .append(", MAC ").append(r.macText()).append(", port ").append(r.port()).append("</p><ul>");
            for (int ch = 0; ch < r.settings.channels; ch++) b.append("<li>").append(r.title(ch)).append("</li>");
            byte[] page = b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(page);
            }
        });
        http.start();
        return http;
    }
}
