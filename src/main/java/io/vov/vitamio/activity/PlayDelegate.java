/*
 * Ties application and activity lifecycle callbacks to the player. At application creation it
 * registers the shared receiver for configuration changes. On each activity resume, pause and
 * finish it keeps that registration in step and sends resume and pause to the handler in
 * PlayModuleSingleton as message codes. The registered flag pairs each registration with one
 * unregistration across these callbacks.
 */
package io.vov.vitamio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import io.vov.vitamio.Vitamio;

public class PlayDelegate extends ApplicationDelegate {
	public static MyBroadcastReceiver receiver = null;
	private SurfaceView  surfaceView = null;
	private boolean registered = false;
	public PlayDelegate(){
		Log.d("APICloud","EasDelegate : instance");
		receiver = new MyBroadcastReceiver();
	}
	@Override
	public void onApplicationCreate(Context context){
		Log.d("APICloud","EasDelegate : onApplicationCreate");
		// This is called only for its effect on the Vitamio library, using the application
		// context, and its result is discarded.
		Vitamio.isInitialized(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED); //监听程序屏幕方向转换
		UZApplication.instance().registerReceiver(receiver,filter);
		registered = true;
	}
	@Override
	public void onActivityResume(Activity context) {
		Log.d("APICloud","EasDelegate : onActivityResume");
		// A zero-sized SurfaceView is added once per activity. Finish clears the field, so the
		// next activity to resume gets its own view.
		if(surfaceView == null){
			surfaceView = new SurfaceView(context);
			context.addContentView(surfaceView, new RelativeLayout.LayoutParams(0, 0));
		}
		// A finish unregisters the receiver, so the next activity to resume registers it again.
		if(!registered){
			UZApplication.instance().registerReceiver(receiver,new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
			registered = true;
		}
		PlayModule.MyHandler mHandler = PlayModuleSingleton.getInstance().getHandler();
    	// Without a handler the resume is not forwarded, and pause below behaves the same way.
    	if( mHandler == null ){
    		
          }else{
        	  mHandler.sendEmptyMessage(32787);
        }
	}

	@Override
	public void onActivityPause(Activity context) {
		Log.d("APICloud","EasDelegate : onActivityPause");
		PlayModule.MyHandler mHandler = PlayModuleSingleton.getInstance().getHandler();
    	if( mHandler == null ){
    		
          }else{
        	  mHandler.sendEmptyMessage(32786);
        }
	}

	@Override
	public void onActivityFinish(Activity context) {
		Log.d("APICloud","EasDelegate : onActivityFinish");
		// Only a registered receiver is unregistered; Android throws IllegalArgumentException for
		// any other.
		if(registered){
			UZApplication.instance().unregisterReceiver(receiver);
			registered = false;
		}
		surfaceView = null;
	}
}
