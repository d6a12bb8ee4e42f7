/*
 * Holds one event as public fields: core date, time, channel and type values, plus optional plate,
 * thermal, match and extension details. The constructor sets every field to the same value as its
 * initializer, so both give the same defaults: reqType and eSubType are -1, temperature is 36.5
 * with unit "1", bsetmask is true, picturesNumber is "2", and the other strings are empty.
 */
package kr.co.telviren.lib;

public class xmlEventItems {

		public String pAddress;
		public int similarity;
		public int	people;

		public int eType;
		public int eDate;
		public int eTime;
		public int eCh ;			// 채널
		public int eMilsec ;		// 밀리초
		/**
		 * Kept as a long beside the int eDate and eTime, so it can hold values beyond int range.
		 */
		public long eTimestamp ;
		public String eDateTime;
		public int reqType = -1;
		public String lprPlate = "";
		public String lprType = "";
		public String lprTypeName = "";
		
		public String lprDesc = "";
		
		public String thermalType = "";
		public String thermalSetting = "";
		public String thermalCurrent = "";
		public String thermalRule = "";
		
		public int nMatched = 0;	// lpr용 matched 유무
		public String matched_group = ""; // lpr용 정보
		public String matched_name = ""; // lpr용 정보
		public String matched_url = ""; // lpr용 정보
		public double matched_rate = 0.0; // lpr용 정보
		
		public String ext1 = "";
		public String ext2 = "";
		public String ext3 = "";
		public String ext4 = "";
		public String ext5 = "";
		
		public int eSubType = -1;
		public String rule = "";
		public String curValue = "";
		public String setValue = "";
		/**
		 * 36.5 with unit "1" is only the starting value, so a reading of 36.5 cannot be told apart
		 * from an unset field by this value alone.
		 */
		public double temperature = 36.5D;
		public String temperature_unit = "1";
		public boolean bsetmask = true;
		
		public String picturesNumber = "2";
		public int detection = 0;
		
		public
		xmlEventItems(){
			// pAddress alone among the strings starts as null rather than empty, so callers must
			// check it for null before use.
			pAddress = null;
			similarity = 0;
			people = 0;
			eType = 0;
			eDate = 0;
			eTime = 0;
			eCh = 0;
			eMilsec = 0;
			eTimestamp = 0;
			eDateTime = "";
			reqType = -1;
			
			lprPlate = "";
			lprType = "";
			lprTypeName = "";
			lprDesc = "";
			
			thermalType = "";
			thermalSetting = "";
			thermalCurrent = "";
			thermalRule = "";
			
			nMatched = 0;	// lpr용 matched 유무
			matched_group = ""; // lpr용 정보
			matched_name = ""; // lpr용 정보
			matched_url = ""; // lpr용 정보
			matched_rate = 0.0; // lpr용 정보
			
			ext1 = "";
			ext2 = "";
			ext3 = "";
			ext4 = "";
			ext5 = "";
			
			eSubType = -1;
			rule = "";
			curValue = "";
			setValue = "";
			temperature = 36.5D;
			temperature_unit = "1";
			bsetmask = true;
			
			picturesNumber = "2";
			detection = 0;
		}
}
