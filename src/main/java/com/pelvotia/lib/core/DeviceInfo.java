/*
 * Answers questions about the device, the installed app and the current network, holding one
 * Context in a lazily created singleton. init must run before any other method, because every
 * method except the three that read Build goes through mContext. The network checks share
 * getConnectedNetwork, so a network that is present but not connected counts the same as none.
 */
package com.pelvotia.lib.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device, app and network facts read from Android. OKSDK.Init hands it the context before use.
 */
public class DeviceInfo {

    public enum NetType {
        NetNone,
        NetWifi,
        Net2G,
        Net3G,
        Net4G,
        NetMobile,
    }

    private static DeviceInfo s_Instance;
    /**
     * Null until init; the methods that use it throw before then.
     */
    private Context mContext;

    public static DeviceInfo getInstance() {
        if (s_Instance == null) {
            s_Instance = new DeviceInfo();
        }
        return s_Instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * The active network while it is connected, else null.
     */
    private NetworkInfo getConnectedNetwork() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting gives null, the same as having no network
        // at all.
        return (info != null && info.isConnected()) ? info : null;
    }

    public boolean isWifiConnected() {
        NetworkInfo info = getConnectedNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        NetworkInfo info = getConnectedNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * NetNone with no connected network or one that is neither Wi-Fi nor mobile; a mobile network
     * of an unlisted radio type is NetMobile.
     */
    public NetType getNetType() {
        NetworkInfo info = getConnectedNetwork();
        if (info == null) {
            return NetType.NetNone;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.NetWifi;
        }
        // Ethernet, Bluetooth and other non-mobile types end here as NetNone.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.NetNone;
        }
        // The mobile radio type picks the generation: for example, a connected LTE network gives
        // Net4G and EDGE gives Net2G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetType.Net2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetType.Net3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, cellular service carried over Wi-Fi, is counted as 4G here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetType.Net4G;
            default:
                // Unlisted types, such as NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN, land here.
                return NetType.NetMobile;
        }
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags of 0 ask only for the basic PackageInfo of the app's own package.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The manifest's versionName, "" when it has none.
     */
    public String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return (info == null || info.versionName == null) ? "" : info.versionName;
    }

    /**
     * The manifest's versionCode.
     */
    public String getAppBuild() {
        PackageInfo info = getPackageInfo();
        // A versionCode of 12 gives "12"; a package that cannot be read gives "".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceSystem() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Wi-Fi MAC address as Android reports it; recent versions give a fixed placeholder.
     */
    public String getMacAddress() {
        WifiManager manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        // Missing connection info gives "" rather than null.
        return info == null ? "" : info.getMacAddress();
    }

    public String getUniqueIdentifier() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
