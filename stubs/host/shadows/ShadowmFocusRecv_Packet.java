// Stands in for the native library jni_BlowFish behind com.lib.core.protocol.mFocusRecv_Packet:
// Blowfish (javax.crypto, ECB) with the stream header's key, decrypting the whole 8-byte blocks of
// the first nSize bytes of a frame in place.
package shadows;

import com.lib.core.protocol.mFocusRecv_Packet;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = mFocusRecv_Packet.class, isInAndroidSdk = false)
public class ShadowmFocusRecv_Packet {
    private byte[] key;
    private Cipher cipher;

    @Implementation
    protected void lib_InitBlowFish() {
        key = null;
        cipher = null;
    }

    @Implementation
    protected void lib_ReleaseBlowFish() {
        lib_InitBlowFish();
    }

    @Implementation
    protected boolean lib_IsEqualSeedKeyBlowFish(byte[] pSeed_data) {
        return Arrays.equals(key, pSeed_data);
    }

    @Implementation
    protected void lib_setSeedkeyBlowFish(byte[] pSeed_data) throws GeneralSecurityException {
        key = pSeed_data.clone();
        cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "Blowfish"));
    }

    @Implementation
    protected void lib_DecryptionBlowFish(byte[] pData, int nSize) throws GeneralSecurityException {
        if (cipher != null) cipher.doFinal(pData, 0, nSize & ~7, pData, 0);
    }
}
