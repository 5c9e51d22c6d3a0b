/*
 * Background task that runs a clean through a.a in CleanModeRunning mode and turns the difference
 * of two values in its result into a formatted message. It sends that message to GSMainActivity's
 * handler as code 10 for a toast, with the activity's cleaning flag set while it runs.
 */
package com.lornerex.gamestrategy;

import android.os.Message;

import com.lornerex.gamestrategy.util.SizeFormatter;
import com.qihoo.c.a.a.a;
import com.qihoo.c.a.a.c;
import com.qihoo.c.a.a.d;

import leitingzhanjichaoqianggonglue.com.swd.R;

class MemoryCleanTask implements Runnable {

	final GSMainActivity activity;
	
	MemoryCleanTask(GSMainActivity activity) {
		this.activity = activity;
	}
	
	public void run()
	{
		activity.cleaning = true;
		d memoryInfo = a.a(activity, c.CleanModeRunning);
		// The difference divided by 1024 is raised to at least 1, so 512 gives 0.5, shown as 1.0.
		float kb = (memoryInfo.b[1] - memoryInfo.a[1])/1024.f;
		kb = Math.max(kb, 1.0f);
		
		CharSequence text = com.qihoo.gamehome.c.d.a( activity, activity.getString( R.string.memory_cleaned_info ), SizeFormatter.format(kb), false );
		
		Message msg = new Message();
		msg.what = 10;
		msg.obj = text;
		activity.handler.sendMessage(msg);
		
		activity.cleaning = false;
	}
}
