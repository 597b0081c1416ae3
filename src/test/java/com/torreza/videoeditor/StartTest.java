/*
 * Checks the app's entry point. The launch intent must open AddVideo on the speed tool, and a tool
 * button must swap to a fresh AddVideo for that tool. Picking a video must open the tool's editor,
 * while a cancelled picker changes nothing.
 */
package com.torreza.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensSpeedToolAndSwitchesTool() throws Exception {
		// The launcher class is loaded from the package's launch intent, so the test follows
		// whatever the manifest names.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torreza.videoeditor");
		AddVideo start = (AddVideo) Robolectric.buildActivity(AddVideo.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertEquals(start.getString(R.string.speedupdown), start.headertext.getText().toString());
		// The current tool's button is disabled; the others stay enabled.
		assertFalse(start.speed.isEnabled());

		// Switching tool finishes this screen and starts AddVideo again with edittype 2 for cut.
		start.cut.performClick();
		assertTrue(start.isFinishing());
		AddVideo cut = (AddVideo) Host.follow(start);
		assertEquals(2, cut.getIntent().getIntExtra("edittype", 0));
		assertEquals(cut.getString(R.string.cutvideo), cut.headertext.getText().toString());
		assertFalse(cut.cut.isEnabled());
		assertTrue(cut.speed.isEnabled());
	}

	@Test
	public void pickOpensTheToolsEditorAndCancelStays() throws Exception {
		File video = Host.makeVideo("pick.mp4", 320, 240, 1);
		AddVideo add = Robolectric.buildActivity(AddVideo.class, new Intent().putExtra("edittype", 4)).setup().get();
		add.addvideo.performClick();
		Intent picker = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		// A cancelled picker with no data starts nothing and keeps the screen.
		shadowOf(add).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(add).getNextStartedActivity());
		assertFalse(add.isFinishing());

		// Edittype 4 leads to CompressVideo, and the picked Uri is kept in the static
		// selectedVideo, which the editor's setUp reads.
		Uri picked = Host.pick(add, add.addvideo, video);
		Intent editor = shadowOf(add).getNextStartedActivity();
		assertEquals(CompressVideo.class.getName(), editor.getComponent().getClassName());
		assertEquals(picked, AddVideo.selectedVideo);
		assertTrue(add.isFinishing());
	}
}
