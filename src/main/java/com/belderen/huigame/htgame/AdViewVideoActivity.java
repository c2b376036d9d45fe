package com.belderen.huigame.htgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Full-screen video host. Playback lives in VideoViewModel, whose listener callbacks come back
 * through a dynamic proxy and go out as local broadcasts.
 */
public class AdViewVideoActivity extends Activity {
	protected static final String INTERFACE_NAME = "com.belderen.huigame.htgame.sub.interfaces.KyVideoListener";
	protected static final String VIDEOVIEWMODEL_CLASS_NAME = "com.belderen.huigame.htgame.sub.utils.VideoViewModel";
	private Object videoViewModel;
	
	private boolean autoCloseable = false;
	private boolean closedCalled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which comes later in onCreate.
		hideTitleStatusBars();
		try {
			// Loaded only as a presence check: if the class is absent, the catch finishes the
			// activity and reports an error.
			Class.forName("com.belderen.huigame.htgame.sub.video.vast.model.VASTModel");
			
			
			// Throws when the intent has no extras, which also ends in the catch.
			autoCloseable = getIntent().getExtras().getBoolean("closeable");
			videoViewModel = initClass(VIDEOVIEWMODEL_CLASS_NAME, new Class[]{
					Activity.class , Intent.class	
			}, new Object[]{	
				this , getIntent()	
			});
			setOnVideoListener();	
			setContentView((View) invoke(videoViewModel, "init", new Class[]{
					Context.class
			}, new Object[]{	
				this
			}));
		} catch (Exception e) {
			e.printStackTrace();	
			finish();
			// finish() does not stop this method, so the error broadcast still goes out.
			sendBroadcast(getAction("ACTION_VASTERROR"), "init VideoActivity error");	
		} 
	}
	
	protected Object initClass(String className, Class[] cs, Object[] os) {
		try {
			Class<?> clazz = Class.forName(className);
			Constructor<?> cons = clazz.getDeclaredConstructor(cs);
			cons.setAccessible(true);
			return cons.newInstance(os);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void setOnVideoListener(){
		try {
			Class<?> clazz = Class.forName(INTERFACE_NAME);
			// Every call on the proxy reaches VideoActivityImp.invoke, which dispatches by method
			// name alone.
			Object proxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{
					clazz
			}, new VideoActivityImp(this));
			invoke(videoViewModel, "setVideoListener", new Class[]{
					clazz
			}, new Object[]{
					proxy
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected Object invoke(Object object, String methodName, Class[] cs, Object[] os){
		try{
			Class<?> clazz = Class.forName(object.getClass().getName());
			Method method ;
			try{
				method = clazz.getMethod(methodName, cs);
			}catch(NoSuchMethodException e){
				method = clazz.getSuperclass().getMethod(methodName, cs);
			}
			return method.invoke(object, os);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	private void hideTitleStatusBars() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		invoke(videoViewModel, "getScreenSize", new Class[]{
				Context.class	
		}, new Object[]{	
			this
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		invoke(videoViewModel, "onResume", new Class[]{}, new Object[]{});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		invoke(videoViewModel, "onPause", new Class[]{}, new Object[]{});
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		invoke(videoViewModel, "onDestroy", new Class[]{}, new Object[]{});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed. The screen closes only on close click, error, or auto-close after
		// playback.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class VideoActivityImp implements InvocationHandler{
		AdViewVideoActivity activity;	
		public VideoActivityImp(AdViewVideoActivity activity) {
			this.activity = activity;
		}
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				if ("equals".equals(method.getName())) return proxy == args[0];
				if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
				return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
			}
			// Callbacks are serialized on the activity, so closedCalled is read and set by one
			// thread at a time.
			synchronized (activity) {
				try{
					if("onVideoPlayFinished".equals(method.getName())){
						sendBroadcast(getAction("ACTION_VASTCOMPLETE"));	
						// The "closeable" extra decides whether finishing playback also dismisses
						// the screen.
						if (autoCloseable) {	
							sendBroadcast(getAction("ACTION_VASTDISMISS"));
							activity.finish();	
						}	
					}
					
					if("onVideoPlayStarted".equals(method.getName())){
						sendBroadcast(getAction("ACTION_VASTSTART"));
					}
					
					if("onVideoClicked".equals(method.getName())){
						sendBroadcast(getAction("ACTION_VASTCLICK"));
					}
					
					if("onCloseBtnClicked".equals(method.getName())){
						// 关闭事件只发送一次
						if (!closedCalled){	
							closedCalled = true;	
							sendBroadcast(getAction("ACTION_VASTDISMISS"));
						}
						// Finishes on every close click, even when the dismiss broadcast was
						// already sent.
						activity.finish();
					}
					
					if("onDownloadCancel".equals(method.getName())){
						sendBroadcast(getAction("ACTION_DOWNLOADCANCEL"));
					}
					
					if("onDownloadReady".equals(method.getName())){
						sendBroadcast(getAction("ACTION_VASTDOWNLOADREADY"));
					}
					
					if("onVastParseDone".equals(method.getName())){
						sendBroadcast(getAction("ACTION_VASTPARSEDONE"));
					}
					
					if("onError".equals(method.getName())){
						// args[0] must be a String. "{play_error}" is reported but keeps the
						// activity open; any other message closes it.
						if(((String)args[0]).equals("{play_error}")){
							sendBroadcast(getAction("ACTION_VASTVIDEOERROR"), (String)args[0]);
						}else{
							sendBroadcast(getAction("ACTION_VASTERROR"), (String)args[0]);
							activity.finish();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}	
			}
			return null;
		}
	}
	
	private void sendBroadcast(String action, String errorMsg) {
        try {
            Intent intent = new Intent(action);
            // The "msg" extra is attached only for a non-empty message.
            if(!TextUtils.isEmpty(errorMsg)) {
                intent.putExtra("msg", errorMsg);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }
    
    private String getAction(String field) {
        // If the VASTPlayer constant cannot be read, the action stays "" and the broadcast is sent
        // with that action.
        String action = "";
        try {
            Class clazz = Class.forName("com.belderen.huigame.htgame.sub.video.vast.VASTPlayer");
            action = (String) getField(null, clazz, field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }
    
    /**
     * Reads a field declared on the class or its direct superclass only. A null object reads a
     * static field.
     */
    private Object getField(Object object, Class<?> clazz, String fieldName) throws NoSuchFieldException,
      IllegalArgumentException, IllegalAccessException {
       Field field;
       // 先找自身的，找不到再找父类
       try {
           field = clazz.getDeclaredField(fieldName);
       } catch (Exception e) {
           field = clazz.getSuperclass().getDeclaredField(fieldName);
       }
       field.setAccessible(true);
       return field.get(object);
     }
}
