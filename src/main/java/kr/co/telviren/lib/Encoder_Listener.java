/*
 * Callback interface: implementers receive each AudioPacket through onAFrame.
 */
package kr.co.telviren.lib;

import kr.co.telviren.lib.source.AudioPacket;

public interface Encoder_Listener {

	public void onAFrame(AudioPacket packet);

}
