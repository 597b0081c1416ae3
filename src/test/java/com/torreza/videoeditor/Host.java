package com.torreza.videoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** What the device does in Robolectric's place: media provider, thumbnails, picker, made videos. */
final class Host {
	private Host() {
	}

	/** The device's media provider: a content Uri's DATA column is the path that pick() was given. */
	public static class MediaProvider extends ContentProvider {
		static final List<String> paths = new ArrayList<>();
		static final List<String> inserted = new ArrayList<>();

		@Override public boolean onCreate() { return true; }

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { paths.get(Integer.parseInt(uri.getLastPathSegment())) });
			return cursor;
		}

		@Override public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values.getAsString(MediaStore.MediaColumns.DATA));
			return null;
		}
		@Override public String getType(Uri uri) { return "video/mp4"; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Runs a command to its end and answers what it printed; fails the test when it fails. */
	static String exec(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes()).trim();
		assertTrue(out, process.waitFor() == 0);
		return out;
	}

	/** Makes a video of a test pattern and a tone with ffmpeg and registers its figures. */
	static File makeVideo(String name, int width, int height, int seconds) throws Exception {
		return makeVideo(name, "testsrc=", width, height, seconds);
	}

	/** The same with another lavfi source, given up to its size option, e.g. "color=c=red:". */
	static File makeVideo(String name, String source, int width, int height, int seconds) throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "videos-" + ProcessHandle.current().pid());
		dir.mkdirs();
		File video = new File(dir, name);
		exec("ffmpeg", "-y", "-f", "lavfi", "-t", "" + seconds, "-i", source + "size=" + width + "x" + height + ":rate=25",
				"-f", "lavfi", "-t", "" + seconds, "-i", "sine=frequency=440", "-pix_fmt", "yuv420p", video.getPath());
		register(video);
		return video;
	}

	/** Registers a video's real size and length, and a middle frame, for thumbnails and metadata. */
	static void register(File video) throws Exception {
		String path = video.getAbsolutePath();
		int width = Integer.parseInt(probe(video, "stream=width"));
		int height = Integer.parseInt(probe(video, "stream=height"));
		long millis = Math.round(Double.parseDouble(probe(video, "format=duration")) * 1000);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
		ShadowMediaMetadataRetriever.addFrame(path, millis * 1000 / 2, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** One figure of a video's first video stream or of its container, e.g. "stream=width", "format=duration". */
	static String probe(File video, String entry) throws Exception {
		return exec("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry, "-of", "csv=p=0", video.getPath());
	}

	/** A picked file that is no video, as a cut-off download is: no thumbnail, and ffmpeg can't read it. */
	static File broken() throws Exception {
		File file = File.createTempFile("broken clip", ".mp4");
		Files.write(file.toPath(), "not a video".getBytes());
		return file;
	}

	/** Names the output and idles until the run has ended: the screen either left or showed a toast. */
	static void nameAndWait(Activity editor, String name) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		name(name);
		waitUntil(() -> editor.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	/** A saved video of this name in DCIM/Video_Editor. */
	static File saved(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video_Editor/" + name);
	}

	/** The RGB bytes of a video's middle frame within the crop "w:h:x:y". */
	static byte[] frame(File video, String crop) throws Exception {
		double middle = Double.parseDouble(probe(video, "format=duration")) / 2;
		Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "" + middle, "-i", video.getPath(), "-vf", "crop=" + crop,
				"-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
		byte[] rgb = process.getInputStream().readAllBytes();
		assertTrue(process.waitFor() == 0 && rgb.length > 0);
		return rgb;
	}

	/** Types name into the name dialog that is showing and taps its done. */
	static void name(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.nameedit)).setText(name);
		dialog.findViewById(R.id.done).performClick();
	}

	/** The content Uri under which the media provider serves this file, as a picker answers it. */
	static Uri uriOf(File video) {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MediaProvider.paths.add(video.getAbsolutePath());
		return Uri.parse("content://media/external/video/media/" + (MediaProvider.paths.size() - 1));
	}

	/** Taps target, which opens the picker, and answers it with this video's Uri, which it returns. */
	static Uri pick(Activity activity, View target, File video) {
		target.performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		Uri uri = uriOf(video);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		return uri;
	}

	/** Starts the activity that from asked for last, as the system would. */
	static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts AddVideo for a tool and picks a video there; answers the editor it opens. */
	static Activity openEditor(int edittype, File video) throws Exception {
		AddVideo add = Robolectric.buildActivity(AddVideo.class, new Intent().putExtra("edittype", edittype)).setup().get();
		pick(add, add.addvideo, video);
		return follow(add);
	}

	/** Idles the main looper until done answers true, for at most a minute. */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60_000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
