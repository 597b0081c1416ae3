/*
 * Robolectric tests drive the text-overlay flow from end to end. Tapping TextOnVideo's hint opens
 * a Text screen, and compose fills in its words. The tests then check that cancelling changes
 * nothing, that the font and colour choices apply to the preview, and that done writes a PNG. They
 * also check that a failed write keeps the screen open and that the text ends up burned into a
 * real video. TextOnVideo.path is static, so each test reads it first and compares it afterwards
 * to tell whether a result was handed back.
 */
package com.torreza.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
	/** Opens Text from TextOnVideo's hint, as a user taps it. */
	private static Text compose(TextOnVideo editor, String words) throws Exception {
		editor.texttext.performClick();
		Text text = (Text) Host.follow(editor);
		text.edtext.setText(words);
		// Runs queued main-thread work so the typed words reach the preview before the caller
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	/** How many pixels of rgb are brighter than 200 in all three colours. */
	private static int white(byte[] rgb) {
		int count = 0;
		for (int i = 0; i < rgb.length; i += 3) {
			// Masks with 0xff because Java bytes are signed, so a stored -1 reads as 255; stepping
			// by 3 takes one RGB triple per pixel.
			count += (rgb[i] & 0xff) > 200 && (rgb[i + 1] & 0xff) > 200 && (rgb[i + 2] & 0xff) > 200 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void composesFontColourAndRendersOnDone() throws Exception {
		TextOnVideo editor = (TextOnVideo) Host.openEditor(5, Host.makeVideo("plain.mp4", 320, 240, 1));
		String before = TextOnVideo.path;
		Text cancelled = compose(editor, "Gone");
		cancelled.cancel.performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(before, TextOnVideo.path);
		assertFalse(editor.textonvideo.isEnabled());
		assertEquals(View.GONE, editor.textimage.getVisibility());

		Text text = compose(editor, "Hello");
		assertEquals("Hello", text.text.getText().toString());
		text.tf7.performClick();
		assertSame(text.ttf7, text.text.getTypeface());
		text.textcolor.performClick();
		// Accepting the colour dialog without changing it is expected to leave the text opaque
		// black, 0xff000000.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff000000, text.text.getCurrentTextColor());

		text.done.performClick();
		assertTrue(text.isFinishing());
		File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Temp/watermark.png");
		assertEquals(png.getPath(), TextOnVideo.path);
		byte[] bytes = Files.readAllBytes(png.toPath());
		Bitmap rendered = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		int inked = 0;
		for (int x = 0; x < rendered.getWidth(); x++) {
			for (int y = 0; y < rendered.getHeight(); y++) {
				// Only exactly opaque black pixels count, so more than 50 of them means the glyphs
				// were drawn in the chosen colour.
				inked += rendered.getPixel(x, y) == 0xff000000 ? 1 : 0;
			}
		}
		assertTrue(inked > 50);
		assertTrue(editor.textonvideo.isEnabled());
		assertEquals(View.VISIBLE, editor.textimage.getVisibility());
		assertEquals(View.INVISIBLE, editor.texttext.getVisibility());
	}

	@Test
	public void unsavedTextIsNotHandedOn() throws Exception {
		TextOnVideo editor = (TextOnVideo) Host.openEditor(5, Host.makeVideo("plain.mp4", 320, 240, 1));
		String before = TextOnVideo.path;
		// Creates watermark.png as a directory, so saving the image there must fail.
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Temp/watermark.png").mkdirs();
		Text text = compose(editor, "Hello");
		text.done.performClick();
		assertEquals("Can't save image.", ShadowToast.getTextOfLatestToast());
		assertFalse(text.isFinishing());
		assertEquals(before, TextOnVideo.path);
		assertFalse(editor.textonvideo.isEnabled());
	}

	@Test
	public void burnsTheTextIntoTheVideo() throws Exception {
		File video = Host.makeVideo("gray.mp4", "color=c=gray:", 320, 240, 2);
		TextOnVideo editor = (TextOnVideo) Host.openEditor(5, video);
		compose(editor, "HELLO").done.performClick();
		File out = EditorsTest.run(editor, R.id.textonvideo, "With text");
		assertEquals("320,240", Host.probe(out, "stream=width,height"));
		// Allows 0.3 seconds of drift from the two-second source.
		assertEquals(2.0, Double.parseDouble(Host.probe(out, "format=duration")), 0.3);
		// The grey source has no near-white pixels in this band, so the white pixels found in the
		// output can only come from the burned-in text.
		assertEquals(0, white(Host.frame(video, "320:60:0:90")));
		assertTrue(white(Host.frame(out, "320:60:0:90")) > 100);
	}
}
