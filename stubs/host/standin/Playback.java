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
 * answers that nothing follows on that day (0xF00A0001). Requests are answered as they are read,
 * so in the order asked.
 */
package standin;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.jcodec.codecs.h264.H264Encoder;

class Playback extends Recorder.Stream {
    static final int END_OF_FILE = 0xF00A0006, NOT_FOUND = 0xF00A0001, AHEAD = 4;
    final Records records;
    int day, dir = 1; // the file's date; 1 forward, -1 backward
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
            at += dir * (keyOnly ? Recorder.GOP : 1) * 1000 / Recorder.FPS;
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
