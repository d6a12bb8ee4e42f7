package kr.co.telviren.lib.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetPacketTest {

    @Test
    public void talkbackRequestReadsBackThroughHeaderAndResponseParser() {
        NetRequest_Talkback_trans req = new NetRequest_Talkback_trans();
        req.frameSize = 3;
        req.pData = new byte[] {7, 8, 9};
        byte[] buf = new byte[req.getLength()];
        assertEquals(19, req.setPacket(buf, 0));
        // network byte order: the id's top byte goes first
        assertArrayEquals(new byte[] {0x0A, 0x0A, 0x00, 0x01}, Arrays.copyOf(buf, 4));

        NetHdr_Packet hdr = new NetHdr_Packet();
        hdr.parseData(buf);
        assertEquals(0x0A0A0001, hdr.mPacketID);
        assertEquals(7, hdr.mAppedDataLen);

        NetResponse_Talkback_Trans resp = new NetResponse_Talkback_Trans();
        resp.parseData(Arrays.copyOfRange(buf, 12, buf.length), hdr.mAppedDataLen);
        assertEquals(3, resp._dataSize);
        assertArrayEquals(req.pData, resp._data);
    }
}
