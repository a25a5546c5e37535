/*
 * Static helpers: one looks up a resource id by name and type, the other reports whether a Wi-Fi
 * or mobile network is currently connected.
 */
package teo.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utilita extends Activity {

	public static int getResId(String name, String type, String packageName,
			Context context) {

		// getIdentifier returns 0 when packageName has no resource with that name and type.
		return context.getResources().getIdentifier(name, type, packageName);
	}

	public static boolean checkConnectivity(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean is3g = false;
		boolean isWifi = false;

		// The result is true if any network whose type name is WIFI or MOBILE, ignoring case,
		// reports connected; other types such as ethernet never count.
		NetworkInfo[] infos = manager.getAllNetworkInfo();
		for (NetworkInfo info : infos) {

			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
				if (info.isConnected()) {
					
					isWifi = true;
				}
			}
			if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (info.isConnected()) {
					
					is3g = true;
				}
			}
		}

		if (isWifi == true || is3g == true)
			return true;
		else
			return false;
	}

}
