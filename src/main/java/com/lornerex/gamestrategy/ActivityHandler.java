/*
 * Shows the text carried by a message whose what is 10 as a long toast over the main activity. It
 * runs on the handler's thread, and a null text or any other message code is ignored.
 */
package com.lornerex.gamestrategy;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ActivityHandler extends Handler {
	
	final GSMainActivity activity;
	
	ActivityHandler(GSMainActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// 10: 内存清理结果提示
		if( msg.what == 10 )
		{
			CharSequence text = (CharSequence)msg.obj;
			
			if( text != null )
			{
				Toast.makeText( activity, text, Toast.LENGTH_LONG ).show();
			}
		}
	}
}
