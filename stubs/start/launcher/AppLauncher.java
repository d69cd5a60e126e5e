package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.iorgane.AppTestSupport;
import com.example.iorgane.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cupapi.CupApiServer;

/**
 * Starts the app as its host does, here under Robolectric (the Android host on this machine):
 * runs the API stand-in and points the app at it, launches SplashActivity, lets it route,
 * writes a PNG of the screen it reaches and prints that screen's texts.
 * Run: mvn -q test -Dtest=AppLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		CupApiServer api = CupApiServer.start(Integer.getInteger("api.port", 0));
		System.setProperty("iorgane.api", "http://127.0.0.1:" + api.port());
		System.out.println("API stand-in: http://127.0.0.1:" + api.port() + "/Api/user.php");

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = AppTestSupport.nextStarted(splash, 10000);
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View decor = screen.getWindow().getDecorView();
		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		String file = System.getProperty("screenshot", "target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " (screenshot " + file + ")");
		System.out.print(AppTestSupport.visibleTexts(decor));
		api.stop();
	}
}
