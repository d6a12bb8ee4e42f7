/*
 * Stands in for a recorder's controls (part of the recorder stand-in). It keeps the PTZ, PTZ menu
 * and preset commands it is sent, in order, and answers none of them, as the app expects; no
 * camera moves. It keeps its relay outputs: relay info answers u8 count, then a byte a relay
 * (1 on), and relay set (u8 relay, u8 1 on / 0 off) switches one. It keeps its remote settings:
 * "[SETTING GET]" lines KEY=? are answered with the values, and "[SETTING SET]" lines KEY=VALUE are
 * stored, then answered RETCODE=OK. There is one setting, the guard sensor GUARD_SENS (ON/OFF),
 * which the bypass announces with REMOTE_GUARD_SET=TRUE. It keeps the phones registered for push:
 * device token -> "name|user", the name the phone was attached under and the user of the session
 * that attached it. The registration check answers that string (str16), or refuses an unknown
 * token. And it has environment sensors: once a second, each open channel's stream carries a meta
 * data unit (stream 9) per sensor, the XML MetaPacket reads: etype env_sensor_live and the
 * sensor's id and readings.
 * Setting: standin.relays (4), the relay count (Recorder.Settings.relays).
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Controls {

    /** A command received: PTZ 0x0A030201, PTZ menu 0x0A03020B (code), preset go 0x0A030207, preset set 0x0A030205 (preset number). */
    public record Command(int id, int ch, int code) {}

    /** The readings each sensor has, as MetaPacket's tags name them. */
    public static final String[] READINGS = {"temperature", "humidity", "tvoc", "co2", "pm2.5", "pm10.0"};

    public final List<Command> commands = new CopyOnWriteArrayList<>();
    public final boolean[] relays;
    public final Map<String, String> remote = new ConcurrentHashMap<>(Map.of("GUARD_SENS", "OFF"));
    public final Map<String, String> phones = new ConcurrentHashMap<>();
    /** Each sensor's readings, in the order of READINGS; its id is its index. */
    public final List<String[]> sensors = new CopyOnWriteArrayList<>(List.of(
            new String[] {"23.5", "41", "120", "450", "12", "20"}, new String[] {"19.0", "55", "80", "610", "30", "44"}));

    Controls(int relays) { this.relays = new boolean[relays]; }

    static Controls on(Recorder r) {
        Controls c = new Controls(r.settings.relays);
        r.deviceInfo.put("REMOTE_GUARD_SET", "TRUE");
        for (int id : new int[] {0x0A030201, 0x0A03020B, 0x0A030207, 0x0A030205})
            r.on(id, (s, in) -> c.commands.add(new Command(s.id, in.get() & 0xFF, in.get() & 0xFF)));
        r.on(0x0A031000, (s, in) -> {
            byte[] b = new byte[1 + c.relays.length];
            b[0] = (byte) c.relays.length;
            for (int i = 0; i < c.relays.length; i++) b[1 + i] = (byte) (c.relays[i] ? 1 : 0);
            s.answer(b);
        });
        r.on(0x0A031001, (s, in) -> {
            int relay = in.get() & 0xFF, on = in.get();
            if (relay >= c.relays.length) { s.refuse(0xF00F0003, relay); return; } // invalid parameter
            c.relays[relay] = on == 1;
            s.answer(new byte[] {(byte) relay, (byte) on});
        });
        r.on(0x0AF00001, (s, in) -> {
            String[] lines = Recorder.text(in).split("\n");
            boolean get = lines[0].equals("[SETTING GET]");
            StringBuilder b = new StringBuilder(lines[0]).append('\n');
            String ret = "OK";
            for (int i = 1; i < lines.length; i++) {
                String[] kv = lines[i].split("=", 2);
                if (!c.remote.containsKey(kv[0])) ret = "FAIL";
                else if (get) b.append(kv[0]).append('=').append(c.remote.get(kv[0])).append('\n');
                else c.remote.put(kv[0], kv[1]);
            }
            if (!get) b.append("RETCODE=").append(ret).append('\n');
            s.answer(b.toString().getBytes(StandardCharsets.US_ASCII));
        });
        r.on(0x0A0B0001, (s, in) -> { // attach: type, name, token
            in.get();
            String name = Recorder.str(in);
            c.phones.put(Recorder.str(in), name + "|" + s.user);
            s.answer(new byte[0]);
        });
        r.on(0x0A0B0002, (s, in) -> { in.get(); c.phones.remove(Recorder.str(in)); s.answer(new byte[0]); });
        r.on(0x0A0B0101, (s, in) -> { c.phones.clear(); s.answer(new byte[0]); });
        r.on(0x0A0B0100, (s, in) -> { // registration check: type, token
            in.get();
            String reg = c.phones.get(Recorder.str(in));
            if (reg == null) s.refuse(Recorder.NOTREG_USER, 0);
            else s.answer(Recorder.body(o -> Recorder.str(o, reg)));
        });
        return c;
    }

    /** Sends the stream's channel a meta data unit per sensor with its readings. */
    void meta(Recorder.Session s, Recorder.Stream st) throws IOException {
        for (int id = 0; id < sensors.size(); id++) {
            StringBuilder x = new StringBuilder("<metadata><event><etype>env_sensor_live</etype></event><meta><id>" + id + "</id>");
            for (int i = 0; i < READINGS.length; i++)
                x.append('<').append(READINGS[i]).append('>').append(sensors.get(id)[i]).append("</").append(READINGS[i]).append('>');
            byte[] xml = x.append("</meta></metadata>").toString().getBytes(StandardCharsets.US_ASCII);
            s.send(Recorder.MEDIA, Recorder.OK, Recorder.dataUnit(st.ch, 9, (int) (System.currentTimeMillis() - st.base), xml));
        }
    }
}
