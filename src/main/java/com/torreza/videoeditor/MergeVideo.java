/*
 * Joins a video chosen earlier, read from AddVideo.selectedVideo, with a second video picked from
 * the gallery, and saves the result as a single MP4 in DCIM/Video_Editor. onCreate shows both
 * thumbnails with a play overlay and creates the output and temp folders, and it wires the click
 * listeners only if both folders exist. A pick returns through onActivityResult to
 * videoFromGallery, which stores selectedVideo1 and enables merging. The merge button asks for a
 * name, then a worker thread resizes the second video to the first one's frame size, concatenates
 * the two with LoadJNI, and registers the file in MediaStore. Dismissing the progress dialog hands
 * the outcome back to the UI thread, and the other tool buttons leave for AddVideo with an
 * edittype number.
 */
package com.torreza.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.io.IOException;

/**
 * Holds the two chosen videos and the folders and files of a merge in fields, because the picker
 * result, the name dialog, the worker thread and the dismiss listener each run as separate
 * callbacks.
 */
public class MergeVideo extends Activity
{
	

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult, so only
	 * results of the video chooser reach videoFromGallery.
	 */
	static final private int VIDEO_PICK = 1;
	/**
	 * outputFile is written by the worker thread and read by the dismiss listener, and null there
	 * means the merge failed. tempVideoFile is the resized copy of the second video.
	 */
	File outputFile,tempVideoFile;
	TextView mergetext;
	Button mergevideo,speed,compress,cut,addtext,merge,sidebyside;
	/**
	 * Holds the name typed in the dialog, with spaces turned into underscores and the text
	 * lowercased before it becomes the file name.
	 */
	String vdoname="Video";
	Typeface ttf;
	/**
	 * selectedVideo is copied from AddVideo in onCreate, and selectedVideo1 stays null until the
	 * chooser returns a pick.
	 */
	Uri selectedVideo,selectedVideo1;
	/**
	 * One LoadJNI instance serves both ffmpeg runs of a merge, the resize and the concat, and they
	 * run one after the other on the same worker thread.
	 */
	LoadJNI videoProcessor;
	/**
	 * videoDir receives finished merges and tempVideoDir the intermediate. tempVideoDir is
	 * assigned only after videoDir exists or was created.
	 */
	File videoDir,tempVideoDir;
	ImageView videoimage,videoimage1;
	/**
	 * Loaded here and loaded again after each successful merge, so an ad can be ready for the next
	 * one.
	 */
	InterstitialAd mInterstitialAd;
	LinearLayout leftLayout,rightLayout;
	AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mergevideo);
		
		mAdView = (AdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    // The banner request has already been made, and with no connection when the screen opens
	    // the banner is only hidden.
	    if(!isNetworkAvailable())
	    	mAdView.setVisibility(View.GONE);
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    requestNewInterstitial();
		
		mergetext=(TextView)findViewById(R.id.mergetext);				
		videoimage=(ImageView)findViewById(R.id.videoimage);
		videoimage1=(ImageView)findViewById(R.id.videoimage1);
		mergevideo=(Button)findViewById(R.id.mergevideo);
		// Merging stays disabled until a second video is picked; videoFromGallery enables it.
		mergevideo.setEnabled(false);
		leftLayout=(LinearLayout)findViewById(R.id.ll1);
		rightLayout=(LinearLayout)findViewById(R.id.ll2);
		
		speed=(Button)findViewById(R.id.speed);
		compress=(Button)findViewById(R.id.compress);
		cut=(Button)findViewById(R.id.cut);
		addtext=(Button)findViewById(R.id.addtext);
		merge=(Button)findViewById(R.id.merge);
		sidebyside=(Button)findViewById(R.id.sidebyside);	
		merge.setEnabled(false);
		// Loaded once from the app's assets and applied in bold to every label and button,
		// including those in the name dialog.
		ttf=Typeface.createFromAsset(getAssets(),"Existence-Light.otf");
		mergetext.setTypeface(ttf, Typeface.BOLD);	
		speed.setTypeface(ttf, Typeface.BOLD);
		compress.setTypeface(ttf, Typeface.BOLD);
		cut.setTypeface(ttf, Typeface.BOLD);	
		addtext.setTypeface(ttf, Typeface.BOLD);
		merge.setTypeface(ttf, Typeface.BOLD);
		sidebyside.setTypeface(ttf, Typeface.BOLD);	
		mergevideo.setTypeface(ttf, Typeface.BOLD);	
		
		videoProcessor = new LoadJNI();
		
		Bitmap bit;
		// Relies on AddVideo having set its static field before starting this activity, and the
		// URI is resolved to a file path because ThumbnailUtils needs one.
		selectedVideo=AddVideo.selectedVideo;
		// MINI_KIND asks for a small frame, and the result can be null, which merge handles by
		// showing the play icon alone.
		bit=ThumbnailUtils.createVideoThumbnail(getRealPathFromURI(selectedVideo), MediaStore.Video.Thumbnails.MINI_KIND);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.play);
		bit=merge(bit,bm);
		videoimage.setImageBitmap(bit);
		
		// Both folders sit under the public DCIM directory: Video_Editor for results and
		// Temp_Video for intermediates.
		File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		videoDir =new File(sdDir, "/Video_Editor");
		
		// Passes when the folder already exists or mkdirs succeeds. Otherwise the user gets a
		// toast and no button on this screen responds.
		if (!videoDir.exists() && !videoDir.mkdirs())
		{
			Log.d("", "Can't create directory to save image.");
			Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show();
		}
		else
		{
			 tempVideoDir=new File(sdDir, "/Temp_Video");
			
			if (!tempVideoDir.exists() && !tempVideoDir.mkdirs())
			{
				Log.d("", "Can't create directory to save image.");
				Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show();
			}
			else
			{
				// Tapping the right-hand panel opens a chooser for any video type, and the answer
				// comes back to onActivityResult tagged with VIDEO_PICK.
				rightLayout.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent videoPickerIntent = new Intent();
						videoPickerIntent.setType("video/*");
						videoPickerIntent.setAction(Intent.ACTION_PICK);
						startActivityForResult(
						Intent.createChooser(videoPickerIntent,getApplicationContext().getString(R.string.selectfrom)), VIDEO_PICK);
					}
				});
				
				// Opens a small dialog that asks for the output name before any processing starts.
				mergevideo.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						final Dialog dialog = new Dialog(MergeVideo.this);
						dialog.setContentView(R.layout.addname_dialog);
						dialog.setTitle(getResources().getString(R.string.mergevideo));
						
						TextView nametext=(TextView)dialog.findViewById(R.id.nametext);
						nametext.setTypeface(ttf, Typeface.BOLD);
						
						final EditText nameedit=(EditText)dialog.findViewById(R.id.nameedit);
						nameedit.setTypeface(ttf, Typeface.BOLD);
						
						Button done=(Button)dialog.findViewById(R.id.done);
						done.setTypeface(ttf, Typeface.BOLD);
						
						done.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								vdoname=nameedit.getText().toString();
								
								// An empty name keeps the dialog open. A name of only spaces
								// passes the check, so "  " becomes "__".
								if(vdoname.equals(""))
								{
									Toast.makeText(MergeVideo.this, getResources().getText(R.string.namefirst), Toast.LENGTH_SHORT).show();
								}
								else
								{
									// For example, "My Trip" becomes "my_trip", and the worker
									// saves it as Video_Editor/my_trip.mp4.
									vdoname=vdoname.replaceAll(" ","_").toLowerCase();
									// The progress dialog is indeterminate and cannot be
									// cancelled, so it blocks the screen until the worker
									// dismisses it.
									final ProgressDialog ringProgressDialog = ProgressDialog.show(MergeVideo.this, "", getString(R.string.plzwait_create), true);
							 		ringProgressDialog.setCancelable(false);
							 		// The ffmpeg runs block until they finish, so they run off the
							 		// UI thread and leave it free to draw the progress dialog.
							 		new Thread(new Runnable() {
							 			public void run() 
							 			{
							 					try
							 					{
							 						String videoname=vdoname+".mp4";
							 		        		// A file with the same name is replaced, because the
							 		        		// concat command passes -y.
							 		        		outputFile=new File(videoDir, videoname);
													
													// LoadJNI takes the app's private files folder as
													// its working folder for each run.
													String workFolder = getApplicationContext().getFilesDir().getAbsolutePath();
													
													// Metadata values come back as strings, such as
													// "720" and "1280", and are passed straight into the
													// resize command.
													MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
													metaRetriever.setDataSource(getRealPathFromURI(selectedVideo));
											 		String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
											 		String width= metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
											 		metaRetriever.release();
											 				
											 		// Scale the second video to the first one's size before concatenating
											 		String videoinput=resizedvideopath(getRealPathFromURI(selectedVideo1),width,height);
											 		
							 		        		// The concat filter with n=2, v=1 and a=1 joins two
							 		        		// segments into one video and one audio stream, so
							 		        		// each input must carry one video and one audio
							 		        		// stream. The first video is used as it is, and the
							 		        		// second is the resized copy.
							 		        		String[] complexCommand = new String[] {"ffmpeg", "-y", "-i", getRealPathFromURI(selectedVideo), "-i", videoinput, "-strict", "experimental", "-filter_complex", "concat=n=2:v=1:a=1", outputFile.toString()};
							 				    	videoProcessor.run(complexCommand, workFolder, getApplicationContext());
							 				    	
													// Registering the file with its path and its
													// last-modified time in milliseconds lets the
													// gallery and other media apps list it.
													ContentValues values = new ContentValues();
													values.put(MediaStore.Video.Media.DATA, outputFile.getPath());
													values.put(MediaStore.Video.Media.DATE_TAKEN, outputFile.lastModified());

													getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
													getApplication().getContentResolver().notifyChange(Uri.parse("file://" + outputFile.getPath()), null);
													
													
													// Keeps the progress dialog up one more second after
													// the file is registered.
													Thread.sleep(1000);
							 					}
							 					catch (Exception e)
							 					{
							 						// A failed run has no output to open.
							 						Log.e("", "Can't merge the videos.", e);
							 						outputFile=null;
							 					}
							 						// This runs after the try block whether it completed
							 						// or threw. Dismissing fires the listener below, which
							 						// opens the output and finishes the activity, or
							 						// reports the failure and keeps this screen.
							 						ringProgressDialog.dismiss();
							 					
							 					}
							 			}).start();
								
							 		// Runs on the UI thread when the worker dismisses the dialog,
							 		// and decides by whether outputFile is still set.
							 		ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							 			public void onDismiss(DialogInterface dialog) 
							 			{
							 				if(outputFile==null)
							 				{
							 					Toast.makeText(MergeVideo.this, getResources().getText(R.string.createfailed), Toast.LENGTH_LONG).show();
							 					return;
							 				}
							 				// Asks a video player to open the new file by its file
							 				// URI with an explicit video/mp4 type.
							 				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.fromFile(outputFile));
											intent.setDataAndType(Uri.fromFile(outputFile),"video/mp4");
											startActivity(intent);
											
											// AllVideos is started as well, and this activity
											// finishes, so the merge screen is left behind either
											// way.
											startActivity(new Intent(MergeVideo.this,AllVideos.class));
											// The interstitial is shown only if it has finished
											// loading, and a new one is requested in either case.
											if (mInterstitialAd.isLoaded()) 
											{
												mInterstitialAd.show();
											}
											requestNewInterstitial();
											finish();
							 				}
							 			});
							 		// The name dialog closes at once, and only the progress dialog
							 		// stays on screen while the worker runs.
							 		dialog.dismiss();
								}
							}
						});
						dialog.show();
					}
				});
					
				// Each of the six tool buttons below follows one pattern. It shows a confirmation,
				// and on yes it opens AddVideo with its own edittype and finishes this activity,
				// which drops the current selection.
				speed.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog alertDialog = new AlertDialog.Builder(MergeVideo.this).create();
						alertDialog.setTitle(getResources().getString(R.string.alerttitle));
						alertDialog.setIcon(R.drawable.icon);
						alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergevideo)+"\" "+getResources().getString(R.string.alertmsg2));
						alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	Intent i=new Intent(MergeVideo.this, AddVideo.class);
								// edittype 1 goes with the speed button.
								i.putExtra("edittype", 1);
								startActivity(i);
								finish();
						    } 
						}); 
						
						alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	// Cancelling only closes the alert, and both videos stay selected.
						    	dialog.cancel();
						    } 
						});
						alertDialog.show(); 
					}
				});
				cut.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog alertDialog = new AlertDialog.Builder(MergeVideo.this).create();
						alertDialog.setTitle(getResources().getString(R.string.alerttitle));
						alertDialog.setIcon(R.drawable.icon);
						alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergevideo)+"\" "+getResources().getString(R.string.alertmsg2));
						alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	Intent i=new Intent(MergeVideo.this, AddVideo.class);
								// edittype 2 goes with the cut button.
								i.putExtra("edittype", 2);
								startActivity(i);
								finish();
						    } 
						}); 
						
						alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	dialog.cancel();
						    } 
						});
						alertDialog.show(); 
					}
				});
				merge.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog alertDialog = new AlertDialog.Builder(MergeVideo.this).create();
						alertDialog.setTitle(getResources().getString(R.string.alerttitle));
						alertDialog.setIcon(R.drawable.icon);
						alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergevideo)+"\" "+getResources().getString(R.string.alertmsg2));
						alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	Intent i=new Intent(MergeVideo.this, AddVideo.class);
								// edittype 3 goes with the merge tool button, which onCreate
								// disables.
								i.putExtra("edittype", 3);
								startActivity(i);
								finish();
						    } 
						}); 
						
						alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	dialog.cancel();
						    } 
						});
						alertDialog.show(); 
					}
				});
				compress.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog alertDialog = new AlertDialog.Builder(MergeVideo.this).create();
						alertDialog.setTitle(getResources().getString(R.string.alerttitle));
						alertDialog.setIcon(R.drawable.icon);
						alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergevideo)+"\" "+getResources().getString(R.string.alertmsg2));
						alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	Intent i=new Intent(MergeVideo.this, AddVideo.class);
								// edittype 4 goes with the compress button.
								i.putExtra("edittype", 4);
								startActivity(i);
								finish();
						    } 
						}); 
						
						alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	dialog.cancel();
						    } 
						});
						alertDialog.show(); 
					}
				});
				addtext.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog alertDialog = new AlertDialog.Builder(MergeVideo.this).create();
						alertDialog.setTitle(getResources().getString(R.string.alerttitle));
						alertDialog.setIcon(R.drawable.icon);
						alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergevideo)+"\" "+getResources().getString(R.string.alertmsg2));
						alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	Intent i=new Intent(MergeVideo.this, AddVideo.class);
								// edittype 5 goes with the add-text button.
								i.putExtra("edittype", 5);
								startActivity(i);
								finish();
						    } 
						}); 
						
						alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	dialog.cancel();
						    } 
						});
						alertDialog.show(); 
					}
				});
				sidebyside.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						AlertDialog alertDialog = new AlertDialog.Builder(MergeVideo.this).create();
						alertDialog.setTitle(getResources().getString(R.string.alerttitle));
						alertDialog.setIcon(R.drawable.icon);
						alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergevideo)+"\" "+getResources().getString(R.string.alertmsg2));
						alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	Intent i=new Intent(MergeVideo.this, AddVideo.class);
								// edittype 6 goes with the side-by-side button.
								i.putExtra("edittype", 6);
								startActivity(i);
								finish();
						    } 
						}); 
						
						alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
						    {
						    	dialog.cancel();
						    } 
						});
						alertDialog.show(); 
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled chooser is ignored, so an earlier pick and the merge button's state stay as
		// they were.
		if (resultCode == RESULT_OK) 
		{
            switch (requestCode) {         
                case VIDEO_PICK:
                    try {
                        videoFromGallery(resultCode, data);
                    } catch (Exception e) {
                        // A pick that no file path stands for is left unused.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        
    }


	private void videoFromGallery(int resultCode, Intent data) throws IOException
	{
		Bitmap bit;
		// A new pick replaces the previous second video, and the next merge uses it.
		selectedVideo1=data.getData();
		bit=ThumbnailUtils.createVideoThumbnail(getRealPathFromURI(selectedVideo1), MediaStore.Video.Thumbnails.MINI_KIND);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.play);
		bit=merge(bit,bm);
		videoimage1.setImageBitmap(bit);
		// Only after a second video is known can the merge button start a merge.
		mergevideo.setEnabled(true);
		rightLayout.setEnabled(true);
    }
	
	
	/**
	 * Re-encodes the video at videopath to the given frame size with ffmpeg: 25 fps, mpeg4 at
	 * 150k, and audio at 48000 bit/s in 2 channels at 22050 Hz. For width "1280" and height "720"
	 * the command gets "-s 1280x720" and "-aspect:v 1280:720". It blocks while ffmpeg runs, so
	 * callers keep it off the UI thread.
	 */
	public String resizedvideopath(String videopath,String width,String height)
	{	 
		
		try 
		{
			String videoname="Video1.mp4";
			tempVideoFile=new File(tempVideoDir, videoname);
			
			String workFolder = getApplicationContext().getFilesDir().getAbsolutePath();
		
			String[] complexCommand = new String[] {"ffmpeg", "-y", "-i", videopath, "-strict", "experimental", "-s", width+"x"+height, "-aspect:v", width+":"+height, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", tempVideoFile.toString()};
			videoProcessor.run(complexCommand, workFolder, getApplicationContext());
			
			// The intermediate is registered in MediaStore the same way as a finished merge.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.DATA, tempVideoFile.getPath());
			values.put(MediaStore.Video.Media.DATE_TAKEN, tempVideoFile.lastModified());
			getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			getApplication().getContentResolver().notifyChange(Uri.parse("file://" + tempVideoFile.getPath()), null);
			
			Thread.sleep(1000);
		}
		catch (Exception e)
		{
			// Any failure in the run or the registration becomes an unchecked exception. The merge
			// thread's catch then clears outputFile and skips the concat.
			throw new IllegalStateException("Can't resize " + videopath, e);
		}
		// Every call writes to and returns the same fixed path, Temp_Video/Video1.mp4. Each merge
		// therefore overwrites the previous intermediate. A failed run throws instead, so a merge
		// never takes an intermediate that an earlier merge left.
		return tempVideoFile.toString();
	}
	/**
	 * Looks up the DATA column of the URI's row through an activity-managed cursor and returns
	 * that row's file path. The images DATA constant names the same column that video rows use, so
	 * video URIs resolve too. At least one row is expected, and the cursor's lifetime follows the
	 * activity.
	 */
	public String getRealPathFromURI(Uri contentUri) 
	{
	       String[] proj = { MediaStore.Images.Media.DATA };
	       Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	       int column_index = 
	       cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	       cursor.moveToFirst();
	       return cursor.getString(column_index);
	}
	/**
	 * Draws bitmap2 over bitmap1 on a new bitmap the size of bitmap1. Both layers get the same
	 * bounds, so the overlay is stretched to the full thumbnail. A video with no thumbnail shows
	 * bitmap2 alone.
	 */
	private Bitmap merge(Bitmap bitmap1, Bitmap bitmap2)
	{
		if(bitmap1==null)
			return bitmap2;
        // The output bitmap takes the thumbnail's size in ARGB_8888, which keeps an alpha channel
        // for the overlay.
        Bitmap bit=Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable[] layers = new Drawable[2];
        layers[0] = new BitmapDrawable(bitmap1);
        layers[1] = new BitmapDrawable(bitmap2);
        // An alpha of 250 out of 255 leaves the play icon almost opaque over the frame.
        layers[1].setAlpha(250);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        Canvas c=new Canvas(bit);
        layerDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        layerDrawable.draw(c); 
        return bit;
    }
	 /**
	  * Returns true only when an active network exists and reports itself connected. onCreate
	  * calls it once, when the screen opens.
	  */
	 private boolean isNetworkAvailable() 
	 {
		 ConnectivityManager connectivityManager= (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		 NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
		 return activeNetworkInfo !=null && activeNetworkInfo.isConnected();
	 }
	 /**
	  * Builds a fresh request each time, once when the screen opens and again after each
	  * successful merge.
	  */
	 private void requestNewInterstitial() 
	 {
		 AdRequest adRequest = new AdRequest.Builder().build();
		 mInterstitialAd.loadAd(adRequest);
	 }
}
