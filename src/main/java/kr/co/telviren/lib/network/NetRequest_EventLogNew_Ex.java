/*
 * Builds an event-log query. setPacket writes the header, then serial, flag and time bounds, then
 * a major and minor code section, and ends with levels, MAC, IP, port, channel, log count and a
 * length-prefixed keyword. maj_Type and min_Type pick the code section: 0 sends five fixed majors
 * with allMinor, 0x68 and two type pairs send fixed lists, and any other value sends maj_Type with
 * the caller's first minor byte. getLength sizes the payload from nMajorCnt, aMinorCntArray and
 * the keyword, and setPacket stores that size before the code section runs. The constructor leaves
 * aMinorCntArray and aMinorArray null, so callers must fill them first.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_EventLogNew_Ex extends NetHdr_Packet {
    /*
     unsigned long long dSerial;				// if 0:0:0:0:0:0:0:0 no serial 0~0x7fffffff
       unsigned int nFlag ;		//	현재 Log Query Flag 는 0
       unsigned long long tFrom;			// if zero, no limit
       unsigned long long tTo;				// if zero, no limit
       unsigned int nMajorCnt;			// not choose 0
       unsigned char*	aMajorArray;
       unsigned int*	aMinorCntArray;			// not choose should record 0
       unsigned int nMinorCnt;
       unsigned char*	aMinorArray;

         unsigned int	 nFromLevel		;	// 	0~10 , if 0.. no limit
       unsigned int	 nToLevel;		// 	0~10, if 0.. no limit
       unsigned long long dMacAddress		;	//if 0:0:0:0:0:0:0:0, no check Mac Address
       unsigned int dIpAddress			;	//if 0, no check Ip Address
       unsigned short dPort			;	//if ComRely> 0 ..useComRely =0 < Listen
                                                       int nChannel			;	//0~31
       int nLogCount			;	// if zero, no limit
    */

    public int[] aMinorCntArray;
    /**
     * Sizes aMinorArray in the 0x68 and paired branches, which fill fixed slots, so it must reach
     * their count, e.g. 12 for 0x68 and 2 for 0x02/0x08.
     */
    public int nMinorCnt;
    /**
     * Read by getLength and kept by the paired branches, but setPacket sets it to 5 for maj_Type 0
     * and to 1 for 0x68 and the fallback.
     */
    public int nMajorCnt;
    public byte[] aMinorArray;
    /**
     * min_Type matters only when maj_Type is 0x02 or 0x73; any other pairing falls to the
     * single-major fallback.
     */
    public int maj_Type;
    public int min_Type;

    public byte[] aMajorArray;
    public long dSerial;
    public int nFlag;
    public long tFrom;
    public long tTo;
    public int nFromLevel;
    public int nToLevel;
    public long dMacAddress;
    public int dIpAddress;
    public short dPort;
    public int nChannel;
    public int nLogCount;
    public String szKeyword;



    /**
     * Twenty minor codes copied in order into aMinorArray and the packet when maj_Type is 0, with
     * repeated values sent as they stand.
     */
    byte[] allMinor = {0x01, 0x02, 0x03, 0x04
                ,0x08, 0x03, 0x04
                ,0x05, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x11,0x12
                ,0x14, 0x15, 0x03, 0x03 };


    /**
     * Defaults leave time, level, address and port unbounded and set a log count of 100, which
     * setPacket replaces; szKeyword must be non-null for getLength and setPacket.
     */
    public NetRequest_EventLogNew_Ex(String szKeyword) {
        super();
        mPacketID = 0x0AF00004;
        dSerial = 0;
        nFlag = 0;
        tFrom = 0;
        tTo = 0;
        nMajorCnt = 1;
        aMajorArray = null;
        aMinorCntArray = null;
        nMinorCnt = 1;
        aMinorArray = null;
        nFromLevel = 0;
        nToLevel = 0;
        dMacAddress = 0;
        dIpAddress = 0;
        dPort = 0;
        nChannel = 0;
        nLogCount = 100;
        this.szKeyword = szKeyword;

        maj_Type = 0;
        min_Type = 0;
    }

    @Override
    public int getLength() {
        // Fixed part is 8 serial + 4 flag + 8 + 8 times + 4 major count + one byte per major.
        // nMajorCnt 1, aMinorCntArray {2} and keyword "abc" give 12 + 33 + 6 + 35 = 86.
        int size = super.getLength() + 8 + 4 + 8 + 8 + 4 + nMajorCnt;

        // Each major adds its 4-byte minor count plus that many minor bytes, so aMinorCntArray
        // needs at least nMajorCnt entries.
        for(int i = 0; i < nMajorCnt; i++){
            size += 4 +  aMinorCntArray[i];
        }

        // Keyword prefix and characters, plus 30 for the trailing fields: levels 4 + 4, MAC 8, IP
        // 4, port 2, channel 4 and log count 4.
        size += szKeyword.length() + 2 + 30;

        return size;
    }

    @Override
    public int setPacket(byte[] buffer, int start) {
        // Computed from the fields as they stand, before the branches below change nMajorCnt or
        // rebuild the arrays, so the caller's counts must match what the chosen branch writes.
        mAppedDataLen = getLength() - super.getLength();

        int index = super.setPacket(buffer, start);
        // Serial, flag and both time bounds take 8 + 4 + 8 + 8 = 28 bytes after the header.
        NetworkUtil.longToBytes(buffer, index, dSerial);
        index += 8;
        NetworkUtil.intToByte(buffer, index, nFlag);
        index += 4;
        NetworkUtil.longToBytes(buffer, index, tFrom);
        index += 8;
        NetworkUtil.longToBytes(buffer, index, tTo);
        index += 8;

        //Major Code List
        if(maj_Type == 0) {
            // Forcing five majors means aMinorCntArray must have at least five entries for the
            // count loop.
            nMajorCnt = 5;
            NetworkUtil.intToByte(buffer, index, nMajorCnt);
            index += 4;


            // aMajorArray is rebuilt rather than read, so any majors set by the caller are
            // dropped.
            aMajorArray = new byte[nMajorCnt];
            aMajorArray[0] = 0x02;
            buffer[index] = aMajorArray[0];
            index++;

            aMajorArray[1] = 0x65;
            buffer[index] = aMajorArray[1];
            index++;

            aMajorArray[2] = 0x68;
            buffer[index] = aMajorArray[2];
            index++;

            aMajorArray[3] = 0x69;
            buffer[index] = aMajorArray[3];
            index++;

            aMajorArray[4] = 0x73;
            buffer[index] = aMajorArray[4];
            index++;

            //Minor Counter 추가
            for(int i = 0; i < nMajorCnt; i++){
                // Counts come from the caller; only the minor bytes written after them are fixed.
                NetworkUtil.intToByte(buffer, index, aMinorCntArray[i]);
                index += 4;
            }


            //Minor List 추가
            aMinorArray = new byte[allMinor.length];
            // All twenty entries are written, whatever nMinorCnt or the counts above say.
            for(int i = 0; i < allMinor.length; i++){
                aMinorArray[i] = allMinor[i];
                buffer[index] = aMinorArray[i];
                index++;
            }


        }else if(maj_Type == 0x68){

            // One major, maj_Type itself, then its count and twelve fixed minor bytes.
            nMajorCnt = 1;
            NetworkUtil.intToByte(buffer, index, nMajorCnt);
            index += 4;


            aMajorArray = new byte[nMajorCnt];
            aMajorArray[0] = (byte)maj_Type;
            buffer[index] = aMajorArray[0];
            index++;


            //Minor Counter 추가
            for(int i = 0; i < nMajorCnt; i++){
                NetworkUtil.intToByte(buffer, index, aMinorCntArray[i]);
                index += 4;
            }

            //Minor List 추가
            aMinorArray = new byte[nMinorCnt];
            // Slots 0 to 11 are written, so nMinorCnt below 12 throws
            // ArrayIndexOutOfBoundsException.
            aMinorArray[0] = 0x04;
            buffer[index] = aMinorArray[0];
            index++;

            aMinorArray[1] = 0x05;
            buffer[index] = aMinorArray[1];
            index++;

            aMinorArray[2] = 0x07;
            buffer[index] = aMinorArray[2];
            index++;

            aMinorArray[3] = 0x08;
            buffer[index] = aMinorArray[3];
            index++;

            aMinorArray[4] = 0x09;
            buffer[index] = aMinorArray[4];
            index++;

            aMinorArray[5] = 0x0A;
            buffer[index] = aMinorArray[5];
            index++;

            aMinorArray[6] = 0x0B;
            buffer[index] = aMinorArray[6];
            index++;

            aMinorArray[7] = 0x0C;
            buffer[index] = aMinorArray[7];
            index++;

            aMinorArray[8] = 0x11;
            buffer[index] = aMinorArray[8];
            index++;

            aMinorArray[9] = 0x12;
            buffer[index] = aMinorArray[9];
            index++;

            aMinorArray[10] = 0x14;
            buffer[index] = aMinorArray[10];
            index++;

            aMinorArray[11] = 0x15;
            buffer[index] = aMinorArray[11];
            index++;

        }else if(maj_Type == 0x02 && min_Type == 0x08) {
            // Keeps the caller's nMajorCnt, which must be at least 2 for the two fixed majors.
            NetworkUtil.intToByte(buffer, index, nMajorCnt);
            index += 4;

            aMajorArray = new byte[nMajorCnt];
            aMajorArray[0] = 0x02;
            buffer[index] = aMajorArray[0];
            index++;

            aMajorArray[1] = 0x68;
            buffer[index] = aMajorArray[1];
            index++;

            //Minor Counter 추가
            for (int i = 0; i < nMajorCnt; i++) {
                NetworkUtil.intToByte(buffer, index, aMinorCntArray[i]);
                index += 4;
            }

            //Minor List 추가
            aMinorArray = new byte[nMinorCnt];
            // Two fixed minor bytes follow, so nMinorCnt must be at least 2.
            aMinorArray[0] = 0x08;
            buffer[index] = aMinorArray[0];
            index++;

            aMinorArray[1] = 0x15;
            buffer[index] = aMinorArray[1];
            index++;
        }else if(maj_Type == 0x73 && min_Type == 0x03) {
            // Also keyed on both types; needs nMajorCnt of at least 3 and nMinorCnt of at least 3.
            NetworkUtil.intToByte(buffer, index, nMajorCnt);
            index += 4;

            aMajorArray = new byte[nMajorCnt];
            // Three fixed majors in this order, then the caller's counts and three fixed minor
            // bytes.
            aMajorArray[0] = 0x69;
            buffer[index] = aMajorArray[0];
            index++;

            aMajorArray[1] = 0x73;
            buffer[index] = aMajorArray[1];
            index++;

            aMajorArray[2] = 0x68;
            buffer[index] = aMajorArray[2];
            index++;

            //Minor Counter 추가
            for (int i = 0; i < nMajorCnt; i++) {
                NetworkUtil.intToByte(buffer, index, aMinorCntArray[i]);
                index += 4;
            }

            //Minor List 추가
            aMinorArray = new byte[nMinorCnt];
            aMinorArray[0] = 0x03;
            buffer[index] = aMinorArray[0];
            index++;

            aMinorArray[1] = 0x03;
            buffer[index] = aMinorArray[1];
            index++;

            aMinorArray[2] = 0x05;
            buffer[index] = aMinorArray[2];
            index++;
        }else{
            // Fallback for any other case, e.g. maj_Type 0x05 sends count 1, major 0x05,
            // aMinorCntArray[0] and aMinorArray[0].
            nMajorCnt = 1;
            NetworkUtil.intToByte(buffer, index, nMajorCnt);
            index += 4;

            aMajorArray = new byte[nMajorCnt];
            aMajorArray[0] = (byte)maj_Type;
            buffer[index] = aMajorArray[0];
            index++;

            //Minor Counter 추가
            for(int i = 0; i < nMajorCnt; i++){
                NetworkUtil.intToByte(buffer, index, aMinorCntArray[i]);
                index += 4;
            }

            // aMinorArray is not rebuilt here, so the caller must already have set at least one
            // element.
            buffer[index] = aMinorArray[0];
            index++;
        }


        // The trailing fields begin here and take the 30 bytes counted in getLength.
        NetworkUtil.intToByte(buffer, index, nFromLevel);
        index += 4;
        NetworkUtil.intToByte(buffer, index, nToLevel);
        index += 4;
        NetworkUtil.longToBytes(buffer, index, dMacAddress);
        index += 8;
        // the IP address occupies 4 bytes in the packet
        NetworkUtil.longToBytes(buffer, index, dIpAddress);
        index += 4;
        NetworkUtil.shortToByte(buffer, index, dPort);
        index += 2;
        NetworkUtil.intToByte(buffer, index, nChannel);
        index += 4;
        // The log count sent is always 50, replacing the constructor's 100 and any caller value.
        nLogCount = 50;
        NetworkUtil.intToByte(buffer, index, nLogCount);
        index += 4;
        // The keyword goes last with a 2-byte character-count prefix, matching the + 2 in
        // getLength.
        NetworkUtil.shortToByte(buffer, index, (short)szKeyword.length());
        index += 2;
        NetworkUtil.stringToByte(buffer, index, szKeyword);
        index += szKeyword.length();
        return index;
    }
}
