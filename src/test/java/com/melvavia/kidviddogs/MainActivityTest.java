package com.melvavia.kidviddogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;

	// Starts MainActivity as Android does and runs the delays of onWindowFocusChanged() and initialize().
	private MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		return controller.get();
	}

	@Test
	public void launchShowsMainLayoutWithFullBanner() {
		MainActivity activity = launch();
		assertEquals(View.GONE, activity.findViewById(R.id.intro_loading).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
		LinearLayout adsLayout = activity.findViewById(R.id.adsLayout);
		assertTrue(adsLayout.getChildAt(0) instanceof AdView);
		assertEquals(61, adsLayout.getHeight());
	}

	@Test
	@Config(qualifiers = "w800dp")
	public void launchOnWideScreenUsesSmartBanner() {
		LinearLayout adsLayout = launch().findViewById(R.id.adsLayout);
		assertTrue(adsLayout.getChildAt(0) instanceof AdView);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adsLayout.getLayoutParams().height);
		assertEquals(50, adsLayout.getHeight());
	}
}
