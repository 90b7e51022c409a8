/*
 * Sends a JSON payload with LuaName, MethodName, CbKey and Result keys to the Unity GameObject
 * named AndroidPlatform through UnitySendMessage. CallCSharpFunc and sCallCSharpFunc differ only
 * in being instance or static and in the receiving method name. Test and TestStatic feed them a
 * fixed result string.
 */
package com.unity3d.player.mytest;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityPlayerTest
{
protected String mUnityPlayer;

	public void CallCSharpFunc(String luaName , String methodName , String cbKey , String result )
	{
		JSONObject jsonObj = new JSONObject();

		// org.json's put removes the key when the value is null, so a null argument drops that key
		// from the payload instead of sending null.
		try
		{
			jsonObj.put( "LuaName" , luaName );
			jsonObj.put( "MethodName" , methodName );
			jsonObj.put( "CbKey" , cbKey );
			jsonObj.put( "Result" , result );
		}
		catch(Exception e)
		{
			System.out.println(e);
		}

		System.out.println("UnityPlayerActivity:CallCSharpFunc()"+jsonObj.toString());

		UnityPlayer.UnitySendMessage("AndroidPlatform" , "CallCSharpFunc" , jsonObj.toString());
	}

	static public void sCallCSharpFunc(String luaName , String methodName , String cbKey , String result)
	{
		JSONObject jsonObj = new JSONObject();

		try
		{
			jsonObj.put( "LuaName" , luaName );
			jsonObj.put( "MethodName" , methodName );
			jsonObj.put( "CbKey" , cbKey );
			jsonObj.put( "Result" , result );
		}
		catch(Exception e)
		{
			System.out.println(e);
		}

		System.out.println("UnityPlayerActivity:sCallCSharpFunc()"+jsonObj.toString());

		UnityPlayer.UnitySendMessage("AndroidPlatform" , "sCallCSharpFunc" , jsonObj.toString());
	}

	public void Test(String luaName , String methodName , String cbKey)
	{
		System.out.println("UnityPlayerTest.Test"+luaName+methodName);

		// The Result sent is 123456789UnityPlayerTest.Test, the two literals joined.
		CallCSharpFunc( luaName , methodName, cbKey , "123456789"+"UnityPlayerTest.Test" );
	}

	static public void TestStatic(String luaName , String methodName , String cbKey)
	{
		System.out.println("UnityPlayerTest.TestStatic"+luaName+methodName);

		sCallCSharpFunc( luaName , methodName, cbKey , "123456789"+"UnityPlayerTest.TestStatic" );
	}

}
