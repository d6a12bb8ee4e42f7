/*
 * Extended channel-close request: after the header come a version byte, a 4-byte camera count and
 * cam_count bytes copied from cam_list.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_CH_Close_Ex extends NetHdr_Packet {

    public int vers;
    public int cam_count;
    public byte[] cam_list;

    public NetRequest_CH_Close_Ex() {
        super();
        mPacketID = 0x0C090000;

        vers = 1;
        cam_count = 0;
        cam_list = null;
    }

    @Override
    public int getLength() {
        // Three cameras give 12 + 1 + 4 + 3 = 20 bytes, of which 8 are payload.
        return super.getLength() + 1 + 4 + cam_count;
    }

    @Override
    public int setPacket(byte[] buffer, int start)
    {

        mAppedDataLen = getLength() - super.getLength();

        int index = super.setPacket(buffer, start);

        buffer[index] = (byte)vers;

        index += 1;

        NetworkUtil.intToByte(buffer, index, cam_count);
        index += 4;

        // cam_list is read only when cam_count is positive, and must then hold at least cam_count
        // bytes or arraycopy throws.
        if (cam_count > 0) {
            System.arraycopy(cam_list, 0, buffer, index, cam_count);
            index += cam_count;
        }

        return index;
    }
}
