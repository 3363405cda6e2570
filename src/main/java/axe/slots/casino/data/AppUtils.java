package axe.slots.casino.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Base64;

import axe.slots.azi.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class AppUtils {

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Not cancelable, so the user must press OK. Wi-Fi settings open only if the device is still
     * offline at that moment. NEW_TASK lets this work from a non-Activity context.
     */
    public static void showNoInternetDialog(Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(R.string.dialog_message_internet)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!isNetworkAvailable(c)) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            c.startActivity(intent);
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Example: "motorola" and "moto g" give "Motorola moto g". The prefix check is case-sensitive,
     * so "Samsung" and "samsung x" give "Samsung samsung x".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns "" for null or empty input, and changes only the first character.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Upper-cases the country part of the default locale, e.g. en_us gives "US". The result may be
     * empty.
     */
    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     * Prefers the SIM country, e.g. "us" becomes "US". If that is empty it falls back to the
     * network country, which is returned without upper-casing.
     */
    public static String getSimCountry(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getSimCountryIso().toUpperCase();
        if ("".equals(countryCode)) {
            countryCode = tm.getNetworkCountryIso();
        }
        return countryCode;
    }

    /**
     * Invalid Base64 makes Base64.decode throw IllegalArgumentException. UTF-8 is always
     * available, so the catch branch returns "" only in theory.
     */
    public static String decodeBase64(String text) {
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = "";
            e.printStackTrace();
        }
        return text;
    }
}
