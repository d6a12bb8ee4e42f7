/*
 * Holds lib_DeviceInfo entries in a public ArrayList and offers adding, deleting, and lookup by
 * id, by IP and port, by position or by name, each done while holding a lock on the list object.
 * Lookups return null on an empty list or when nothing matches, and their try blocks also turn
 * ArrayIndexOutOfBounds and NullPointer exceptions into null. searchDVR_ByName returns a new list
 * of matches, and getDVRNames copies names into an array the caller supplies.
 */
package kr.co.telviren.lib;

import android.util.Log;

import java.util.ArrayList;

public class lib_DeviceList {
    public static final String DEBUG_TAG  = "DeviceList";
    /**
     * This list object is also the lock used by every method below.
     */
    public ArrayList<lib_DeviceInfo> DeviceList = new ArrayList<lib_DeviceInfo> ();
    
	public lib_DeviceList(){
	    
    }//end DeviceList
	
	/**
	 * Creates a list only when the field is null; existing entries are kept.
	 */
	public void Init() throws NullPointerException{
	    if(DeviceList == null) DeviceList = new ArrayList<lib_DeviceInfo>();
	}
	
	
	public int getCount () throws ArrayIndexOutOfBoundsException,NullPointerException
    {
	    int iCount = 0;
        
        synchronized(DeviceList){
            iCount = DeviceList.size();
        }
        
        return iCount;
    }
	
	/**
	 * No duplicate check is made, so an id added twice is found by getDVR and Delete at its first
	 * position.
	 */
	public void Add(lib_DeviceInfo info)throws ArrayIndexOutOfBoundsException,NullPointerException
    {
        synchronized(DeviceList){
            DeviceList.add(info);
        }
    }
	
	/**
	 * Only the first entry with the id is removed; the break also stops the loop before the
	 * shifted indexes matter.
	 */
	public void Delete(int id)throws ArrayIndexOutOfBoundsException,NullPointerException
    {
        synchronized(DeviceList){
	        int size = DeviceList.size();
	        
	        for(int i = 0; i < size; i ++)
	        {
	            lib_DeviceInfo info = DeviceList.get(i);
	            if( info.id == id)
	            {
	            	Log.i(DEBUG_TAG, "Delete Site : "+info.id+","+info.siteName);
	                DeviceList.remove(i);
	                break;
	            }//end if
	        }//end for
    	}//end sysnc
    }//end Delete
	
	// 전체 item을 삭제함.
	public void DeleteAll()throws ArrayIndexOutOfBoundsException,NullPointerException
    {
	    // An empty list returns without taking the lock.
	    if (DeviceList.size() == 0) return;
        synchronized(DeviceList){
	        int size = DeviceList.size();
	        
	        for(int i = 0; i < size; i ++)
	        {
	            lib_DeviceInfo info = DeviceList.get(i);
	            
            }//end for
	        
	        // clear empties the list but leaves the removed lib_DeviceInfo objects unchanged for
	        // anyone still holding them.
	        DeviceList.clear();
    	}//end sysnc
    }//end DeleteAll
	
	
	/**
	 * Linear search that returns the first entry whose id matches.
	 */
	public lib_DeviceInfo getDVR(int id)throws ArrayIndexOutOfBoundsException,NullPointerException{
        
		lib_DeviceInfo info = null;
		boolean isExists = false;
		
		if(DeviceList.size() == 0) return null;
		
		try {
	        synchronized(DeviceList){
		        int size = DeviceList.size();
		        
		        for(int i = 0; i < size; i ++){
		            info = DeviceList.get(i);
		            
		            if( info.id == id){
		            	isExists = true;
		                break;
		            }//end if
		        }//end for
		        
		        // After a loop without a match, info still points at the last entry visited, so it
		        // is reset here.
		        if(isExists == false) info = null;
	    	}//end sysnc
		}catch(ArrayIndexOutOfBoundsException e) {
			return null;
		} catch(NullPointerException e) {
			return null;
		}
		
        return info;
    }//end getDVR
	
	
	public lib_DeviceInfo getDVRIPPort(String ip, int port) throws ArrayIndexOutOfBoundsException,NullPointerException{
        
		lib_DeviceInfo info = null;
		boolean isExists = false;
		
		if( DeviceList.size() == 0) return null;
		
		try {
			synchronized(DeviceList){
		        int size = DeviceList.size();
		        
		        for(int i = 0; i < size; i ++){
		            info = DeviceList.get(i);
		            
		            // A null siteIP matches only a null ip, and the port must also match exactly.
		            if( (info.siteIP == null ? ip == null : info.siteIP.equals(ip)) && info.sitePort == port){
		            	isExists = true;
		                break;
		            }//end if
		        }//end for
		        
		        if(isExists == false) info = null;
	    	}//end sysnc
		}catch(ArrayIndexOutOfBoundsException e) {
			return null;
		} catch(NullPointerException e) {
			return null;
		}
		
        return info;
    }//end getDVRIPPort
	
	
	public lib_DeviceInfo getDVR_By_Pos(int i)throws ArrayIndexOutOfBoundsException,NullPointerException
    {
	    lib_DeviceInfo info = null;
		
		if(DeviceList.size() == 0) return null;
		
		try {
	        synchronized(DeviceList){
	            
	        	// An index equal to or beyond the size gives null rather than an exception.
	        	if(i >= DeviceList.size() ) return null;
	        	else                        info = DeviceList.get(i);
	        	
	        }//end sysnc
		}catch(ArrayIndexOutOfBoundsException e) {
			return null;
		} catch(NullPointerException e) {
			return null;
		}
		
        return info;
    }//end getDVR_By_Pos
	
	
	
    public lib_DeviceInfo getDVR_ByName(String name)throws ArrayIndexOutOfBoundsException,NullPointerException
    {
        lib_DeviceInfo info = null;
        boolean isExists = false;
        
        if( DeviceList.size() == 0) return null;
        
        try {
            synchronized(DeviceList){
                int size = DeviceList.size();
                
                for(int i = 0; i < size; i ++){
                    info = DeviceList.get(i);
                    
                    // Exact, case-sensitive match; an entry with a null siteName throws, and the
                    // catch below turns the whole lookup into null.
                    if( info.siteName.equals(name)) {
                    	isExists = true;
                        break;
                    }//end if
                }//end for
                
                if(isExists == false) info = null;
            }//end sysnc
        }catch(ArrayIndexOutOfBoundsException e) {
            return null;
        } catch(NullPointerException e) {
            return null;
        }
        
        return info;
    }//end getDVR_ByName
	
	
	//name을 포함하는 DVR을 검색함.
	public ArrayList<lib_DeviceInfo> searchDVR_ByName(String name) throws ArrayIndexOutOfBoundsException,NullPointerException
	{
	    // An empty list gives null, while a list with no match gives an empty list, so callers
	    // handle both.
	    if( DeviceList.size() == 0) return null;
	    ArrayList<lib_DeviceInfo> addinfo = new ArrayList<lib_DeviceInfo>();

	    try {
	        synchronized(DeviceList){
	            int size = DeviceList.size();
	            
	            for(int i = 0; i < size; i ++){
	                lib_DeviceInfo info = DeviceList.get(i);
	                
	                // Substring match that is case-sensitive: "Off" finds "Office" but not
	                // "office", and an empty name matches every entry.
	                if( info.siteName.contains(name)) addinfo.add(info);
	            }//end for
	        }//end sysnc
	    }catch(ArrayIndexOutOfBoundsException e) {
            return null;
        } catch(NullPointerException e) {
            return null;
        }
	    
	    return addinfo;
	}
	
	/**
	 * Writes siteName values by position into names; array slots past the list size are left
	 * untouched.
	 */
	public void getDVRNames(Object[] names)throws ArrayIndexOutOfBoundsException
	{
	    if( DeviceList.size() == 0) return;
	    
        // names must be non-null and at least as long as the list, otherwise the exception is
        // thrown; on an empty list the method returns before this check.
        if(names == null ||  names.length < DeviceList.size() ) throw new ArrayIndexOutOfBoundsException();
    
	    synchronized(DeviceList){
	        int size = DeviceList.size();
	        
	        for(int i = 0; i < size; i ++){
	            lib_DeviceInfo info = DeviceList.get(i);
	            names[i] = info.siteName;
	        }//end for
	    }//end sysnc
	}
}//end DeviceList
