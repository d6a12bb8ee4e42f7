// Stands in for the native library jni_AudioDecoder behind com.lib.core.audio.decoder.AudioDecoder:
// codec type 4 (HI_ADPCM) as IMA ADPCM <-> 16-bit little-endian PCM. A frame is a 4-byte header
// (0, 1, length in 16-bit words of what follows, 0), the coder state (predictor, little-endian
// 16 bits; step index; 0) and two samples a byte, low nibble first: 168 bytes carry 320 samples.
// Other codec types decode to nothing.
package shadows;

import com.lib.core.audio.decoder.AudioDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AudioDecoder.class, isInAndroidSdk = false)
public class ShadowAudioDecoder {
    private static final int[] INDEX = {-1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37,
        41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
        337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707,
        1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845,
        8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};
    private static final AtomicLong next = new AtomicLong();
    // handle -> {codec type, encoder predictor, encoder step index}; handles outlive the instance
    // that made them (the callers destroy them through another AudioDecoder).
    private static final Map<Long, int[]> coders = new ConcurrentHashMap<>();

    @Implementation
    protected long createAudioDecoder(int codecType, int subType) {
        long h = next.incrementAndGet();
        coders.put(h, new int[] {codecType, 0, 0});
        return h;
    }

    @Implementation
    protected void destroyAudioDecoder(long handle) {
        coders.remove(handle);
    }

    @Implementation
    protected byte[] decodeAudio(long handle, byte[] enc, int enc_len, int dec_len) {
        if (coders.get(handle)[0] != 4 || enc_len < 8) return new byte[0];
        int[] s = {(short) (enc[4] & 0xff | enc[5] << 8), enc[6]};
        byte[] pcm = new byte[(enc_len - 8) * 4];
        for (int i = 0; i < pcm.length / 2; i++) {
            int v = step(s, enc[8 + i / 2] >> (i % 2 * 4) & 15);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    @Implementation
    protected byte[] encodeAudio(long handle, byte[] dec, int dec_len, int enc_len) {
        int[] c = coders.get(handle), s = {c[1], c[2]};
        byte[] out = new byte[8 + dec_len / 4];
        out[1] = 1;
        out[2] = (byte) ((out.length - 4) / 2);
        out[4] = (byte) s[0];
        out[5] = (byte) (s[0] >> 8);
        out[6] = (byte) s[1];
        for (int i = 0; i < (out.length - 8) * 2; i++) {
            int d = (short) (dec[2 * i] & 0xff | dec[2 * i + 1] << 8) - s[0], st = STEP[s[1]];
            int n = (d < 0 ? 8 : 0) | Math.min(7, Math.abs(d) * 4 / st);
            step(s, n);
            out[8 + i / 2] |= n << (i % 2 * 4);
        }
        c[1] = s[0];
        c[2] = s[1];
        return out;
    }

    // Applies one 4-bit code to the state {predictor, step index}; returns the new sample.
    private static int step(int[] s, int n) {
        int st = STEP[s[1]], d = st >> 3;
        if ((n & 4) != 0) d += st;
        if ((n & 2) != 0) d += st >> 1;
        if ((n & 1) != 0) d += st >> 2;
        s[0] = Math.max(-32768, Math.min(32767, s[0] + ((n & 8) != 0 ? -d : d)));
        s[1] = Math.max(0, Math.min(88, s[1] + INDEX[n & 7]));
        return s[0];
    }
}
