package com.torreza.videoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netcompss.loader.LoadJNI;

import java.io.File;

/**
 * What the editors of one picked video share: the video's thumbnail, the name dialog and the
 * ffmpeg run that writes DCIM/Video_Editor/&lt;name&gt;.mp4.
 */
public abstract class SingleVideoEditor extends Activity
{
	Typeface ttf;
	String videopath;
	File videoDir,outputFile;
	LoadJNI videoProcessor;

	/**
	 * The ffmpeg arguments that turn the video at input into output.
	 */
	abstract String[] command(String input, String output);

	/**
	 * Sets the layout, shows the video picked on AddVideo under the play mark and makes
	 * DCIM/Video_Editor if it is missing.
	 */
	void setUp(int layout)
	{
		setContentView(layout);
		ttf=Typeface.createFromAsset(getAssets(),"Existence-Light.otf");
		((TextView)findViewById(R.id.titletext)).setTypeface(ttf, Typeface.BOLD);
		videoProcessor = new LoadJNI();
		videopath=getRealPathFromURI(AddVideo.selectedVideo);
		Bitmap bit=ThumbnailUtils.createVideoThumbnail(videopath, MediaStore.Video.Thumbnails.MINI_KIND);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.play);
		((ImageView)findViewById(R.id.videoimage)).setImageBitmap(merge(bit,bm));
		File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		videoDir =new File(sdDir, "/Video_Editor");
		if (!videoDir.exists() && !videoDir.mkdirs())
		{
			Log.d("", "Can't create directory to save image.");
			Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks for the output's name as MergeVideo does, then runs command behind a wait dialog; its
	 * dismissal opens the output in a player and the AllVideos list, and closes this screen, or
	 * reports a failed run and keeps it.
	 */
	void askNameAndRun(int title)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.addname_dialog);
		dialog.setTitle(getResources().getString(title));
		((TextView)dialog.findViewById(R.id.nametext)).setTypeface(ttf, Typeface.BOLD);
		final EditText nameedit=(EditText)dialog.findViewById(R.id.nameedit);
		nameedit.setTypeface(ttf, Typeface.BOLD);
		Button done=(Button)dialog.findViewById(R.id.done);
		done.setTypeface(ttf, Typeface.BOLD);
		done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String vdoname=nameedit.getText().toString();
				if(vdoname.equals(""))
				{
					Toast.makeText(SingleVideoEditor.this, getResources().getText(R.string.namefirst), Toast.LENGTH_SHORT).show();
					return;
				}
				vdoname=vdoname.replaceAll(" ","_").toLowerCase();
				outputFile=new File(videoDir, vdoname+".mp4");
				final ProgressDialog ringProgressDialog = ProgressDialog.show(SingleVideoEditor.this, "", getString(R.string.plzwait_create), true);
				ringProgressDialog.setCancelable(false);
				new Thread(new Runnable() {
					public void run()
					{
						try
						{
							String workFolder = getApplicationContext().getFilesDir().getAbsolutePath();
							videoProcessor.run(command(videopath, outputFile.toString()), workFolder, getApplicationContext());
							ContentValues values = new ContentValues();
							values.put(MediaStore.Video.Media.DATA, outputFile.getPath());
							values.put(MediaStore.Video.Media.DATE_TAKEN, outputFile.lastModified());
							getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
							getApplication().getContentResolver().notifyChange(Uri.parse("file://" + outputFile.getPath()), null);
						}
						catch (Exception e)
						{
							// A failed run has no output to open.
							Log.e("", "Can't create the video.", e);
							outputFile=null;
						}
						ringProgressDialog.dismiss();
					}
				}).start();
				ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface d)
					{
						if(outputFile==null)
						{
							Toast.makeText(SingleVideoEditor.this, getResources().getText(R.string.createfailed), Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(outputFile),"video/mp4");
						startActivity(intent);
						startActivity(new Intent(SingleVideoEditor.this,AllVideos.class));
						finish();
					}
				});
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Resolves a content URI to a file path through the DATA column of its first row.
	 */
	public String getRealPathFromURI(Uri contentUri)
	{
		String[] proj = { MediaStore.Video.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Draws bitmap2 over bitmap1, stretched to its size, at alpha 250; a video with no thumbnail
	 * shows bitmap2.
	 */
	private Bitmap merge(Bitmap bitmap1, Bitmap bitmap2)
	{
		if(bitmap1==null)
			return bitmap2;
		Bitmap bit=Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
		Drawable[] layers = { new BitmapDrawable(bitmap1), new BitmapDrawable(bitmap2) };
		layers[1].setAlpha(250);
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		Canvas c=new Canvas(bit);
		layerDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
		layerDrawable.draw(c);
		return bit;
	}
}
