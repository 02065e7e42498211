/*
 * Answers whether the device has a usable network. On API 23 and above it asks ConnectivityManager
 * whether the active network has validated internet access. Below that it derives a coarse type
 * name of wifi, 2G, 3G or unknown, and treats anything but unknown as connected.
 */
package com.talribex.swingers.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

public class NetworkUtils {

    private static String getNetworkTypeName(Context context) {
        if (context == null) return "unknown";
        ConnectivityManager connMgr = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) return "unknown";
        NetworkInfo activeNetwork;
        try {
            activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork == null) return "unknown";
        } catch (Exception e) {
            // An exception while reading the active network is reported as 2G, which
            // isNetworkConnected counts as connected.
            return "2G";
        }
        // WIFI已连接
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // 移动蜂窝判断
        TelephonyManager telMgr =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) return "unknown";
        int subType;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            subType = telMgr.getNetworkType();
        } else {
            // 已有READ_PHONE_STATE权限时默认按CDMA(2G)处理
            subType = TelephonyManager.NETWORK_TYPE_CDMA;
        }
        // The listed older cellular types map to 2G; every other subtype, including LTE and
        // NETWORK_TYPE_UNKNOWN, maps to 3G.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2G networks
                return "2G";
            default:
                return "3G";
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasInternetCapability(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean hasCap = false;

        try {
            if (connMgr != null) {
                // VALIDATED means the system confirmed internet access on that network, not merely
                // that a link exists; a null capabilities result, a null manager or an exception
                // all give false.
                NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                hasCap =
                        nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasCap;
    }

    public static boolean isNetworkConnected(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasInternetCapability(context);
        }

        String netType = getNetworkTypeName(context);
        // Among the values getNetworkTypeName returns, only "unknown" makes this endsWith true, so
        // wifi, 2G and 3G all count as connected.
        return !"unknown".endsWith(netType);
    }

}
