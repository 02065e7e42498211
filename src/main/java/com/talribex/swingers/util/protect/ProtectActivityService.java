/*
 * Exposes a bound service whose binder stub, on each verifyCaller call, finds the package name for
 * the calling UID. It then hashes that package's signing certificates with SHA-256 and renders the
 * digest as uppercase hex. The call chain is getSignatureDigest, then getSignatureHex, then
 * verifyCaller; toHex and isBothEmpty are static helpers that the chain uses.
 */
package com.talribex.swingers.util.protect;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.talribex.swingers.IProtectCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bound service exposing a caller-verification stub.
 */

public class ProtectActivityService extends Service {

    /**
     * Each byte is masked with 0xFF so negative bytes map to 0..255, then padded to two hex
     * digits. For example, byte -1 becomes FF and 10 becomes 0A, so non-null input gives twice as
     * many characters as bytes. A null array returns a message string instead of hex.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "input is null";
        } else {
            String sign = "";
            String tmp = null;
            for (int j = 0; j < bytes.length; j++) {
                tmp = Integer.toHexString(0xFF & bytes[j]);
                if (tmp.length() == 1) {
                    sign += "0" + tmp;
                } else {
                    sign += tmp;
                }
            }
            return sign.toUpperCase();
        }
    }

    /**
     * Returns true only when a is non-null and empty and b is empty; b must be non-null whenever a
     * is empty, otherwise equals throws.
     */
    public static boolean isBothEmpty(String a, String b) {
        if (a != null && a.equals("")) {
            if (b.equals("")) {
                return true;
            }
        }
        if (a != null && a.equals("")) {
            if (b.equals("")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Certificates are fed into one digest in the order the package manager lists them, so the
     * same set in a different order hashes differently. If the package is not found, the exception
     * is printed and the digest of no input is returned.
     */
    public static byte[] getSignatureDigest(String packageName, Context context) {
        MessageDigest sha = null;

        try {
            sha = MessageDigest.getInstance("SHA-256");
            // Hash all signing certificates of the given package.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                sha.update(signature.toByteArray());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sha.digest();
    }

    public static String getSignatureHex(String packageName, Context context) {
        byte[] sig = getSignatureDigest(packageName, context);
        return toHex(sig);
    }

    private void verifyCaller(String secret) {
        // The calling UID has to be read inside the binder call, because outside a transaction
        // Binder.getCallingUid returns this process's own UID.
        final int callerUid = Binder.getCallingUid();
        String packageName = getPackageManager().getNameForUid(callerUid); // 这里是个RPC接口。

        String hex = getSignatureHex(packageName, getApplicationContext());
        ProtectActivityService.isBothEmpty(packageName, hex);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new stub, which delegates to the outer service so the lookup uses
        // the service's package manager and the identity of the binder caller.
        return new IProtectCallback.CallbackStub() {

            @Override
            public void verifyCaller(String secret) throws RemoteException {
                ProtectActivityService.this.verifyCaller(secret);
            }

        };
    }
}
