/*
 * Exercises each utility class through its public calls: the SD-card text file, the shell wrapper,
 * the resource and connectivity helpers, and the weighted random generator. Each test builds its
 * own objects on the Robolectric application. The file test creates the /sdcard root only when it
 * is missing and removes only what it made. Networks are faked through the connectivity manager's
 * shadow, and the random draws are checked against wide bounds rather than exact counts.
 */
package teo.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Jobs 13-16: each class of the library through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void sdCardFileIsWrittenReadWholeAndCleaned() {
		File root = new File("/sdcard");
		// mkdir returns true only when it created the folder, which decides whether the cleanup
		// removes it.
		boolean madeRoot = root.mkdir();
		File folder = new File(root, "codici-library-test");
		try {
			ReadWriteSDCardFile file = new ReadWriteSDCardFile("codici-library-test", "notes.txt");
			file.writeSDCardFile("Art. 13");
			// Each write appends one line ending in a newline, and a read returns all of them
			// together.
			file.writeSDCardFile("libertà personale");
			assertEquals("Art. 13\nlibertà personale\n", file.readSDCardFile());
			file.cleanSDCardFile();
			assertEquals("", file.readSDCardFile());
		} finally {
			new File(folder, "notes.txt").delete();
			folder.delete();
			if (madeRoot) {
				root.delete();
			}
		}
	}

	@Test
	public void shellReturnsTheOutputAndAppendsItToTheTextView() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		ShellInterface shell = new ShellInterface(tv);
		shell.echo2Shell("ciao");
		String once = tv.getText().toString();
		// The view receives a prefix, then the command line, the output and a blank line.
		assertTrue(once.endsWith(" command: echo \"ciao\"\nciao\n\n"));
		shell.echo2Shell("ciao");
		// A second identical call appends exactly the same text.
		assertEquals(once + once, tv.getText().toString());
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 20000; i++) {
			lines.append(i);
		}
		// seq prints 1 to 20000 on separate lines. The returned string holds them joined with no
		// separators, and all of it must come back.
		assertEquals(lines.toString(), shell.startCommandReturnOutput("seq 1 20000"));
		// The root check must agree with whether an su binary exists in either system folder.
		assertEquals(new File("/system/bin/su").exists() || new File("/system/xbin/su").exists(),
				shell.hasRootPermission());
	}

	/** A network as a device reports it, with its type's name. */
	static NetworkInfo named(String typeName, int type, NetworkInfo.State state) {
		// The factory takes no type name, so the name field is set through reflection.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void utilitaFindsResourcesAndConnectedWifiOrMobile() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(com.ixvelia.codici.R.string.app_name, Utilita.getResId("app_name", "string", "com.ixvelia.codici", app));
		assertEquals(0, Utilita.getResId("no_such_name", "string", "com.ixvelia.codici", app));

		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				named("MOBILE", ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				named("WIFI", ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		// Mobile and Wi-Fi both disconnected give false; connecting Wi-Fi alone is enough for
		// true.
		assertFalse(Utilita.checkConnectivity(app));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				named("WIFI", ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		assertTrue(Utilita.checkConnectivity(app));
	}

	@Test
	public void weightedDrawsFollowTheWeights() {
		// Weights 1, 0 and 3 over 4000 draws give about 1000, 0 and 3000.
		WeightedRandomGenerator generator = new WeightedRandomGenerator(new float[] { 1, 0, 3 });
		int[] picks = new int[3];
		for (int i = 0; i < 4000; i++) {
			picks[generator.next()]++;
		}
		// A zero weight is never drawn. Index 2 should come up about three times as often as index
		// 0, and the bounds of two and four times leave room for chance.
		assertEquals(0, picks[1]);
		assertTrue(picks[2] > 2 * picks[0]);
		assertTrue(picks[2] < 4 * picks[0]);
	}
}
