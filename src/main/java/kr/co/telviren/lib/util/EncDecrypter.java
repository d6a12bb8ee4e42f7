/*
 * Wraps two kinds of string encryption plus a reversible padding scheme. Instances build a JCE DES
 * or DESede cipher from a key string in the constructor, which must run before encrypt or decrypt.
 * encrypt turns euc-kr bytes into Base64 ciphertext, and decrypt reverses it. Static helpers run
 * SEED in CBC mode with the key and IV shared from NetworkUtil, and exchange ciphertext as hex
 * through NetRequest_Login. EncryptYJL_data puts four random characters before each character and
 * at the end, and Decrypt_EncryptedYJL_data removes them.
 */
package kr.co.telviren.lib.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

import kr.co.telviren.lib.network.NetRequest_Login;

public class EncDecrypter {

    public static final String TAG = EncDecrypter.class.getSimpleName();

    SecretKey key;

    private static final String UNICODE_FORMAT = "euc-kr";

    public static final String DESEDE_ENCRYPTION_SCHEME = "DESede";

    public static final String DES_ENCRYPTION_SCHEME = "DES";

    public static final String DEFAULT_ENCRYPTION_KEY =
            "This is a fairly long phrase used to encrypt";

    private KeySpec keySpec;

    private SecretKeyFactory keyFactory;

    private Cipher cipher;

    //seed
    static String charset = "utf-8";
    /**
     * Both SEED helpers read these same static arrays, taken from NetworkUtil when the class
     * loads.
     */
    static byte[] s_key = NetworkUtil.s_key;
    static byte[] s_iv  = NetworkUtil.s_iv;

    /**
     * The default phrase is 44 characters long, so it passes the 24-character minimum that the
     * two-argument constructor enforces.
     */
    public EncDecrypter(String encryptionScheme) throws EncryptionException {
        this(encryptionScheme, DEFAULT_ENCRYPTION_KEY);
    }

    /**
     * 암호화 메서드
     *
     * @param paramString String
     * @return String
     */
    public String encrypt(String paramString) throws EncryptionException
    {
        Log.d(TAG, "PRE ENCRYP DES");

        // The check uses trim, so a whitespace-only input throws IllegalArgumentException instead
        // of being wrapped in EncryptionException.
        if (paramString == null || paramString.trim().length() == 0) {
            throw new IllegalArgumentException("unencrypted string was null or empty");
        }

        try
        {
            // Mode 1 is Cipher.ENCRYPT_MODE. The cipher is initialised on every call, so one
            // instance can alternate between encrypt and decrypt. If the no-argument constructor
            // was used, cipher is null and the NullPointerException is wrapped below.
            cipher.init(1, this.key);
            byte[] arrayOfByte1 = paramString.getBytes(UNICODE_FORMAT);
            byte[] arrayOfByte2 = this.cipher.doFinal(arrayOfByte1);
            // NO_WRAP produces a single line of Base64 with no line breaks.
            String result = Base64.encodeToString(arrayOfByte2, Base64.NO_WRAP);
            Log.d(TAG, "ENCRYPED DES RESULT -> ["+result+"]");
            return result;
        }
        catch (Exception e)
        {
            throw new EncryptionException(e);
        }
    }

    /**
     * 복호화 메서드
     *
     * @param paramString String 복호화할 문자
     * @return String
     */
    public String decrypt(String paramString) throws EncryptionException
    {
        if (paramString == null || paramString.trim().length() <= 0) {
            throw new IllegalArgumentException("encrypted string was null or empty");
        }

        try {
            // Mode 2 is Cipher.DECRYPT_MODE. The input must be Base64 made from this scheme and
            // key.
            cipher.init(2, this.key);
            byte[] arrayOfByte1 = paramString.getBytes(UNICODE_FORMAT);
            // Flag 0 is Base64.DEFAULT, which accepts the unwrapped output of encrypt.
            byte[] arrayOfByte2 = Base64.decode(arrayOfByte1, 0);
            byte[] arrayOfByte3 = this.cipher.doFinal(arrayOfByte2);

            Log.d(TAG, "DECRYPED DES RESULT");
            return (new String(arrayOfByte3, UNICODE_FORMAT));
        } catch (Exception e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * The key is checked for at least 24 characters after trimming, then encoded as euc-kr bytes.
     * DESedeKeySpec reads the first 24 of those bytes and DESKeySpec reads the first 8. The key
     * spec must exist before generateSecret turns it into the key used by both cipher methods.
     */
    public EncDecrypter(String encryptionScheme, String encryptionKey)
            throws EncryptionException {

        if (encryptionKey == null) {
            throw new IllegalArgumentException("encryption key was null");
        } else if (encryptionKey.trim().length() < 24) {
            throw new IllegalArgumentException("encryption key was less than 24 characters");
        }

        try {

            byte[] arrayOfByte = encryptionKey.getBytes(UNICODE_FORMAT);

            if (encryptionScheme.equals(DESEDE_ENCRYPTION_SCHEME)) {
                keySpec = new DESedeKeySpec(arrayOfByte);

            } else if (encryptionScheme.equals(DES_ENCRYPTION_SCHEME)) {
                keySpec = new DESKeySpec(arrayOfByte);

            } else {
                throw new IllegalArgumentException("Encryption scheme not supported: "
                        + encryptionScheme);
            }

            keyFactory = SecretKeyFactory.getInstance(encryptionScheme);
            cipher = Cipher.getInstance(encryptionScheme);
            key = keyFactory.generateSecret(keySpec);

        } catch (InvalidKeyException e) {
            throw new EncryptionException(e);
        } catch (UnsupportedEncodingException e) {
            throw new EncryptionException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (NoSuchPaddingException e) {
            throw new EncryptionException(e);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves key and cipher unset, so only the static helpers work on such an instance.
     */
    public EncDecrypter() throws EncryptionException {

    }

    /**
     * Decodes euc-kr bytes by hand. A byte with its high bit set is paired with the following byte
     * and decoded as one two-byte character. Any other byte is cast straight to a char. For
     * example, {0x41, 0xB0, 0xA1} gives 'A' followed by a single character decoded from the last
     * two bytes.
     */
    public String getString(byte[] paramArrayOfByte)
    {
        StringBuffer localStringBuffer = new StringBuffer();

        for (int i = 0; i < paramArrayOfByte.length; ++i)
        {
            if ((paramArrayOfByte[i] & 0x80) == 128)
            {
                byte[] arrayOfByte = new byte[2];
                arrayOfByte[0] = paramArrayOfByte[i];
                // The pre-increment consumes the second byte, so the loop does not read it again.
                arrayOfByte[1] = paramArrayOfByte[(++i)];
                localStringBuffer.append(new String(arrayOfByte, Charset.forName(UNICODE_FORMAT)));
                continue;
            }
            localStringBuffer.append((char)paramArrayOfByte[i]);
        }

        return localStringBuffer.toString();
    }

    public static class EncryptionException extends Exception {

        public EncryptionException(Throwable t) {

            super(t);
        }
    }

    /**
     * Encodes the input as UTF-8, encrypts it with SEED-CBC using the shared key and IV, and
     * returns the result as hex. If encoding fails, it returns an empty string.
     */
    public static String getEncString(String str){

        String output_cont = "";

        try {
            // SEED 암호화
            output_cont = NetRequest_Login.byteArrayToHex(KISA_SEED_CBC.SEED_CBC_Encrypt(s_key, s_iv, str.getBytes(charset), 0, str.getBytes(charset).length));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return output_cont;
    }

    /**
     * Reverses getEncString: it parses the hex, decrypts with the same key and IV, and converts
     * the result with NetworkUtil.byteToString.
     */
    public static String getDecString(String str) throws UnsupportedEncodingException{

        final byte[] pbszUserKey = s_key;
        final byte[] pbszIV = s_iv;
        final byte[] pbszPlainData = NetRequest_Login.hexToByteArray(str);
        String out_size_y = NetworkUtil.byteToString(KISA_SEED_CBC.SEED_CBC_Decrypt(pbszUserKey, pbszIV, pbszPlainData, 0, pbszPlainData.length));

        return out_size_y;
    }

    /**
     * For each character, appends four random characters and then the character itself, and adds
     * four more at the end, giving length 5n+4. For example, "ab" becomes xxxxaxxxxbxxxx, which is
     * 14 characters.
     */
    public static String EncryptYJL_data(String str_data) {
        String str_pre_data = "";
        for (int i = 0; i < str_data.length(); i++) {
            try {
                str_pre_data = str_pre_data + getRendomStrInt(4);
                str_pre_data = str_pre_data + str_data.substring(i, i + 1);
            } catch (Exception e) {
            }
        }
        str_pre_data = str_pre_data + getRendomStrInt(4);

        return str_pre_data;
    }

    /**
     * The parameter sets how many characters to produce. Each character first picks lowercase,
     * uppercase or digit with equal chance, then picks uniformly within that group. 97 is 'a' and
     * 65 is 'A'.
     */
    public static String getRendomStrInt(int cipher)
    {
        StringBuffer buffer = new StringBuffer();
        Random random = new Random();

        int randomcheck = 0;

        for(int i = 0; i< cipher; i++) // cipher 자리수 만큼 난수 생성
        {
            randomcheck = random.nextInt(3); // 문자 0,1,2 중 한개 체크

            switch(randomcheck) //체크된 숫자에 따라
            {
                case 0 : // 0인경우 소문자 a~z 중 랜덤추출
                    buffer.append((char)((int)random.nextInt(26)+97));
                    break;
                case 1 : // 1인경우 대문자 A~Z 중 랜덤추출
                    buffer.append((char)((int)random.nextInt(26)+65));
                    break;
                case 2 : // 2인경우 숫자 0~9 중 랜덤추출
                    // Appending the int adds its decimal digit as text.
                    buffer.append(random.nextInt(10));
                    break;
            }
        }
        return buffer.toString();
    }

    /**
     * Steps through the input in groups of five and keeps the character at offset 4 of each group.
     * For the 14-character example, i=0 gives index 4 ('a') and i=5 gives index 9 ('b'). At i=10,
     * substring(14,15) throws and the exception is swallowed, so the trailing random group is
     * dropped.
     */
    public static String Decrypt_EncryptedYJL_data(String str_enc_data)
    {
        String str_pre_data = "";
        for (int i = 0; i < str_enc_data.length(); i += 5)
        {
            try{
                str_pre_data = str_pre_data + str_enc_data.substring(i+4, i + 5);
            } catch (Exception e)
            {
            }
        }
        return str_pre_data;
    }
}
