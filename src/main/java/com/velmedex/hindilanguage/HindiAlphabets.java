/*
 * Shows the app's home grid of eight tiles and opens a lesson screen for each tap, storing a
 * category index in AppConstants.SELECTED_CATEGORY before starting the target activity. onCreate
 * records the screen size class from the grid's layout tag, starts a background thread that fills
 * AppConstants.rhymes from the rhymes.xml asset, sets up the shared ad and image-cache helpers,
 * and loads a banner ad. onResume installs a fresh HomeImageAdapter, which builds each cell from
 * the parallel icons and labels arrays and reuses scaled bitmaps from the ImageUtilities memory
 * cache. A Handler shows a toast for message code 0 or an alert dialog for code 1 on the main
 * thread.
 */
package com.velmedex.hindilanguage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HindiAlphabets extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private Display display;
	private GridView gridView;
	private TextView moreApps;
	
	/**
	 * Parallel to labels and indexed by grid position: getCount uses icons.length, so a new tile
	 * needs an entry in both arrays plus a case in onItemClick.
	 */
	private int[] icons = {R.drawable.reading,R.drawable.writing,R.drawable.words,R.drawable.quiz,
				   R.drawable.memory,R.drawable.match,R.drawable.english,R.drawable.apps};
	
	private String[] labels = {"Letters","Writing","Words","Quiz","Flip & Match","Drag & Match","Rhymes","Free Apps"};

	private final static int EXIT=0;
	private final static int UPDATE=1;
	private final static int SHARE=2;
	private final static int CACHE=3;
	private ProgressDialog mProgressDialog;
	private XmlResourceParser mXmlParser;
	AssetManager mngr;
	File xmlFile;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so a worker thread can send code 0 (offline toast) or code 1 (network
	 * alert) safely; other codes are ignored.
	 */
	private Handler handler = new Handler () {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0 :
			{
				Toast.makeText(HindiAlphabets.this, "Unable to retrieve data from server, currently showing offline data only", 15).show();
				break;
			}
			case 1 : displayErrorMessage();
			break;
			
			default: break;
			}
		}
		
	};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so that the inflated
		// views pick it up.
		setTheme(SampleList.THEME);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main2);
		
		// The grid's tag comes from whichever main2 layout variant was picked for this screen;
		// every variant needs a tag, because a null tag makes getTag().equals throw, and a tag
		// other than the three below leaves AppConstants.SIZE unchanged.
		gridView = (GridView) findViewById(R.id.home_grid);
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Hindi Alphabets");

		//This is being used to differentiate between screen sizes
		if(gridView.getTag().equals("small")){ AppConstants.SIZE = AppConstants.SMALL; }
		else if(gridView.getTag().equals("medium")){ AppConstants.SIZE = AppConstants.MEDIUM;}
		else if(gridView.getTag().equals("large")){ AppConstants.SIZE = AppConstants.LARGE;}
		
		
		// Must be assigned before the thread starts, because RhymesDownloader opens the asset
		// through this field.
		mngr = getAssets();
		
		// parse the bundled rhymes.xml in the background
		Thread rhymesDownloader = new Thread(new RhymesDownloader());
		// The parse runs alongside the rest of onCreate, so any reader of AppConstants.rhymes can
		// see an empty or partly filled Vector until it finishes.
		rhymesDownloader.start();

		
		AppConstants.adUtils = new AdUtils(this);
		
		// The cache must exist before onResume sets the adapter, whose getView reads and writes
		// it.
		ImageUtilities.initMemCache(getApplicationContext());
		
		
		// Makes the volume keys adjust the media stream used for the app's sounds.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		moreApps = (TextView) findViewById(R.id.moreapps);
		// A tap on this text opens the same web view as the last grid tile.
		moreApps.setOnClickListener(this);
		
		
		
		AdView ad = (AdView) this.findViewById(R.id.ad);
		// tagForChildDirectedTreatment(true) marks the ad request as directed at children.
		AdRequest adRequest = new AdRequest.Builder()
        .tagForChildDirectedTreatment(true)
        .build();
		ad.loadAd(adRequest);
		
		
		
		
	}

	@Override
	public void onResume() {
		// A new adapter is set on every resume, so the grid rebuilds its cells each time the
		// activity comes back to the front; the bitmaps come from the memory cache instead of
		// being decoded again.
		super.onResume();
		// GridView
		gridView.setAdapter(new HomeImageAdapter(this));
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The item has no id, so onOptionsItemSelected finds it by this same title; change both
		// strings together.
		menu.add("Share")
		.setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Any other item, including the home button enabled in onCreate, does nothing and is still
		// reported as handled.
		if(item.getTitle().equals( "Share" )) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}

	// skips saving the instance state
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	
	/**
	 * Acts both as the Runnable for the worker thread and as the SAX callback handler: run starts
	 * the parse, startElement creates a RhymeDetails for each rhyme element, and endElement fills
	 * in its URL and appends it to AppConstants.rhymes.
	 */
	public class RhymesDownloader extends DefaultHandler implements Runnable {
		
		private boolean parsedSuccessfully;
		
		/**
		 * Text of the current element, reset at every start tag and read when a link element
		 * closes.
		 */
		private String tempVal;
		private RhymeDetails rhymeDetails; 
		
		public void run() {
			try {
						parseDocument();
			}
			catch (Exception e) {
			e.printStackTrace();
			}
		}
		
		/**
		 * The list is replaced before parsing, so a failed parse leaves an empty list instead of
		 * old entries; SAX, configuration and I/O errors are printed and swallowed.
		 */
		private boolean parseDocument() {
			AppConstants.rhymes = new Vector<RhymeDetails>();
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which the callbacks compare
			// against; without it localName can be empty and no element would match.
			spf.setNamespaceAware(true);
			try {
				SAXParser sp = spf.newSAXParser();
				sp.parse(mngr.open("rhymes.xml"),this);                  
			} catch (SAXException se) {
				se.printStackTrace();
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
			return true;
		}
		
	
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Clearing here keeps text from an earlier element from being prefixed to the next
			// one.
			tempVal = "";
			if (localName.equalsIgnoreCase("rhyme")) {
				rhymeDetails = new RhymeDetails(); 
				// A rhyme without a name or type attribute makes trim throw a
				// NullPointerException, which ends the parse and is caught in run, keeping only
				// the rhymes added so far.
				rhymeDetails.RHYME_NAME = attributes.getValue("name").trim();
				rhymeDetails.LANGUAGE = attributes.getValue("type").trim();

			} else if (localName.equalsIgnoreCase("rhymes")) {
				// Each opening rhymes element starts a new list, dropping anything collected
				// before it.
				AppConstants.rhymes = new Vector<RhymeDetails>();
			}
		}
		
		public void characters(char[] ch, int start, int length) throws SAXException {
			// The parser may deliver one text node in several chunks, so they are appended; each
			// chunk is trimmed on its own, so "a b" arriving as "a " and "b" becomes "ab".
			tempVal = tempVal + new String(ch, start, length).trim();
		}
		

		public void endElement(String uri, String localName, String qName) throws SAXException {

			if (localName.equalsIgnoreCase("rhyme")) {
				// A rhyme is added only at its closing tag, after its link has set the URL.
				AppConstants.rhymes.add(rhymeDetails);
			} else if (localName.equalsIgnoreCase("link")) {
				rhymeDetails.URL = tempVal;
			} else if (localName.equalsIgnoreCase("rhymes")) {
				parsedSuccessfully = true;
			}
		}


	}
	

	/**
	 * The dialog cannot be cancelled with back, so OK is the only way out; the positive button
	 * closes it, and its listener adds nothing. It builds UI, so it must run on the main thread,
	 * as the Handler's code 1 does.
	 */
	public void displayErrorMessage() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Unable to connect to network. Please check network settings")
		     .setCancelable(false)
		     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		      
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
			}
		       
		   });
		AlertDialog alert = builder.create();
		alert.show();

}
	
	// ////////////////////////////////////////////////////////////////////////////////
	// Home Grid Adapter
	// ////////////////////////////////////////////////////////////////////////////////

	public class HomeImageAdapter extends BaseAdapter {
		
		Context mContext;
		
		public HomeImageAdapter(Context _MyContext)
		{
			mContext = _MyContext;
		}

		public int getCount() {
			// getItem and getItemId return placeholders, so clicks are handled by position alone
			// in onItemClick.
			return icons.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// build a grid cell with label and cover image for each item
		public View getView(int position, View convertView, ViewGroup parent) {
			View MyView ;
		      if(convertView == null)
		      {
		    	  // Inflating with no parent means the root's layout parameters from grid_item are
		    	  // not applied; the grid supplies its own.
		    	  MyView = getLayoutInflater().inflate(R.layout.grid_item, null);
		      }
		      else
		      {
		          MyView = convertView;
		      }
		      
		    TextView tv = (TextView)MyView.findViewById(R.id.grid_item_text);
		    tv.setText(labels[position]);
		    
		    
		    DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		       
		       // densityDpi over 160 gives the scale from density-independent to real pixels, for
		       // example 320 dpi gives 2.0 and a 180 by 240 pixel cover.
		       float logicalDensity = metrics.densityDpi/160f;
		       
		       int videoCoverWidth = (int)(90*logicalDensity);
		       int videoCoverHeight = (int)(120*logicalDensity);
		   
		 
		       ImageView iv = (ImageView)MyView.findViewById(R.id.grid_item_image);
		       
		       //try finding it in cache
		       Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(mContext, "item_"+icons[position]);
	    	   
		       if(bitmap==null){
		    	   //load from resouces
		    	   
			       bitmap = ImageUtilities.createVideoCover(mContext.getResources(), BitmapFactory.decodeResource(mContext.getResources(),icons[position]), videoCoverWidth,videoCoverHeight);
			       iv.setImageBitmap(bitmap);
			       ImageUtilities.addBitmapToMemoryCache("item_"+icons[position], bitmap);
			       
		    	   
		       	}else{
		    	   //load from cache
		       		iv.setImageBitmap(bitmap);
		       	}
			   
		      return MyView;
		}
	}
	 

       
    //respond to item click
    @Override
	   public void onItemClick(AdapterView<?> parent, View view, int position, long item) {			
	      
       
       // Positions 0 to 4 open ToddlerBooks with the category equal to the position, 5 opens
       // MatchingGame, 6 picks a rhymes screen, and 7 opens the web view; the category is set
       // before startActivity because ImageAdapter reads it when the next screen builds its grid.
       switch(position)
       {
       case 0:
	   {
		   AppConstants.SELECTED_CATEGORY = 0;
	       Intent i = new Intent(this, ToddlerBooks.class);
	       startActivity(i);
	       break;
	   } // end case
       case 1:
	   {
		   AppConstants.SELECTED_CATEGORY = 1;
    	   Intent i = new Intent(this, ToddlerBooks.class);
	       startActivity(i);   
	       break;
	   } // end case
       case 2:
	   {
		   AppConstants.SELECTED_CATEGORY = 2;
    	   Intent i = new Intent(this, ToddlerBooks.class);
	       startActivity(i);   
	       break;
	   } // end case
       case 3:
	   {
		   AppConstants.SELECTED_CATEGORY = 3;
    	   Intent i = new Intent(this, ToddlerBooks.class);
	       startActivity(i);   
	       break;
	   } //end case
       case 4:
	   {
    	   AppConstants.SELECTED_CATEGORY = 4;
    	   Intent i = new Intent(this, ToddlerBooks.class);
	       startActivity(i);   
	       break;
		   } // end case   
       case 5:
	   {
    	   AppConstants.SELECTED_CATEGORY = 5;
    	   Intent i = new Intent(this, MatchingGame.class);
	       startActivity(i);   
	       break;
		   } // end case   
       case 6:
	   {
    	   AppConstants.SELECTED_CATEGORY = 6;
    	   Intent i = null;
    	   // When the store_name resource equals "googleplay" the Download screen opens, and any
    	   // other value opens the rhymes list directly.
    	   if(getResources().getString(R.string.store_name).equals("googleplay"))
		   {
    		   i = new Intent(this, Download.class);
		   }
    	   else
		   {
    		   i = new Intent(this, RhymesListActivity.class);
		   }

    	   startActivity(i);   
	       break;
		   } 
       case 7:
	   {
    	   // This tile leaves SELECTED_CATEGORY unchanged and opens the same screen as the
    	   // moreApps text.
    	   Intent intent = new Intent(this, MyWebView.class);
    	   startActivity(intent);
    	   
    	   break;
		   }
       } // end switch
    }// end onItemClick  

	

	@Override
	public void onClick(View v) {
		// Only moreApps registers this listener, so the clicked view is not checked.
		Intent intent = new Intent(this, MyWebView.class);
		startActivity(intent);
	}
}
