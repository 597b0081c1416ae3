/*
 * Runs the single-video editors end to end with real ffmpeg. Each test opens an editor through
 * AddVideo with a picked clip, taps its action, names the output and checks the result's length,
 * size or codec with ffprobe. The run helper also checks what every successful run hands on. The
 * last tests check that missing input and a failed run keep the screen open.
 */
package com.torreza.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
	/** Taps the editor's action, names the output and waits for the editor to hand it on. */
	static File run(Activity editor, int action, String name) throws Exception {
		editor.findViewById(action).performClick();
		Host.name(name);
		Host.waitUntil(editor::isFinishing);
		// askNameAndRun starts the player and then AllVideos; the last start, AllVideos, is taken
		// first and the player's intent next.
		assertEquals(AllVideos.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		Uri data = shadowOf(editor).getNextStartedActivity().getData();
		assertEquals("file", data.getScheme());
		File out = new File(data.getPath());
		// Spaces become underscores and the name is lowercased, so "Middle part" is saved as
		// middle_part.mp4.
		assertEquals(Host.saved(name.replace(' ', '_').toLowerCase() + ".mp4"), out);
		assertTrue(Host.MediaProvider.inserted.contains(out.getPath()));
		return out;
	}

	private static double seconds(File video) throws Exception {
		return Double.parseDouble(Host.probe(video, "format=duration"));
	}

	@Test
	public void speedHalvesOrDoublesTheLength() throws Exception {
		File video = Host.makeVideo("speed.mp4", 320, 240, 2);
		// A 2-second clip at factor 2 lasts 4 seconds and at 0.5 lasts 1, within 0.3 s.
		assertEquals(4.0, seconds(run(Host.openEditor(1, video), R.id.slowdown, "Slow")), 0.3);
		assertEquals(1.0, seconds(run(Host.openEditor(1, video), R.id.speedup, "Fast")), 0.3);
	}

	@Test
	public void cutKeepsStartToEnd() throws Exception {
		CutVideo cut = (CutVideo) Host.openEditor(2, Host.makeVideo("cut.mp4", 320, 240, 4));
		cut.starttime.setText("1");
		cut.endtime.setText("3");
		assertEquals(2.0, seconds(run(cut, R.id.cutvideo, "Middle part")), 0.3);
	}

	@Test
	public void cutNeedsStartAndEnd() throws Exception {
		CutVideo cut = (CutVideo) Host.openEditor(2, Host.makeVideo("cut.mp4", 320, 240, 1));
		cut.starttime.setText("1");
		cut.findViewById(R.id.cutvideo).performClick();
		assertEquals(cut.getString(R.string.entertimes), ShadowToast.getTextOfLatestToast());
		// No name dialog is shown and the screen stays, so no run began.
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
		assertFalse(cut.isFinishing());
	}

	@Test
	public void compressMakesASmallerFileOfTheSameSize() throws Exception {
		// The output must be smaller than the source and keep its 320x240 size, now with the mpeg4
		// codec.
		File video = Host.makeVideo("big.mp4", "mandelbrot=", 320, 240, 3);
		File out = run(Host.openEditor(4, video), R.id.compressvideo, "small");
		assertTrue(out.length() < video.length());
		assertEquals("320,240", Host.probe(out, "stream=width,height"));
		assertEquals("mpeg4", Host.probe(out, "stream=codec_name"));
	}

	@Test
	public void failedRunIsReportedAndNothingOpens() throws Exception {
		// A file that isn't a video makes the run fail, so the failed-run toast shows, the screen
		// stays and nothing starts.
		Activity editor = Host.openEditor(4, Host.broken());
		editor.findViewById(R.id.compressvideo).performClick();
		Host.nameAndWait(editor, "broken");
		assertEquals(editor.getString(R.string.createfailed), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
