/*
 * Reads the closed channel number from the first body byte and logs it.
 */
package kr.co.telviren.lib.network;

public class NetResponse_CH_Close extends NetHdr_Packet
{
    public byte chNo = -1;

    public void  parseData(byte[] body, int idx) {
        chNo = body[0];
        System.out.println("NetResponse_CH_Close : "+chNo);
    }
}
