/*
 * Tests MainActivity by sending sticky battery broadcasts and clicking its views, then checking
 * its static views, animations, flags and window brightness. Each test launches the activity after
 * its first broadcast, because the activity reads the battery state during setup. The tests share
 * static state through MainActivity.start, MainActivity.CONNECTED and the static views, and
 * @Before resets the two flags. Without that reset, a test that leaves the boost running or the
 * charger unplugged would change how the next test starts.
 */
package synotia.fastcharger.batterycharger.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStaticState() {
		MainActivity.start = true;
		MainActivity.CONNECTED = true;
	}

	/**
	 * Idling the main looper delivers the broadcast to receivers that are already registered
	 * before the caller asserts anything. The temperature is in tenths of a degree, so 287 is 28.7
	 * °C.
	 */
	private void battery(int level, int plugged) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The battery state goes out first so the activity finds it while setup runs.
	 */
	private MainActivity launch(int level, int plugged) {
		battery(level, plugged);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the drawable was inflated from, so a button background can be
	 * compared with R.drawable.start or R.drawable.stop.
	 */
	private static int drawableId(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * A value of -1 leaves the system brightness unchanged. The tests expect 0 while boosting and
	 * 1 after a boost stops.
	 */
	private static float brightness(Activity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void mainScreenShowsBatteryFactsLevelFrameAndModeZero() {
		MainActivity activity = launch(80, BatteryManager.BATTERY_PLUGGED_AC);

		assertTrue(text(activity, R.id.textInfo).startsWith("Health:"));
		// Shows the expected text: health, " 80%", scale 100, technology, plug type, 287 shown as
		// 28°C (truncated, not rounded), and the voltage, each followed by a blank line.
		assertEquals("Good\n\n 80%\n\n 100\n\nLi-ion\n\nAC\n\n28°C\n\n4200mV\n", text(activity, R.id.textResult));
		assertEquals("80%", text(activity, R.id.textPercentage));
		assertSame(MainActivity.Anim.getFrame(4), MainActivity.ig.getBackground());
		assertSame(MainActivity.Mode.getFrame(0), MainActivity.ModeImage.getBackground());
		assertEquals(R.drawable.start, drawableId(MainActivity.btnStart.getBackground()));
		assertTrue(MainActivity.CONNECTED);
	}

	@Test
	public void batteryLevelBandsPickTheirFrame() {
		launch(50, BatteryManager.BATTERY_PLUGGED_AC);
		// Each pair is a level and its frame, and the frame changes at 17, 35, 51, 69 and 83. Both
		// ends of each band are checked, for example 16 gives frame 0 and 17 gives frame 1.
		int[][] levelAndFrame = { { 0, 0 }, { 16, 0 }, { 17, 1 }, { 34, 1 }, { 35, 2 }, { 50, 2 },
				{ 51, 3 }, { 68, 3 }, { 69, 4 }, { 82, 4 }, { 83, 5 }, { 100, 5 } };
		for (int[] band : levelAndFrame) {
			// Sends the level with the charger unplugged, so the frame follows the level whatever
			// the plug state.
			battery(band[0], 0);
			assertSame("level " + band[0], MainActivity.Anim.getFrame(band[1]), MainActivity.ig.getBackground());
		}
	}

	@Test
	public void unpluggingStopsTheBoostAndPluggingInReconnects() {
		MainActivity activity = launch(90, BatteryManager.BATTERY_PLUGGED_USB);
		click(activity, R.id.btn_start);
		assertTrue(MainActivity.Anim.isRunning());

		// Unplugging during a boost stops it. The plug text changes to None, the start button
		// returns, the level frame shows again and the brightness goes back to 1.
		battery(40, 0);
		assertEquals("40%", text(activity, R.id.textPercentage));
		assertTrue(text(activity, R.id.textResult).contains("\n\nNone\n\n"));
		assertFalse(MainActivity.Anim.isRunning());
		assertEquals(R.drawable.start, drawableId(MainActivity.btnStart.getBackground()));
		// Level 40 falls in the 35–50 band, so frame 2 shows.
		assertSame(MainActivity.Anim.getFrame(2), MainActivity.ig.getBackground());
		assertFalse(MainActivity.CONNECTED);
		assertTrue(MainActivity.start);
		assertEquals(1f, brightness(activity), 0f);

		battery(41, BatteryManager.BATTERY_PLUGGED_AC);
		assertTrue(MainActivity.CONNECTED);
	}

	@Test
	public void startInModeZeroAnimatesKillsAndDims() {
		MainActivity activity = launch(60, BatteryManager.BATTERY_PLUGGED_AC);
		click(activity, R.id.btn_start);

		assertFalse(MainActivity.start);
		assertEquals(R.drawable.stop, drawableId(MainActivity.btnStart.getBackground()));
		assertSame(MainActivity.Anim, MainActivity.ig.getBackground());
		assertTrue(MainActivity.Anim.isRunning());
		// The duration of the last frame shows the mode: 300 for mode 0, 200 for mode 1 and 100
		// for mode 2.
		assertEquals(300, MainActivity.Anim.getDuration(MainActivity.Anim.getNumberOfFrames() - 1));
		assertEquals(0f, brightness(activity), 0f);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow ActivityManager records the package passed to killBackgroundProcesses.
		assertEquals(app.getPackageName(), shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void modesOneAndTwoSwitchOffTheRadiosThatWereOnAndStopBringsThemBack() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Reports Wi-Fi as connected, so mode 2 finds Wi-Fi on and can switch it off.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity activity = launch(60, BatteryManager.BATTERY_PLUGGED_AC);

		click(activity, R.id.mode_inc);
		click(activity, R.id.btn_start);
		assertEquals(200, MainActivity.Anim.getDuration(MainActivity.Anim.getNumberOfFrames() - 1));
		assertFalse(bluetooth.isEnabled());
		// Mode 1 switches off Bluetooth only and leaves Wi-Fi on.
		assertTrue(wifi.isWifiEnabled());

		click(activity, R.id.mode_inc); // a mode change stops the boost
		assertTrue(MainActivity.start);
		assertTrue(bluetooth.isEnabled());
		click(activity, R.id.btn_start);
		assertEquals(100, MainActivity.Anim.getDuration(MainActivity.Anim.getNumberOfFrames() - 1));
		assertFalse(bluetooth.isEnabled());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(0f, brightness(activity), 0f);

		click(activity, R.id.btn_start);
		assertTrue(MainActivity.start);
		assertEquals(R.drawable.start, drawableId(MainActivity.btnStart.getBackground()));
		assertFalse(MainActivity.Anim.isRunning());
		// Level 60 falls in the 51–68 band, so frame 3 shows once the boost stops.
		assertSame(MainActivity.Anim.getFrame(3), MainActivity.ig.getBackground());
		assertTrue(bluetooth.isEnabled());
		assertTrue(wifi.isWifiEnabled());
		assertEquals(1f, brightness(activity), 0f);
	}

	@Test
	public void startWithoutChargerOnlyShowsAToast() {
		MainActivity activity = launch(60, 0);
		click(activity, R.id.btn_start);

		assertEquals("Plz Connect the charger first", ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.start);
		assertFalse(MainActivity.Anim.isRunning());
		assertEquals(R.drawable.start, drawableId(MainActivity.btnStart.getBackground()));
		// The brightness stays at -1 because nothing changed the window.
		assertEquals(-1f, brightness(activity), 0f);
	}

	@Test
	public void modeButtonsStayWithinZeroToTwoAndShowTheMode() {
		MainActivity activity = launch(60, BatteryManager.BATTERY_PLUGGED_AC);
		// Pressing decrement at mode 0 keeps it at 0, and the loop shows increment stopping at 2.
		click(activity, R.id.mode_dec);
		assertEquals(0, activity.mode);
		for (int expected : new int[] { 1, 2, 2 }) {
			click(activity, R.id.mode_inc);
			assertEquals(expected, activity.mode);
			assertSame(MainActivity.Mode.getFrame(expected), MainActivity.ModeImage.getBackground());
		}
		click(activity, R.id.btn_start);
		// Changing the mode during a boost stops the boost and still moves the mode down to 1.
		click(activity, R.id.mode_dec);
		assertEquals(1, activity.mode);
		assertSame(MainActivity.Mode.getFrame(1), MainActivity.ModeImage.getBackground());
		assertTrue(MainActivity.start);
		assertFalse(MainActivity.Anim.isRunning());
	}

	@Test
	public void quitDialogButtons() {
		MainActivity activity = launch(60, BatteryManager.BATTERY_PLUGGED_AC);
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure to Quit!", shadowOf(dialog).getTitle().toString());
		// The dialog cannot be cancelled, so only its three buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral button opens the app's store page.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + app.getPackageName(),
				rate.getDataString());

		// Starts a boost first, so the test can show that quitting stops it and restores full
		// brightness.
		click(activity, R.id.btn_start);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertTrue(MainActivity.start);
		assertEquals(1f, brightness(activity), 0f);
	}

	@Test
	public void pluggingInTheChargerOpensMainActivity() {
		MainActivity activity = launch(60, 0);
		// Creating the service registers its receiver for ACTION_POWER_CONNECTED.
		Robolectric.buildService(StartUp.class, shadowOf(activity).getNextStartedService()).create();

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		ShadowLooper.idleMainLooper();
		// The receiver starts the activity from the service context, so the intent is recorded on
		// the application rather than on the activity.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
