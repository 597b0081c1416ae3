package com.torreza.videoeditor;

import android.os.Bundle;
import android.view.View;

/**
 * Re-encodes the picked video at the low bitrate that MergeVideo uses for its intermediate file.
 */
public class CompressVideo extends SingleVideoEditor
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setUp(R.layout.activity_compressvideo);
		findViewById(R.id.compressvideo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				askNameAndRun(R.string.compressvideo);
			}
		});
	}

	@Override
	String[] command(String input, String output)
	{
		return new String[] {"ffmpeg", "-y", "-i", input, "-strict", "experimental", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", output};
	}
}
