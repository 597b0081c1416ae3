/*
 * Lists the files in the public DCIM/Video_Editor folder as a grid of named thumbnails and lets
 * the user play or share one. onCreate shows a loading dialog that the user cannot cancel. A
 * worker thread then creates the folder if needed, lists it, builds a thumbnail for each entry and
 * dismisses the dialog. The dialog's dismiss listener hands the two parallel arrays to an
 * ImageAdapter. Each grid cell shows the scaled thumbnail with the play icon drawn over it by
 * merge. Tapping a cell opens a dialog whose buttons send a view intent or a share chooser for
 * that file.
 */
package com.torreza.videoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class AllVideos extends Activity {
	Typeface ttf;
	 GridView gridview;
	 /**
	  * Set on the worker thread and read later by the play button to build the file Uri.
	  */
	 File videoDir;
	 TextView novideos;
	 /**
	  * Parallel to thumbnails: index i holds the file name whose thumbnail is thumbnails[i]. Both are
	  * filled on the worker thread and read once the loading dialog is dismissed.
	  */
	 String[] fileNames ;
	 /**
	  * When listing succeeds it has the same length as fileNames. An entry stays null where no
	  * thumbnail could be made. The whole array stays null if listing failed, which is harmless
	  * because the adapter then has zero items.
	  */
	 Bitmap[] thumbnails;
	 TextView viewshare;
	 AdView mAdView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allvideos);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        if(!isNetworkAvailable()){
   		 mAdView.setVisibility(View.GONE);
   	 }
        gridview=(GridView)findViewById(R.id.gridView);
        novideos=(TextView)findViewById(R.id.novideos);
        viewshare=(TextView)findViewById(R.id.viewshare);
        
    	ttf = Typeface.createFromAsset(getAssets(), "Existence-Light.otf");
    	novideos.setTypeface(ttf,Typeface.BOLD);
    	viewshare.setTypeface(ttf,Typeface.BOLD);
    	
        
        
       
                // Indeterminate and not cancelable, so the grid is not built before the worker has
                // filled the arrays; its dismissal is the signal that loading has ended.
                final ProgressDialog ringProgressDialog = ProgressDialog.show(AllVideos.this, "", getString(R.string.loading), true);
        			ringProgressDialog.setCancelable(false);
                // Folder access and thumbnail decoding run off the UI thread. The toast and the
                // no-videos label go back to the UI thread through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
	                    try {
	                    	
	                       

	                        // load thumbnails of the videos saved in DCIM/Video_Editor
	                    	File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	                       
	                        videoDir = new File(sdDir,"/Video_Editor"); 
	                        
	                        // mkdirs is tried only when the folder is missing. If creation fails,
	                        // a toast is shown and the method returns; the finally block still
	                        // runs, so the dialog closes on an empty grid.
	                        if (!videoDir.exists() && !videoDir.mkdirs()) {
	                            Log.d("", "Can't create directory to save image.");
	                            runOnUiThread(new Runnable() { public void run() {
	                            Toast.makeText(getApplicationContext(), "Can't create directory to save image.",Toast.LENGTH_LONG).show();
	                            }});
	                            return;
	                        }
	                        if(videoDir.exists()){
	                        	
	                        	// list() returns every entry, subfolders and non-video files
	                        	// included, in no guaranteed order. It returns null on an I/O
	                        	// error, and the length check then throws a NullPointerException
	                        	// that the catch below absorbs.
	                        	fileNames = videoDir.list();
	                        	if(fileNames.length>0){
	                        	
	                        	thumbnails=new Bitmap[fileNames.length];
	                        	for(int i=0;i<fileNames.length;i++){
	                        		
	                               // Builds the path as folder plus "/" plus name. ThumbnailUtils
	                               // returns null for an entry it cannot decode, and getView later
	                               // draws a blank frame for that cell.
	                               thumbnails[i]= ThumbnailUtils.createVideoThumbnail(videoDir.getPath()+"/"+fileNames[i],
	                                        MediaStore.Video.Thumbnails.MINI_KIND);                               
	                               
	                        		}
	                        	}
	                        	else{
	                        		// A zero-length array keeps the adapter and its parallel
	                        		// bitmap array consistent for an empty folder. The label is
	                        		// shown through the UI thread because views must not be
	                        		// touched from the worker.
	                        		thumbnails=new Bitmap[0];
	                        		runOnUiThread(new Runnable() { public void run() {
	                        		novideos.setVisibility(View.VISIBLE);
	                        		}});
	                        		}
	                        	            	
	                        	
	                        	
	                        }
	                       
	                        
	                        
	                        // Keeps the loading dialog up one more second after the thumbnails are
	                        // built.
	                        Thread.sleep(1000);        
	                    } catch (Exception e) {
	                    	// Catches any failure, including the NullPointerException from a null
	                    	// listing. A failure mid-loop leaves the remaining thumbnails null,
	                    	// and those cells get blank frames.
	                    	Log.e("", "Can't list the videos.", e);
	                    } finally {
	                    // Reached however the try block ended. A folder that could not be made or
	                    // listed gives no names, and the dismiss listener then builds an empty grid.
	                    if (fileNames == null) fileNames = new String[0];
	                    ringProgressDialog.dismiss();
	                    }
	                    
	                }
	                
                }).start();
                ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                	
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on the UI thread after the worker has finished writing fileNames
                        // and thumbnails.
                        gridview.setAdapter(new ImageAdapter(getApplicationContext(),thumbnails,fileNames));
                        
                    	
                    }
                });

                
       
        // The position indexes fileNames directly, because the adapter's items come from that same
        // array in the same order.
        gridview.setOnItemClickListener(new OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View v,
    				final int position, long id) {
    			
    			// A new dialog is built on each tap. Its two buttons capture the tapped position
    			// and close the dialog after sending their intent.
    			final Dialog dialog = new Dialog(AllVideos.this);
    	      	  dialog.setContentView(R.layout.usevideo_dialog);
    	
    	      	  dialog.setTitle(getResources().getString(R.string.usevideo));
    	      	Button play=(Button)dialog.findViewById(R.id.play);
    	      	play.setTypeface(ttf,Typeface.BOLD);
    	      	play.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// setDataAndType on the next line sets the Uri again together with the
						// video/mp4 type. Calling setType alone would clear the data.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videoDir, fileNames[position])));
						intent.setDataAndType(Uri.fromFile(new File(videoDir, fileNames[position])), "video/mp4");
						startActivity(intent);
						dialog.dismiss();


					}
				});
      	    	Button share=(Button)dialog.findViewById(R.id.share);
      	    	share.setTypeface(ttf,Typeface.BOLD);
      	    	share.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Unlike play, this Uri is built from a fixed path string plus the file
						// name, not from videoDir. It goes out as EXTRA_STREAM, with the app name
						// as subject and the share text.
						final Uri videoUri = Uri.parse("file:///sdcard/DCIM/Video_Editor/"+ fileNames[position]);

	                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
	                    shareIntent.setType("video/mp4");
	                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
	                    String shareText = getResources().getString(R.string.sharetext);
	                    shareText = shareText + "https://play.google.com/store/apps/details?id=com.torreza.videoeditor";
	                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
	                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
	                    
	                    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareusing)));
	                    dialog.dismiss();

					}
				});

      	  dialog.show();
    		}
    		});
       
	}
	/**
	 * A grid adapter over the parallel name and bitmap arrays. The item count comes only from
	 * names, so bitmaps must have at least that many slots whenever names is non-empty.
	 */
	public class ImageAdapter extends BaseAdapter { 
	    private Context mContext;
	    private Bitmap[] bitmaps;
	    private String[] names;

	    public ImageAdapter(Context c,Bitmap[] bitmaps,String[] names) {
	        mContext = c;
	        this.bitmaps=bitmaps;
	        this.names=names;
	        
	    }

	    public int getCount() {
	        return names.length;
	    }

	    public Object getItem(int position) {
	        return names[position];
	    }

	    /**
	     * Every row reports id 0, so click handling relies on the position, not the id.
	     */
	    public long getItemId(int position) {
	        return 0;
	    }

	    // inflate a grid item showing the video's name and thumbnail
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	LayoutInflater inflater;
	    
	    	inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       View grid;

	            // A recycled view is reused, and its text and image are set again for this position.
	            if (convertView == null) {  
	            	
	                grid=inflater.inflate(R.layout.grid_item,null);
	            } else {  
	            	grid=convertView;  
	            }
	                TextView textView = (TextView)grid.findViewById(R.id.grid_text);
	                // The inner class is not static, so it reaches the activity's typeface field,
	                // which was loaded before the adapter exists.
	                textView.setTypeface(ttf,Typeface.BOLD);
	                
	                textView.setText(names[position]);
	                ImageView imageView = (ImageView)grid.findViewById(R.id.grid_image);
	                // Scaled to 160x120 first, so the merged image is 160x120 and the play icon is
	                // stretched to cover it. A file with no thumbnail gets a blank frame.
	                Bitmap b=bitmaps[position]==null ? Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888) : Bitmap.createScaledBitmap(bitmaps[position], 160, 120, false);
	                // The play icon is decoded again on every getView call and passed as the top
	                // layer to merge.
	                Bitmap o=BitmapFactory.decodeResource(AllVideos.this.getResources(),R.drawable.play);
	                Bitmap m=merge(b, o);
	                imageView.setImageBitmap(m);
	                
	        return grid;
	    }
	    
	}
	/**
	 * Draws b2 over b1 into a new bitmap the size of b1. Both layers are stretched to those
	 * bounds, so a 160x120 b1 gives a 160x120 result with b2 scaled to 160x120.
	 */
	private Bitmap merge(Bitmap b1, Bitmap b2)
	{	 Bitmap bOverlay = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(),
	         Bitmap.Config.ARGB_8888);
	    Drawable[] layers = new Drawable[2];
	    layers[0] = new BitmapDrawable(b1);
	    layers[1] = new BitmapDrawable(b2);
	    

	    // Alpha 250 out of 255 leaves the play icon almost fully opaque over the thumbnail.
	    layers[1].setAlpha(250);
	    
	    
	    LayerDrawable layerDrawable = new LayerDrawable(layers);
	    
	    Canvas c = new Canvas(bOverlay);
	    // Setting the bounds to the canvas size makes every layer fill the whole output, whatever
	    // its own size.
	    layerDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
	    layerDrawable.draw(c);
	    
	    return bOverlay;
	}
	/**
	 * True only when a default network exists and is connected. It is used only to hide the banner
	 * when offline.
	 */
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
