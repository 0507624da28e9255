/*
 * Records failed or unusual HTTP exchanges. log skips calls made with no network and successful
 * 200 or 206 responses. It then formats the request, error and network type into a long multi-line
 * text and a short underscore-joined text. The long text goes to every bug-report SDK, and to a
 * per-day file if one is open. The short text is passed to uploadToGameAnalysis. All state is
 * static, so setEnableFileLog, init and close act on one shared file handle.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.os.Environment;

import com.pelvotia.lib.core.DeviceInfo;
import com.pelvotia.lib.core.http.HttpError;
import com.pelvotia.lib.core.http.HttpRequest;
import com.pelvotia.lib.core.http.HttpResponse;
import com.pelvotia.lib.core.http.HttpURL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class HttpLog {
	public static boolean g_enableFileLog = false;
	public static RandomAccessFile g_file = null;
	
	/**
	 * Does nothing unless setEnableFileLog(true) ran first, external storage is mounted and no
	 * file is open yet. If opening fails, g_file stays null and writeToFile does nothing.
	 */
	public static void init(Activity activity) {
		if (g_enableFileLog == false) {
			return;
		}
		else if (g_file == null) {
			try {
				if (isSdCardExist() == false) {
					return;
				}
				
				File dir = activity.getExternalFilesDir(null);
				SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd"); 
				String time = tempDate.format(Calendar.getInstance().getTime()); 
				// The name is the yyyy-MM-dd date plus .txt, so all runs on the same day share one
				// file.
				String path = dir.getAbsolutePath() + "/" + time + ".txt";
				// Mode "rw" creates the file if it is missing and keeps any existing content.
				g_file = new RandomAccessFile(path, "rw");
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean setEnableFileLog(boolean enable) {
		g_enableFileLog = enable;
		return g_enableFileLog;
	}
	
	public static boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static void close() {
		if (g_file == null) {
			return ;
		}
		
		try {
			g_file.close();
			// Cleared only after a successful close, so a later init can open a new handle.
			g_file = null;
		} 
		catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public static void log(HttpRequest request, HttpResponse response, HttpError error) {
		if ((DeviceInfo.getInstance().isWifiConnected() == false) && 
			(DeviceInfo.getInstance().isMobileConnected() == false)) {
			return ;
		}
		
		// Stays 0 when an error object is given, and in that case response is never read.
		int statusCode = 0;
		
		if (error == null) {
			statusCode = response.getStatusCode();
			// 200 OK / 206 Partial Content are not logged
			if ((200 == statusCode) ||
			    (206 == statusCode)) {
			    return ;
			}
		}
		
		// genNetFlag returns the readable description at index 0 and the one-letter flag at index
		// 1. genErrorMsg returns the message first, then the code.
		String[] netFlags = genNetFlag();		
		String[] errorMsg = genErrorMsg(error, statusCode);
		
		Calendar c = Calendar.getInstance();  
		SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
		String time = tempDate.format(c.getTime());	
		Locale locale = Locale.getDefault(); 
		String lan = locale.getLanguage();
		
		// The detailed text gets the readable network description, and the short text gets the
		// letter.
		String detailMsg = genDetailMsg(request, time, lan, errorMsg[0], errorMsg[1], netFlags[0]);
		String smallMsg = genSmallMsg(request, time, lan, errorMsg[0], errorMsg[1], netFlags[1]);

		uploadToBugReport(detailMsg);
		uploadToGameAnalysis(smallMsg);
		writeToFile(detailMsg);		
	}
		
	protected static void uploadToGameAnalysis(String httpLogMsg) {
		HashMap<String, ISDK> sdks = SDKCenter.gameAnalysis();
		if (sdks == null) {
			return ;
		}
		
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("android_http_log", httpLogMsg);
		
		Iterator<String> keys = sdks.keySet().iterator();  
		while(keys.hasNext()) { 
			String key = keys.next();  
		} 
	}
	
	protected static void uploadToBugReport(String httpLogMsg) {
		HashMap<String, ISDK> sdks = SDKCenter.bugReport();
		if (sdks == null) {
			return ;
		}
		
		Iterator<String> keys = sdks.keySet().iterator();   
		// One Exception built from the detail text is shared by every bug-report SDK, and each map
		// value is cast to BugReportSDK.
		Exception exception = new Exception(httpLogMsg);		
		while(keys.hasNext()) {
			String key = keys.next(); 
			BugReportSDK sdk = (BugReportSDK)sdks.get(key);
			sdk.reportException(exception);
		} 
	}
	
	protected static void writeToFile(String httpLogMsg) {
		if (g_file == null) {
			return ;
		}
		
		try {					
			// Seeking to the current length before each write makes entries append instead of
			// overwriting the start of the reopened file.
			g_file.seek(g_file.length());
			byte[] buffer = httpLogMsg.getBytes("UTF-8");
			g_file.write(buffer, 0, buffer.length);			
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (IOException e) {			
			e.printStackTrace();
		}
	}	
	
	protected static String[] genNetFlag() {
		String netFlag = "";
		String description = "";
		
		if (DeviceInfo.getInstance().isWifiConnected() == true) {	
			netFlag = "W";
			description = "Wifi";
		}
		else if (DeviceInfo.getInstance().isMobileConnected() == true) {
			netFlag = "G";
			description = "4G or 3G";
		}
		else {
			netFlag = "N";
			description = "No network";
		}
		
		String [] result = {description, netFlag};
		
		return result;
	}	
	
	protected static String[] genErrorMsg(HttpError error, int code) {
		String errorMsg = "";
		String errorCode = "";
		
		// There are three outcomes. An exception gives its class name and code -1. An error
		// without one gives its description and code. No error gives an empty message and the HTTP
		// status, so a 404 response yields {"", "404"}.
		if (error != null) {
			Exception e = error.getException();
			if (e != null) {
				errorMsg = e.getClass().getName();
				errorCode = String.valueOf(-1);
			}
			else {				
				errorMsg = error.getDescription();
				errorCode = String.valueOf(error.getCode());
			}
		}
		else {			
			errorMsg = "";
			errorCode = String.valueOf(code);
		}
		
		String [] result = {errorMsg, errorCode};
		
		return result;
	}
	
	protected static String genDetailMsg(HttpRequest request, String time, String lan, String errorMsg, String errorCode, String netFlag) {
		String url 			= null;
		String method 		= null;
		String httpBody 	= null;
		StringBuffer buffer = new StringBuffer();
		
		byte[] bodyBytes 	= request.getHttpBody();
		url 				= request.getURL();
		method 				= request.getHttpMethod();
		
		try {
			// A null body becomes an empty HttpBody line; otherwise the bytes are decoded as
			// UTF-8.
			if (bodyBytes != null) {
				httpBody = new String(bodyBytes, 0, bodyBytes.length, "UTF-8");
			}
			else {
				httpBody = "";
			}				
		}
		catch (UnsupportedEncodingException e) {
			httpBody = "";
		}
		
		buffer.append(time + ":" + "\n"); 
		buffer.append("Url:" + url + "\n"); 
		buffer.append("Method:" + method + "\n"); 
		buffer.append("HttpBody:" + httpBody + "\n"); 
		buffer.append("Error:" + errorMsg + "\n"); 
		buffer.append("ErrorCode:" + errorCode + "\n"); 
		buffer.append("NetType:" + netFlag + "\n"); 
		buffer.append("Lan:" + lan + "\n"); 
		
		return buffer.toString();
	}
	
	/**
	 * Fields are joined as time_host_port_flag_error_code_language. A 404 over Wi-Fi ends in
	 * "_W__404_en", with the empty error between two underscores.
	 */
	protected static String genSmallMsg(HttpRequest request, String time, String lan, String errorMsg, String errorCode, String netFlag) {
		String url = request.getURL();		
		HttpURL urlParser = new HttpURL();
		urlParser.parse(url);		
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(time + "_"); 
		buffer.append(urlParser.getHost() + "_"); 
		buffer.append(urlParser.getPort() + "_");
		buffer.append(netFlag + "_");
		buffer.append(errorMsg + "_");
		buffer.append(errorCode + "_");
		buffer.append(lan);
				
		return buffer.toString();
	}	
}
