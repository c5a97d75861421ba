package com.neusoft.ruidao.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.Login;
import com.neusoft.ruidao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host that runs the app here in place of a device (not a test: surefire leaves it out unless
 * asked for with -Dtest=AppHost; stubs/host/run.sh starts it). Against the back-end at the system
 * property ruidao.server, it starts the launcher from the manifest, builds each activity the app
 * starts, types -Dhost.user / -Dhost.password on the login screen if given, and when no further
 * activity is started writes the screen reached to target/host/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	/** How long a screen may stay without starting another before it counts as reached. */
	private static final long QUIET_MILLIS = 5000;

	@Test
	public void run() throws Exception {
		if (System.getProperty("ruidao.server") == null) {
			throw new IllegalStateException("no back-end: start the host with stubs/host/run.sh");
		}
		String user = System.getProperty("host.user");
		String password = System.getProperty("host.password", "");
		Activity screen = AppRun.launch();
		for (Activity next = screen; next != null; next = nextStarted(screen)) {
			screen = next;
			System.out.println("host: " + screen.getClass().getName());
			if (screen instanceof Login && user != null) {
				((EditText) screen.findViewById(R.id.login_username_edittext)).setText(user);
				((EditText) screen.findViewById(R.id.login_pw_edittext)).setText(password);
				screen.findViewById(R.id.login_button).performClick();
				user = null;
			}
		}
		File png = new File("target/host/" + screen.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("host: screen reached written to " + png.getAbsolutePath());
	}

	/** The next activity the app starts, built with its intent; null when none comes in a while. */
	private static Activity nextStarted(Activity from) throws Exception {
		long end = System.currentTimeMillis() + QUIET_MILLIS;
		while (Shadows.shadowOf(from).peekNextStartedActivity() == null) {
			if (System.currentTimeMillis() > end) {
				return null;
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}
}
