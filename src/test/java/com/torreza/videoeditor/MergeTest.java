/*
 * Drives MergeVideo and MergeVideoSideBySide through real ffmpeg runs. A first clip is picked on
 * AddVideo and a second on the editor's right pane, and the named output is checked for size,
 * length and pixel colours. Further tests check that a bad second pick opens nothing, an empty
 * name starts no work, and a tool button asks before it leaves the editor.
 */
package com.torreza.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {
	/** Picks a second video, names the output and waits until the screen has handed it on. */
	private static File merge(Activity editor, View rightLayout, Button mergevideo, File second, String name) throws Exception {
		// Picking the second clip is what enables the merge button.
		Host.pick(editor, rightLayout, second);
		assertTrue(mergevideo.isEnabled());
		mergevideo.performClick();
		Host.name(name);
		Host.waitUntil(editor::isFinishing);
		// The last start, AllVideos, is taken first; the player's intent for the output comes
		// next.
		assertEquals(AllVideos.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		Intent view = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());
		assertEquals("file", view.getData().getScheme());
		File out = new File(view.getData().getPath());
		assertTrue(Host.MediaProvider.inserted.contains(out.getPath()));
		return out;
	}

	@Test
	public void mergeJoinsTwoVideosAtTheFirstOnesSize() throws Exception {
		// A 2-second 320x240 clip and a 1-second 160x120 clip join into 3 seconds at the first
		// clip's 320x240, and "My Clip" is saved as my_clip.mp4.
		File first = Host.makeVideo("first.mp4", 320, 240, 2);
		MergeVideo editor = (MergeVideo) Host.openEditor(3, first);
		File out = merge(editor, editor.rightLayout, editor.mergevideo, Host.makeVideo("second.mp4", 160, 120, 1), "My Clip");
		assertEquals(Host.saved("my_clip.mp4"), out);
		assertEquals("320,240", Host.probe(out, "stream=width,height"));
		assertEquals(3.0, Double.parseDouble(Host.probe(out, "format=duration")), 0.3);
	}

	@Test
	public void sideBySidePutsFirstLeftAndSecondRight() throws Exception {
		File first = Host.makeVideo("blue sky.mp4", "color=c=blue:", 320, 240, 2);
		MergeVideoSideBySide editor = (MergeVideoSideBySide) Host.openEditor(6, first);
		File out = merge(editor, editor.rightLayout, editor.mergevideo, Host.makeVideo("red sky.mp4", "color=c=red:", 160, 120, 2), "pair");
		assertEquals(Host.saved("pair.mp4"), out);
		assertEquals("1280,720", Host.probe(out, "stream=width,height"));
		// The output is 1280x720, and 2x2 crops at (320,360) and (960,360) sample the middle of
		// the left and right halves. In rgb24, byte 0 is red and byte 2 is blue, so the left
		// sample must be blue and the right one red.
		byte[] left = Host.frame(out, "2:2:320:360"), right = Host.frame(out, "2:2:960:360");
		assertTrue((left[2] & 0xff) > 200 && (left[0] & 0xff) < 50);
		assertTrue((right[0] & 0xff) > 200 && (right[2] & 0xff) < 50);
	}

	/**
	 * A second pick without a file path is ignored; a broken one is taken, but its merge is
	 * reported and opens nothing, not even a resized clip that an earlier merge left.
	 */
	private static void badSecondVideo(Activity editor, View rightLayout, Button mergevideo) throws Exception {
		// A Uri outside the media provider that Host sets up has no file path, so the merge button
		// stays disabled.
		rightLayout.performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.files/video/1")));
		assertFalse(mergevideo.isEnabled());

		// A leftover clip sits at DCIM/Temp_Video/Video1.mp4, where an earlier merge leaves its
		// resized copy; the failed merge must not open it.
		File stale = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Temp_Video/Video1.mp4");
		Files.copy(Host.makeVideo("stale.mp4", 320, 240, 1).toPath(), stale.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// A broken file does resolve to a path, so the button is enabled, but the run fails.
		Host.pick(editor, rightLayout, Host.broken());
		assertTrue(mergevideo.isEnabled());
		mergevideo.performClick();
		Host.nameAndWait(editor, "broken");
		assertEquals(editor.getString(R.string.createfailed), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void badSecondVideoOpensNoOutput() throws Exception {
		File first = Host.makeVideo("first.mp4", 320, 240, 1);
		MergeVideo merge = (MergeVideo) Host.openEditor(3, first);
		badSecondVideo(merge, merge.rightLayout, merge.mergevideo);
		// The same file serves both editors; the side-by-side one is opened with edittype 6.
		MergeVideoSideBySide side = (MergeVideoSideBySide) Host.openEditor(6, first);
		badSecondVideo(side, side.rightLayout, side.mergevideo);
	}

	@Test
	public void emptyNameStartsNoWork() throws Exception {
		MergeVideo editor = (MergeVideo) Host.openEditor(3, Host.makeVideo("first.mp4", 320, 240, 1));
		Host.pick(editor, editor.rightLayout, Host.makeVideo("second.mp4", 160, 120, 1));
		editor.mergevideo.performClick();
		Dialog names = ShadowDialog.getLatestDialog();
		// An empty name shows the namefirst toast and leaves the same dialog up, and no file named
		// .mp4 is written.
		Host.name("");
		assertEquals(editor.getString(R.string.namefirst), ShadowToast.getTextOfLatestToast());
		assertSame(names, ShadowDialog.getLatestDialog());
		assertTrue(names.isShowing());
		assertFalse(Host.saved(".mp4").exists());
	}

	@Test
	public void toolButtonAsksBeforeSwitching() throws Exception {
		File video = Host.makeVideo("first.mp4", 320, 240, 1);
		MergeVideo merge = (MergeVideo) Host.openEditor(3, video);
		// Cancelling the alert keeps the merge editor: nothing starts and it doesn't finish.
		merge.cut.performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(merge.getString(R.string.alerttitle), shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismissal runs through the main looper, so it is idled before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertNull(shadowOf(merge).getNextStartedActivity());
		assertFalse(merge.isFinishing());

		MergeVideoSideBySide side = (MergeVideoSideBySide) Host.openEditor(6, video);
		// Confirming instead finishes the editor and opens AddVideo for compress, edittype 4, with
		// its own tool button disabled.
		side.compress.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AddVideo add = (AddVideo) Host.follow(side);
		assertTrue(side.isFinishing());
		assertEquals(4, add.edittype);
		assertFalse(add.compress.isEnabled());
	}
}
