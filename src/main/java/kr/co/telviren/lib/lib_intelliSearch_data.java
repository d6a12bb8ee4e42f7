/*
 * Holds one int for each minute of a day (24*60 = 1440 slots) and passes between Android
 * components as a Parcelable. writeToParcel writes the whole array, and the Parcel constructor
 * reads it back the same way.
 */
package kr.co.telviren.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class lib_intelliSearch_data implements Parcelable{

	public int _datainfo[];
	
	
	public static final Creator<lib_intelliSearch_data> CREATOR = new Creator<lib_intelliSearch_data>()
			{

				@Override
				public lib_intelliSearch_data createFromParcel(Parcel source) {
					return new lib_intelliSearch_data(source);
				}

				@Override
				public lib_intelliSearch_data[] newArray(int size) {
					return new lib_intelliSearch_data[size];
				}
				
			};
	
	/**
	 * createIntArray restores the length that was written, so after unparceling the array may hold
	 * a number of slots other than 1440.
	 */
	protected lib_intelliSearch_data(Parcel in) {
		_datainfo = null;
		_datainfo = in.createIntArray();
	}
	
	
	public lib_intelliSearch_data()
	{
		_datainfo = new int [24*60];
		
		for( int i= 0 ; i<(24*60) ; i++)
			_datainfo[i] = 0;
	}
	
	public void Release()
	{
		_datainfo = null;
	}
		
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeIntArray(_datainfo);
		
	}

}
