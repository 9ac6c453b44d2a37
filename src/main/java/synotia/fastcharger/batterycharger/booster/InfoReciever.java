/*
 * Receives battery-change broadcasts for MainActivity, copies each reading into static fields and
 * writes them into the activity's static text views. A USB or AC plug sets MainActivity.CONNECTED,
 * which lets the start button begin a boost. Any other plug state ends a running boost and shows a
 * still battery frame chosen from the level. It depends on MainActivity.onCreate having filled the
 * static views and Anim before registering it.
 */
package synotia.fastcharger.batterycharger.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class InfoReciever extends BroadcastReceiver
{
	public static String  technology;
	public static String pluged;
	/**
	 * Static copies of the last broadcast, read by nothing but this class; a missing extra reads
	 * as 0.
	 */
	public static int plugged, health, voltage, temperature, scale, level;
	// Indexed by BatteryManager.BATTERY_HEALTH_*: 1 unknown, 2 good ... 7 cold.
	static final String[] HEALTHS = {"Unknown", "Unknown", "Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold"};
	/**
	 * Held so that an unplug can call resume() on the live activity.
	 */
	MainActivity activity;
	
	InfoReciever(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		
		health=intent.getIntExtra(BatteryManager.EXTRA_HEALTH,0); 
		level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0); 
		plugged=intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0); 
		scale=intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0); 
		technology=intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY); 
		temperature=intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0); 
		voltage=intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0); 
		
		// Any other plug value, including 0 when unplugged, takes the else branch and resets the
		// screen to idle, restoring the radios and brightness if a boost was running.
		if(plugged==BatteryManager.BATTERY_PLUGGED_USB||plugged==BatteryManager.BATTERY_PLUGGED_AC){
			pluged = plugged==BatteryManager.BATTERY_PLUGGED_AC ? "AC" : "USB";
			MainActivity.CONNECTED = true;
			
			
		}else {
					 pluged="None";
					 
					 MainActivity.Anim.stop();
					MainActivity.btnStart.setBackground(context.getResources().getDrawable(R.drawable.start));
					 BatteryFram();	
					MainActivity.CONNECTED = false;
					// start is false only while a boost runs, so radios and brightness are
					// restored only in that case.
					if (!MainActivity.start)
						activity.resume();
					MainActivity.start = true;
					
					
						}
		MainActivity.textinfo.setText(
				"Health:\n\n"+"Charge:\n\n"+" Scale: \n\n"+"Technology:\n\n"+"Plugged: \n\n"+"Temperature:\n\n"+"Voltage:");
		// Temperature arrives in tenths of a degree and integer division drops the fraction, so
		// 257 shows as 25°C; a health code past the end of the table shows as Unknown.
		MainActivity.textData.setText(
				(health<HEALTHS.length ? HEALTHS[health] : "Unknown")+"\n\n "+level+"%\n\n "+scale+"\n\n"+technology+"\n\n"+pluged+"\n\n"+temperature/10+"°C\n\n"+voltage+"mV\n");
		
		MainActivity.textperc.setText(level+"%");
	
	}
	
	/**
	 * Maps level onto one of Anim's six frames: below 17 gives 0, 17–34 gives 1, 35–50 gives 2,
	 * 51–68 gives 3, 69–82 gives 4, and 83–100 gives 5. A level above 100 leaves the image as it
	 * is; for example, level 68 shows frame 3.
	 */
	void BatteryFram() {
		
		  if(level<17) {
			  
			  MainActivity.ig.setBackgroundDrawable(MainActivity.Anim.getFrame(0));
			
		   }
	else if(level<=34)
		{
	MainActivity.ig.setBackgroundDrawable(MainActivity.Anim.getFrame(1));
		}
	else if(level<51)
	{
		 MainActivity.ig.setBackgroundDrawable(MainActivity.Anim.getFrame(2));
	}
	else if(level<=68)
		{
			 MainActivity.ig.setBackgroundDrawable(MainActivity.Anim.getFrame(3));
		}
		else if(level<83)
		{
			 MainActivity.ig.setBackgroundDrawable(MainActivity.Anim.getFrame(4));
		}
		else if(level<=100){
			
			 MainActivity.ig.setBackgroundDrawable(MainActivity.Anim.getFrame(5));
		}
	}
    
}
