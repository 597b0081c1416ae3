/*
 * Combines two videos into one clip that shows them side by side. onCreate takes the first video
 * from AddVideo's static selectedVideo and shows its thumbnail. It then creates DCIM/Video_Editor
 * and DCIM/Temp_Video and wires the buttons. Tapping the right panel picks a second video, which
 * onActivityResult hands to videoFromGallery; that stores it and enables merging. Merging asks for
 * a name, then a worker thread resizes the second video with resizedvideopath, runs the
 * pad-and-overlay ffmpeg command, and registers the result in MediaStore. Dismissing the wait
 * dialog opens the result or reports failure. The other buttons go back to AddVideo with an
 * edittype code.
 */
package com.torreza.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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

public class MergeVideoSideBySide extends Activity 
{
	/**
	 * videoimage shows the first video's thumbnail and videoimage1 the second's, each with the
	 * play icon drawn over it by merge.
	 */
	ImageView videoimage,videoimage1;
	/**
	 * The speed, compress, cut, addtext, merge and sidebyside buttons each confirm, then go back
	 * to AddVideo with codes 1 to 6. sidebyside is disabled in onCreate and nothing here enables
	 * it.
	 */
	Button	sidebyside,mergevideo,speed,compress,cut,addtext,merge;
	TextView sidetext;
	Typeface ttf;

	/**
	 * Request code for the second-video picker, matched in onActivityResult.
	 */
	private static final int VIDEO_PICK = 1;
	/**
	 * videoDir receives finished merges; tempVideoDir receives the resized copy of the second
	 * video that each merge reads back.
	 */
	File videoDir,tempVideoDir;
	/**
	 * Holds the typed name after normalizing. For example, "My Clip" becomes "my_clip" and the
	 * output is Video_Editor/my_clip.mp4.
	 */
	String vdoname="Video";
	/**
	 * One processor instance serves both ffmpeg runs of a merge, which are called one after the
	 * other on the same worker thread.
	 */
	LoadJNI videoProcessor;
	Bitmap videobitmap;
	
	/**
	 * selectedVideo is the first clip (left half) and selectedVideo1 the picked clip (right half);
	 * both are content Uris resolved to paths by getRealPathFromURI.
	 */
	Uri selectedVideo,selectedVideo1;
	/**
	 * outputFile is the merged file, or null after a failed run; resizedFile is the intermediate
	 * written by resizedvideopath.
	 */
	File outputFile,resizedFile;
	LinearLayout leftLayout,rightLayout;
	/**
	 * Shown after a successful merge if it has finished loading; a fresh one is then requested.
	 */
	InterstitialAd mInterstitialAd;
    AdView mAdView; 
	@Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_mergesidebyside);
	    // The banner is requested before the network check below, so having no network only hides
	    // it and does not skip the request.
	    mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if(!isNetworkAvailable()){
        	mAdView.setVisibility(View.GONE);
        }
	    // The first interstitial is requested at startup so that one may be loaded by the time a
	    // merge completes.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    requestNewInterstitial();
	    
	    sidetext= (TextView)findViewById(R.id.sidetext);
	    videoimage= (ImageView)findViewById(R.id.videoimage);
	    videoimage1= (ImageView)findViewById(R.id.videoimage1);
	    mergevideo= (Button)findViewById(R.id.mergevideo);
	    // Merging stays disabled until a second video has been picked in videoFromGallery.
	    mergevideo.setEnabled(false);
	    leftLayout= (LinearLayout)findViewById(R.id.ll1);
	    rightLayout= (LinearLayout)findViewById(R.id.ll2);
	    speed= (Button)findViewById(R.id.speed);
	    compress= (Button)findViewById(R.id.compress);
	    cut= (Button)findViewById(R.id.cut);
	    addtext= (Button)findViewById(R.id.addtext);
	    merge= (Button)findViewById(R.id.merge);
	    sidebyside= (Button)findViewById(R.id.sidebyside);
	    sidebyside.setEnabled(false);
	    // The same font is kept in ttf and reused for the widgets of the name dialog later.
	    ttf= Typeface.createFromAsset(getAssets(),"Existence-Light.otf");
	    sidetext.setTypeface(ttf,Typeface.BOLD);
	    speed.setTypeface(ttf,Typeface.BOLD);
	    compress.setTypeface(ttf,Typeface.BOLD);
	    cut.setTypeface(ttf,Typeface.BOLD);
	    addtext.setTypeface(ttf,Typeface.BOLD);
	    merge.setTypeface(ttf,Typeface.BOLD);
	    sidebyside.setTypeface(ttf,Typeface.BOLD);
	    mergevideo.setTypeface(ttf,Typeface.BOLD);
	    videoProcessor = new LoadJNI();
	    selectedVideo=AddVideo.selectedVideo;
	    // The first video comes from the static AddVideo.selectedVideo, so that screen must have
	    // set it before this activity starts.
	    Bitmap bit=ThumbnailUtils.createVideoThumbnail(getRealPathFromURI(selectedVideo),MediaStore.Video.Thumbnails.MINI_KIND);
	    // The play icon is stretched over the thumbnail by merge; if ThumbnailUtils returns null,
	    // the icon alone is shown.
	    Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.play);
		 bit=merge(bit, bm);
		 videoimage.setImageBitmap(bit);
		 // Both folders live under the public DCIM directory, for example DCIM/Video_Editor and
		 // DCIM/Temp_Video.
		 File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		  videoDir = new File(sdDir, "/Video_Editor");              
		  // mkdirs runs only for a missing folder. If either folder cannot be made, only a toast
		  // appears, and none of the click listeners below are set.
		  if (!videoDir.exists() && !videoDir.mkdirs()) 
		  {
		    	Log.d("", "Can't create directory to save image.");
	      	    Toast.makeText(getApplicationContext(),"Can't create directory to save image.", Toast.LENGTH_LONG).show();
		  }
		 else
		 {
			 // The temp folder is only attempted after Video_Editor exists or was created.
			 tempVideoDir = new File(sdDir, "/Temp_Video");              
			  if (!tempVideoDir.exists() && !tempVideoDir.mkdirs()) 
			  {
			    	Log.d("", "Can't create directory to save image.");
		      	    Toast.makeText(getApplicationContext(),"Can't create directory to save image.", Toast.LENGTH_LONG).show();
			  }
			  else
				{
				  
				// Tapping the right panel opens a picker for the second video. The result arrives
				// in onActivityResult under VIDEO_PICK.
				rightLayout.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
					   Intent intent = new Intent();
					      intent.setType("video/*");
					      intent.setAction(Intent.ACTION_PICK);
					      startActivityForResult(Intent.createChooser(intent,getApplicationContext().getString(R.string.selectfrom)),VIDEO_PICK);
					  
					 } 
			    });
				  
				mergevideo.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
						 // A new name dialog is built on every tap; nameedit is final so that the
						 // done listener can read it.
						 final Dialog dialog = new Dialog(MergeVideoSideBySide.this);
							dialog.setContentView(R.layout.addname_dialog);
							dialog.setTitle(getResources().getString(R.string.mergesidebyside));
				 
							// set the custom dialog components - text and button
							TextView nametext = (TextView) dialog.findViewById(R.id.nametext);
							nametext.setTypeface(ttf,Typeface.BOLD);
							final EditText nameedit = (EditText) dialog.findViewById(R.id.nameedit);
							nameedit.setTypeface(ttf,Typeface.BOLD);
							Button done=(Button) dialog.findViewById(R.id.done);
							done.setTypeface(ttf,Typeface.BOLD);
				 
							done.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) 
								{
									vdoname=nameedit.getText().toString();
									// An empty name keeps the dialog open with a hint. A name of
									// only spaces passes this check and becomes underscores, for
									// example "  " becomes "__".
									if(vdoname.equals(""))
									{
										Toast.makeText(MergeVideoSideBySide.this, getResources().getText(R.string.namefirst), Toast.LENGTH_SHORT).show();
									}
									else
									{
										vdoname=vdoname.replaceAll(" ", "_").toLowerCase();
										// The wait dialog is indeterminate and not cancelable, so
										// only the worker thread's dismiss closes it.
										final ProgressDialog ringProgressDialog = ProgressDialog.show(MergeVideoSideBySide.this, "", getString(R.string.plzwait_create), true);
										ringProgressDialog.setCancelable(false);
										new Thread(new Runnable() 
										{
											@Override
											public void run()
											{
												try 
												{
													// ffmpeg's -y overwrites an existing file of the
													// same name in Video_Editor without asking.
													String videoname= vdoname + ".mp4";    
												    // outputFile is only assigned here on the worker
												    // thread, and the dismiss listener reads it. It is
												    // set before the dismiss in the same thread, and
												    // cleared when the run fails.
												    outputFile=new File(videoDir, videoname );
												    // The app's private files directory is handed to the
												    // processor as its working folder for both runs.
												    String workFolder = getApplicationContext().getFilesDir().getAbsolutePath();
												    // The dimensions come back as decimal strings, for
												    // example "1920" and "1080", and are passed
												    // unchanged into the resize command.
												    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
									                metaRetriever.setDataSource(getRealPathFromURI(selectedVideo));
									                String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
									                String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
									                metaRetriever.release();
									                // The second video is re-encoded to the first one's
									                // width and height so that both halves match the
									                // padded canvas. If this step is skipped,
									                // the overlay no longer lines up with the right
									                // half; if it fails, the merge fails.
									                String videoinput=resizedvideopath(getRealPathFromURI(selectedVideo1),width,height);
									                // pad the first video to double width and overlay the second one on its right half
												    String[] complexCommand = new String[] {"ffmpeg", "-y", "-i", getRealPathFromURI(selectedVideo), "-i", videoinput, "-strict", "experimental", "-filter_complex", "[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w", "-s", "1280x720", "-r", "30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", outputFile.toString()};
												    videoProcessor.run(complexCommand, workFolder, getApplicationContext());
												  
												    	// Registers the new file with MediaStore so gallery
												    	// apps can list it. File.lastModified returns 0 when
												    	// the file does not exist, so a missing output would
												    	// be stored with DATE_TAKEN 0.
												    	ContentValues values = new ContentValues();
												        values.put( MediaStore.Video.Media.DATA,  outputFile.getPath());
												        values.put( MediaStore.Video.Media.DATE_TAKEN,  outputFile.lastModified() );
															
														getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
														getApplication().getContentResolver().notifyChange(Uri.parse("file://"+ outputFile.getPath()), null );
													   
													// Holds the wait dialog for one more second after
													// registration before the dismiss below.
													Thread.sleep(1000);
												} catch (Exception e) 
												{
													// A failed run has no output to open.
													Log.e("", "Can't merge the videos.", e);
													outputFile=null;
												}
												// This sits outside the try so the wait dialog is
												// dismissed even when ffmpeg or the MediaStore
												// insert throws. Dismissal is what fires the
												// listener below, which leaves this screen, or
												// reports the failure and keeps it.
												ringProgressDialog.dismiss();
												
											}
										}).start();
										
										ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
										{
											public void onDismiss(DialogInterface dialog) 
											{
											    // A null outputFile means the worker's catch ran;
											    // the toast is shown and this screen stays open for
											    // another try.
											    if(outputFile==null)
											    {
											        Toast.makeText(MergeVideoSideBySide.this, getResources().getText(R.string.createfailed), Toast.LENGTH_LONG).show();
											        return;
											    }
											    // Both the viewer intent and the type are built from
											    // the same file Uri, with the type set to video/mp4.
											    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.fromFile(outputFile));
												    intent.setDataAndType(Uri.fromFile(outputFile), "video/mp4");
												    startActivity(intent);
												    // After the viewer, the AllVideos list is started as
												    // well, and finish() below removes this screen so
												    // Back does not return to it.
												    startActivity(new Intent(MergeVideoSideBySide.this,AllVideos.class));
												    // An interstitial that has not loaded yet is
												    // skipped, not waited for; a new request is made
												    // either way.
												    if (mInterstitialAd.isLoaded()) {
												        mInterstitialAd.show();
												      } 
												   
												    
												    requestNewInterstitial();
												    finish();
												 
											}
										});
										// The name dialog closes as soon as the work starts; the
										// wait dialog remains until the worker dismisses it.
										dialog.dismiss();
									
								}}
							});
				 
							dialog.show();
						 
						 
						
					 }
					
				});   
			    
			   // Each edit button follows the same pattern. A confirm dialog names the current
			   // edit by joining alertmsg1, the quoted mergesidebyside title and alertmsg2. Yes
			   // replaces this screen with AddVideo carrying an edittype code; No just cancels the
			   // dialog.
			   speed.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
						 AlertDialog alertDialog = new AlertDialog.Builder(MergeVideoSideBySide.this).create();
				            // Setting Dialog Title
					            alertDialog.setTitle(getResources().getString(R.string.alerttitle));
				            alertDialog.setIcon(R.drawable.icon);
					            // Setting Dialog Message
					            alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergesidebyside)+"\" "+getResources().getString(R.string.alertmsg2));
				            // Setting Yes Button
					            alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent=new Intent(MergeVideoSideBySide.this,AddVideo.class);
				    					// Speed is edit type 1.
				    					intent.putExtra("edittype", 1);
				    					startActivity(intent);
				    					finish();
				                    	}
				            });
				                   alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() {
				                           public void onClick(DialogInterface dialog, int which) {
				                           dialog.cancel();
				                    }
				            });
				                    // Showing Alert Message
				            alertDialog.show();
						 
						 
						
					 }
					
				});   
			    
			    // Cut sends edit type 2.
			    cut.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
						 AlertDialog alertDialog = new AlertDialog.Builder(MergeVideoSideBySide.this).create();
				            // Setting Dialog Title
					            alertDialog.setTitle(getResources().getString(R.string.alerttitle));
				            alertDialog.setIcon(R.drawable.icon);
					            // Setting Dialog Message
					            alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergesidebyside)+"\" "+getResources().getString(R.string.alertmsg2));
				            // Setting Yes Button
					            alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent=new Intent(MergeVideoSideBySide.this,AddVideo.class);
				    					intent.putExtra("edittype", 2);
				    					startActivity(intent);
				    					finish();
				                    	}
				            });
				                   alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() {
				                           public void onClick(DialogInterface dialog, int which) {
				                           dialog.cancel();
				                    }
				            });
				                    // Showing Alert Message
				            alertDialog.show();
						 
						 
						
					 }
					
				});    
			    
			    // Merge sends edit type 3.
			    merge.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
						 AlertDialog alertDialog = new AlertDialog.Builder(MergeVideoSideBySide.this).create();
				            // Setting Dialog Title
					            alertDialog.setTitle(getResources().getString(R.string.alerttitle));
				            alertDialog.setIcon(R.drawable.icon);
					            // Setting Dialog Message
					            alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergesidebyside)+"\" "+getResources().getString(R.string.alertmsg2));
				            // Setting Yes Button
					            alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent=new Intent(MergeVideoSideBySide.this,AddVideo.class);
				    					intent.putExtra("edittype", 3);
				    					startActivity(intent);
				    					finish();
				                    	}
				            });
				                   alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() {
				                           public void onClick(DialogInterface dialog, int which) {
				                           dialog.cancel();
				                    }
				            });
				                    // Showing Alert Message
				            alertDialog.show();
						 
						 
						
					 }
					
				});    
			    
			    // Compress sends edit type 4.
			    compress.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
						 AlertDialog alertDialog = new AlertDialog.Builder(MergeVideoSideBySide.this).create();
				            // Setting Dialog Title
					            alertDialog.setTitle(getResources().getString(R.string.alerttitle));
				            alertDialog.setIcon(R.drawable.icon);
					            // Setting Dialog Message
					            alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergesidebyside)+"\" "+getResources().getString(R.string.alertmsg2));
				            // Setting Yes Button
					            alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent=new Intent(MergeVideoSideBySide.this,AddVideo.class);
				    					intent.putExtra("edittype", 4);
				    					startActivity(intent);
				    					finish();
				                    	}
				            });
				                   alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() {
				                           public void onClick(DialogInterface dialog, int which) {
				                           dialog.cancel();
				                    }
				            });
				                    // Showing Alert Message
				            alertDialog.show();
						 
						 
						
					 }
					
				});   
			    
			    // Add text sends edit type 5.
			    addtext.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
						 AlertDialog alertDialog = new AlertDialog.Builder(MergeVideoSideBySide.this).create();
				            // Setting Dialog Title
					            alertDialog.setTitle(getResources().getString(R.string.alerttitle));
				            alertDialog.setIcon(R.drawable.icon);
					            // Setting Dialog Message
					            alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergesidebyside)+"\" "+getResources().getString(R.string.alertmsg2));
				            // Setting Yes Button
					            alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent=new Intent(MergeVideoSideBySide.this,AddVideo.class);
				    					intent.putExtra("edittype", 5);
				    					startActivity(intent);
				    					finish();
				                    	}
				            });
				                   alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() {
				                           public void onClick(DialogInterface dialog, int which) {
				                           dialog.cancel();
				                    }
				            });
				                    // Showing Alert Message
				            alertDialog.show();
						 
						 
						
					 }
					
				});  
			    
			    // Side by side sends edit type 6; the button is disabled, so taps do not reach
			    // this listener while it stays that way.
			    sidebyside.setOnClickListener(new View.OnClickListener() 
				{
					 public void onClick(View v) 
					 {
						 AlertDialog alertDialog = new AlertDialog.Builder(MergeVideoSideBySide.this).create();
				            // Setting Dialog Title
					            alertDialog.setTitle(getResources().getString(R.string.alerttitle));
				            alertDialog.setIcon(R.drawable.icon);
					            // Setting Dialog Message
					            alertDialog.setMessage(getResources().getString(R.string.alertmsg1)+" \""+getResources().getString(R.string.mergesidebyside)+"\" "+getResources().getString(R.string.alertmsg2));
				            // Setting Yes Button
					            alertDialog.setButton(getResources().getString(R.string.alertyes), new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent=new Intent(MergeVideoSideBySide.this,AddVideo.class);
				    					intent.putExtra("edittype", 6);
				    					startActivity(intent);
				    					finish();
				                    	}
				            });
				                   alertDialog.setButton2(getResources().getString(R.string.alertno), new DialogInterface.OnClickListener() {
				                           public void onClick(DialogInterface dialog, int which) {
				                           dialog.cancel();
				                    }
				            });
				                    // Showing Alert Message
				            alertDialog.show();
						 
						 
						
					 }
					
				});  
				 
			    
			}

	  }
	  
	  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, leaving the current second video, if any, in
		// place.
		if (resultCode == RESULT_OK) 
		{
		     // Only VIDEO_PICK is handled. A cancelled pick never reaches here, so the merge
		     // button stays disabled.
		     switch(requestCode)
		     {
		      case VIDEO_PICK:
		    	  try 
		  		{
		    		
		    		videoFromGallery(resultCode, data);
		    		
		  		} 
		    	  
		  		catch (Exception e1)
		  		{
		  			// A pick that no file path stands for is left unused.
					e1.printStackTrace();
				}
		       break;
		       
		     }
		}
	}
	
	
	private void videoFromGallery(int resultCode, Intent data) throws IOException {
		  // selectedVideo1 is set before the thumbnail work. If a later step throws, the new pick
		  // still replaces the old one, while the merge button keeps its previous state.
		  selectedVideo1=data.getData();
		  Bitmap bit=ThumbnailUtils.createVideoThumbnail(getRealPathFromURI(selectedVideo1),MediaStore.Video.Thumbnails.MINI_KIND);
		    Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.play);
		 bit=merge(bit, bm);
		 videoimage1.setImageBitmap(bit);
		 // Enabling here is what allows a merge; picking again replaces both the second video and
		 // its thumbnail.
		 mergevideo.setEnabled(true);
		 rightLayout.setEnabled(true);
	}
	
	/**
	 * Re-encodes videopath into the fixed file Temp_Video/Video1.mp4, which -y overwrites on every
	 * call. A failed resize throws, so the caller never takes a missing or earlier file.
	 */
	public String resizedvideopath(String videopath,String width,String height)
    {
	   try 
       { 
	   String videoname="Video1.mp4";    
	   // Every merge shares this one fixed intermediate path, and the merge command reads it right
	   // after this call returns.
	   resizedFile=new File(tempVideoDir, videoname );
       String workFolder = getApplicationContext().getFilesDir().getAbsolutePath();
       // With width "1920" and height "1080", this builds -s 1920x1080 and -aspect:v 1920:1080, at
       // 25 fps, mpeg4 150k, and the same audio settings as the merge.
       String[] complexCommand = new String[] {"ffmpeg", "-y", "-i", videopath, "-strict", "experimental", "-s", width+"x"+height, "-aspect:v", width+":"+height, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", resizedFile.toString()};
       videoProcessor.run(complexCommand, workFolder, getApplicationContext());
       // The intermediate is registered in MediaStore too, the same way as the final output.
       ContentValues values = new ContentValues();
	        values.put( MediaStore.Video.Media.DATA,  resizedFile.getPath());
	        values.put( MediaStore.Video.Media.DATE_TAKEN,  resizedFile.lastModified() );
				
			getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			getApplication().getContentResolver().notifyChange(Uri.parse("file://"+ resizedFile.getPath()), null );
       Thread.sleep(1000);
       } catch (Exception e) 
       {
       	// IllegalStateException is unchecked, so it reaches the merge thread's catch of Exception,
       	// which clears outputFile. The InterruptedException from sleep is wrapped the same way.
       	throw new IllegalStateException("Can't resize " + videopath, e);
       }
       return resizedFile.toString();
    	}
	
	/**
	 * Returns true only when there is an active network and it reports connected; a network that
	 * is still connecting counts as none. Checked once, in onCreate.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Each call builds a new request and loads it into the same interstitial instance.
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	 /**
	  * Resolves a content Uri to a file path by reading the DATA column of the first row of the
	  * query. managedQuery leaves the cursor to the activity's lifecycle, so it is not closed
	  * here. Both videos, their thumbnails and all ffmpeg inputs go through this.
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
	 * Both layers are drawn to the first bitmap's bounds. The play icon is therefore stretched
	 * over the whole thumbnail at alpha 250 of 255, which is nearly opaque. A video with no
	 * thumbnail shows the play icon alone.
	 */
	private Bitmap merge(Bitmap bitmap1,Bitmap bitmap2) {
	    if(bitmap1==null)
	        return bitmap2;
	    // The result has the thumbnail's size in ARGB_8888, so the icon layer is scaled to the
	    // thumbnail and not the other way round.
	    Bitmap newBitmap = Bitmap.createBitmap(bitmap1.getWidth(),bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
	    Drawable bitmapDrawable1 = new BitmapDrawable(bitmap1);
	    Drawable bitmapDrawable2 = new BitmapDrawable(bitmap2);
	    bitmapDrawable2.setAlpha(250);

	    // Layer order matters: the thumbnail is drawn first and the icon on top of it.
	    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable1, bitmapDrawable2});
	    Canvas canvas = new Canvas(newBitmap);
	    layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    layerDrawable.draw(canvas);
	    return newBitmap;
	}
	
	
}
