/*
 * Stands in for a recorder's recordings (part of the recorder stand-in): one range, from the first
 * recorded date and time to the last, in which every minute of every channel is recorded. It answers
 * from that range the searches the app makes: the oldest record date (in Recorder's dynamic info, the
 * search info), record date (a month's recorded days as a bitmask, bit d-1 for day d), record time
 * and intelli search (u8 channel count, then per channel u8 channel and 1440 minute bytes, 1 when
 * recorded, which the timeline shows as continuous recording; for 0x0C040004 three header bytes,
 * zero here, that the client skips, and no channel byte) and last record date/time.
 * Settings (system properties): standin.first / standin.last, "YYYYMMDD HHMMSS" (default: from
 * 09:00:00 two days ago to the time the stand-in starts).
 */
package standin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

public class Records {

    /** The range: dates YYYYMMDD, times HHMMSS. */
    public int firstDate, firstTime, lastDate, lastTime;

    Records() {
        LocalDateTime now = LocalDateTime.now();
        String first = System.getProperty("standin.first", now.minusDays(2).format(DateTimeFormatter.ofPattern("yyyyMMdd 090000")));
        String last = System.getProperty("standin.last", now.format(DateTimeFormatter.ofPattern("yyyyMMdd HHmmss")));
        firstDate = Integer.parseInt(first.substring(0, 8));
        firstTime = Integer.parseInt(first.substring(9));
        lastDate = Integer.parseInt(last.substring(0, 8));
        lastTime = Integer.parseInt(last.substring(9));
    }

    /** Whether minute HHMM of day YYYYMMDD lies in the range. */
    public boolean recorded(int date, int hhmm) {
        long at = date * 10000L + hhmm;
        return at >= firstDate * 10000L + firstTime / 100 && at <= lastDate * 10000L + lastTime / 100;
    }

    void minutes(DataOutputStream o, int date) throws IOException {
        for (int m = 0; m < 1440; m++) o.writeByte(recorded(date, m / 60 * 100 + m % 60) ? 1 : 0);
    }

    static Records serve(Recorder r) {
        Records x = new Records();
        int n = r.settings.channels;
        r.on(0x0A040006, (s, in) -> { // record date: the month of the date asked
            int month = in.getInt() / 100, mask = 0;
            for (int d = 1; d <= YearMonth.of(month / 100, month % 100).lengthOfMonth(); d++)
                if (month * 100 + d >= x.firstDate && month * 100 + d <= x.lastDate) mask |= 1 << (d - 1);
            s.answer(ByteBuffer.allocate(4).putInt(mask).array());
        });
        r.on(0x0A040004, (s, in) -> { // record time and intelli search: date, channel mask
            int date = in.getInt(), mask = in.getInt();
            s.answer(Recorder.body(o -> {
                o.writeByte(Integer.bitCount(mask & (n >= 32 ? -1 : (1 << n) - 1)));
                for (int ch = 0; ch < n && ch < 32; ch++)
                    if ((mask >> ch & 1) == 1) { o.writeByte(ch); x.minutes(o, date); }
            }));
        });
        r.on(0x0C040004, (s, in) -> { // intelli search of a recorder with more than 16 channels: date
            int date = in.getInt();
            s.answer(Recorder.body(o -> {
                o.write(new byte[3]); o.writeByte(n);
                for (int ch = 0; ch < n; ch++) x.minutes(o, date);
            }));
        });
        r.on(0x0BF00001, (s, in) -> s.answer(Recorder.body(o -> { o.writeInt(x.lastDate); o.writeInt(x.lastTime); })));
        return x;
    }
}
