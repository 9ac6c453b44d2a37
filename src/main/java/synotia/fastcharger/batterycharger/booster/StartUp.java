package synotia.fastcharger.batterycharger.booster;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Start-only service, since onBind returns null, that keeps a StartUpService receiver registered
 * for ACTION_POWER_CONNECTED until it is destroyed.
 */
public class StartUp extends Service {
	public BroadcastReceiver batteryInfoReceiver = new StartUpService(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		
		super.onCreate();

		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(batteryInfoReceiver);
		super.onDestroy();
	}

	
}
