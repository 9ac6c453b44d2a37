/*
 * Main screen of a charge booster with three modes. onCreate binds the views into static fields
 * that InfoReciever also writes, builds the battery-frame animation, registers for battery
 * broadcasts and starts the StartUp service. Starting a boost animates the battery, kills
 * background processes of non-system apps and sets window brightness to 0. Mode 1 also turns off
 * Bluetooth and mobile data, and mode 2 also turns off Wi-Fi, but only for radios that
 * checkNetworkStatus found on at launch. stop() and the unplug path in InfoReciever undo this
 * through resume().
 */
package synotia.fastcharger.batterycharger.booster;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class MainActivity extends Activity implements OnClickListener {

	/**
	 * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
	 */
	public   BroadcastReceiver batteryInfoReceiver;

	public static TextView textinfo, textData, textperc;
	/**
	 * Written by InfoReciever on every broadcast; the start button refuses to begin a boost while
	 * it is false.
	 */
	public static boolean CONNECTED = true;
	/**
	 * true means idle and false means a boost is running; InfoReciever and the back dialog both
	 * read it.
	 */
	public static boolean start=true,mobDataCheck;
	
    /**
     * Set once by checkNetworkStatus; resume re-enables only the radios whose flag is set, so
     * radios that were off at launch stay off.
     */
    boolean btCheck;
	
	
	public  boolean  wifiCheck;
	 BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

	/**
	 * mode ranges from 0 to 2 and is kept in that range by the mode buttons. level is the battery
	 * level read once in onCreate and is used only by this class's BatteryFram.
	 */
	int mode=0,level;
	
	/**
	 * Anim is replaced on each call to anim(); Mode holds the three mode icons, indexed by mode.
	 */
	public static AnimationDrawable Anim,Mode;
	public static Button btnIncrease, btnDecrease,btnStart;
	public static ImageView ig;
	public static ImageView ModeImage;
	BitmapDrawable frame1, frame2, frame3, frame4, frame5, frame6;
	
	 static PublisherInterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 
		 

	        AdView adview=findViewById(R.id.adView);
	        adview.loadAd(new AdRequest.Builder().build());
	        
	        interstitialAd = new PublisherInterstitialAd(this);
	        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    
		 
		textinfo = findViewById(R.id.textInfo);

		textData = findViewById(R.id.textResult);
		
		textperc = findViewById(R.id.textPercentage);
		
		btnIncrease = findViewById(R.id.mode_inc);
		btnDecrease = findViewById(R.id.mode_dec);
		btnStart = findViewById(R.id.btn_start);
		
		checkNetworkStatus();
		 
		btnDecrease.setOnClickListener(this);
		btnIncrease.setOnClickListener(this);
		btnStart.setOnClickListener(this);
		
		ig = findViewById(R.id.imageView1);
		
		ModeImage = findViewById(R.id.imageView2);
		
		frame1 = (BitmapDrawable) getResources().getDrawable(R.drawable.a1);
		frame2 = (BitmapDrawable) getResources().getDrawable(R.drawable.a2);
		frame3 = (BitmapDrawable) getResources().getDrawable(R.drawable.a3);
		frame4 = (BitmapDrawable) getResources().getDrawable(R.drawable.a4);
		frame5 = (BitmapDrawable) getResources().getDrawable(R.drawable.a5);
		frame6 = (BitmapDrawable) getResources().getDrawable(R.drawable.a6);
		
		BitmapDrawable mode1 = (BitmapDrawable) getResources().getDrawable(R.drawable.a11);
		BitmapDrawable mode2 = (BitmapDrawable) getResources().getDrawable(R.drawable.a12);
		BitmapDrawable mode3 = (BitmapDrawable) getResources().getDrawable(R.drawable.a13);
		
		// Anim must exist before the receiver is registered and before BatteryFram runs, because
		// both read its frames.
		anim(300);

		Mode = new AnimationDrawable();

		Mode.addFrame(mode1, 200);
		Mode.addFrame(mode2, 200);
		Mode.addFrame(mode3, 200);
		Mode.setOneShot(false);
		ModeImage.setBackground(Mode.getFrame(0));
		// Passing a null receiver only returns the current sticky ACTION_BATTERY_CHANGED intent;
		// level falls back to -1 if the extra is absent, which BatteryFram treats as frame 0.
		Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	    batteryInfoReceiver = new InfoReciever(this);
		// A sticky broadcast is delivered as soon as the receiver registers, so InfoReciever fills
		// the text views right away.
		registerReceiver(batteryInfoReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		startService(new Intent(this, StartUp.class));
		BatteryFram();
		
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryInfoReceiver);
		super.onDestroy();
	}
	
	  public void onBackPressed() 
	{
		backpressFunction();
		
	}
	
	public void checkNetworkStatus() {
		// Any exception, such as a null adapter on a device without Bluetooth, skips the remaining
		// checks and leaves their flags false.
		try{
			 
		    ConnectivityManager connectivityManager = 
		            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		                   
		    if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
		    	wifiCheck =true;
		    // Blocks the calling thread, here the UI thread inside onCreate, for one second
		    // between the Wi-Fi and mobile checks.
		    Thread.sleep(1000);
		    if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()){
        	
		    	
		  mobDataCheck=true;
		    }
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

	     if(btAdapter.isEnabled()) 
	    	 btCheck =true;
	     
           
		}catch(Exception e){
			
		}
	}
	public void btDisable() {
		if(bluetooth.isEnabled())
			bluetooth.disable();
	}
	public void btEnable() {
		if(btCheck)
		bluetooth.enable();
	}

	// Toggles mobile data through the hidden setMobileDataEnabled method
	public void mobiledataenable(boolean enable) {

		// Reads the ConnectivityManager's private mService field and calls setMobileDataEnabled on
		// that object. Any failure is printed and otherwise ignored, so the toggle may do nothing.
		try {
			ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			Class conmanClass = Class.forName(conman.getClass().getName());
			Field iConnectivityManagerField;

			iConnectivityManagerField = conmanClass.getDeclaredField("mService");

			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(conman);
			Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enable);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The parameter shadows the wifiCheck field and is passed straight to setWifiEnabled.
	 */
	public void wifiEnable(boolean wifiCheck) {

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(wifiCheck);

	}

	/**
	 * Changes only this window's brightness, where 0 is the darkest and 1 is full. resume always
	 * sets 1 and does not restore the previous value.
	 */
	public void setBrightness(float d) {
		
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = d;
		getWindow().setAttributes(layout);

	}
	 
	/**
	 * System apps are skipped, along with the package named "mypackage".
	 */
	public void killing(){
		    List<ApplicationInfo> packages;
		    PackageManager pm;
		    pm = getPackageManager();
		    //get a list of installed apps.
		    packages = pm.getInstalledApplications(0);

		    ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		    for (ApplicationInfo packageInfo : packages) {
		        if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
		            continue;
		        if(packageInfo.packageName.equals("mypackage"))
		            continue;
		        // killBackgroundProcesses acts only on processes of that package that are in the
		        // background.
		        mActivityManager.killBackgroundProcesses(packageInfo.packageName);      

		    }
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_start:
			// The same button starts a boost when idle and stops one when running.
			if (start) {
				if (CONNECTED) {
					btnStart.setBackground(getResources().getDrawable(
							R.drawable.stop));
					start = false;
					if (mode==0) 
						
					{
					// Each mode rebuilds Anim with a shorter frame time: 300, 200 and 100 ms. A
					// six-frame cycle therefore lasts 1.8 s, 1.2 s and 0.6 s.
					ig.clearAnimation();
						anim(300);	
					ig.setBackground(Anim);

					Anim.start();
					killing();
					setBrightness(0);
					
					// The listener set right after loadAd shows the interstitial as soon as it
					// finishes loading.
					interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                	  interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                	    @Override
                	    public void onAdLoaded() {
                	    	interstitialAd.show();
                	    }
                	  });
					
				}

					else if(mode == 1){
				
						interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                	  interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                	    @Override
                	    public void onAdLoaded() {
                	    	interstitialAd.show();
                	    }
                	  });
						ig.clearAnimation();
						anim(200);
						ig.setBackground(Anim);

						Anim.start();
						killing();
						setBrightness(0);
										
						// Only radios flagged at launch are turned off, which matches what resume
						// turns back on.
						if(btCheck)
							bluetooth.disable();
						if(mobDataCheck)
						 mobiledataenable(false);	
						
					}else {

						ig.clearAnimation();
						anim(100);
						ig.setBackground(Anim);

						Anim.start();
						killing();
						setBrightness(0);
						
						if(btCheck)
							bluetooth.disable();
						if(mobDataCheck)
						 mobiledataenable(false);
						
						if(wifiCheck)
							wifiEnable(false);
					
						}
				}

				else {
					Toast.makeText(getApplicationContext(),
							"Plz Connect the charger first", Toast.LENGTH_SHORT)
							.show();
				}
			}

			else {

				stop();
			}
			break;
		case R.id.mode_dec:
			// Each change of mode stops any running boost; stop also runs when idle, which calls
			// resume and sets brightness to full.
			if (mode > 0) {
				mode--;
				
				ModeImage.setBackground(Mode.getFrame(mode));

				
				stop();
			}

			break;

		
		case R.id.mode_inc:
			if (mode < 2) {
				mode++;
				
				ModeImage.setBackground(Mode.getFrame(mode));

				
				stop();
	
				
				// An interstitial is requested only when stepping up into mode 1.
				if(mode==1){
					
					
			        
					interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
              	  interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
              	    @Override
              	    public void onAdLoaded() {
              	    	interstitialAd.show();
              	    }
              	  });
				}
			}

			break;
			
			
		}
	}

	/**
	 * Uses the same thresholds as InfoReciever.BatteryFram but reads the level captured in
	 * onCreate. After stop, the shown frame therefore reflects the level at launch, not the
	 * current one; for example, a launch level of 50 gives frame 2.
	 */
	void BatteryFram() {
		
		if(level<17) {
			  
			 ig.setBackgroundDrawable(Anim.getFrame(0));
			
		   }
		else if(level<=34)
		 ig.setBackgroundDrawable(Anim.getFrame(1));
		else if(level<51)
			 ig.setBackgroundDrawable(Anim.getFrame(2));
		else if(level<=68)
			 ig.setBackgroundDrawable(Anim.getFrame(3)); 
		else if(level<83)
			 ig.setBackgroundDrawable(Anim.getFrame(4));
		else if(level<=100) 
			 ig.setBackgroundDrawable(Anim.getFrame(5));
	
	
	
	}
	
	/**
	 * Turns back on only the radios recorded as on at launch, then sets full brightness.
	 */
	void resume() {

		if(btCheck)
	    bluetooth.enable();
		if(mobDataCheck)
		mobiledataenable(true);
		if(wifiCheck)
		wifiEnable(true);
		setBrightness(1);
		
	}

	/**
	 * Anim is stopped before BatteryFram so the still frame it sets is not replaced by the running
	 * animation; resume then restores radios and brightness.
	 */
	public void stop() {
		btnStart.setBackground(getResources()
				.getDrawable(R.drawable.start));
		start = true;

		Anim.stop();
	
			BatteryFram();
		
		resume();
	}
  
	
	
	/**
	 * The dialog cannot be dismissed without choosing a button. Yes ends a running boost before
	 * finishing the activity, No closes the dialog, and Rate us opens the store listing.
	 */
	private void backpressFunction() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Setting Icon to Dialog
		alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		alertDialog.setCancelable(false);
		// Setting Dialog Title
		alertDialog.setTitle("Are you sure to Quit!");

		// Setting Yes Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// A running boost is stopped first, so the radios and brightness come back.
						if (!start)
							stop();
						MainActivity.this.finish();
						
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Rate us",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Tries the market: URI first; if no activity handles it, the
							// resulting ActivityNotFoundException falls back to the web listing.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=synotia.fastcharger.batterycharger.booster")));
						} catch (android.content.ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id=synotia.fastcharger.batterycharger.booster")));
						}
						
					}
				});
		alertDialog.show();
		
	}
	
	/**
	 * Builds a new Anim of six frames of the given duration; frames 0–5 are always a1–a6, which
	 * BatteryFram relies on.
	 */
	void anim(int time){
		
		Anim = new AnimationDrawable();

		Anim.addFrame(frame1, time);
		Anim.addFrame(frame2, time);
		Anim.addFrame(frame3, time);
		Anim.addFrame(frame4, time);
		Anim.addFrame(frame5, time);
		Anim.addFrame(frame6, time);
		Anim.setOneShot(false);	
	}
}
