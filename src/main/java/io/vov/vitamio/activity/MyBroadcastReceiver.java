/*
 * Turns configuration-change broadcasts into messages for the handler held by PlayModuleSingleton,
 * picking one of two message codes by the screen orientation.
 */
package io.vov.vitamio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PlayModule.MyHandler mHandler = PlayModuleSingleton.getInstance().getHandler();
		// With no handler set yet, the broadcast is dropped.
		if( mHandler == null ){
			
		}else{
			if(Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())){
				// Any orientation other than portrait, including landscape or undefined, gets the
				// second code.
				if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					mHandler.sendEmptyMessage(32784);
				}else{
					mHandler.sendEmptyMessage(32785);
				}  
			}			
		}
	}

}
