/*
 * Lets the user build a text overlay: typed text, one of fifteen asset fonts and a picked color
 * are previewed live in a TextView inside the layout rt. Cancel closes the screen and hands
 * nothing back. Done renders rt to a bitmap, shows it in TextOnVideo's image view and saves it as
 * DCIM/Temp/watermark.png. After a successful save it publishes that path, enables TextOnVideo's
 * textonvideo control and finishes. All hand-off goes through TextOnVideo's static fields, so
 * textimage, texttext and textonvideo must already be set when Done is tapped.
 */
package com.torreza.videoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Text extends Activity {
	
	
	/**
	 * Container whose rendered pixels become the overlay image, so everything laid out inside it,
	 * not only the text, ends up in the saved PNG.
	 */
	RelativeLayout rt;
    
	EditText edtext;
	
	Button tf1,tf2,tf3,tf4,tf5,tf6,tf7,tf8,tf9,tf10,tf11,tf12,tf13,tf14,tf15,textcolor,done,cancel;
	
	
	/**
	 * ttf styles this screen's own labels. ttf1 to ttf15 each pair with the button of the same
	 * number, which both shows the font and applies it to the preview.
	 */
	Typeface ttf,ttf1,ttf2,ttf3,ttf4,ttf5,ttf6,ttf7,ttf8,ttf9,ttf10,ttf11,ttf12,ttf13,ttf14,ttf15;
	TextView text,textcolortext,donetext,canceltext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		
		
		rt=(RelativeLayout) findViewById(R.id.rt);
		
		
		text=(TextView) findViewById(R.id.text);
		edtext=(EditText) findViewById(R.id.edtext);
		
		
		textcolor=(Button) findViewById(R.id.textcolor);
		done=(Button) findViewById(R.id.done);
		cancel=(Button) findViewById(R.id.cancel);
		
		
		textcolortext=(TextView) findViewById(R.id.textcolortext);
		donetext=(TextView) findViewById(R.id.donetext);
		canceltext=(TextView) findViewById(R.id.canceltext);
		
		// Loaded before any label uses it. A missing asset makes createFromAsset throw and the
		// screen fails to open, and the same holds for the fifteen fonts below.
		ttf=Typeface.createFromAsset(getAssets(), "Existence-Light.otf");
		
		textcolortext.setTypeface(ttf,Typeface.BOLD);
		donetext.setTypeface(ttf,Typeface.BOLD);
		canceltext.setTypeface(ttf,Typeface.BOLD);
		
		tf1=(Button) findViewById(R.id.tf1);
		tf2=(Button) findViewById(R.id.tf2);
		tf3=(Button) findViewById(R.id.tf3);
		tf4=(Button) findViewById(R.id.tf4);
		tf5=(Button) findViewById(R.id.tf5);
		tf6=(Button) findViewById(R.id.tf6);
		tf7=(Button) findViewById(R.id.tf7);
		tf8=(Button) findViewById(R.id.tf8);
		tf9=(Button) findViewById(R.id.tf9);
		tf10=(Button) findViewById(R.id.tf10);
		tf11=(Button) findViewById(R.id.tf11);
		tf12=(Button) findViewById(R.id.tf12);
		tf13=(Button) findViewById(R.id.tf13);
		tf14=(Button) findViewById(R.id.tf14);
		tf15=(Button) findViewById(R.id.tf15);
		
		// Each font is loaded once here and reused by both its button and its click handler,
		// rather than reloaded on every tap.
		ttf1=Typeface.createFromAsset(getAssets(), "AlexBrush-Regular.ttf");
		ttf2=Typeface.createFromAsset(getAssets(), "Amadeus.ttf");
		ttf3=Typeface.createFromAsset(getAssets(), "JandaElegantHandwriting.ttf");
		ttf4=Typeface.createFromAsset(getAssets(), "ArchitectsDaughter.ttf");
		ttf5=Typeface.createFromAsset(getAssets(), "FoglihtenNo07.otf");
		ttf6=Typeface.createFromAsset(getAssets(), "black_jack.ttf");
		ttf7=Typeface.createFromAsset(getAssets(), "garto16.ttf");
		ttf8=Typeface.createFromAsset(getAssets(), "Gputeks-Regular.ttf");
		ttf9=Typeface.createFromAsset(getAssets(), "BPscript.otf");
		ttf10=Typeface.createFromAsset(getAssets(), "HennyPenny-Regular.otf");
		ttf11=Typeface.createFromAsset(getAssets(), "Calligraffiti.ttf");
		ttf12=Typeface.createFromAsset(getAssets(), "Capsuula.ttf");
		ttf13=Typeface.createFromAsset(getAssets(), "RechtmanPlain.ttf");
		ttf14=Typeface.createFromAsset(getAssets(), "DancingScript-Regular.otf");
		ttf15=Typeface.createFromAsset(getAssets(), "Redressed.ttf");
		
		tf1.setTypeface(ttf1);
		tf2.setTypeface(ttf2);
		tf3.setTypeface(ttf3);
		tf4.setTypeface(ttf4);
		tf5.setTypeface(ttf5);
		tf6.setTypeface(ttf6);
		tf7.setTypeface(ttf7);
		tf8.setTypeface(ttf8);
		tf9.setTypeface(ttf9);
		tf10.setTypeface(ttf10);
		tf11.setTypeface(ttf11);
		tf12.setTypeface(ttf12);
		tf13.setTypeface(ttf13);
		tf14.setTypeface(ttf14);
		tf15.setTypeface(ttf15);
		
		// Only afterTextChanged does work. It copies the whole field into the preview after every
		// edit, so the preview always matches the field, including when the field is empty.
		edtext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				text.setText(edtext.getText().toString());
				
			}
		});
		
		
		
		textcolor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The picker always opens at black, not at the preview's current color. onOk sets
				// the preview color and onCancel leaves it unchanged.
				AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(Text.this, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
		            @Override
		            public void onOk(AmbilWarnaDialog dialog, int color) {
		                // color is the color selected by the user.
		            	
		            	text.setTextColor(color);
		            }

		            @Override
		            public void onCancel(AmbilWarnaDialog dialog) {
		                // cancel was selected by the user
		            }
		        });

		        ambilWarnaDialog.show();
				
			}
		});
		
		
		// Each of the fifteen handlers replaces the preview typeface outright, so the last font
		// tapped wins. The chosen color is kept across font changes.
		tf1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf1);
				
			}
		});
		
		tf2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf2);
				
			}
		});
		
		tf3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf3);
				
			}
		});
		tf4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf4);
				
			}
		});
		tf5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf5);
				
			}
		});
		tf6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf6);
				
			}
		});
		tf7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf7);
				
			}
		});
		tf8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf8);
				
			}
		});
		tf9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf9);
				
			}
		});
		tf10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf10);
				
			}
		});
		tf11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf11);
				
			}
		});
		tf12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf12);
				
			}
		});
		tf13.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf13);
				
			}
		});
		tf14.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf14);
				
			}
		});
		tf15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text.setTypeface(ttf15);
				
			}
		});
		
		
		// Leaves without touching TextOnVideo, so any earlier path or overlay there stays as it
		// was.
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The drawing cache is turned on only long enough to grab one frame of rt.
				// createBitmap copies it, so the bitmap stays valid after the cache is released on
				// the next line.
				rt.setDrawingCacheEnabled(true);
				final Bitmap bitmap = Bitmap.createBitmap(rt.getDrawingCache());
				rt.setDrawingCacheEnabled(false);
				
				// The overlay image is swapped in before the file is written, so TextOnVideo shows
				// the new image even if a save step below returns early.
				TextOnVideo.textimage.setVisibility(View.VISIBLE);
				TextOnVideo.texttext.setVisibility(View.INVISIBLE);
				
				TextOnVideo.textimage.setImageBitmap(bitmap);
				
				
				String filename;
				// The folder is DCIM/Temp under public external storage. File(parent, child)
				// resolves the child against the parent, so the leading slash still gives a
				// subfolder of DCIM.
				String storeName="/Temp";
				File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				
	            File pictureFileDir = new File(sdDir, storeName);
	            	            
	            // Creation is tried only when the folder is missing. If mkdirs fails, the user is
	            // told and the handler returns, so path stays unchanged and the screen stays open.
	            if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
	                Log.d("", "Can't create directory to save image.");
	                Toast.makeText(getApplicationContext(), "Can't create directory to save image.",
	                            Toast.LENGTH_LONG).show();
	                return;
	            }
	            else
	            {
	            	
	            // The name is fixed, so each Done overwrites the previous watermark.png instead of
	            // adding files.
	            filename = pictureFileDir.getPath() + File.separator + "watermark.png";
	           
	            File pictureFile = new File(filename);
	            FileOutputStream ostream;
	            // A failed write is reported and hands nothing on: path is not set, the button
	            // is not enabled and the screen stays open.
	            try {
					// createNewFile is needed only for a missing file. Opening the stream
					// truncates an existing one, so old contents never remain in the new PNG.
					if(!pictureFile.exists())
					{
						pictureFile.createNewFile();
					}
					
	                ostream = new FileOutputStream(pictureFile);
	                // PNG is lossless, so the quality argument 100 has no effect on the output.
	                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
	                ostream.flush();
	                ostream.close();
	                
	            } catch (Exception e) {
	                e.printStackTrace();
	                Toast.makeText(getApplicationContext(), "Can't save image.", Toast.LENGTH_LONG).show();
	                return;
	            }
	            
	            
	            // TextOnVideo reads the overlay from this path. It is set only after a successful
	            // write, so it names the file just produced.
	            TextOnVideo.path=filename;
	            
	            // Enabling happens only after the file is written and path is set, so the control
	            // is never turned on here without a file at path.
	            TextOnVideo.textonvideo.setEnabled(true);
	            
	            
	            // Closes this screen. The results remain in TextOnVideo's static fields.
	            finish();
	            
	            }
	            
			}
		});
	}
	

}
