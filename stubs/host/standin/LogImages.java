/*
 * Part of the recorder stand-in (a recorder's event images, which cannot be had here): answers the
 * log image request 0x0BF0000C (version 1, and version 2 with milliseconds and extensions), the gate
 * image request 0x0BC01002, and the web API's face_getLogImage posted to /api/authCmd behind HTTP
 * digest authentication (RFC 2617, qop auth, MD5) against the recorder's user and password. The
 * recorder holds an image for each of its channels at each recorded time (Records): a JPEG made
 * here of the channel's colour with its title and the event's time written on it. Any other
 * channel or time gets result 0xF00A0001 (protocol) or 404 (web); a wrong digest gets 401 again.
 * The web API's timeStampUsec is read in milliseconds, the unit the app sends.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class LogImages {

    static final int NO_DATA = 0xF00A0001;
    static final String REALM = "standin";
    static final Pattern PARAM = Pattern.compile("\"?(\\w+)\"?\\s*[=:]\\s*\"?([^\",}\\s]*)");

    static void serve(Recorder r) {
        r.on(0x0BF0000C, (s, in) -> {
            int ver = in.get(), ch = in.getInt(), date = in.getInt(), time = in.getInt(), dst = in.get(), type = in.get();
            byte[] jpeg = image(r, ch, date, time);
            if (jpeg == null) { s.refuse(NO_DATA, ch); return; }
            s.answer(Recorder.body(o -> {
                o.writeByte(ver); o.writeInt(ch); o.writeInt(date); o.writeInt(time); o.writeByte(dst); o.writeByte(type);
                o.writeInt(jpeg.length); o.write(jpeg);
                if (ver == 2) { o.writeInt(in.getShort()); for (int i = 0; i < 4; i++) o.writeInt(in.getInt()); }
            }));
        });
        r.on(0x0BC01002, (s, in) -> {
            int ver = in.get(), idx = in.get(), ch = in.getShort(), date = in.getInt(), time = in.getInt(), msec = in.getShort(), dst = in.get();
            byte[] jpeg = image(r, ch, date, time);
            if (jpeg == null) { s.refuse(NO_DATA, ch); return; }
            s.answer(Recorder.body(o -> {
                o.writeByte(ver); o.writeByte(idx); o.writeShort(ch); o.writeInt(date); o.writeInt(time); o.writeShort(msec);
                o.writeByte(dst); o.writeInt(jpeg.length); o.write(jpeg);
            }));
        });

        Set<String> nonces = ConcurrentHashMap.newKeySet();
        r.web.createContext("/api/authCmd", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Map<String, String> a = params(auth == null ? "" : auth);
            String ha1 = md5(r.settings.user + ":" + REALM + ":" + r.settings.password);
            String ha2 = md5(ex.getRequestMethod() + ":" + ex.getRequestURI());
            if (auth == null || !r.settings.user.equals(a.get("username")) || !nonces.contains(a.get("nonce"))
                    || !ex.getRequestURI().toString().equals(a.get("uri")) || !md5(ha1 + ":" + a.get("nonce") + ":"
                    + a.get("nc") + ":" + a.get("cnonce") + ":" + a.get("qop") + ":" + ha2).equals(a.get("response"))) {
                String nonce = UUID.randomUUID().toString();
                nonces.add(nonce);
                ex.getResponseHeaders().set("WWW-Authenticate",
                        "Digest realm=\"" + REALM + "\", qop=\"auth\", algorithm=MD5, nonce=\"" + nonce + "\"");
                ex.sendResponseHeaders(401, -1);
                ex.close();
                return;
            }
            Map<String, String> cmd = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] jpeg = null;
            if ("face_getLogImage".equals(cmd.get("command"))) {
                LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(cmd.get("timeStampUsec"))), ZoneId.systemDefault());
                jpeg = image(r, Integer.parseInt(cmd.get("channel")), t.getYear() * 10000 + t.getMonthValue() * 100 + t.getDayOfMonth(),
                        t.getHour() * 10000 + t.getMinute() * 100 + t.getSecond());
            }
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(jpeg == null ? 404 : 200, jpeg == null ? -1 : jpeg.length);
            try (OutputStream o = ex.getResponseBody()) {
                if (jpeg != null) o.write(jpeg);
            }
        });
    }

    /** Channel ch's picture at the time, or null when the recorder holds none. */
    static byte[] image(Recorder r, int ch, int date, int time) throws IOException {
        if (ch < 0 || ch >= r.settings.channels || !r.records.recorded(date, time / 100)) return null;
        BufferedImage img = new BufferedImage(Recorder.W, Recorder.H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(r.colour(ch)));
        g.fillRect(0, 0, Recorder.W, Recorder.H);
        g.setColor(Color.WHITE);
        g.drawString(String.format("%s %04d-%02d-%02d %02d:%02d:%02d", r.title(ch), date / 10000, date / 100 % 100, date % 100,
                time / 10000, time / 100 % 100, time % 100), 10, Recorder.H - 10);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", b);
        return b.toByteArray();
    }

    /** key=value pairs of a digest header, or "key":value pairs of flat JSON. */
    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        for (Matcher x = PARAM.matcher(s); x.find(); ) m.put(x.group(1), x.group(2));
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
