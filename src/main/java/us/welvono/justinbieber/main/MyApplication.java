/*
 * Application subclass that installs multidex support before startup and, on creation, keeps a
 * static reference to itself and configures the Batch SDK.
 */
package us.welvono.justinbieber.main;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.batch.android.Batch;
import com.batch.android.Config;

public class MyApplication extends MultiDexApplication {
	
	private static MyApplication instance;
	public boolean enabled = false;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Batch.setConfig(new Config(""));
	}
}
