/*
 * Checks the AllVideos grid against real files in DCIM/Video_Editor. Two saved clips must appear
 * as named cells with images, and a tap must offer play and share intents for the file. An empty
 * folder must show the no-videos view, and an unreadable folder or a non-video file must still
 * leave a working grid. Clips are made with ffmpeg through Host and registered so their thumbnails
 * can be read.
 */
package com.torreza.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllVideosTest {
	private static AllVideos open() throws Exception {
		AllVideos all = Robolectric.buildActivity(AllVideos.class).setup().get();
		// The adapter may be set only after setup returns, so the main looper is idled until it
		// exists.
		Host.waitUntil(() -> all.gridview.getAdapter() != null);
		return all;
	}

	@Test
	public void listsPlaysAndSharesSavedVideos() throws Exception {
		// Each clip is copied into the saved folder and registered, so the shadow retriever knows
		// its thumbnail and size.
		for (String name : new String[] { "one.mp4", "two.mp4" }) {
			File saved = Host.saved(name);
			saved.getParentFile().mkdirs();
			Files.copy(Host.makeVideo(name, 320, 240, 1).toPath(), saved.toPath());
			Host.register(saved);
		}
		AllVideos all = open();
		assertEquals(2, all.gridview.getAdapter().getCount());
		View cell = all.gridview.getAdapter().getView(0, null, all.gridview);
		String name = ((TextView) cell.findViewById(R.id.grid_text)).getText().toString();
		// Listing order isn't fixed, so the names are compared as a set, and cell 0 must show
		// fileNames[0].
		assertEquals(new HashSet<>(Arrays.asList("one.mp4", "two.mp4")), new HashSet<>(Arrays.asList(all.fileNames)));
		assertEquals(all.fileNames[0], name);
		assertNotNull(((android.widget.ImageView) cell.findViewById(R.id.grid_image)).getDrawable());
		// Passing cell 0 as the view to reuse checks that a recycled cell is rebound to item 1's
		// name.
		View recycled = all.gridview.getAdapter().getView(1, all.gridview.getAdapter().getView(0, null, all.gridview), all.gridview);
		assertEquals(all.fileNames[1], ((TextView) recycled.findViewById(R.id.grid_text)).getText().toString());

		all.gridview.performItemClick(cell, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.play).performClick();
		Intent play = shadowOf(all).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals("file", play.getData().getScheme());
		assertEquals(Host.saved(name).getPath(), play.getData().getPath());

		// Tapped again to get a dialog for the share button.
		all.gridview.performItemClick(cell, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(all).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/Video_Editor/" + name));
	}

	@Test
	public void emptyFolderShowsNoVideos() throws Exception {
		AllVideos all = open();
		assertEquals(0, all.gridview.getAdapter().getCount());
		assertEquals(View.VISIBLE, all.novideos.getVisibility());
	}

	@Test
	public void unreadableFolderOrFileLeavesAUsableGrid() throws Exception {
		// saved("") names the folder itself; making it a plain file leaves no folder to list, and
		// the grid must come up empty.
		File folder = Host.saved("");
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		assertEquals(0, open().gridview.getAdapter().getCount());

		folder.delete();
		folder.mkdirs();
		// A file that is no video still gets a cell with its name and an image.
		Files.write(Host.saved("notes.txt").toPath(), "no video".getBytes());
		AllVideos all = open();
		View cell = all.gridview.getAdapter().getView(0, null, all.gridview);
		assertEquals("notes.txt", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
		assertNotNull(((android.widget.ImageView) cell.findViewById(R.id.grid_image)).getDrawable());
	}
}
