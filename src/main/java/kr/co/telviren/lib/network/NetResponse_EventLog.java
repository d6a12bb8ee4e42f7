/*
 * Copies an event-log file from a reply: a 4-byte date, a 4-byte size, then the file bytes into a
 * 1 MB buffer.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_EventLog extends NetHdr_Packet{

    public int	dwLogDate;
    public int	dwFileSize;
    int			PACKET_SIZE	=1024 * 1024;
    public byte[] pData = new byte[1024 * 1024];

    public void parseData(byte[] body, int idx) {

        dwLogDate = NetworkUtil.byteArrayToInt(body, 0);
        dwFileSize = NetworkUtil.byteArrayToInt(body, 4);

        // The copy length is clamped to the declared size, the bytes after the header, and the
        // buffer capacity. A declared 5000 with a 3008-byte body copies 3000, which is stored back
        // in dwFileSize.
        int copyLen = Math.min(dwFileSize, Math.min(body.length - 8, pData.length));
        if (copyLen < 0) {
            copyLen = 0;
        }
        dwFileSize = copyLen;

        System.arraycopy(body, 8, pData, 0, dwFileSize);
    }

    @Override
    public void Clear(){
        pData = null;
    }
}
