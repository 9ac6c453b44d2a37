/*
 * Runs the app once under Robolectric as a console demo and prints the main screen as a table. The
 * battery broadcast has to go out before the activity is built, because the activity reads the
 * battery state while it is being set up. Creating the service from the intent the activity
 * recorded puts the app in the same state a device reaches after launch. The two info views are
 * then paired line by line, and the output ends with the percentage and the start button state.
 */
package synotia.fastcharger.batterycharger.booster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (it asserts nothing): run with `mvn -q test -Dtest=Launch`. Like Android, it sends
 * the sticky battery broadcast, launches MainActivity, creates the service that MainActivity started, and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Context app = RuntimeEnvironment.getApplication();
		// The broadcast is sticky, so a receiver that registers later, during activity setup,
		// still gets these values.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 76)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 295)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4180)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_PRESENT, true));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// getNextStartedService returns the intent MainActivity passed to startService, and
		// create() runs the service's onCreate with it.
		Robolectric.buildService(StartUp.class, shadowOf(activity).getNextStartedService()).create();

		// textInfo holds the labels and textResult the values, each entry followed by a blank
		// line, so only the even indexes hold content. For example, values[0] is "Good" and
		// values[2] is " 80%".
		String[] labels = text(activity, R.id.textInfo).split("\n");
		String[] values = text(activity, R.id.textResult).split("\n");
		for (int i = 0; i < labels.length; i += 2)
			System.out.printf("%-14s%s%n", labels[i].trim(), values[i].trim());
		System.out.println("Percentage:   " + text(activity, R.id.textPercentage));
		// A true start flag means the button still offers to start, so no boost is running.
		System.out.println("Start button: " + (MainActivity.start ? "start (idle)" : "stop (boosting)"));
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
