package com.torreza.videoeditor;

import android.os.Bundle;
import android.view.View;

/**
 * Slows the picked video and its sound to half speed, or speeds them up to double speed.
 */
public class SlowFastVideo extends SingleVideoEditor
{
	/** 2 slows down, 0.5 speeds up: the factor on each frame's time. */
	double factor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setUp(R.layout.activity_slowfast);
		findViewById(R.id.slowdown).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				factor=2;
				askNameAndRun(R.string.slowdown);
			}
		});
		findViewById(R.id.speedup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				factor=0.5;
				askNameAndRun(R.string.speedup);
			}
		});
	}

	@Override
	String[] command(String input, String output)
	{
		return new String[] {"ffmpeg", "-y", "-i", input, "-filter_complex", "[0:v]setpts="+factor+"*PTS[v];[0:a]atempo="+(1/factor)+"[a]", "-map", "[v]", "-map", "[a]", output};
	}
}
