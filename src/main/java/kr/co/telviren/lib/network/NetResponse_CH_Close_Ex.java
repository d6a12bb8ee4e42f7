/*
 * Parses a multi-camera close reply: a version byte, a 4-byte count, then one 5-byte record per
 * camera (a camera byte and a 4-byte result), each added to cam_result_list.
 */
package kr.co.telviren.lib.network;

import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_CH_Close_Ex extends NetHdr_Packet {

    public byte		vers					=	1;
    public int      cam_count		        =	0;

    public ArrayList<CAM_CloseResult> cam_result_list   = new ArrayList<CAM_CloseResult>();

    /**
     * The list is never cleared, so parsing twice into one object appends to it. A count of zero
     * or less adds nothing. Two cameras need 1 + 4 + 2 * 5 = 15 bytes.
     */
    public void parseData(byte[] body, int idx) {
        System.out.println("NetResponse_CH_Close");

        int poz = 0;

        vers 		= body[poz++];
        cam_count	= NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;

        if(cam_count > 0){
            CAM_CloseResult cam_result;

            for(int i=0; i<cam_count; i++){
                cam_result = new CAM_CloseResult();

                cam_result.camNum	= body[poz++];
                cam_result.result	= NetworkUtil.byteArrayToInt(body, poz);	poz += 4;
                cam_result_list.add(cam_result);
            }
        }
    }

    public static class CAM_CloseResult{
        public byte camNum;
        public int	result;
    }

}
