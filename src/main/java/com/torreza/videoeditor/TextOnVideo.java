package com.torreza.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Burns the text composed on the Text screen into the middle of the picked video.
 */
public class TextOnVideo extends SingleVideoEditor
{
	/** Text fills these: the rendered text, the hint it hides, the PNG's path, and the button it enables. */
	static ImageView textimage;
	static TextView texttext;
	static String path;
	static Button textonvideo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setUp(R.layout.activity_textonvideo);
		textimage=(ImageView)findViewById(R.id.textimage);
		texttext=(TextView)findViewById(R.id.texttext);
		textonvideo=(Button)findViewById(R.id.textonvideo);
		texttext.setTypeface(ttf);
		textonvideo.setTypeface(ttf);
		texttext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				startActivity(new Intent(TextOnVideo.this, Text.class));
			}
		});
		textonvideo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				askNameAndRun(R.string.textonvideo);
			}
		});
	}

	@Override
	String[] command(String input, String output)
	{
		return new String[] {"ffmpeg", "-y", "-i", input, "-i", path, "-filter_complex", "overlay=(W-w)/2:(H-h)/2", "-c:a", "copy", output};
	}
}
