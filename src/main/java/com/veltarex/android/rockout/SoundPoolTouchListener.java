/*
 * Turns horizontal swipes on the jam view into strum sounds. The constructor loads six sounds, a
 * down and an up stroke for each of the song's first three chords, into a SoundPool, and onTouch
 * plays one sound each time the swipe changes horizontal direction. The chord is chosen by which
 * third of the view height the touch began in. Only the most recent stream is kept for stopPrev,
 * and stop releases the whole pool, after which the listener must not be used.
 */
package com.veltarex.android.rockout;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

public class SoundPoolTouchListener implements View.OnTouchListener {
	private SoundPool soundPool;
	private Context context;
	private static String TAG = "SoundPoolTouchListener";
	private static final int SOUND_POOL_SIZE = 20;
	private static final int CHORD_1_DOWN = 0;
	private static final int CHORD_1_UP = 1;
	private static final int CHORD_2_DOWN = 2;
	private static final int CHORD_2_UP = 3;
	private static final int CHORD_3_DOWN = 4;
	private static final int CHORD_3_UP = 5;
	
    /* mapping from stroke to sound id in the sound pool */
    private int[] pool_mappings = new int[6];
    private int curr_stroke = 0;
    private int prev_stroke = 0;
    private float direction = 0;
    private float prev_x = 0;
    private float start_y = 0;
    private int curr_pool_sound;
    private int prev_pool_sound;
    
	public SoundPoolTouchListener(Context context, Song song){
        this.context = context;
		// The pool can play up to 20 streams at once on the music stream.
		soundPool = new SoundPool(SOUND_POOL_SIZE, AudioManager.STREAM_MUSIC, 100); 
		pool_mappings[CHORD_1_DOWN] = soundPool.load(context, song.chord_1_down, 1);
		pool_mappings[CHORD_1_UP] = soundPool.load(context, song.chord_1_up, 1);
		pool_mappings[CHORD_2_DOWN] = soundPool.load(context, song.chord_2_down, 1);
		pool_mappings[CHORD_2_UP] = soundPool.load(context, song.chord_2_up, 1);
		pool_mappings[CHORD_3_DOWN] = soundPool.load(context, song.chord_3_down, 1);
		pool_mappings[CHORD_3_UP] = soundPool.load(context, song.chord_3_up, 1);
		curr_stroke = CHORD_1_DOWN;
	}
	
	/**
	 * Plays at the music stream's current volume level and returns SoundPool's stream id, which is
	 * 0 when playback fails.
	 */
	public int playSound(int sound){
		AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        return soundPool.play(pool_mappings[sound], streamVolume, streamVolume, 1, 0, 1f);
	}
	
	public void stopPrev(){
		/* Stops the previous sound.  Usually called automatically. */
		if(prev_pool_sound > 0)
			soundPool.stop(prev_pool_sound);
	}
	
	public void stop(){
		soundPool.release();
	}

	/**
	 * Scratch fields shared by calls to onTouch and rewritten on each move event.
	 */
	float newdirection;
	float newx;
	int height;
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		/* Called when there's a touch event */
		final int action = event.getAction();
		if(action == MotionEvent.ACTION_UP){
			/* User released stroke */
			direction = 0;
			prev_x = 0;
			start_y = 0;
		} else if(action == MotionEvent.ACTION_DOWN){
			/* User started a stroke */
			direction = 0;
			// The starting y stays fixed for the whole swipe, so the chord is chosen by where the
			// finger first landed, not by where it is now.
			prev_x = event.getX();
			start_y = event.getY();
		} else if(action == MotionEvent.ACTION_MOVE){
			/* User is moving around, so play a stroke sound */
			newx = event.getX();
			// A positive value means the finger moved left, and these leftward moves play the up
			// strokes.
			newdirection = prev_x - newx;
			// Moves of less than 1 pixel return before prev_x is updated, so small steps add up
			// against the last recorded position until they reach a whole pixel.
			if(newdirection<1 && newdirection > -1)
				return true; /* No movement to speak of, so don't change anything */
			prev_x = newx;
			// Sound plays only on the first move of a swipe, when direction is 0, or when the sign
			// flips. For example, after a down at x=300, moving to 290 plays an up stroke, moving
			// to 280 plays nothing, and moving to 285 plays a down stroke.
			if(!(	direction==0 ||
					(newdirection < 0) != (direction < 0)
			))
				return true; /* still moving in the same direction, skip */
			if(newdirection==0)
				return true; /* insignificant movement, just return */
			height = view.getHeight();
			direction = newdirection;
			prev_stroke = curr_stroke;
			prev_pool_sound = curr_pool_sound;
			// Example with height 600: a swipe that started at y=250 fails 250<200 and passes
			// 250<400, so it plays chord 2.
			if(newdirection > 0){
				/* Upstrokes */
				if(start_y < (height/3))
					curr_stroke = CHORD_1_UP;
				else if(start_y < (height*2/3))
					curr_stroke = CHORD_2_UP;
				else
					curr_stroke = CHORD_3_UP;
			} else {
				/* Down strokes */
				if(start_y < (height/3))
					curr_stroke = CHORD_1_DOWN;
				else if(start_y < (height*2/3))
					curr_stroke = CHORD_2_DOWN;
				else
					curr_stroke = CHORD_3_DOWN;
			}
			curr_pool_sound = playSound(curr_stroke);
			// Ending the previous stream stops overlapping strums from ringing together. That
			// stream is skipped only when play returned the same id it returned last time.
			if(prev_pool_sound != curr_pool_sound)
				stopPrev();
		}
		return true;
	}

}
