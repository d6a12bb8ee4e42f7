/*
 * Splits a video packet into channel, frame type, width, height, time, date and payload. After an
 * 18-byte header, the size field counts 11 reserved bytes plus the video, so the payload starts at
 * offset 29 and is the size minus 11 long.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class Net_Trans_Packet extends NetHdr_Packet {
    /**
     * 		채널 번호
     */
    /* uint8_t */ public byte accessCHNo = -1;
    /**
     * 		키프레임 여부
     */
    /* uint8_t */ public byte videoType = -1;
    /**
     * 		가로크기
     */
    /* uint16_t */ public short videoWidth = 0;
    /**
     * 		세로크기
     */
    /* uint16_t */ public short videoHeight = 0; 
    /**
     * 		시간
     */ 
    /* uint32_t */ public int videoTime = 0; 
    /**
     * 		날짜
     */
    /* uint32_t */ public int videoDate = 0;
    /**
     * 		동영상 데이터  
     */
    /* uint8_t[] */ public byte[] videoData;
    
    public int videoDataLen = 0;

    public void ParseData(byte[] Data)
    {
        int nDataOffset = 0;
        
        accessCHNo = Data[nDataOffset++]; 	//채널번호
		videoType = Data[nDataOffset++];	//이미지 타입
		videoWidth = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		nDataOffset += 2;
		videoHeight = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		nDataOffset += 2;        	
        
        videoTime = NetworkUtil.byteArrayToInt(Data, nDataOffset);
        nDataOffset += 4;
        videoDate = NetworkUtil.byteArrayToInt(Data, nDataOffset);
        nDataOffset += 4;
        int nDataSize = 0;
        nDataSize = NetworkUtil.byteArrayToInt(Data, nDataOffset);	//데이터 크기
        videoDataLen = nDataSize;
        nDataOffset += 4;
        // With nDataSize 1011, 1000 bytes are copied from offset 29 and videoDataLen ends as 1000.
        nDataOffset += 11;  // skip reserved bytes before the video payload
        
        // A size under 11, or a payload reaching past the end of Data, throws before videoData is
        // allocated.
        if (nDataSize < 11 || nDataSize - 11 > Data.length - nDataOffset) {
            throw new IndexOutOfBoundsException("video data size " + nDataSize + " exceeds packet length " + Data.length);
        }
        videoData = new byte[nDataSize - 11];
        System.arraycopy(Data, nDataOffset, videoData, 0, nDataSize - 11);
        videoDataLen = videoDataLen - 11;
    }
    
    /**
     * Drops only the video buffer; the header fields keep their values and the base Clear is not
     * called.
     */
    @Override
    public void Clear() {
    	videoData = null;
    }    
}
