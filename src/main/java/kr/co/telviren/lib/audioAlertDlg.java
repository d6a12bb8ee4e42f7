/*
 * Shows a dimmed dialog without a title bar, holding two buttons whose click handlers come from
 * the caller. A button whose handler is null is hidden. setButtonText changes only visible
 * buttons, and only once onCreate has looked them up, so it has an effect only after the dialog
 * has been shown.
 */
package kr.co.telviren.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class audioAlertDlg extends Dialog {
	
	  private Context context;
	  private View.OnClickListener btn_NVR_AudioListener;
	  private View.OnClickListener btn_CAMERA_AudioListener;
	  private String Title;
	  private String Msg;
	  public int Cmd;
	  public EditText mKeyword ;
	  
	  private Button btn_CAMERA_Audio;
	  private Button btn_NVR_Audio;
	
		/**
		 * The first listener goes to the NVR button and the second to the camera button; the back
		 * key can close this dialog.
		 */
		public audioAlertDlg(Context context , View.OnClickListener onClick_1 , View.OnClickListener onClick_2 ,  String title , String msg, int cmd ) {
			super( context );  
			this.context = context;
			this.btn_NVR_AudioListener = onClick_1;
			this.btn_CAMERA_AudioListener = onClick_2;
			this.Cmd   = cmd;
			this.Title = title;
			this.Msg = msg;
			
			this.setCancelable(true);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// New LayoutParams replace the window attributes, dimming what lies behind the dialog
			// to 0.7.
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.7f;
			getWindow().setAttributes(lpWindow);
			
			// The window feature is requested before setContentView, as Android requires.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.audio_alert);
			
			btn_NVR_Audio = (Button) findViewById(R.id.btn_NVR_Audio);
			btn_CAMERA_Audio = (Button) findViewById(R.id.btn_CAMERA_Audio);
			
	  
			if(btn_CAMERA_AudioListener != null)
				btn_CAMERA_Audio.setOnClickListener(btn_CAMERA_AudioListener);
			else   btn_CAMERA_Audio.setVisibility(View.GONE);
			
			if(btn_NVR_AudioListener != null)
				btn_NVR_Audio.setOnClickListener(btn_NVR_AudioListener);
			else   btn_NVR_Audio.setVisibility(View.GONE);	
				
			
		}// end method
		
		/**
		 * Before onCreate both button fields are null and the call does nothing; hidden buttons
		 * keep their text.
		 */
		public void setButtonText(String strNVR , String strCam){
			if(btn_NVR_Audio != null && btn_NVR_Audio.getVisibility() == View.VISIBLE)
				btn_NVR_Audio.setText(strNVR);
			if(btn_CAMERA_Audio != null && btn_CAMERA_Audio.getVisibility() == View.VISIBLE)
				btn_CAMERA_Audio.setText(strCam);
		}

	
}
