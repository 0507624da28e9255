/*
 * getToken returns null here; didTokenChanged is implemented natively.
 */
package com.pelvotia.lib;

public class RemotePushSDK extends ISDK
{
	public String getToken()
	{
		return null;
	}

    public static native void didTokenChanged(String token);
}
