package com.lib.core.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class mFocusRecv_PacketTest {

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void streamHeaderThenIntraFrame() {
        ByteBuffer h = le(2 + 8 + 53 + 37);
        h.put((byte) 3).put((byte) 0);                              // channel 3, stream header
        h.putInt(0xFFFF0000).putInt(8);                             // GHO
        h.putInt(0xFFF10000).putInt(53).put((byte) 1).put(new byte[8]) // FPO, no encryption
                .putShort((short) 0).putShort((short) 2024).put(new byte[] {1, 15, 12, 30, 5, 0})
                .putShort((short) 0).put((byte) 0).putInt(0).putInt(0).putInt(0)
                .put((byte) 1).put((byte) 0).putShort((short) 0).put((byte) 3)
                .put((byte) 4).put("CAM4".getBytes()).put((byte) 0);
        h.putInt(0xFFF20000).putInt(37).put(mFocusRecv_Packet.gCLSID_V_IP_H264) // VSPO
                .put((byte) 0).put((byte) 0).putShort((short) 352).putShort((short) 288)
                .put(new byte[7]);
        byte[] au = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e};
        ByteBuffer d = le(13 + au.length);
        d.put((byte) 3).put((byte) 1).putInt(11 + au.length).put((byte) 0x80).putInt(66000)
                .put((byte) 0).put((byte) 0).put(au);

        mFocusRecv_Packet p = new mFocusRecv_Packet();
        p.parsePacket(h.array(), h.capacity());
        assertEquals("CAM4", p.m_FPO[3].szCHTitle);
        p.parsePacket(d.array(), d.capacity());

        DataItem_Video_Recv v = p.newRecvItem;
        assertEquals(3, v.m_ch_id);
        assertTrue(v.m_bIntraFrame);
        assertEquals(66000, v.m_UnitTime);
        assertEquals(20240115, v.m_Date);
        assertEquals(123005, v.m_Time);
        assertEquals(352, v.m_wd);
        assertEquals(288, v.m_ht);
        assertEquals(au.length + 32, v.m_Size);
        assertEquals(mFocusRecv_Packet.V_CODEC_TYPE_H264, v.mCodecType);
        assertTrue(Arrays.equals(au, Arrays.copyOf(v.m_pBuff, au.length)));
    }
}
