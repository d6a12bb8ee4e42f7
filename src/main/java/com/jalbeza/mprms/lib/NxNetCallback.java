/*
 * Callbacks for network commands, a ready result that returns a Rect, and connection.
 */
package com.jalbeza.mprms.lib;

import android.graphics.Rect;

public interface NxNetCallback {
	public abstract void onCmd(int cmd, int ch, int arg1, int arg2);
	public abstract Rect onReady(int connid, int result);
	public abstract void connect();
}
