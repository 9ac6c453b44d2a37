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
	public BroadcastReceiver powerConnectedReceiver = new StartUpService(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		
		super.onCreate();

		registerReceiver(powerConnectedReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(powerConnectedReceiver);
		super.onDestroy();
	}

	
}
