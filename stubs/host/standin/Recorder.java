/*
 * Stands in for a recorder device (DVR/NVR), which cannot be had here. A plain server on 127.0.0.1
 * speaking the recorder protocol as the app lays it out: NetHdr_Packet's 12-byte header (packet id,
 * result, body length), the NetRequest_* bodies it reads and the NetResponse_* bodies it answers
 * (big-endian), and the live stream in the container mFocusRecv_Packet reads (little-endian): a
 * stream header, then H.264 Annex-B frames that JCodec encodes from a solid-colour picture per
 * channel, each with its audio (Audio.java); channels opened for playback stream recordings
 * (Playback.java). It calls none of the app's classes and answers from the state it holds.
 *
 * Settings (system properties, read by new Settings()): standin.port (9010; 0 takes a free port),
 * standin.user / standin.password (admin / 1234), standin.model, standin.channels (4),
 * standin.webport (8080; the web server of Web.java), standin.relays (4; Controls.java),
 * standin.loginver (0; the LOG_IN_VER its bypass reports, 1 for the versioned login).
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.Recorder
 * Requests are dispatched by packet id: on(id, handler) adds one.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

public class Recorder implements Closeable {

    public static class Settings {
        public int port = Integer.getInteger("standin.port", 9010);
        public String user = System.getProperty("standin.user", "admin");
        public String password = System.getProperty("standin.password", "1234");
        public String model = System.getProperty("standin.model", "STANDIN-NVR");
        public int channels = Integer.getInteger("standin.channels", 4);
        public int webPort = Integer.getInteger("standin.webport", 8080);
        public int relays = Integer.getInteger("standin.relays", 4);
        public int loginVersion = Integer.getInteger("standin.loginver", 0);
    }

    /** Result codes (mFocusErrorCode's values). */
    public static final int OK = 1, UNKNOWN_PID = 0xF00F0001, NOTREG_USER = 0xF0010001, WRONG_PSWD = 0xF0010003,
            NOT_PERMIT = 0xF0020001, NOTAUT_CC = 0xF0020003, NOT_CAMERA = 0xF0030001;
    public static final int MEDIA = 0xAA020101, W = 352, H = 288, FPS = 5, GOP = 10;
    static final byte[] CLSID_V_IP_H264 = {0x1F, 0x4A, (byte) 0xA7, (byte) 0xFB, 0x02, (byte) 0xB8, 0x6C, 0x46,
            (byte) 0xA3, (byte) 0xA2, 0x5F, 0x7F, (byte) 0xCC, 0x62, (byte) 0xC6, 0x0D};
    static final byte[] LOOPBACK = {127, 0, 0, 1};
    static final int[] COLOURS = {0xE02020, 0x20C040, 0x2040E0, 0xE0E020, 0xE020E0, 0x20E0E0, 0xF08020, 0x8040C0};
    /** Requests served before login. */
    static final Set<Integer> PUBLIC = Set.of(0x0AF00000, 0x0AA00002, 0x0A000001, 0x0AA00004, 0x0C000001,
            0x0CA00004, 0x0CA00005, 0x0A7F0001);

    public interface Handler { void handle(Session s, ByteBuffer in) throws IOException; }
    interface Body { void write(DataOutputStream o) throws IOException; }

    public record ChannelRequest(boolean open, int ch, int mode, int date, int time) {}
    /** A stream or metadata upload (0x0A040009 video, 0x0A04000A audio, 0x0A04000B metadata), or talk audio (Talk.java). */
    public record Upload(int id, int ch, int seq, byte[] data, String key, String location) {}

    public final Settings settings;
    final ServerSocket server;
    final Thread acceptor;
    final Map<Integer, Handler> handlers = new HashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    public final com.sun.net.httpserver.HttpServer web;

    // the recorder's state
    public final String serial = "SN-STANDIN-0001", name = "standin", portableKey = "standin-portable-key";
    public final byte[] mac = {0x00, 0x11, 0x22, 0x33, 0x44, 0x55};
    public int ptzMask = 1;       // bit i: channel i is a PTZ camera
    public boolean twoWay;        // two-way audio (reported at login; Talk.java)
    public final Records records; // the recordings held
    /** The KEY=VALUE lines the [DEVICE_INFO] bypass answers. */
    public final Map<String, String> deviceInfo = new LinkedHashMap<>();
    /** Channels registered by portable rec setup, with the device key that registered each. */
    public final Map<Integer, String> portable = new ConcurrentHashMap<>();
    public final EventLog eventLog; // the events held a day
    public final Controls controls; // PTZ commands received, relays, remote settings, push phones, sensors
    // what was asked, for tests
    public final List<ChannelRequest> channelRequests = new CopyOnWriteArrayList<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    public Recorder(Settings settings) throws IOException {
        this.settings = settings;
        int n = settings.channels;
        deviceInfo.put("CAM_MAX", "" + n);
        deviceInfo.put("DUAL_STREAM", "FALSE");
        deviceInfo.put("VOD_DUAL_STREAM", "FALSE");
        deviceInfo.put("VOD_SYNC", "FALSE");
        deviceInfo.put("LOG_IN_VER", "" + settings.loginVersion);
        records = Records.serve(this);

        on(0x0AF00000, (s, in) -> { // bypass
            if (!text(in).startsWith("[DEVICE_INFO]")) { s.refuse(UNKNOWN_PID, 0); return; }
            StringBuilder b = new StringBuilder("[DEVICE_INFO]\n");
            deviceInfo.forEach((k, v) -> b.append(k).append('=').append(v).append('\n'));
            s.answer(b.toString().getBytes(StandardCharsets.US_ASCII));
        });
        on(0x0AA00002, (s, in) -> s.answer(body(o -> { // public info
            for (int i = 0; i < 4; i++) o.writeInt(1); // protocol, h/w, s/w versions, OEM id
            str(o, settings.model); str(o, serial); o.writeInt(0); str(o, name); str(o, ""); str(o, "");
            o.writeInt(0); o.write(mac); o.write(LOOPBACK); // DDNS port, MAC, IP
            for (int v : new int[] {n, 0, 0, 0, 0, n}) o.writeInt(v); // cameras, audio, sensors, alarms, relays, attached
        })));
        Handler login = (s, in) -> {
            boolean v1 = s.id == 0x0CA00005; // the login of LOG_IN_VER 1: its version byte first
            if (v1) in.get();
            boolean hashed = v1 || s.id == 0x0AA00004; // of the ids served here, NetRequest_Login hashes only these
            String id = str(in), pw = str(in);
            if (!id.equals(hashed ? sha256(settings.user) : settings.user)) { s.refuse(NOTREG_USER, 0); return; }
            if (!pw.equals(hashed ? sha256(settings.password) : settings.password)) { s.refuse(WRONG_PSWD, 0); return; }
            s.user = settings.user;
            s.answer(body(o -> {
                int all = n >= 32 ? -1 : -1 << (32 - n);
                if (v1) { // NetResponse_Login_ver: version, type, OEM, model, cameras, P2P type, two-way audio
                    o.writeByte(1); o.writeByte(0); o.writeShort(0); o.writeInt(0); o.writeInt(n); o.writeByte(0);
                    o.writeByte(twoWay ? 1 : 0);
                    str(o, settings.model); str(o, name); str(o, macText()); str(o, "1,1,1,1,1,1,1,1,1,1,1"); // the 11 functions
                    for (int i = 0; i < 5 * n; i++) o.writeByte(i < 2 * n ? 1 : i < 3 * n ? 0 : FPS); // camera, record, lock, rates
                    return;
                }
                if (s.id >>> 24 == 0x0C) { // NetResponse_Login_ext: a byte a camera
                    o.writeInt(n); o.writeByte(1);
                    for (int i = 0; i < 3 * n; i++) o.writeByte(i < 2 * n ? 1 : 0); // camera, record, lock
                    o.writeInt(0xFFE00000); // functions; then per camera PTZ actions (all on a PTZ camera), sensors, alarms
                    for (int i = 0; i < n; i++) { o.writeInt(ptz(i) ? -1 : 0); o.writeInt(0); o.writeShort(0); }
                    o.write(new byte[n]); // no presets
                } else { // NetResponse_Login: masks with channel i at bit 31-i, tables of 32
                    o.writeShort(n); o.writeByte(1); o.writeInt(all); o.writeInt(all); o.writeInt(0); o.writeInt(0xFFE00000);
                    for (int i = 0; i < 32; i++) { o.writeInt(i < n && ptz(i) ? -1 : 0); o.writeInt(0); o.writeShort(0); }
                    o.write(new byte[32]); // no presets
                }
                o.writeByte(twoWay ? 1 : 0); // two-way audio
            }));
        };
        for (int id : new int[] {0x0A000001, 0x0AA00004, 0x0C000001, 0x0CA00004, 0x0CA00005}) on(id, login);
        on(0x0A070002, (s, in) -> s.answer(body(o -> { // device info
            o.writeByte(1); str(o, "ARM"); o.writeInt(1000); o.writeInt((int) (Runtime.getRuntime().maxMemory() >> 20));
            str(o, settings.model); str(o, macText());
            // HD input, n video, no audio/sensor/relay, n connections, 100 Mbit, H.264, no audio codec
            o.write(new byte[] {2, (byte) n, 0, 0, 0, (byte) n, 100, 4, 0});
            o.writeInt(0); o.write(new byte[] {1, 0, 0, 1, 0, 0, 0, 0}); // sampling rate, s/w, h/w versions, DHCP, auto DNS
            o.write(LOOPBACK); o.write(new byte[] {(byte) 255, 0, 0, 0}); o.write(new byte[12]); // mask, gateway, DNS
            for (int ch = 0; ch < n; ch++) {
                str(o, title(ch)); o.write(new byte[] {2, FPS, 1, (byte) (ptz(ch) ? 1 : 0)});
            }
        })));
        on(0x0A070003, (s, in) -> s.answer(body(o -> { // dynamic info
            o.writeByte(0); o.writeByte(0); o.writeInt((int) (Runtime.getRuntime().freeMemory() >> 10));
            o.write(new byte[] {1, 0, 0, (byte) sessions.stream().filter(x -> x.user != null).count(), 0});
            StringBuilder ips = new StringBuilder();
            for (Session x : sessions) ips.append(ips.length() > 0 ? "," : "").append(x.socket.getInetAddress().getHostAddress());
            str(o, s.user); str(o, ips.toString());
            for (int v : new int[] {n, 0, n, 0, records.firstDate}) o.writeInt(v);
            o.writeByte(1); // storage count
        })));
        on(0x0A7F0001, (s, in) -> s.answer(new byte[0])); // heartbeat
        on(0x0A000002, (s, in) -> { // channel open
            str(in);
            int mode = in.get(), ch = in.get() & 0xFF;
            ChannelRequest r = new ChannelRequest(true, ch, mode, in.getInt(), in.getInt());
            channelRequests.add(r);
            if (ch >= n) { s.refuse(NOT_CAMERA, ch); return; }
            s.answer(new byte[] {(byte) ch});
            s.streams.put(ch, mode % 10 == 1 ? new Playback(this, ch, r.date(), r.time()) : new Stream(ch));
        });
        on(0x0A090000, (s, in) -> { // channel close
            int ch = in.get() & 0xFF;
            channelRequests.add(new ChannelRequest(false, ch, 0, 0, 0));
            s.streams.remove(ch);
            s.answer(new byte[] {(byte) ch});
        });
        on(0x0A040007, (s, in) -> s.answer(body(o -> { // portable channel mask: key, then the free channels
            o.write(Arrays.copyOf(portableKey.getBytes(StandardCharsets.US_ASCII), 48));
            List<Integer> free = new ArrayList<>();
            for (int ch = 0; ch < n; ch++) if (!portable.containsKey(ch)) free.add(ch);
            o.writeInt(free.size());
            for (int ch : free) o.writeInt(ch);
        })));
        on(0x0A040008, (s, in) -> { // portable rec setup
            int ch = in.get() & 0xFF, onOff = in.get();
            String key = fixed(in, 48), device = fixed(in, 48);
            if (ch >= n) { s.refuse(NOT_CAMERA, ch); return; }
            if (!key.equals(portableKey)) { s.refuse(NOTAUT_CC, ch); return; }
            if (onOff == 1) portable.put(ch, device); else portable.remove(ch);
            s.answer(new byte[] {(byte) ch, (byte) onOff});
        });
        Handler upload = (s, in) -> { // video and audio share the 28-byte fixed part; no answer is read
            int seq = in.getInt(), ch = in.get() & 0xFF;
            byte[] data = new byte[in.getInt(24)];
            in.position(28).get(data);
            uploads.add(new Upload(s.id, ch, seq, data, "", ""));
        };
        on(0x0A040009, upload);
        on(0x0A04000A, upload);
        on(0x0A04000B, (s, in) -> { // metadata: ch, 3 reserved, key[48], location[256] UTF-8, 256 reserved, ext
            int ch = in.get() & 0xFF;
            in.position(4);
            String key = fixed(in, 48), location = fixed(in, 256);
            byte[] ext = new byte[in.position(564).getInt()];
            in.get(ext);
            uploads.add(new Upload(s.id, ch, -1, ext, key, location));
        });
        eventLog = EventLog.on(this);
        controls = Controls.on(this);
        Playback.serve(this);
        Talk.serve(this);

        server = new ServerSocket(settings.port, 50, InetAddress.getByAddress(LOOPBACK));
        acceptor = new Thread(this::accept, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        web = Web.start(this);
        LogImages.serve(this);
    }

    public void on(int id, Handler h) { handlers.put(id, h); }

    public int port() { return server.getLocalPort(); }

    /** The solid colour (0xRRGGBB) channel ch's pictures are made of. */
    public int colour(int ch) {
        int c = COLOURS[ch % COLOURS.length], k = 10 - ch / COLOURS.length % 8;
        return (c >> 16 & 255) * k / 10 << 16 | (c >> 8 & 255) * k / 10 << 8 | (c & 255) * k / 10;
    }

    public String title(int ch) { return "CAM" + (ch + 1); }

    boolean ptz(int ch) { return (ptzMask >> ch & 1) == 1; }

    String macText() {
        StringBuilder b = new StringBuilder();
        for (byte x : mac) b.append(b.length() > 0 ? ":" : "").append(String.format("%02X", x));
        return b.toString();
    }

    void accept() {
        try {
            while (true) {
                Session s = new Session(server.accept());
                sessions.add(s);
                new Thread(s::read, "standin-read").start();
                new Thread(s::stream, "standin-stream").start();
            }
        } catch (IOException closed) {
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        web.stop(0);
        for (Session s : sessions) s.socket.close();
    }

    /** One client connection: its login, its open channels, and the packets it is sent. */
    public class Session {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final Map<Integer, Stream> streams = new ConcurrentSkipListMap<>();
        volatile String user;
        volatile long lastSent = System.currentTimeMillis();
        int id; // the request being handled

        Session(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        void read() {
            try {
                while (true) {
                    id = in.readInt();
                    in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    Handler h = handlers.get(id);
                    if (h == null) refuse(UNKNOWN_PID, 0);
                    else if (user == null && !PUBLIC.contains(id)) refuse(NOT_PERMIT, 0);
                    else h.handle(this, ByteBuffer.wrap(body));
                }
            } catch (IOException gone) {
            } finally {
                sessions.remove(this);
                try { socket.close(); } catch (IOException e) { }
            }
        }

        /** Sends each open channel's stream header once, then a frame a tick (and a second the sensors' meta); a notice when idle. */
        void stream() {
            try {
                for (long tick = System.currentTimeMillis(); !socket.isClosed(); ) {
                    tick += 1000 / FPS;
                    Thread.sleep(Math.max(0, tick - System.currentTimeMillis()));
                    for (Stream st : streams.values()) {
                        st.tick(this);
                        if (st.frame % FPS == 1) controls.meta(this, st);
                    }
                    if (System.currentTimeMillis() - lastSent > 20000) send(0xAAE00000, OK, new byte[0]);
                }
            } catch (IOException | InterruptedException gone) {
            }
        }

        public void answer(byte[] body) throws IOException { send(id | 0xA0000000, OK, body); }

        /** An error answer; it carries the channel byte some error paths of the client read. */
        public void refuse(int code, int ch) throws IOException { send(id | 0xA0000000, code, new byte[] {(byte) ch}); }

        /** Sends the packet in one write, as a P2P channel's reader takes what has arrived. */
        public synchronized void send(int id, int result, byte[] body) throws IOException {
            out.write(ByteBuffer.allocate(12 + body.length).putInt(id).putInt(result).putInt(body.length).put(body).array());
            lastSent = System.currentTimeMillis();
        }
    }

    /** One open channel's live stream: times count from its header's date and time. */
    class Stream {
        final int ch;
        long base = System.currentTimeMillis() / 1000 * 1000;
        H264Encoder encoder = H264Encoder.createH264Encoder();
        final Picture picture;
        int frame;

        Stream(int ch) {
            this.ch = ch;
            encoder.setKeyInterval(GOP);
            Picture rgb = Picture.create(W, H, ColorSpace.RGB);
            byte[] p = rgb.getPlaneData(0);
            int c = colour(ch);
            for (int i = 0; i < p.length; i++) p[i] = (byte) ((c >> (16 - i % 3 * 8) & 255) - 128);
            Picture yuv = Picture.create(W, H, ColorSpace.YUV420);
            ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420).transform(rgb, yuv);
            // studio-range values, as H.264 without VUI means them; the encoder takes only the YUV420J label
            picture = Picture.createPicture(W, H, yuv.getData(), ColorSpace.YUV420J);
        }

        /** A tick: the stream header first, then a frame and its audio. */
        void tick(Session s) throws IOException {
            if (frame == 0) s.send(MEDIA, OK, header());
            int time = (int) (System.currentTimeMillis() - base);
            s.send(MEDIA, OK, unit(time));
            s.send(MEDIA, OK, Audio.unit(ch, time, 1000 / FPS));
        }

        /** GHO, FPO, VSPO and ASPO items. */
        byte[] header() {
            byte[] t = title(ch).getBytes(StandardCharsets.US_ASCII);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(base);
            ByteBuffer b = ByteBuffer.allocate(2 + 8 + 49 + t.length + 37 + 32).order(ByteOrder.LITTLE_ENDIAN);
            b.put((byte) ch).put((byte) 0);
            b.putInt(0xFFFF0000).putInt(8);
            b.putInt(0xFFF10000).putInt(49 + t.length).put((byte) 1).put(new byte[8]).putShort((short) 0)
                    .putShort((short) c.get(Calendar.YEAR)).put((byte) (c.get(Calendar.MONTH) + 1))
                    .put((byte) c.get(Calendar.DAY_OF_MONTH)).put((byte) c.get(Calendar.HOUR_OF_DAY))
                    .put((byte) c.get(Calendar.MINUTE)).put((byte) c.get(Calendar.SECOND)).put((byte) 0).putShort((short) 0)
                    .put((byte) 0).putInt(0) // encryption mode E_NONE, key
                    .putInt(0).putInt(0).put((byte) 1).put((byte) 0).putShort((short) 0) // password CRC, duration, streams, security, language
                    .put((byte) ch).put((byte) t.length).put(t).put((byte) 0);
            b.putInt(0xFFF20000).putInt(37).put(CLSID_V_IP_H264).put((byte) 0).put((byte) 0).putShort((short) W)
                    .putShort((short) H).put((byte) FPS).put(new byte[6]); // quality, motion, no motion blocks, no extensions
            Audio.aspo(b);
            return b.array();
        }

        /** The next data unit, at time: an I-frame (with SPS and PPS) every GOP frames, P-frames between. */
        byte[] unit(int time) {
            VideoEncoder.EncodedFrame f = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
            byte[] data = new byte[f.getData().remaining()];
            f.getData().get(data);
            frame++;
            return dataUnit(ch, f.isKeyFrame() ? 0x80 : 0, time, data);
        }
    }

    /** A data unit of the container: channel, type 1, length, flags, time (ms of the stream), two reserved bytes, payload. */
    static byte[] dataUnit(int ch, int flags, int time, byte[] payload) {
        return ByteBuffer.allocate(13 + payload.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) ch).put((byte) 1)
                .putInt(11 + payload.length).put((byte) flags).putInt(time).put((byte) 0).put((byte) 0).put(payload).array();
    }

    static byte[] body(Body b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    static void str(DataOutputStream o, String s) throws IOException {
        byte[] b = s.getBytes("EUC-KR");
        o.writeShort(b.length);
        o.write(b);
    }

    static String str(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xFFFF];
        in.get(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    static String text(ByteBuffer in) { return new String(in.array(), StandardCharsets.ISO_8859_1); }

    /** A zero-padded field of len bytes (UTF-8, which its ASCII writers also fit). */
    static String fixed(ByteBuffer in, int len) {
        byte[] b = new byte[len];
        in.get(b);
        int end = 0;
        while (end < len && b[end] != 0) end++;
        return new String(b, 0, end, StandardCharsets.UTF_8);
    }

    static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.US_ASCII)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        Recorder r = new Recorder(new Settings());
        System.out.println("Recorder stand-in on 127.0.0.1:" + r.port() + ", " + r.settings.channels
                + " channels, user " + r.settings.user + ", web port " + r.web.getAddress().getPort());
        r.acceptor.join();
    }
}
