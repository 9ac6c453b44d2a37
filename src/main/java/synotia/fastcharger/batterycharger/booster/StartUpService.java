package synotia.fastcharger.batterycharger.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by StartUp for ACTION_POWER_CONNECTED: plugging in the charger opens MainActivity.
 */
class StartUpService extends BroadcastReceiver
{
	private final StartUp service;

	StartUpService(StartUp service) {
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Started from a service, the activity needs a task of its own.
		service.startActivity(new Intent(service, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
