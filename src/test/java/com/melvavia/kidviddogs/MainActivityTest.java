/*
 * Robolectric tests that drive MainActivity through launch, taps, back presses and lifecycle steps
 * and check what it shows and which intents it starts. Robolectric's main looper is paused, so the
 * activity's delayed tasks run only when idle() moves the fake clock forward; the tests use this
 * to check what happens before and after each delay. launch() or a test itself stores the
 * controller, which later steps reuse, such as the restart at the end of the house-ads test.
 */
package com.melvavia.kidviddogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;

	// Starts MainActivity as Android does and runs the delays of onWindowFocusChanged() and initialize().
	private MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		idle(2);
		return controller.get();
	}

	private static void idle(int seconds) {
		// Moves the main looper's clock forward and runs, in order, every task that falls due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	private static void pressBack(MainActivity activity) {
		// Only a down event is sent, so these tests pass only if MainActivity reacts to the down
		// event alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void assertOpened(MainActivity activity, String uri) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// started activity; if none was started it returns null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	private static void assertPlays(MainActivity activity, int screenId, int clipId) {
		VideoView screen = activity.findViewById(screenId);
		assertEquals(View.VISIBLE, screen.getVisibility());
		assertEquals(ShadowVideoView.START, shadowOf(screen).getCurrentVideoState());
		Uri uri = Uri.parse(shadowOf(screen).getVideoURIString());
		assertEquals("android.resource", uri.getScheme());
		assertEquals(clipId, activity.getResources().getIdentifier(uri.getPath().substring(1), null, uri.getAuthority()));
	}

	@Test
	public void launchShowsMainLayoutWithFullBanner() {
		MainActivity activity = launch();
		assertEquals(View.GONE, activity.findViewById(R.id.intro_loading).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
		LinearLayout adsLayout = activity.findViewById(R.id.adsLayout);
		assertTrue(adsLayout.getChildAt(0) instanceof AdView);
		// The stub banner is 60 dp, which is 60 px at Robolectric's default density of 1, so the
		// layout measures one pixel more than the banner itself.
		assertEquals(61, adsLayout.getHeight());
	}

	@Test
	@Config(qualifiers = "w800dp")
	public void launchOnWideScreenUsesSmartBanner() {
		LinearLayout adsLayout = launch().findViewById(R.id.adsLayout);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adsLayout.getLayoutParams().height);
	}

	@Test
	public void dogButtonsPlayTheirClipsThenComeBack() {
		MainActivity activity = launch();
		View dogs = activity.findViewById(R.id.mainLayout);
		// Buttons are found by tag: tag n plays on screen n with clip dogs(n+1), so "0" uses
		// screen0 and dogs1, and "5" uses screen5 and dogs6.
		View rex = dogs.findViewWithTag("0");
		rex.performClick();
		dogs.findViewWithTag("5").performClick();
		assertEquals(View.INVISIBLE, rex.getVisibility());
		assertPlays(activity, R.id.screen0, R.raw.dogs1);
		assertPlays(activity, R.id.screen5, R.raw.dogs6);
		// Six simulated seconds are enough for the delayed tasks that end the clips, show the
		// button again and hide its screen.
		idle(6);
		assertEquals(View.VISIBLE, rex.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.screen0).getVisibility());
	}

	@Test
	public void backShowsHouseAdsThenFinishesAfterFiveSeconds() {
		MainActivity activity = launch();
		pressBack(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.houseAdsLayout).getVisibility());
		// Back at 4 s does not finish but back at 6 s does, so finishing is allowed only after
		// some wait between those two times.
		idle(4);
		pressBack(activity);
		assertFalse(activity.isFinishing());
		idle(2);
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAndRestartWhileLoadingDoNotCrash() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// No idle() runs here, so the activity restarts and gets back presses before its loading
		// delays have run.
		controller.pause().stop().restart().start().resume().windowFocusChanged(true);
		MainActivity activity = controller.get();
		pressBack(activity);
		assertFalse(activity.isFinishing());
		// Once the loading delays have run, back shows the house ads instead of being ignored.
		idle(2);
		pressBack(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.houseAdsLayout).getVisibility());
	}

	@Test
	public void houseAdsAndYoutubeOpenTheirLinks() throws Exception {
		MainActivity activity = launch();
		pressBack(activity);
		View houseAds = activity.findViewById(R.id.houseAdsLayout);
		houseAds.findViewWithTag("1").performClick();
		assertOpened(activity, "market://search?q=pub:melvavia");
		View puzzle = houseAds.findViewWithTag("0");
		puzzle.performClick();
		assertOpened(activity, "market://details?id=com.melvavia.animalsHomePuzzle");

		ComponentName puzzleMain = new ComponentName("com.melvavia.animalsHomePuzzle", "com.melvavia.animalsHomePuzzle.Main");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addActivityIfNotPresent(puzzleMain);
		puzzle.performClick();
		// The puzzle activity exists but has no MAIN/LAUNCHER filter yet, so the click starts
		// nothing and does not fall back to the store.
		assertNull(shadowOf(activity).getNextStartedActivity());
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(puzzleMain, launcher);
		puzzle.performClick();
		assertEquals(puzzleMain, shadowOf(activity).getNextStartedActivity().getComponent());

		ArrayList<View> youtube = new ArrayList<>();
		activity.findViewById(R.id.mainLayout).findViewsWithText(youtube, "YouTube", View.FIND_VIEWS_WITH_TEXT);
		youtube.get(0).performClick();
		// peek leaves the intent in the queue, so assertOpened below checks the same
		// YouTube-targeted intent.
		assertEquals("com.google.android.youtube", shadowOf(activity).peekNextStartedActivity().getPackage());
		assertOpened(activity, "https://www.youtube.com/watch?v=TG0wXQaxRqk");

		controller.pause().stop().restart();
		// Restarting hides the house ads again.
		assertEquals(View.INVISIBLE, houseAds.getVisibility());
	}
}
