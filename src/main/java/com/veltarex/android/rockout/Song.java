/*
 * Holds one song: its menu name, its background drawable, and up to five chords, each made of a
 * name plus two raw sound resource ids for a down stroke and an up stroke. The shorter
 * constructors chain to the full one and fill the chords they leave out with a null name and ids
 * of 0. makeSongs builds the fixed list that Jam uses, and Jam refers to each song by its list
 * position plus one. Only chords 1 to 3 are read by the view and the touch listener.
 */
package com.veltarex.android.rockout;

import java.util.ArrayList;

public class Song {
	public String name;
	public int background;
	
	public String chord_1_name;
	public int chord_1_down, chord_1_up;
	
	public String chord_2_name;
	public int chord_2_down, chord_2_up;
	
	public String chord_3_name;
	public int chord_3_down, chord_3_up;
	
	public String chord_4_name;
	public int chord_4_down, chord_4_up;
	
	public String chord_5_name;
	public int chord_5_down, chord_5_up;
	
	/**
	 * Copies every argument into the public field of the same name, so the fields can still be
	 * changed after construction.
	 */
	public Song(String name, int background, 
			String chord_1_name, int chord_1_down, int chord_1_up,
			String chord_2_name, int chord_2_down, int chord_2_up,
			String chord_3_name, int chord_3_down, int chord_3_up,
			String chord_4_name, int chord_4_down, int chord_4_up,
			String chord_5_name, int chord_5_down, int chord_5_up){
		this.name = name;
		this.background = background;
		
		this.chord_1_name = chord_1_name;
		this.chord_1_down = chord_1_down; this.chord_1_up = chord_1_up;
		
		this.chord_2_name = chord_2_name;
		this.chord_2_down = chord_2_down; this.chord_2_up = chord_2_up;
		
		this.chord_3_name = chord_3_name;
		this.chord_3_down = chord_3_down; this.chord_3_up = chord_3_up;
		
		this.chord_4_name = chord_4_name;
		this.chord_4_down = chord_4_down; this.chord_4_up = chord_4_up;
		
		this.chord_5_name = chord_5_name;
		this.chord_5_down = chord_5_down; this.chord_5_up = chord_5_up;
	}
	
	public Song(String name, int background, 
			String chord_1_name, int chord_1_down, int chord_1_up,
			String chord_2_name, int chord_2_down, int chord_2_up,
			String chord_3_name, int chord_3_down, int chord_3_up,
			String chord_4_name, int chord_4_down, int chord_4_up){
		// The chord 5 slot is filled with a null name and resource ids of 0.
		this(name, background,
				chord_1_name, chord_1_down, chord_1_up,
				chord_2_name, chord_2_down, chord_2_up,
				chord_3_name, chord_3_down, chord_3_up,
				chord_4_name, chord_4_down, chord_4_up,
				null, 0, 0);
	}
	
	public Song(String name, int background, 
			String chord_1_name, int chord_1_down, int chord_1_up,
			String chord_2_name, int chord_2_down, int chord_2_up,
			String chord_3_name, int chord_3_down, int chord_3_up){
		// Passes the four-chord shape to the constructor above, with a null name and ids of 0 for
		// chord 4, and that constructor fills chord 5 the same way.
		this(name, background,
				chord_1_name, chord_1_down, chord_1_up,
				chord_2_name, chord_2_down, chord_2_up,
				chord_3_name, chord_3_down, chord_3_up,
				null, 0, 0);
	}
	
	/**
	 * Each call builds a new list. Its order fixes the menu order and the meaning of saved song
	 * indexes, so putting a song in the middle or reordering the list changes which song a stored
	 * index loads.
	 */
	static public ArrayList<Song> makeSongs(){
		ArrayList<Song> songs = new ArrayList<Song>();
		songs.add(new Song(
				"Goin' South", R.drawable.semihollow,
				"D Maj", R.raw.d_maj_down_small, R.raw.d_maj_up_small,
				"C Maj", R.raw.c_maj_down_small, R.raw.c_maj_up_small,
				"G Maj", R.raw.g_maj_down_small, R.raw.g_maj_up_small
				));
		songs.add(new Song(
				"My Buddy's Gal", R.drawable.electric,
				"A5", R.raw.a_5_muted_small, R.raw.a_5_open_small,
				"D5", R.raw.d_5_muted_small, R.raw.d_5_open_small,
				"E5", R.raw.e_5_muted_small, R.raw.e_5_open_small
				));
		return songs;
	}
}
