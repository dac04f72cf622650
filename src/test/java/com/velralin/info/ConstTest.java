package com.velralin.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velralin.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ConstTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Const's addresses are fixed when it is first used: point them at the stand-in first.
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
	}

	private JSONObject deviceInfo(String deviceId) throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return new JSONObject(Const.getDeviceInfo(app));
	}

	@Test
	public void deviceIdFallsBackToMacThenAndroidId() throws Exception {
		JSONObject info = deviceInfo("860000000000001");
		assertEquals("02:00:00:aa:bb:cc", info.getString("mac"));
		assertEquals("860000000000001", info.getString("device_id"));

		assertEquals("02:00:00:aa:bb:cc", deviceInfo("").getString("device_id"));

		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress("");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
		assertEquals("android-7", deviceInfo(null).getString("device_id"));
	}
}
