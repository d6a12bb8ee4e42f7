/*
 * Pairs a display name with the major, minor and event type codes it stands for; each getter
 * returns the value passed to the constructor.
 */
package kr.co.telviren.lib;

public class nEType_Spinner {

	public String eventName;
	public int MAJ_TYPE;
	public int MIN_TYPE;
	public int E_TYPE;

	public nEType_Spinner(String eventName, int MAJ_TYPE,
			int MIN_TYPE, int E_TYPE) {

		super();

		this.eventName = eventName;
		this.MAJ_TYPE = MAJ_TYPE;
		this.MIN_TYPE = MIN_TYPE;
		this.E_TYPE = E_TYPE;

	}

	public int getMAJ_TYPE() {
		return MAJ_TYPE;
	}

	public int getMIN_TYPE() {
		return MIN_TYPE;
	}

	public int getE_TYPE() {
		return E_TYPE;
	}

}
