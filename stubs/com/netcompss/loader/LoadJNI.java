// Stand-in for ffmpeg4android's native loader (not served): it hands the command to the
// machine's own ffmpeg program and waits for it to end.
package com.netcompss.loader;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class LoadJNI {
	/**
	 * Runs args (args[0] is "ffmpeg") in workFolder, writing its output to ffmpeg.log there.
	 * Throws when ffmpeg cannot start or ends with an error.
	 */
	public void run(String[] args, String workFolder, Context ctx) throws IOException, InterruptedException {
		File folder = new File(workFolder);
		folder.mkdirs();
		Process process = new ProcessBuilder(args).directory(folder).redirectErrorStream(true)
				.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
				.redirectOutput(new File(folder, "ffmpeg.log")).start();
		int exit = process.waitFor();
		if (exit != 0) {
			throw new IOException("ffmpeg exited with " + exit + ", see " + new File(folder, "ffmpeg.log"));
		}
	}
}
