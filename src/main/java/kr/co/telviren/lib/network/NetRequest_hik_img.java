package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_hik_img extends NetHdr_Packet {

    public int ver;				// version	1 byte
    public int image_idx;		// image_index number. : 1 static array idx, 0 push array idx(ring pointer)	1byte
    public int ch;				// channel idx	2 byte
    public int nReqDate;			// YYMMDD.	dword(4byte)
    public int nReqTime;			// HHMMSS.	dword(4byte)
    public int msec;				// start recording time(ms)	word(2byte)
    public int dst;				// image Stream에 대한 flag임.		byte(1byte)
    //  - stream flag(main, sub, cif등등의 정보 가져옴.)

    public NetRequest_hik_img() {
        mPacketID = 197136386;

        ver = 1;
        image_idx = 0;
        ch = 0;
        nReqDate = 0;
        nReqTime = 0;
        msec = 0;
        dst = -1;
    }

    @Override
    public int getLength() {
        int length = super.getLength() + 1 + 1 + 2 + 4 + 4 + 2 + 1;
        return length;
    }


    @Override
    public int setPacket(byte[] packet, int offset) {
        // packet length.
        mAppedDataLen = getLength() - super.getLength();

        int idx = super.setPacket(packet, offset) ; // len, id, ctr

        packet[idx++] = (byte)(ver & 0xFF);
        packet[idx++] = (byte)(image_idx & 0xFF);

        NetworkUtil.shortToByte(packet, idx, (short)ch );
        idx += 2;

        NetworkUtil.intToByte(packet, idx, nReqDate );
        idx += 4;

        NetworkUtil.intToByte(packet, idx, nReqTime );
        idx += 4;

        NetworkUtil.shortToByte(packet, idx, (short)msec );
        idx += 2;

        packet[idx++] = (byte)(dst & 0xFF);

        return idx;
    }

}
