/*
 * Push SDK base whose localPush and cancelPush do nothing here; the constants number four push
 * types.
 */
package com.pelvotia.lib;

public class PushSDK extends ISDK
{
	public final static int PushTypeTimer 		= 1;
	public final static int PushTypeServerPush 	= 2;
	public final static int PushTypeOnTime 		= 3;
	public final static int PushTypeComeBack 	= 4;

	public void localPush(String title, String content, String data, int type, int  day)
	{}
	
	public void cancelPush(String number)
	{}
}
