/*
 * Builds an outgoing VOD transfer-control request. The constructor sets the packet ID and playback
 * defaults, getLength sizes the buffer, and setPacket writes the base header and then the fixed
 * payload. Callers set the public fields first and size the target array from getLength.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_VODTransCtrl_Ex extends NetHdr_Packet {
    public int ver;                 // byte
    public int nReqDate;            // dword
    public int nReqTime;			// dword
    public int byScheme;			// byte
    public int byDst;				// byte
    public int byDirection;			// 0x01:Forward, 0x02:backward
    public int byKeyFrame;			// 0x01:iframe only, 0x02:All frame
    public int nIFrameInterval;		// dword
    public int byAutoNext;			// sync playback.
    public int[] dwReserved;		// 4개

    public NetRequest_VODTransCtrl_Ex() {
        super();

        mPacketID = 211812364;

        nReqDate		=	0;
        nReqTime		= 	0;
        byScheme		=	0;
        byDst			=	0;
        byDirection		=	0x01;
        byKeyFrame		=	0x00;
        nIFrameInterval	=	0x01;
        byAutoNext		=	0x01;
        dwReserved		=	null;
    }

    @Override
    public int getLength() {
        // The payload is 34 bytes: version, date, time, scheme, destination, direction, key-frame
        // mode, interval, auto-next, and four reserved dwords (16).
        int length = super.getLength() + 1 + 4 + 4 + 1 + 1 + 1 + 1 + 4 + 1 + (4 * 4);
        return length;
    }

    @Override
    public int setPacket(byte[] packet, int offset) {
        // This runs before super.setPacket so the header is written with the 34-byte payload
        // length.
        mAppedDataLen = getLength() - super.getLength();

        int idx = super.setPacket(packet, offset) ;  // offset

        // The constructor never sets ver, so the byte written is 0 unless a caller assigns it.
        packet[idx++] = (byte)(ver & 0xFF);

        NetworkUtil.intToByte( packet, idx, nReqDate );
        idx += 4;
        NetworkUtil.intToByte( packet, idx, nReqTime );
        idx += 4;

        packet[idx++] = (byte)(byScheme & 0xFF);
        packet[idx++] = (byte)(byDst & 0xFF);
        packet[idx++] = (byte)(byDirection & 0xFF);
        packet[idx++] = (byte)(byKeyFrame & 0xFF);

        NetworkUtil.intToByte( packet, idx, nIFrameInterval );
        idx += 4;
        packet[idx++] = (byte)(byAutoNext & 0xFF);

        // A new zeroed array is made on every call, so the reserved area always goes out as
        // sixteen zero bytes, whatever dwReserved held before.
        dwReserved = new int[4];
        for (int i=0; i<4; i++) {
            NetworkUtil.intToByte( packet, idx, dwReserved[i] );
            idx += 4;
        }

        return idx;
    }

}
