/*
 * Extended channel-open request that adds a version byte and a camera list. The header is followed
 * by the version, the length-prefixed reqIP, type, date, time, dst, direction, a 4-byte camera
 * count and cam_count camera bytes. getLength and setPacket use this same field order, and
 * setPacket stores the payload size in mAppedDataLen before writing.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_CH_Open_Ex extends NetHdr_Packet {

    public int vers;
    public String reqIP;
    public int type;
    public int reqDate;
    public int reqTime;
    public byte dst;
    public byte direction;
    public int cam_count;
    public byte[] cam_list;


    public NetRequest_CH_Open_Ex() {
        super();
        mPacketID = 0x0C000002;
        vers = 1;
        reqIP = "";
        type = 1;    // 0: 대표화면,  1: 단일화면(디폴트),  2: 멀티화면
        reqDate = 0;
        reqTime = 0;
        dst = 0;
        direction = 0;
        cam_count = 0;
        cam_list = null;
    }

    @Override
    public int getLength() {
        // A 7-character reqIP and two cameras give 12 + 1 + 2 + 7 + 1 + 4 + 4 + 1 + 1 + 4 + 2 = 39
        // bytes.
        return super.getLength() + 1 + 2 + reqIP.length() + 1 + 4 + 4 + 1 + 1 + 4  + cam_count;
    }

    @Override
    public int setPacket(byte[] buffer, int start)
    {

        mAppedDataLen = getLength() - super.getLength();

        int index = super.setPacket(buffer, start);

        buffer[index] = (byte)vers;
        index++;

        NetworkUtil.shortToByte(buffer, index, (short)reqIP.length());
        index += 2;
        NetworkUtil.stringToByte(buffer, index, reqIP);
        index += reqIP.length();

        // Only the low byte of type is sent, so values above 255 wrap.
        buffer[index] = (byte) type;
        index++;

        NetworkUtil.intToByte(buffer, index, reqDate);
        index += 4;
        NetworkUtil.intToByte(buffer, index, reqTime);
        index += 4;

        buffer[index] = (byte) dst;
        index++;

        buffer[index] = direction;
        index++;

        NetworkUtil.intToByte(buffer, index, cam_count);
        index += 4;

        // As in the close request, cam_list is read only for a positive cam_count and must then
        // have at least that many bytes.
        if(cam_count > 0) {
            System.arraycopy(cam_list, 0, buffer, index, cam_count);
            index += cam_count;
        }


        return index;
    }

    /**
     * Restores every constructor default, including type 1 and the packet ID, which super.Clear
     * zeroes.
     */
    public void clear()
    {
        super.Clear();
        mPacketID = 0x0C000002;
        vers = 1;
        reqIP = "";
        type = 1;    // 0: 대표화면,  1: 단일화면(디폴트),  2: 멀티화면
        reqDate = 0;
        reqTime = 0;
        dst = 0;
        direction = 0;
        cam_count = 0;
        cam_list = null;
    }
}
