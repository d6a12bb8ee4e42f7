/*
 * Stands in for a recorder's two-way audio (part of the recorder stand-in). Talkback on
 * (0x0A0A0000: on 1 / off 0, mode) is refused with 0xF00F0004 (function not available) while the
 * recorder has no two-way audio (Recorder.twoWay) and with 0xF0020004 (in use) while another
 * connection holds it; otherwise, as off is, it is answered with the audio format taken: HI_ADPCM,
 * 8 kHz, 16 bits, mono. The holder's audio (0x0A0A0001: length, data, for the recorder, kept as
 * channel -1; 0x0A0A0002: version, channel, 0, 0, length, data) goes to Recorder.uploads.
 */
package standin;

import java.nio.ByteBuffer;

class Talk {
    static final int NOT_AVAILABLE = 0xF00F0004, IN_USE = 0xF0020004;

    static void serve(Recorder r) {
        Recorder.Session[] holder = {null};
        r.on(0x0A0A0000, (s, in) -> {
            boolean on = in.get() == 1;
            synchronized (holder) {
                boolean held = holder[0] != null && holder[0] != s && r.sessions.contains(holder[0]);
                if (on && !r.twoWay) { s.refuse(NOT_AVAILABLE, 0); return; }
                if (on && held) { s.refuse(IN_USE, 0); return; }
                if (!held) holder[0] = on ? s : null;
            }
            s.answer(ByteBuffer.allocate(42).put((byte) 0).put((byte) 0).put(Audio.CLSID_HI_ADPCM).put(Audio.CLSID_HI_ADPCM)
                    .putShort((short) (Audio.RATE / 10)).put((byte) 16).put((byte) 1).array());
        });
        Recorder.Handler audio = (s, in) -> {
            int off = s.id == 0x0A0A0002 ? 16 : 0;
            byte[] data = new byte[in.getInt(off)];
            in.position(off + 4).get(data);
            if (holder[0] == s) r.uploads.add(new Recorder.Upload(s.id, off > 0 ? in.getInt(4) : -1, -1, data, "", ""));
        };
        r.on(0x0A0A0001, audio);
        r.on(0x0A0A0002, audio);
    }
}
