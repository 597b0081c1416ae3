/*
 * Cuts the picked video down to the span between a start and an end typed in seconds. It uses the
 * shared name dialog and the background ffmpeg run of SingleVideoEditor.
 */
package com.torreza.videoeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps the part of the picked video between a start and an end given in seconds.
 */
public class CutVideo extends SingleVideoEditor
{
	EditText starttime,endtime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setUp(R.layout.activity_cutvideo);
		starttime=(EditText)findViewById(R.id.starttime);
		endtime=(EditText)findViewById(R.id.endtime);
		findViewById(R.id.cutvideo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// Only emptiness is checked; any other text goes to ffmpeg as typed.
				if(starttime.getText().toString().equals("") || endtime.getText().toString().equals(""))
				{
					Toast.makeText(CutVideo.this, getResources().getText(R.string.entertimes), Toast.LENGTH_SHORT).show();
				}
				else
				{
					askNameAndRun(R.string.cutvideo);
				}
			}
		});
	}

	@Override
	String[] command(String input, String output)
	{
		// -to is an end time, not a length: start 1 and end 3 keep 2 seconds, as
		// cutKeepsStartToEnd checks.
		return new String[] {"ffmpeg", "-y", "-i", input, "-ss", starttime.getText().toString(), "-to", endtime.getText().toString(), output};
	}
}
