// Stand-in for ffmpeg4android's helpers (not served): only the command splitter that the code calls.
package com.netcompss.ffmpeg4android;

public class GeneralUtils {
	/** Splits a command line on spaces into the arguments that LoadJNI.run takes. */
	public static String[] utilConvertToComplex(String command) {
		return command.trim().split(" +");
	}
}
