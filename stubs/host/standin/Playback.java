/*
 * Stands in for a recorder's playback (part of the recorder stand-in). A channel opened for
 * playback (access mode 1 or 11) streams its recording, a file a day, from the date and time asked
 * (the first recorded one when asked earlier): its stream header carries that date and time and
 * its frames (Recorder's pictures, Audio's tone) count from it, AHEAD frames a tick, ahead of real
 * time while the client lets it: pause (0x0A020008 mode 0) stops the channel and continue (mode 1)
 * starts it again, as the client asks for its own pause and as flow control; no answer is read.
 * Normal play (0x0A060007) and fast play (0x0A060005: I-frames only, a GOP apart) set the
 * direction and answer ch and the unit time; random seek (0x0A060009) moves to a date and time
 * and answers ch before the new header. Past the day's or the range's recorded end (or start,
 * backwards) the channel sends end of file (0xAA020101, 0xF00A0006); next data (0x0A060008)
 * answers that nothing follows on that day (0xF00A0001). A recorder whose bypass info has
 * VOD_MULTI_SYNC_VER 4 or more is asked for all its channels at once: open (0x0C000002) and close
 * (0x0C090000) a list of channels, pause (0x0C020008), normal play (0x0C060007) and VOD control
 * (0x0CA0000C: fast play with I-frames only, every interval-th) from a date and time; each answer
 * lists the channels with their result (and unit time). Requests are answered as they are read,
 * so in the order asked, and a seek's answer goes before the frames from its new place.
 */
package standin;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import org.jcodec.codecs.h264.H264Encoder;

class Playback extends Recorder.Stream {
    static final int END_OF_FILE = 0xF00A0006, NOT_FOUND = 0xF00A0001, AHEAD = 4;
    final Records records;
    int day, dir = 1, every = 1; // the file's date; 1 forward, -1 backward; I-frames sent in fast play
    long at;          // the next frame's time
    boolean keyOnly, ended;
    volatile boolean paused;

    Playback(Recorder r, int ch, int date, int time) {
        r.super(ch);
        records = r.records;
        seek(date, time);
    }

    static long ms(int date, int time) {
        return LocalDateTime.of(date / 10000, date / 100 % 100, date % 100, time / 10000, time / 100 % 100, time % 100)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The first and last recorded times of the file. */
    long first() { return Math.max(ms(day, 0), ms(records.firstDate, records.firstTime)); }

    long last() { return Math.min(ms(day, 235959) + 999, ms(records.lastDate, records.lastTime)); }

    /** Moves to date and time in that day's file: a new header, then an I-frame. */
    synchronized void seek(int date, int time) {
        day = date;
        at = base = Math.max(first(), Math.min(last(), ms(date, time)));
        frame = 0;
        ended = false;
        encoder = H264Encoder.createH264Encoder();
        encoder.setKeyInterval(keyOnly ? 1 : Recorder.GOP);
    }

    @Override
    synchronized void tick(Recorder.Session s) throws IOException {
        for (int i = 0; i < AHEAD && !paused && !ended; i++) {
            if (at < first() || at > last()) {
                ended = true;
                s.send(Recorder.MEDIA, END_OF_FILE, new byte[] {(byte) ch});
                return;
            }
            if (frame == 0) s.send(Recorder.MEDIA, Recorder.OK, header());
            int time = (int) (at - base);
            s.send(Recorder.MEDIA, Recorder.OK, unit(time));
            if (!keyOnly && dir > 0) s.send(Recorder.MEDIA, Recorder.OK, Audio.unit(ch, time, 1000 / Recorder.FPS));
            at += dir * (keyOnly ? Recorder.GOP * every : 1) * 1000 / Recorder.FPS;
        }
    }

    static Playback of(Recorder.Session s, int ch) {
        return s.streams.get(ch) instanceof Playback p ? p : null;
    }

    static void serve(Recorder r) {
        r.on(0x0A020008, (s, in) -> { // pause / continue: ch, mode
            Playback p = of(s, in.get());
            if (p != null) p.paused = in.get() == 0;
        });
        r.on(0x0A060007, (s, in) -> play(s, in, false));
        r.on(0x0A060005, (s, in) -> play(s, in, true));
        r.on(0x0A060009, (s, in) -> { // random seek: ch, date, time, scheme, dst
            int ch = in.get();
            Playback p = of(s, ch);
            if (p == null) { s.refuse(NOT_FOUND, ch); return; }
            synchronized (p) {
                p.seek(in.getInt(), in.getInt());
                s.answer(new byte[] {(byte) ch});
            }
        });
        r.on(0x0A060008, (s, in) -> s.refuse(NOT_FOUND, in.get())); // next data: the day's file was the last

        r.on(0x0C000002, (s, in) -> { // vers, site, type, date, time, dst, direction, n, n channels
            int vers = in.get();
            Recorder.str(in);
            int type = in.get(), date = in.getInt(), time = in.getInt();
            byte[] chs = new byte[in.position(in.position() + 2).getInt()];
            in.get(chs);
            ByteBuffer a = ByteBuffer.allocate(5 + 5 * chs.length).put((byte) vers).putInt(chs.length);
            for (byte ch : chs) {
                r.channelRequests.add(new Recorder.ChannelRequest(true, ch, type, date, time));
                a.put(ch).putInt(ch < r.settings.channels ? Recorder.OK : Recorder.NOT_CAMERA);
            }
            s.answer(a.array());
            for (byte ch : chs) if (ch < r.settings.channels) s.streams.put((int) ch, new Playback(r, ch, date, time));
        });
        r.on(0x0C090000, (s, in) -> { // vers, n, n channels
            int vers = in.get(), n = in.getInt();
            ByteBuffer a = ByteBuffer.allocate(5 + 5 * n).put((byte) vers).putInt(n);
            for (int i = 0; i < n; i++) {
                int ch = in.get();
                r.channelRequests.add(new Recorder.ChannelRequest(false, ch, 0, 0, 0));
                s.streams.remove(ch);
                a.put((byte) ch).putInt(Recorder.OK);
            }
            s.answer(a.array());
        });
        r.on(0x0C020008, (s, in) -> { // vers, mode
            int vers = in.get(), mode = in.get();
            for (Playback p : all(s)) p.paused = mode == 0;
            s.answer(answer(vers, all(s), 0));
        });
        r.on(0x0C060007, (s, in) -> held(all(s), s, in, (x, y) -> { // vers, date, time, dst, direction
            int vers = in.get(), date = in.getInt(), time = in.getInt(), dir = in.get(10) == 1 ? 1 : -1;
            for (Playback p : all(s)) p.move(false, dir, 1, date, time);
            s.answer(answer(vers, all(s), 1));
        }));
        r.on(0x0CA0000C, (s, in) -> held(all(s), s, in, (x, y) -> {
            // vers, date, time, scheme, dst, direction, key frames only, I-frame interval, auto next, reserved
            int vers = in.get(), date = in.getInt(), time = in.getInt(), dir = in.get(11) == 1 ? 1 : -1;
            for (Playback p : all(s)) p.move(in.get(12) == 1, dir, Math.max(1, in.getInt(13)), date, time);
            s.answer(answer(vers, all(s), 5));
        }));
    }

    void move(boolean fast, int dir, int every, int date, int time) {
        keyOnly = fast;
        this.dir = dir;
        this.every = every;
        seek(date, time);
    }

    static List<Playback> all(Recorder.Session s) {
        return s.streams.values().stream().filter(x -> x instanceof Playback).map(x -> (Playback) x).toList();
    }

    /** Runs h with every stream of ps held, so that what it sends goes before their next frames. */
    static void held(List<Playback> ps, Recorder.Session s, ByteBuffer in, Recorder.Handler h) throws IOException {
        if (ps.isEmpty()) h.handle(s, in);
        else synchronized (ps.get(0)) { held(ps.subList(1, ps.size()), s, in, h); }
    }

    /** vers, the channels, each with its result and ints more: its unit time, then zeros. */
    static byte[] answer(int vers, List<Playback> ps, int ints) {
        ByteBuffer a = ByteBuffer.allocate(5 + ps.size() * (5 + 4 * ints)).put((byte) vers).putInt(ps.size());
        for (Playback p : ps) {
            a.put((byte) p.ch).putInt(Recorder.OK);
            for (int i = 0; i < ints; i++) a.putInt(i == 0 ? (int) (p.at - p.base) : 0);
        }
        return a.array();
    }

    /** Normal or fast play: ch, the client's unit time, direction (1 forward). */
    static void play(Recorder.Session s, ByteBuffer in, boolean fast) throws IOException {
        int ch = in.get();
        Playback p = of(s, ch);
        if (p == null) { s.refuse(NOT_FOUND, ch); return; }
        in.getInt();
        synchronized (p) {
            p.dir = in.get() == 1 ? 1 : -1;
            p.keyOnly = fast;
            p.encoder.setKeyInterval(fast ? 1 : Recorder.GOP);
            s.answer(ByteBuffer.allocate(5).put((byte) ch).putInt((int) (p.at - p.base)).array());
        }
    }
}
