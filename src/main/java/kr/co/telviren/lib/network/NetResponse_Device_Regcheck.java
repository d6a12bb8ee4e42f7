/*
 * Reads the registered name from a reply laid out as a 2-byte length followed by that many EUC-KR
 * bytes.
 */
package kr.co.telviren.lib.network;

import java.io.UnsupportedEncodingException;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Device_Regcheck extends NetHdr_Packet {
    
    public short	regNameLen = 0;		// 등록된 버퍼 사이즈.
    public String	regName;			// 등록된 버퍼.

    public void parseData(byte[] body, int offset) {
        int idx = 0;

        regNameLen = NetworkUtil.byteArrayToShort(body, idx);
        idx += 2;

        try {
            regName = new String(body, idx, regNameLen, "EUC-KR");
            idx += regNameLen;

            System.out.println("[Check_Device] ok : "+regName );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Checks that the whole body was consumed. With regNameLen 6, idx ends at 8, so a 10-byte
        // body logs an error. If decoding throws, idx stays at 2.
        if(body.length != idx){
            System.out.println("[Check_Device] error");
        }
    }

}
