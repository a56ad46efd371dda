/*
 * Plays one of eight short dog videos when its button is tapped, under a banner ad from the Google
 * Mobile Ads library. onCreate only sets the layout; the real setup waits for the first window
 * focus and then runs in two posted steps, initialize and then initialize2, which bind the views,
 * size and load the banner and swap the loading image for the main layout. The tap callbacks take
 * the tapped view and use its tag as an index. Back presses share the backClicked and
 * readyToFinish flags with a delayed timer to show the house-ads panel before the activity can
 * finish.
 */
package com.melvavia.kidviddogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class MainActivity extends Activity {
	RelativeLayout topLayout;
	
	Context context;
	LinearLayout houseAdsLayout;
	LinearLayout adsLayout;
	
	private static final String LOG_TAG = "DevLog";
	String thisPackageName;
	Handler handler;
	Resources resources;
	boolean readyToFinish = false;
	boolean backClicked = false;
	boolean dontPlayExitSound = false;
	boolean showAd = false;
	MediaPlayer exitSound = null;
	 
	RelativeLayout puzzlesLayout;
	
	/**
	 * Resource names in the same order as screeny, so one tag index picks both the view and the
	 * video it plays.
	 */
	String[] zwierzeta = {"dogs1", "dogs2", "dogs3", "dogs4",
			"dogs5", "dogs6", "dogs7", "dogs8"};

	VideoView[] screeny = new VideoView[8];
	
	Vibrator vibrator;
	
	boolean initialized = false;
	boolean houseAdsCreated = false;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; //ADMOB
	Random rand;
	private AdView adView;

	//HOUSE ADS
	PackageManager manager;
	String[] displayedAdsPackages = {"animalsHomePuzzle"};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }
	

    @Override
    protected void onRestart() {
    	super.onRestart();  
    	// houseAdsLayout is null until initialize has run. backClicked is not reset here, so after
    	// returning the next back press either finishes or does nothing, depending on whether the
    	// 5 s timer has fired.
    	if (houseAdsLayout != null)
        	houseAdsLayout.setVisibility(View.INVISIBLE);
    }
    
	@Override
    protected void onResume() {
		super.onResume();
        if (adView != null)
        	adView.resume();
    }
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// The flag keeps setup to the first focus gain. The 1 s delay lets the layout be measured,
    	// since initialize reads adsLayout.getWidth(), which is 0 before layout.
    	if(!initialized)
    	{   		
    		initialized = true;
    		Handler handler = new Handler();
    	    handler.postDelayed(new Runnable() {
    	        public void run() {
    	        	initialize();
    	        }
    	    }, 1000);
    	}
    }
	
	@Override
    protected void onPause() {
        if (adView != null)
        	adView.pause();
        super.onPause();
    }
		
	@Override
    protected void onStop() {
        super.onStop();
    }
	
	@Override
	protected void onDestroy() {
        if (adView != null) {
        	adView.destroy();
        }
		super.onDestroy();
		
		if(exitSound != null)
			exitSound.release();
	}
	 
	//INITIALIZATION
	public void initialize()
	{		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		handler = new Handler();
		resources = this.getResources();
		rand = new Random();
		
		screeny[0] = (VideoView) findViewById(R.id.screen0);
		screeny[1] = (VideoView) findViewById(R.id.screen1);
		screeny[2] = (VideoView) findViewById(R.id.screen2);
		screeny[3] = (VideoView) findViewById(R.id.screen3);
		screeny[4] = (VideoView) findViewById(R.id.screen4);
		screeny[5] = (VideoView) findViewById(R.id.screen5);
		screeny[6] = (VideoView) findViewById(R.id.screen6);
		screeny[7] = (VideoView) findViewById(R.id.screen7);
		topLayout = (RelativeLayout)findViewById(R.id.topLayout);
		context = getApplicationContext();
		houseAdsLayout = (LinearLayout)findViewById(R.id.houseAdsLayout);
		thisPackageName = context.getPackageName();
	    
	    adsLayout = (LinearLayout)findViewById(R.id.adsLayout);
         
	    // Converts the ad strip width from pixels to dp. For example, 1080 px at density 3 gives
	    // 360 dp, so FULL_BANNER is used and the strip is set to 61 dp (183 px). 2048 px at
	    // density 2 gives 1024 dp, which is over 729, so SMART_BANNER is used.
	    float density = resources.getDisplayMetrics().density;
	    int adLayoutWidth = (int)(adsLayout.getWidth()/density);
	    
	    //admob
	  	adView = new AdView(this);
		if(adLayoutWidth > 729)
		    adView.setAdSize(AdSize.SMART_BANNER);
		else
		{
			adView.setAdSize(AdSize.FULL_BANNER);
			adsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(61*density)));
			findViewById(R.id.mainLayout).invalidate();
		}
		adView.setAdUnitId(AD_UNIT_ID);
		adsLayout.addView(adView);

	    // initialize2 runs as a later message on the main thread, after initialize has returned
	    // and the AdView has been added to the layout.
	    handler.postDelayed(new Runnable() {
	        public void run() {
	        	initialize2();
	        }
	    }, 1);	
	}
	
	public void initialize2()
	{		
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		 
		final ImageView introLoading = (ImageView) findViewById(R.id.intro_loading);
		final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		introLoading.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
			
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	        public void run() {
	        	showAd = true;
	        }
	    }, 60000);
	}
	
	//OnClick
	public void buttonClicked(final View view)
	{	
		Log.e(LOG_TAG, "buttonclicked");
		
		view.setVisibility(View.INVISIBLE);
	    
	    // The tag must parse as an integer from 0 to 7. For example, tag "3" plays raw resource
	    // dogs4 in screen3. A non-numeric tag throws NumberFormatException, and 8 or more is out
	    // of the array bounds.
	    final int zwierzeInt = Integer.parseInt(view.getTag().toString());
	
	    screeny[zwierzeInt].setVideoURI(Uri.parse("android.resource://com.melvavia.kidviddogs/raw/" + zwierzeta[zwierzeInt] ));
	    
		Handler handler = new Handler();
	    // After 5.8 s the video is hidden and its URI is set again so the next tap starts from the
	    // beginning, and the tapped button reappears.
	    handler.postDelayed(new Runnable() {
	        public void run() {
	        	screeny[zwierzeInt].setVisibility(View.INVISIBLE);
	    	    screeny[zwierzeInt].setVideoURI(Uri.parse("android.resource://com.melvavia.kidviddogs/raw/" + zwierzeta[zwierzeInt] ));
	    	    view.setVisibility(View.VISIBLE);
	        }
	    }, 5800);
	    
	    screeny[zwierzeInt].setVisibility(View.VISIBLE);
	    screeny[zwierzeInt].start();
	}
	
	//BackClicked
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		
		// The first back press after setup shows the house ads and arms a 5 s timer. Presses before the timer
		// fires do nothing, and only presses after it finish the activity. Returning true stops
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (readyToFinish) {
				finish();
			}
			else if (!backClicked && houseAdsLayout != null) {
				backClicked = true;
				if (!houseAdsCreated)
					createHouseAds();
				houseAdsLayout.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						readyToFinish = true;		
					}				
				}, 5000);
			}
		} else {
		result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	

	//HouseAds
	public void createHouseAds()
	{	
		// Stores the PackageManager that houseAdClicked needs. It is only set by the first back
		// press, which is also what makes the house-ads panel visible.
		manager = getPackageManager();		
	}
	
	/**
	 * A missing package raises NameNotFoundException, which is reported as not installed.
	 */
	private boolean isAppInstalled(String packageName) {
	    PackageManager pm = getPackageManager();
	    boolean appInstalled = false;
	    try {
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        appInstalled = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        appInstalled = false;
	    }
	    return appInstalled;
	}
	
	public void houseAdClicked(View view)
    {	
   		dontPlayExitSound = true;
   		// Tag 1 opens a store search. Any other tag indexes displayedAdsPackages, which has one
   		// entry, so only tag 0 reaches the branches below.
   		int adIndex = Integer.parseInt(view.getTag().toString());
   		if (adIndex == 1)
   		{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:melvavia"));
				startActivity(intent);
   		}
   		else if(isAppInstalled("com.melvavia." + displayedAdsPackages[adIndex]))
   		{
			try {
				Intent intent = manager.getLaunchIntentForPackage("com.melvavia." + displayedAdsPackages[adIndex]);
				// A package with no launcher activity gives a null intent. It is turned into the
				// same exception as a missing package and caught without doing anything.
				if (intent == null) {
				    throw new PackageManager.NameNotFoundException();
				}
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(intent);
			} catch (PackageManager.NameNotFoundException e) {
			}
   		}
   		else
   		{
			// Not installed, so the store details page for that package is opened instead.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.melvavia." + displayedAdsPackages[adIndex]));
			startActivity(intent);
   		}
    }
   
	public void youtubeClicked(View view)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
        // Setting the package makes the YouTube app the only target for this view intent.
        intent.setPackage("com.google.android.youtube");
        intent.setData(Uri.parse("https://www.youtube.com/watch?v=TG0wXQaxRqk"));
        startActivity(intent);
	}
}
