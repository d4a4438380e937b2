package com.syderix.qrcode.scanner.pro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Hosts PreferencesFragment and defines the preference keys used to read scan settings.
 */
public class PreferencesActivity extends AppCompatActivity {
	
	private static final String TAG = "PreferencesActivity";
	
    /**
     * Value (saved in preferences) that indicates whether we should play a
     * beep noise when a barcode has been scanned.
     */
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";


    /**
     * Value (saved in preferences) that indicates whether we should vibrate
     * when a barcode has been scanned.
     */
    public static final String KEY_VIBRATE = "preferences_vibrate";

    
    /**
     * Preference keys must match the keys declared in the preference layout. Otherwise saved
     * values are read under a different name.
     */
    public static final String KEY_AUTO_OPEN_WEB = "preferences_auto_open_web";
    
    public static final String KEY_AUTO_FOCUS = "preferences_auto_focus";
    
    public static final String KEY_INVERT_SCAN = "preferences_invert_scan";
    
    public static final String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		Log.d(TAG,"onCreate: started");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_preferences);		
		
		// The action bar may be absent, depending on the theme, so it is checked before enabling
		// the up button.
		if(getSupportActionBar()!=null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Display the fragment as the main content.
		getFragmentManager().beginTransaction()
		        .replace(R.id.content, new PreferencesFragment())
		        .commit();
		
		Log.d(TAG,"onCreate: ended");
	}

	@Override
	public boolean onSupportNavigateUp() {
	    // Up navigation behaves like Back and simply finishes this screen. It does not rebuild the
	    // parent task.
	    onBackPressed();
	    return true;
	}
}
