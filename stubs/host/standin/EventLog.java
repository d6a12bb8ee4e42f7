/*
 * Stands in for a recorder's event log (the recorder stand-in's part for the event-log search): the
 * events it holds a day, and its answers to the three forms of search the app sends. 0x0AF00004
 * (majors, each with its minors, and a keyword) and the older 0x0AF00002 / 0x0AF00003 (majors and
 * one minor list, minor 0 for any) are answered in pages of the size asked, after the serial
 * asked, the last page marked with the no-more-data bit (0x80000000) over the flags asked;
 * 0x0A0B0200, the oldest form, gets the day's whole log as 130-byte records in the old codes
 * (those events that have one).
 * A recorder that lacks a form refuses it: a test can make one with on(id, refusing handler).
 */
package standin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class EventLog {

    /** One logged event: major/minor codes, 0-based channel, detail (data0), info2 (an LPR plate). */
    public record Event(long serial, int major, int minor, int ch, int detail, String info2, int date, int time) {
        long stamp() { return date * 1000000000L + time * 1000L; } // the requests' YYYYMMDDHHMMSSmmm
    }

    /** The kinds a day's events cycle through: motion, sensor, LPR, video loss, face, thermal, disk full. */
    static final int[][] KINDS = {{2, 2}, {2, 1}, {101, 3}, {2, 2}, {2, 3}, {0x73, 3}, {2, 8}, {2, 2}, {0x68, 0x15},
            {2, 4}};
    static final int PER_DAY = 130, NO_MORE = 0x80000000;

    final Recorder recorder;
    final Map<Integer, List<Event>> days = new ConcurrentHashMap<>();

    EventLog(Recorder recorder) { this.recorder = recorder; }

    /** The day's events (YYYYMMDD), made on first asking: PER_DAY of them spread over the day. */
    public List<Event> day(int date) {
        return days.computeIfAbsent(date, d -> {
            List<Event> l = new ArrayList<>();
            for (int i = 0; i < PER_DAY; i++) {
                int[] k = KINDS[i % KINDS.length];
                int s = i * 660 + d % 600;
                l.add(new Event(i + 1, k[0], k[1], i % recorder.settings.channels, i / KINDS.length % 2,
                        k[0] == 101 ? "AB" + (1000 + i) : "", d, s / 3600 * 10000 + s / 60 % 60 * 100 + s % 60));
            }
            return l;
        });
    }

    public static EventLog on(Recorder r) {
        EventLog log = new EventLog(r);
        r.on(0x0AF00004, (s, in) -> { // NetRequest_EventLogNew_Ex
            long serial = in.getLong();
            int flag = in.getInt();
            long from = in.getLong(), to = in.getLong();
            byte[] majors = new byte[in.getInt()];
            in.get(majors);
            int[] counts = new int[majors.length];
            for (int i = 0; i < counts.length; i++) counts[i] = in.getInt();
            Set<Integer> kinds = new HashSet<>();
            for (int i = 0; i < majors.length; i++)
                for (int j = 0; j < counts[i]; j++) kinds.add((majors[i] & 255) << 8 | in.get() & 255);
            log.page(s, serial, flag, from, to, in, e -> kinds.contains(e.major << 8 | e.minor));
        });
        Recorder.Handler old = (s, in) -> { // NetRequest_EventLog_Ex
            long serial = in.getLong();
            int flag = in.getInt();
            long from = in.getLong(), to = in.getLong();
            byte[] majors = new byte[in.getInt()];
            in.get(majors);
            byte[] minors = new byte[in.getInt()];
            in.get(minors);
            log.page(s, serial, flag, from, to, in,
                    e -> has(majors, e.major) && (has(minors, 0) || has(minors, e.minor)));
        };
        r.on(0x0AF00002, old);
        r.on(0x0AF00003, old);
        // NetRequest_EventLog: the date; records of class, type, info, info2, data, user, struct tm, reserved
        r.on(0x0A0B0200, (s, in) -> {
            int date = in.getInt();
            List<Event> l = new ArrayList<>();
            // of these events, the old codes have sensor, motion and video loss
            for (Event e : log.day(date)) if (e.major == 2 && e.minor <= 3) l.add(e);
            ByteBuffer b = ByteBuffer.allocate(8 + 130 * l.size());
            b.putInt(date).putInt(130 * l.size());
            for (Event e : l) {
                b.put((byte) 0x32).put((byte) (0x32 + e.minor)); // the event band, and its code: band + minor
                b.order(ByteOrder.LITTLE_ENDIAN).putInt(e.minor == 3 ? 1 << e.ch : e.ch).order(ByteOrder.BIG_ENDIAN);
                b.put(new byte[32]).putInt(e.detail).put(new byte[12 + 32]).order(ByteOrder.LITTLE_ENDIAN);
                for (int v : new int[] {e.time % 100, e.time / 100 % 100, e.time / 10000, e.date % 100,
                        e.date / 100 % 100 - 1, e.date / 10000 - 1900}) b.putInt(v);
                b.order(ByteOrder.BIG_ENDIAN).put(new byte[20]);
            }
            s.answer(b.array());
        });
        return log;
    }

    /** Answers one page: the range's matching events after serial, as many as the request's count asks. */
    void page(Recorder.Session s, long serial, int flag, long from, long to, ByteBuffer in, Predicate<Event> kind)
            throws IOException {
        in.position(in.position() + 26); // levels, MAC, IP, port, channel
        int count = in.getInt();
        String keyword = Recorder.str(in);
        List<Event> found = new ArrayList<>();
        for (Event e : day((int) (from / 1000000000L)))
            if (e.serial > serial && e.stamp() >= from && e.stamp() <= to && kind.test(e) && e.info2.contains(keyword))
                found.add(e);
        List<Event> page = count > 0 && found.size() > count ? found.subList(0, count) : found;
        s.answer(Recorder.body(o -> {
            o.writeInt(Recorder.OK);
            o.writeInt(page.size() < found.size() ? flag : flag | NO_MORE);
            o.writeInt(page.size());
            for (Event e : page) {
                o.writeLong(e.serial);
                Recorder.str(o, "");                             // manager
                o.writeInt(e.major); o.writeInt(e.minor);
                o.write(new byte[4 + 4 + 8 + 4]);                 // level, IP, MAC, port
                o.writeInt(e.ch); o.writeInt(0);                  // channel, value
                o.writeInt(e.detail); o.write(new byte[3 * 4 + 4]); // data0..3, info1
                utf8(o, e.info2);
                o.writeInt(e.date); o.writeInt(e.time); o.writeByte(0);
            }
        }));
    }

    static boolean has(byte[] codes, int code) {
        for (byte c : codes) if ((c & 255) == code) return true;
        return false;
    }

    static void utf8(DataOutputStream o, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        o.writeShort(b.length);
        o.write(b);
    }
}
