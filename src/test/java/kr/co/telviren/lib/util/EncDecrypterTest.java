package kr.co.telviren.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncDecrypterTest {

    @Test
    public void exportedDeviceRowComesBack() throws Exception {
        // one row as AppMain.sumDVRListString writes it, read back as importEncryptDVRList does
        String[] row = {"정문 front", "127.0.0.1", "9010", "admin", "1234", "80", "1", "0"};
        StringBuilder line = new StringBuilder();
        for (String field : row) {
            line.append(line.length() == 0 ? "" : "@:@").append(EncDecrypter.getEncString(field));
        }
        assertEquals(32, EncDecrypter.getEncString("127.0.0.1").length());
        String export = EncDecrypter.EncryptYJL_data(line + "\n");

        String[] items = EncDecrypter.Decrypt_EncryptedYJL_data(export).split("\n")[0].split("@:@");
        String[] back = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            back[i] = EncDecrypter.getDecString(items[i]);
        }
        assertArrayEquals(row, back);
    }
}
