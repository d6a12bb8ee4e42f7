/*
 * Stands in for a recorder's audio inputs (part of the recorder stand-in): each channel hears a
 * tone (400 Hz, 100 Hz higher a channel), 8 kHz 16-bit mono sent as HI_ADPCM: IMA ADPCM in frames
 * of 168 bytes (4-byte header 0, 1, 82, 0; the coder state the frame starts from: predictor,
 * little-endian 16 bits, step index, 0; 320 samples, two a byte, low nibble first). Recorder's
 * streams put its stream header item (ASPO, stream 1) beside the video's and a data unit of audio
 * beside each frame.
 */
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class Audio {
    static final byte[] CLSID_HI_ADPCM = {(byte) 0xB5, (byte) 0xE7, (byte) 0xA7, 0x0A, 0x5C, (byte) 0xB6, 0x2B, 0x48,
            (byte) 0x9B, 0x58, (byte) 0x9D, (byte) 0xCF, (byte) 0xCE, 0x32, 0x22, 0x46};
    static final int RATE = 8000, FRAME = 168, SAMPLES = 320, INDEX0 = 48;
    static final int[] INDEX = {-1, -1, -1, -1, 2, 4, 6, 8}, STEP = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23,
        25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253,
        279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878,
        2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442,
        11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    /** The ASPO item: HI_ADPCM, stream 1, 8 kHz (in 10 Hz), 16 bits, mono. */
    static void aspo(ByteBuffer b) {
        b.putInt(0xFFF30000).putInt(32).put(CLSID_HI_ADPCM).put((byte) 1).putShort((short) (RATE / 10)).put((byte) 16)
                .put((byte) 1).putShort((short) 0).put((byte) 0);
    }

    /** Channel ch's sample n. */
    static int sample(int ch, long n) {
        return (int) (8000 * Math.sin(2 * Math.PI * (400 + 100 * ch) * n / RATE));
    }

    /** The data unit of channel ch's audio for ms milliseconds from time (ms of the stream). */
    static byte[] unit(int ch, int time, int ms) {
        int frames = ms * RATE / 1000 / SAMPLES;
        ByteBuffer b = ByteBuffer.allocate(frames * FRAME).order(ByteOrder.LITTLE_ENDIAN);
        long n = (long) time * RATE / 1000;
        for (int f = 0; f < frames; f++) {
            int[] s = {sample(ch, n - 1), INDEX0};
            b.put((byte) 0).put((byte) 1).put((byte) (FRAME / 2 - 2)).put((byte) 0).putShort((short) s[0]).put((byte) s[1]).put((byte) 0);
            for (int k = 0; k < SAMPLES; k += 2) {
                int lo = code(s, sample(ch, n++));
                b.put((byte) (lo | code(s, sample(ch, n++)) << 4));
            }
        }
        return Recorder.dataUnit(ch, 1, time, b.array());
    }

    /** The 4-bit code that brings the coder state {predictor, step index} nearest to v; applies it. */
    static int code(int[] s, int v) {
        int st = STEP[s[1]], d = v - s[0], n = (d < 0 ? 8 : 0) | Math.min(7, Math.abs(d) * 4 / st), q = st >> 3;
        if ((n & 4) != 0) q += st;
        if ((n & 2) != 0) q += st >> 1;
        if ((n & 1) != 0) q += st >> 2;
        s[0] = Math.max(-32768, Math.min(32767, s[0] + ((n & 8) != 0 ? -q : q)));
        s[1] = Math.max(0, Math.min(88, s[1] + INDEX[n & 7]));
        return n;
    }
}
