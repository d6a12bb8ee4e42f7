/*
 * Shows a dimmed alert without a title bar, with a title, an edit field exposed as mKeyword and up
 * to two buttons wired to caller listeners. One constructor gives only the positive listener and
 * the other gives both. In onCreate a null listener hides its button together with the btn_divide1
 * divider, so the divider shows only when both buttons do. Cmd is kept as a public value and is
 * not read inside the class.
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
import android.widget.TextView;

public class custAlertDlg  extends Dialog {
	
	  private Context context;
	  private View.OnClickListener mPositiveListener;
	  private View.OnClickListener mNegativeListener = null;
	  private String Title;
	  private String Msg;
	  public int Cmd;
	  public EditText mKeyword ;
	  
	  private Button mPositiveButton;
	  private Button mNegativeButton;
	
	  //single버튼
	  public custAlertDlg(Context context , View.OnClickListener pListener , String title , String msg, int cmd ) {
		// Single-button form: mNegativeListener stays null, so onCreate hides the cancel button
		// and the divider.
		super( context );  
		this.context = context;
		this.mPositiveListener = pListener;
		this.Cmd   = cmd;
		this.Title = title;
		this.Msg = msg;
		
		// The back key does not close this dialog; closing it has to come from code such as a
		// button listener.
		this.setCancelable(false);
	  }//end Single
		
	  //dual 버튼
	  public custAlertDlg(Context context , View.OnClickListener pListener , View.OnClickListener nListener , String title , String msg, int cmd ) {
			// Two-button form; both listeners given as non-null keep both buttons and the divider
			// visible.
			super( context );  
			this.context = context;
			this.mPositiveListener = pListener;
			this.mNegativeListener = nListener;
			this.Cmd   = cmd;
			this.Title = title;
			this.Msg = msg;
			
			this.setCancelable(false);
	  }//end dual
	  
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.7f;
			getWindow().setAttributes(lpWindow);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.m_custom_alert);
			TextView title = (TextView) findViewById(R.id.title );
			// mKeyword is set only here, so it is null until the dialog has been created.
			mKeyword = (EditText) findViewById(R.id.mesgase);
			mPositiveButton = (Button) findViewById(R.id.btn_ok);
			mNegativeButton = (Button) findViewById(R.id.btn_cancel);
			
			title.setText(Title);
	  
			// A missing negative listener hides the cancel button and the shared divider.
			if(mNegativeListener != null)
				mNegativeButton.setOnClickListener(mNegativeListener);
			else {
				mNegativeButton.setVisibility(View.GONE);
				findViewById(R.id.btn_divide1).setVisibility(View.GONE);
			}
			
			// The same divider is hidden when the positive listener is missing, so one missing
			// button is enough to remove it.
			if(mPositiveListener != null)
				mPositiveButton.setOnClickListener(mPositiveListener);
			else {
				mPositiveButton.setVisibility(View.GONE);
				findViewById(R.id.btn_divide1).setVisibility(View.GONE);
			}	
				
			
		}// end method
		
		/**
		 * The positive text comes first and the negative second; the call is ignored before
		 * onCreate and for hidden buttons.
		 */
		public void setButtonText(String strP , String strN){
			if(mPositiveButton != null && mPositiveButton.getVisibility() == View.VISIBLE)
				mPositiveButton.setText(strP);
			if(mNegativeButton != null && mNegativeButton.getVisibility() == View.VISIBLE)
				mNegativeButton.setText(strN);
		}

}
