package com.belderen.huigame.htgame;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Forwards start commands to DownloadServiceUtils, which is looked up by name on every start.
 */
public class DownloadService extends Service {
	
	private Object utils;

	@Override
	public IBinder onBind(Intent intent) {
		return new InterfaceBinder();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			// getInstance is called with a null receiver, so it has to be static. If the lookup
			// fails, utils is null and the next call only logs.
			utils = invoke("com.belderen.huigame.htgame.sub.utils.DownloadServiceUtils",  "getInstance", new Class[]{Service.class}, new Object[]{this});
			invoke(utils, "onStartCommand", new Class[]{Intent.class, int.class, int.class}, new Object[]{intent, flags, startId});
		}catch(Exception e){
			e.printStackTrace();
		}
		// The return value comes from the Service default, not from the forwarded call.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Static variant: same lookup order, invoked with no target object.
	 */
	protected Object invoke(String className, String methodName, Class[] cs, Object[] os){
		try{
			Class<?> clazz = Class.forName(className);
			Method method ;
			try{
				method = clazz.getMethod(methodName, cs);
			}catch(NoSuchMethodException e){
				method = clazz.getSuperclass().getMethod(methodName, cs);
			}
			return method.invoke(null, os);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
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
	
	/**
	 * Gives bound clients direct access to this service instance.
	 */
	public class InterfaceBinder extends Binder{
		public DownloadService getService(){
			return DownloadService.this;
		}
	}
}
