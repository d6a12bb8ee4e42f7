/*
 * Encrypts or decrypts with the SEED block cipher from Bouncy Castle, in CBC mode with PKCS#7
 * padding. Both public entry points pass their direction flag to one shared routine, which builds
 * a fresh cipher on each call, so nothing is kept between calls.
 */
package kr.co.telviren.lib.util;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED-128 in CBC mode with PKCS#7 padding: encryption pads, decryption strips the padding, or
 * gives null when it does not check out.
 */
public class KISA_SEED_CBC {

    public static byte[] SEED_CBC_Encrypt(byte[] key, byte[] iv, byte[] msg, int off, int len) {
        return run(true, key, iv, msg, off, len);
    }

    public static byte[] SEED_CBC_Decrypt(byte[] key, byte[] iv, byte[] msg, int off, int len) {
        return run(false, key, iv, msg, off, len);
    }

    private static byte[] run(boolean encrypt, byte[] key, byte[] iv, byte[] msg, int off, int len) {
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
        c.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        // getOutputSize gives an upper bound, not the exact size. Encrypting 20 bytes gives 32,
        // and decryption can write fewer bytes than this, so the buffer is trimmed to n below.
        byte[] out = new byte[c.getOutputSize(len)];
        try {
            int n = c.processBytes(msg, off, len, out, 0);
            n += c.doFinal(out, n);
            return java.util.Arrays.copyOf(out, n);
        } catch (InvalidCipherTextException e) {
            // A padding check that fails on decrypt, for example from a wrong key or IV, comes
            // back as null, so callers must test for it.
            return null;
        }
    }
}
