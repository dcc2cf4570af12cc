/*
 * Runs the jam screen: it shows one song's three chord names over the song's background image and
 * plays that song's strum sounds when the screen is touched. Each chord is drawn in its own
 * horizontal band, and SoundPoolTouchListener picks a chord from the same three bands. The menu
 * lets the user switch songs, open an About dialog or open a store search. Picking a song changes
 * the view's chords and puts a new listener on the view. The chosen song index is saved in onPause
 * and read back in onResume, and onResume always runs after onCreate. An analytics session is
 * opened in onCreate, closed in onPause and uploaded in onCreate and onDestroy.
 */
package com.veltarex.android.rockout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.Localytics.android.LocalyticsSession;

import java.util.ArrayList;

public class Jam extends Activity {
	
	private static final String TAG = "Jam";
	private SoundPoolTouchListener touchListener;
	Song song;
	/**
	 * Index into SONGS that starts at 1, so 0 means no song yet. It is forced into the range
	 * 1..SONGS.size() before each lookup, and the lookup uses songId-1.
	 */
	int songId = 0;
	private JamView jamView;
	/**
	 * Built once when the class loads. The song at position i gets menu item id i+1, and that same
	 * number is stored as songId.
	 */
	private static final ArrayList<Song> SONGS = Song.makeSongs();
	private LocalyticsSession localyticsSession;
	
	/**
	 * Menu.FIRST is 1, so these ids are 102 and 103. Song item ids run from 1 to SONGS.size() and
	 * must stay below them, or the song branch of onOptionsItemSelected would catch these items
	 * first.
	 */
	private static final int MENU_ABOUT = Menu.FIRST+101;
	private static final int MENU_GO_PRO = Menu.FIRST+102;
	
	public static final String TAG_ABOUT_CLICKED = "About clicked";
	public static final String TAG_GO_PRO_CLICKED = "Go Pro clicked";
	public static final String LOCALYTICS_KEY = "YOUR_LOCALYTICS_APP_KEY";

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
    	SubMenu songsMenu=menu.addSubMenu("Load Song");
    	songsMenu.setIcon(android.R.drawable.ic_menu_more);
    	int numsongs = SONGS.size();
    	// Item ids start at 1 rather than 0 so that onOptionsItemSelected can turn an id back into
    	// a list position by subtracting one.
    	for(int i=0; i<numsongs; ++i){
    		songsMenu.add(0, i+1, 0, SONGS.get(i).name);
    	}
    	menu.add(0, MENU_ABOUT, 0, "About")
    		.setIcon(android.R.drawable.ic_menu_info_details);
    	menu.add(0, MENU_GO_PRO, 0, "Go Pro!")
    		.setIcon(R.drawable.ic_menu_add_sound);
     	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	super.onOptionsItemSelected(item);
    	int id = item.getItemId();
    	// With two songs, only ids 1 and 2 load a song, and every other id falls through to the
    	// switch below.
    	if(id < (SONGS.size()+1) && id > 0){
	    	/* load a song */
	    	Song song = SONGS.get(id-1);
	    	jamView.changeChords(song);
			// The old listener's sound pool is released before the new listener replaces it. Each
			// listener loads its own copies of the song's six sounds.
			touchListener.stop();
			touchListener = new SoundPoolTouchListener(this, song);
			jamView.setOnTouchListener(touchListener);
			// Recorded so that onPause saves the song the user last picked.
			songId = id;
    	} else {
    		switch(id){
    			case MENU_ABOUT:
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.about_text);
					builder.setTitle(R.string.about_title);
					builder.setIcon(android.R.drawable.ic_menu_info_details);
					builder.setNeutralButton("Website", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rockout.example/"));
							startActivity(myIntent);
						}
					});
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/* nothing, dialog closes automatically */
						}
					});	
					builder.show();
					// Records the click in the analytics session that onCreate opened.
					localyticsSession.tagEvent(TAG_ABOUT_CLICKED);
					break;
    			case MENU_GO_PRO:
    				localyticsSession.tagEvent(TAG_GO_PRO_CLICKED);
    				Uri marketUri = Uri.parse("market://search?q=pub:\"Sample Studio\"");
    				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
    				startActivity(marketIntent);
    				break;
    		}
    	}
    	
    	return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showToast = true;
        // A bundle is only present when the activity is being recreated. On a fresh start songId
        // keeps its default of 0, and the clamp below changes it to 1.
        if(savedInstanceState != null){
	        /* Restore the song that was last active */
	        songId = savedInstanceState.getInt("songId");
	        Log.i(TAG, "Restoring song: "+songId);
	        showToast = savedInstanceState.getBoolean("showToast", true);
        }
        // Catches a missing value (0) and a stale index after the song list gets shorter. For
        // example, a saved 5 with two songs becomes 1.
        if(songId < 1 || songId > SONGS.size()){
        	songId = 1;
        }
        song = SONGS.get(songId-1);
        jamView = new JamView(this, song);
        setContentView(jamView);
		// This listener is short-lived, because onResume follows onCreate, releases it and
		// attaches a new one for the song read from preferences.
		touchListener = new SoundPoolTouchListener(this, song);
		jamView.setOnTouchListener(touchListener);
		if(showToast){
			Toast toast = Toast.makeText(this, R.string.help_toast, Toast.LENGTH_LONG);
			toast.show();
		}
		localyticsSession = new LocalyticsSession(getApplicationContext(), LOCALYTICS_KEY);
		localyticsSession.open();
		localyticsSession.upload();
    }
    
    @Override
    protected void onPause(){
    	// Releases the sound pool, and the null tells onResume that there is no live listener to
    	// stop.
    	touchListener.stop();
		jamView.setOnTouchListener(null);
		touchListener = null;
		// These preferences belong to this activity only, and onResume reads songId back from
		// them.
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("songId", songId);
		editor.putBoolean("showToast", true);
		editor.commit();
		// Closed here to balance the open in onCreate, and onDestroy uploads whatever was
		// recorded.
		localyticsSession.close();
    	super.onPause();
    }
    
    @Override
    public void onDestroy(){
    	localyticsSession.upload();
    	super.onDestroy();
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	SharedPreferences settings = getPreferences(MODE_PRIVATE);
    	// Defaults to 1 on first run. Because onResume follows onCreate, this value replaces the
    	// one onCreate took from the bundle.
    	songId = settings.getInt("songId", 1);
    	if(songId < 1 || songId > SONGS.size()){
        	songId = 1;
        }
        song = SONGS.get(songId-1);
        // The listener is null after onPause but not null on the first resume after onCreate, so
        // the null check covers both cases.
        if(touchListener != null){
        	touchListener.stop();
        }
        jamView.changeChords(song);
        touchListener = new SoundPoolTouchListener(this, song);
        jamView.setOnTouchListener(touchListener);
    }
    
    /**
     * Draws the background, four dark horizontal lines and three chord names centred across the
     * width. Its vertical layout comes from the height passed to onSizeChanged.
     */
    private static class JamView extends View {
        private static final int FRET_COLOR = Color.parseColor("#161616"); /* 22, 22, 22 */

        private Bitmap mBackgroundImage;
        private Paint mPaint;
        private Paint mLinePaint;
        private float mX;
        public String chord_1_text, chord_2_text, chord_3_text;
        /**
         * These are placeholder sizes used until the first onSizeChanged call replaces them with
         * the real view size.
         */
        private int DY = 30;
    	private int W = 200;
        private int H = 600;

        public JamView(Context context, Song song) {
            super(context);
            chord_1_text = song.chord_1_name;
            chord_2_text = song.chord_2_name;
            chord_3_text = song.chord_3_name;
            setFocusable(true);
            mBackgroundImage = BitmapFactory.decodeResource(getResources(), song.background);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(30);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setColor(Color.WHITE);
            mLinePaint = new Paint();
            mLinePaint.setAntiAlias(true);
        }
        
        public void changeChords(Song song){
            chord_1_text = song.chord_1_name;
            chord_2_text = song.chord_2_name;
            chord_3_text = song.chord_3_name;
            // Decodes a new bitmap each time the song changes. invalidate then has onDraw redraw
            // the view with the new names and image.
            mBackgroundImage = BitmapFactory.decodeResource(getResources(), song.background);
            this.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint linePaint = mLinePaint;
            Paint paint = mPaint;
            float x = mX;
            
	        canvas.drawBitmap(mBackgroundImage, 0, 0, null);
	        
	        mLinePaint.setColor(FRET_COLOR);
	        mLinePaint.setStyle(Paint.Style.STROKE);
	        mLinePaint.setStrokeWidth(5);
	        // Each group of four numbers is one line, given as x0, y0, x1, y1. The lines lie at 2,
	        // 2*DY, 4*DY and H-2, which edge and split the three bands that are each a third of
	        // the height tall.
	        float[] linepoints = {
	        		0, 2, W, 2,
	        		0, DY*2, W, DY*2,
	        		0, DY*4, W, DY*4,
	        		0, H-2, W, H-2
	        };
	        canvas.drawLines(linepoints, linePaint);
	        
	        paint.setTextAlign(Paint.Align.CENTER);
	        // Each baseline sits at the middle of its band. With h=600, DY is 100, so the names
	        // are drawn at y=100, 300 and 500 inside the bands 0–200, 200–400 and 400–600.
	        canvas.drawText(chord_1_text, x, DY, paint);
	        canvas.drawText(chord_2_text, x, DY*3, paint);
	        canvas.drawText(chord_3_text, x, DY*5, paint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Splitting the height into sixths puts band borders at even multiples of DY and band
            // middles at odd ones. That matches the height/3 split that SoundPoolTouchListener
            // uses to choose a chord.
            DY = h/6;
            H = h;
            W = w;
            mX = w * 0.5f;  // remember the center of the screen
        }
    }

}
