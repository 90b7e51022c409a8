/*
 * Application entry that prints lifecycle messages to standard output, delegates onCreate and
 * onTerminate to the channel base class, and enables MultiDex loading once its base context is
 * attached.
 */
package com.unity3d.player;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.solratec.channel.ZSApplication;

public class MainApplication extends ZSApplication
{

	@Override
	public void onCreate()
	{
		System.out.println("MainApplication:onCreate()");

		super.onCreate();
	}

	@Override
	public void onTerminate()
	{
		System.out.println("MainApplication:onTerminate()");

		super.onTerminate();
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
