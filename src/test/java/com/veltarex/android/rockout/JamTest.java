/*
 * Robolectric tests that launch Jam and drive it with touch events and menu picks. They check four
 * things: the chord labels, read by reflection from the content view; pixels drawn into a bitmap;
 * sample playbacks counted on the shadow SoundPool; and lines logged under the analytics session's
 * tag. launch() runs before each test and sets controller, jam and view together. A test can call
 * it again to start a fresh Jam that reads what the last one stored. Fetch the pool before a
 * stroke, since its counts build up from then on.
 */
package com.veltarex.android.rockout;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JamTest {
	/**
	 * Expected labels for the first and the "My Buddy's Gal" songs, in band order from top to
	 * bottom.
	 */
	private static final String[] GOIN_SOUTH = {"D Maj", "C Maj", "G Maj"};
	private static final String[] MY_BUDDYS_GAL = {"A5", "D5", "E5"};
	/* the placeholder backgrounds' colours */
	private static final int SEMIHOLLOW = Color.rgb(0xA0, 0x52, 0x2D);
	private static final int ELECTRIC = Color.rgb(0x2F, 0x5F, 0x9A);

	private ActivityController<Jam> controller;
	private Jam jam;
	private View view;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(Jam.class).setup();
		jam = controller.get();
		// The activity's own layout is the first child of the content frame, so drawing and
		// touches use that view's coordinates, not the whole window's.
		view = ((ViewGroup) jam.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsFirstSongHelpAndSession() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Jam.class.getName(), launcher.getComponent().getClassName());
		assertEquals(jam.getString(R.string.help_toast), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(GOIN_SOUTH, labels());
		Bitmap screen = draw();
		// Each band is a third of the height, so dy is half a band. For a height of 600, dy is
		// 100, the fret lines start at 0, 200 and 400, and the labels are sought in rows 92, 292
		// and 492, just above the band centres.
		int dy = view.getHeight() / 6;
		assertEquals(SEMIHOLLOW, screen.getPixel(5, 20));
		int[] frets = {2, dy * 2, dy * 4};
		for (int band = 0; band < 3; band++) {
			assertEquals(Color.rgb(22, 22, 22), screen.getPixel(5, frets[band]));
			// hasWhite scans the whole row, so the label may sit anywhere across the width.
			assertTrue("label in band " + band, hasWhite(screen, dy * (2 * band + 1) - 8));
		}
		// Setup alone logs these two lines and nothing else.
		assertEquals(List.of("open", "upload"), session());
	}

	@Test
	public void strumPlaysDownThenNothingThenUpOnReversal() {
		ShadowSoundPool pool = pool();
		// Half the height falls in the second band, which is C Maj in the first song.
		float middle = view.getHeight() / 2f;
		touch(ACTION_DOWN, 50, middle);
		touch(ACTION_MOVE, 150, middle);
		assertEquals(List.of(1), counts(pool, R.raw.c_maj_down_small));
		// Going further right plays nothing more, but turning back left plays the up sample once;
		// the ACTION_UP adds no sound.
		touch(ACTION_MOVE, 250, middle);
		touch(ACTION_MOVE, 100, middle);
		touch(ACTION_UP, 100, middle);
		assertEquals(List.of(1, 1), counts(pool, R.raw.c_maj_down_small, R.raw.c_maj_up_small));
	}

	@Test
	public void loadSongListsEverySongAndSwitchesToIt() {
		Menu songs = item("Load Song").getSubMenu();
		List<Song> all = Song.makeSongs();
		// Submenu entries must match Song.makeSongs in count, order and name.
		assertEquals(all.size(), songs.size());
		for (int i = 0; i < all.size(); i++) {
			assertEquals(all.get(i).name, songs.getItem(i).getTitle().toString());
		}
		select("My Buddy's Gal");
		assertArrayEquals(MY_BUDDYS_GAL, labels());
		assertEquals(ELECTRIC, draw().getPixel(5, 20));
		assertStrumPlays(R.raw.a_5_muted_small);
	}

	@Test
	public void aboutShowsDialogWithWebsiteAndTagsEvent() {
		select("About");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(jam.getString(R.string.about_title), shadowOf(dialog).getTitle().toString());
		assertEquals(jam.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper lets the click's posted work and the activity start finish before
		// the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent website = shadowOf(jam).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://rockout.example/", website.getDataString());
		select("About");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button both dismisses the dialog and tags the about event.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(session().contains("tagEvent " + Jam.TAG_ABOUT_CLICKED));
	}

	@Test
	public void goProOpensStoreSearchAndTagsEvent() {
		assertEquals(R.drawable.ic_menu_add_sound, shadowOf(item("Go Pro!").getIcon()).getCreatedFromResId());
		select("Go Pro!");
		Intent store = shadowOf(jam).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:\"Sample Studio\"", store.getDataString());
		assertTrue(session().contains("tagEvent " + Jam.TAG_GO_PRO_CLICKED));
	}

	@Test
	public void pausedSongComesBackOnResumeAndNextStart() {
		select("My Buddy's Gal");
		controller.pause();
		// Pausing stores the current song under "songId" in the activity's private preferences;
		// "My Buddy's Gal" is 2.
		assertEquals(2, jam.getPreferences(Jam.MODE_PRIVATE).getInt("songId", 0));
		assertEquals("close", session().get(session().size() - 1));
		controller.resume();
		assertArrayEquals(MY_BUDDYS_GAL, labels());
		assertStrumPlays(R.raw.a_5_muted_small);
		// Full teardown ends the log with "upload". The new Jam built by launch() must restore the
		// song from preferences alone.
		controller.pause().stop().destroy();
		assertEquals("upload", session().get(session().size() - 1));
		launch();
		assertArrayEquals(MY_BUDDYS_GAL, labels());
	}

	@Test
	public void bandIsTheThirdWhereTheStrokeStartsAndRightToLeftIsUp() {
		ShadowSoundPool pool = pool();
		int height = view.getHeight();
		// These rows are the last row of the top third, the first of the middle and the first of
		// the bottom. Each stroke ends on the bottom row, so only its start can select the band.
		// Moving from 200 to 100 is right to left, which plays the up sample.
		int[] starts = {height / 3 - 1, height / 3, height * 2 / 3};
		int[] ups = {R.raw.d_maj_up_small, R.raw.c_maj_up_small, R.raw.g_maj_up_small};
		for (int i = 0; i < 3; i++) {
			touch(ACTION_DOWN, 200, starts[i]);
			touch(ACTION_MOVE, 100, height - 1);
			touch(ACTION_UP, 100, height - 1);
			// The pool is shared across the loop, but each up sample is different, so each count
			// of one belongs to its own stroke.
			assertEquals("stroke from " + starts[i], List.of(1), counts(pool, ups[i]));
		}
	}

	@Test
	public void touchThatDoesNotMovePlaysNothing() {
		ShadowSoundPool pool = pool();
		touch(ACTION_DOWN, 100, 20);
		// A half-pixel move plays neither direction.
		touch(ACTION_MOVE, 100.5f, 20);
		touch(ACTION_UP, 100.5f, 20);
		assertEquals(List.of(0, 0), counts(pool, R.raw.d_maj_down_small, R.raw.d_maj_up_small));
	}

	@Test
	public void storedSongIdOutOfRangeFallsBackToFirstSong() {
		select("My Buddy's Gal");
		controller.pause();
		// Written while paused so that the resume reads it; the view then shows the first song
		// again and strums D Maj.
		jam.getPreferences(Jam.MODE_PRIVATE).edit().putInt("songId", 3).commit();
		controller.resume();
		assertArrayEquals(GOIN_SOUTH, labels());
		assertStrumPlays(R.raw.d_maj_down_small);
	}

	@Test
	public void menuIdsThatAreNoSongOrItemChangeNothing() {
		// Ids 0 and one past the song count must leave the song, started activities and dialogs
		// unchanged.
		shadowOf(jam).clickMenuItem(0);
		shadowOf(jam).clickMenuItem(Song.makeSongs().size() + 1);
		assertArrayEquals(GOIN_SOUTH, labels());
		assertNull(shadowOf(jam).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Labels are private fields of the view, read by these exact names.
	 */
	private String[] labels() {
		return new String[] {
				ReflectionHelpers.getField(view, "chord_1_text"),
				ReflectionHelpers.getField(view, "chord_2_text"),
				ReflectionHelpers.getField(view, "chord_3_text")};
	}

	private Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static boolean hasWhite(Bitmap bitmap, int y) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			if (bitmap.getPixel(x, y) == Color.WHITE) {
				return true;
			}
		}
		return false;
	}

	private static List<String> session() {
		List<String> lines = new ArrayList<String>();
		// Messages come back in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocalyticsSession")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The pool that plays now: the one of the listener that Jam last built. */
	private ShadowSoundPool pool() {
		Object listener = ReflectionHelpers.getField(jam, "touchListener");
		return shadowOf((SoundPool) ReflectionHelpers.getField(listener, "soundPool"));
	}

	/**
	 * One total per sample, in argument order, counting playbacks of that raw resource on this
	 * pool.
	 */
	private static List<Integer> counts(ShadowSoundPool pool, int... samples) {
		List<Integer> counts = new ArrayList<Integer>();
		for (int sample : samples) {
			counts.add(pool.getResourcePlaybacks(sample).size());
		}
		return counts;
	}

	private void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A left to right stroke in the first band plays the given sample once. */
	private void assertStrumPlays(int sample) {
		ShadowSoundPool pool = pool();
		touch(ACTION_DOWN, 50, 20);
		touch(ACTION_MOVE, 150, 20);
		touch(ACTION_UP, 150, 20);
		assertEquals(List.of(1), counts(pool, sample));
	}

	private MenuItem item(String title) {
		Menu menu = shadowOf(jam).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(title)) {
				return item;
			}
			// Searches top-level titles first, then one submenu level deep, and fails the test if
			// no title matches.
			for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
				if (item.getSubMenu().getItem(j).getTitle().toString().equals(title)) {
					return item.getSubMenu().getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** Picks the item as a user would, through the menu and the activity. */
	private void select(String title) {
		// Acting on the item's id through the menu runs Jam's own menu handling, as a tap would.
		shadowOf(jam).getOptionsMenu().performIdentifierAction(item(title).getItemId(), 0);
	}
}
