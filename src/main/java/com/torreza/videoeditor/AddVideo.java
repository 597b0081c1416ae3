/*
 * Shows the start screen for one of six edit modes and hands a picked video to the editor screen
 * for that mode. The mode comes from the int extra "edittype" (1 to 6, default 1). It sets the
 * header title and color and disables the button for the current mode. The other mode buttons
 * restart this activity with their own mode number and close the current one. Tapping the
 * add-video image opens a video picker. A successful pick is stored in the static field
 * selectedVideo, then the editor for the mode is started and this activity finishes.
 */
package com.torreza.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class AddVideo extends Activity {
	
	Typeface ttf;
	TextView headertext;
	ImageView addvideo;
	/**
	 * Request code given to startActivityForResult and matched in onActivityResult; results with
	 * any other request code fall through the switch and are ignored.
	 */
	private static final int VIDEO_PICK = 1;
	/**
	 * Overwritten in onCreate from the intent extra. A value outside 1 to 6 leaves the header
	 * unchanged, disables no button, and makes a successful pick start no editor.
	 */
	int edittype = 1;
	 Button speed;
	    Button compress;
	    Button cut;
	    Button addtext;
	    Button merge;
	    Button sidebyside;
	    /**
	     * Static, so the last picked Uri outlives this activity after finish(). Each successful
	     * pick replaces it, and it is null if the result intent carried no data.
	     */
	    static Uri selectedVideo;
	    RelativeLayout header;
	    AdView mAdView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvideo);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        // The ad request is still made, but offline the banner takes no layout space.
        if(!isNetworkAvailable()){
   		 mAdView.setVisibility(View.GONE);
   	 }
    
        	addvideo=(ImageView)findViewById(R.id.addvideo);
            headertext=(TextView)findViewById(R.id.headertext);
            speed=(Button)findViewById(R.id.speed);
            compress=(Button)findViewById(R.id.compress);
            cut=(Button)findViewById(R.id.cut);
            addtext=(Button)findViewById(R.id.addtext);
            merge=(Button)findViewById(R.id.merge);
            sidebyside=(Button)findViewById(R.id.sidebyside);
            header=(RelativeLayout)findViewById(R.id.header);
        	// One typeface loaded from assets and shared by the header and all six buttons.
        	ttf = Typeface.createFromAsset(getAssets(), "Existence-Light.otf");
        	headertext.setTypeface(ttf,Typeface.BOLD);

        	speed.setTypeface(ttf,Typeface.BOLD);
        	compress.setTypeface(ttf,Typeface.BOLD);
        	cut.setTypeface(ttf,Typeface.BOLD);
        	addtext.setTypeface(ttf,Typeface.BOLD);
        	merge.setTypeface(ttf,Typeface.BOLD);
        	sidebyside.setTypeface(ttf,Typeface.BOLD);
        	Intent i=getIntent();
        	// An intent without the extra opens speed mode, because the default is 1.
        	edittype=i.getIntExtra("edittype", 1);
        	// Mode numbers match the extras set by the buttons below and the editor chosen in
        	// videoFromGallery: 1 speed, 2 cut, 3 merge, 4 compress, 5 text, 6 side by side.
        	// Disabling the current mode's button keeps it from restarting the same mode.
        	if(edittype==1){
    			headertext.setText(getString(R.string.speedupdown));
    			speed.setEnabled(false);
    			header.setBackgroundColor(Color.parseColor("#d74f2a"));
    		
    		}
    		else if(edittype==2){
    			headertext.setText(getString(R.string.cutvideo));
    			cut.setEnabled(false);
    			header.setBackgroundColor(Color.parseColor("#0095a8"));
    		}
    		else if(edittype==3){
    			headertext.setText(getString(R.string.mergevideo));
    			merge.setEnabled(false);
    			header.setBackgroundColor(Color.parseColor("#a100a8"));
    		}
    		else if(edittype==4){
    			headertext.setText(getString(R.string.compressvideo));
    			compress.setEnabled(false);
    			header.setBackgroundColor(Color.parseColor("#5e3bb9"));
    		}
    		else if(edittype==5){
    			headertext.setText(getString(R.string.textonvideo));
    			addtext.setEnabled(false);
    			header.setBackgroundColor(Color.parseColor("#b61c44"));
    		}
    		else if(edittype==6){
    			headertext.setText(getString(R.string.mergesidebyside));
    			sidebyside.setEnabled(false);
    			header.setBackgroundColor(Color.parseColor("#009800"));
    		}
  
        	
        
        	
        	// The picker is an ACTION_PICK for any video type, wrapped in a chooser. Its result
        	// comes back to onActivityResult under VIDEO_PICK.
        	addvideo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						Intent intent = new Intent();
		                intent.setType("video/*");
		                intent.setAction(Intent.ACTION_PICK);
		                startActivityForResult(Intent.createChooser(intent,getApplicationContext().getString(R.string.selectfrom)), VIDEO_PICK);
						
				
					
				}
			});
        	// Each mode button starts a new instance of this activity with its mode number, then
        	// finishes this one so only one start screen stays on the back stack. For example,
        	// from mode 1 tapping cut opens AddVideo with edittype 2 and closes the mode 1 screen.
        	speed.setOnClickListener(new OnClickListener(){
      		public void onClick(View v){    			  			
      			     			
      	         Intent intent = new Intent(AddVideo.this, AddVideo.class);
      	         intent.putExtra("edittype", 1);
      		  
      			  startActivity(intent);
      			  finish();
      			
      			
      		}});
        	cut.setOnClickListener(new OnClickListener(){
       		public void onClick(View v){    			  			     			
       			final Intent intent = new Intent(AddVideo.this, AddVideo.class);
       			intent.putExtra("edittype", 2);
      		  
       			  startActivity(intent);
       			  finish();
       			
       			
       		}});
        	
        	merge.setOnClickListener(new OnClickListener(){
          		public void onClick(View v){    			  			     			
          			final Intent intent = new Intent(AddVideo.this, AddVideo.class);
          			intent.putExtra("edittype", 3);
         		  
          			  startActivity(intent);
          			  finish();
          			
          			
          		}});
        	
        	compress.setOnClickListener(new OnClickListener(){
         		public void onClick(View v){    			  			     			
         			final Intent intent = new Intent(AddVideo.this, AddVideo.class);
         			intent.putExtra("edittype", 4);
        		  
         			  startActivity(intent);
         			  finish();
         			
         			
         		}});
        	
        	addtext.setOnClickListener(new OnClickListener(){
        		public void onClick(View v){    			  			     			
        			final Intent intent = new Intent(AddVideo.this, AddVideo.class);
        			intent.putExtra("edittype", 5);
        		  
        			  startActivity(intent);
        			  finish();
        			
        			
        		}});
        	sidebyside.setOnClickListener(new OnClickListener(){
        		public void onClick(View v){    			  			     			
        			final Intent intent = new Intent(AddVideo.this, AddVideo.class);
        			intent.putExtra("edittype", 6);
        		  
        			  startActivity(intent);
        			  finish();
        			
        			
        		}});

       
      
                
       }
	
	
	/**
	 * Only a RESULT_OK answer to VIDEO_PICK goes further. A cancelled pick leaves this screen open
	 * in its current mode.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case VIDEO_PICK:
                    try {
                    	
                        
                        videoFromGallery(resultCode, data);
                        
                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    break;

            }
        }

    }
	/**
	 * The started intents carry no extras, so the static selectedVideo is the only way this class
	 * passes on the pick. Mode 1 starts SlowFastVideo, 2 CutVideo, 3 MergeVideo, 4 CompressVideo,
	 * 5 TextOnVideo and 6 MergeVideoSideBySide; each branch then finishes this screen.
	 */
	private void videoFromGallery(int resultCode, Intent data)
            throws IOException {
            

                // Stored before the editor is started, so the field is already set when the new
                // screen is launched.
                selectedVideo = data.getData();
                
                if(edittype==1){
                Intent i=new Intent(this,SlowFastVideo.class);
                startActivity(i);
                finish();
                }
                else if(edittype==2){
                	Intent i=new Intent(this,CutVideo.class);
                    startActivity(i);
                    finish();
                }
                else if(edittype==3){
                	Intent i=new Intent(this,MergeVideo.class);
                    startActivity(i);
                    finish();
                }
                else if(edittype==4){
                	Intent i=new Intent(this,CompressVideo.class);
                    startActivity(i);
                    finish();
                }
                else if(edittype==5){
                	Intent i=new Intent(this,TextOnVideo.class);
                    startActivity(i);
                    finish();
                }
                else if(edittype==6){
                	Intent i=new Intent(this,MergeVideoSideBySide.class);
                    startActivity(i);
                    finish();
                }
                
            
           
        }
	/**
	 * True only when a default network exists and reports itself connected. A null NetworkInfo,
	 * meaning no active network, gives false.
	 */
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
