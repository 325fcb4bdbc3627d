/*
 * Walks the app page by page from SplashActivity, after an optional login or logout. It polls the
 * current page for a started activity, builds that activity from its intent, and repeats until a
 * page starts nothing within about five seconds. The last page's window is then laid out at
 * 480x800 and drawn with native graphics into a PNG.
 */
package com.dallelia.main;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dallelia.main.activity.SplashActivity;

/**
 * Starts the app as its host does: SplashActivity under Robolectric against the server at the yf.server
 * setting, follows the pages it opens and writes the screen it reaches to target/screen.png.
 * Run: mvn test -Dtest=AppRun -Dyf.server=http://127.0.0.1:8765 [-Dyf.user=10001 [-Dyf.logout=true]] (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		// -Dyf.user=UID: a saved user logged in on this device; with -Dyf.logout=true logged out again
		if (System.getProperty("yf.user") != null) {
			TestSupport.login(System.getProperty("yf.user"));
			// Boolean.getBoolean reads the system property yf.logout and is true only for the text
			// "true", in any case.
			if (Boolean.getBoolean("yf.logout")) {
				com.app.controller.ControllerFactory.getUserController().exit();
			}
		}
		Activity page = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("page: " + page.getClass().getSimpleName());
		while (true) {
			Intent next = null;
			// 50 rounds of 100 ms give each page about five seconds of wall time. Each round idles
			// the looper so server replies can lead to the next start.
			for (int i = 0; i < 50 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(page).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// Building the next activity from the intent carries its extras along, as a real start
			// would.
			page = Robolectric.buildActivity(cls, next).setup().get();
			System.out.println("page: " + cls.getSimpleName());
		}
		View root = page.getWindow().getDecorView();
		// The decor view is measured and laid out by hand to the bitmap's 480x800, so that draw
		// paints at that size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File out = new File("target/screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screen: " + out.getAbsolutePath());
	}
}
