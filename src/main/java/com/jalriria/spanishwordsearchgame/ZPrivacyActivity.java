/*
 * Shows a full-screen, title-less screen with a toolbar and a single text view filled with a fixed
 * privacy policy text. onCreate sets the window flags, inflates the layout, then wires the toolbar
 * as the action bar with an up arrow and fills in the text. The toolbar's up arrow in
 * onOptionsItemSelected and the system back button both end in onBackPressed, which applies a
 * slide animation, so both ways out of the screen look the same.
 */
package com.jalriria.spanishwordsearchgame;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Activity whose screen only displays the policy text; it keeps no state of its own between calls.
 */
public class ZPrivacyActivity extends AppCompatActivity {
	
	 /**
	  * Must run after setContentView, since the toolbar is looked up in the inflated layout, and
	  * getSupportActionBar returns it only after setSupportActionBar.
	  */
	 private void setupToolbar() {
		 // Initializing Toolbar and setting it as the actionbar
		 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		 setSupportActionBar(toolbar);
		 getSupportActionBar().setTitle("Privacy Policy");
		 // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	 @Override
	public void onBackPressed() {
	  super.onBackPressed();
	  // Called after the parent handles the back press, so these slide animations replace the
	  // default transition for leaving this screen.
	  overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);  
	}
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide the status bar
        // The layout must be inflated before any findViewById call below, including the one in
        // setupToolbar.
        setContentView(R.layout.z_privacy); // use the xml
        setupToolbar();
		// The text view comes from the z_privacy layout, so it is only found once setContentView
		// has run.
		TextView textView = (TextView) findViewById(R.id.textView);
		// Sections are separated by blank lines through embedded newlines, and each list item
		// starts with a triangle bullet character followed by padding spaces.
		String longtext = "PRIVACY POLICY\n\n"
        		+ "INTRODUCTION\n"
        		+ "Bright Harbor Studio (we, us, our) complies with the New Zealand Privacy Act 1993 (the Act) when dealing with personal information.  Personal information is information about an identifiable individual (a natural person).\n"
        		+ "This policy sets out how we will collect, use, disclose and protect your personal information.\n"
        		+ "This policy does not limit or exclude any of your rights under the Act.  If you wish to seek further information on the Act, see www.privacy.org.nz.\n"

        		+ "\nCHANGES TO THIS POLICY\n"
        		+ "We may change this policy by uploading a revised policy onto the website.  The change will apply from the date that we upload the revised policy.\n"

        		+ "\nWHO DO WE COLLECT YOUR PERSONAL INFORMATION FROM\n"
        		+ "We collect personal information about you from:\n"
        		+ "\u25b2         you, when you provide that personal information to us, including via mobile applications (this includes all mobile applications made under the name Bright Harbor Studio), the website and any related service, through any registration or subscription process, through any contact with us (e.g. telephone call or email), or when you buy or use our services and products\n"
        		+ "\u25b2         third parties where you have authorised this or the information is publicly available. \n"
        		+ "If possible, we will collect personal information from you directly. \n"

        		+ "\nHOW WE USE YOUR PERSONAL INFORMATION\n"
        		+ "We will use your personal information: \n"
        		+ "\u25b2         to verify your identity\n"
        		+ "\u25b2         to provide services and products to you\n"
        		+ "\u25b2         to market our services and products to you, including contacting you electronically (e.g. by email for this purpose)\n"
        		+ "\u25b2         to improve the services and products that we provide to you\n"
        		+ "\u25b2         to respond to communications from you, including a complaint\n"
        		+ "\u25b2         to conduct research and statistical analysis (on an anonymised basis)\n"
        		+ "\u25b2         to protect and/or enforce our legal rights and interests, including defending any claim\n"
        		+ "\u25b2         for any other purpose authorised by you or the Act.]\n"

        		+ "\nDISCLOSING YOUR PERSONAL INFORMATION\n"
        		+ "We may disclose your personal information to: \n"
        		+ "\u25b2         another company within our group\n"
        		+ "\u25b2         any business that supports our services and products, including any person that hosts or maintains any underlying IT system or data centre that we use to provide the website or other services and products. Including the Google Play Store (Google Inc.) & the App Store (Apple Inc.).\n"
        		+ "\u25b2         other third parties (for anonymised statistical information)\n"
        		+ "\u25b2         a person who can require us to supply your personal information (e.g. a regulatory authority)\n"
        		+ "\u25b2         any other person authorised by the Act or another law (e.g. a law enforcement agency)\n"
        		+ "\u25b2         any other person authorised by you.\n"

        		+ "\n[A business that supports our services and products may be located outside New Zealand.  This may mean your personal information is held and processed outside New Zealand.] \n"

        		+ "\nPROTECTING YOUR PERSONAL INFORMATION\n"
        		+ "We will take reasonable steps to keep your personal information safe from loss, unauthorised activity, or other misuse.\n"

        		+ "\nACCESSING AND CORRECTING YOUR PERSONAL INFORMATION\n"
        		+ "Subject to certain grounds for refusal set out in the Act, you have the right to access your readily retrievable personal information that we hold and to request a correction to your personal information.  Before you exercise this right, we will need evidence to confirm that you are the individual to whom the personal information relates.\n"
        		+ "In respect of a request for correction, if we think the correction is reasonable and we are reasonably able to change the personal information, we will make the correction.  If we do not make the correction, we will take reasonable steps to note on the personal information that you requested the correction.\n"
        		+ "If you want to exercise either of the above rights, email us at privacy@brightharbor.example.  Your email should provide evidence of who you are and set out the details of your request (e.g. the personal information, or the correction, that you are requesting).\n"
        		+ "We may charge you our reasonable costs of providing to you copies of your personal information or correcting that information.\n"

        		+ "\nINTERNET USE\n"
        		+ "While we take reasonable steps to maintain secure internet connections, if you provide us with personal information over the internet, the provision of that information is at your own risk.\n"
        		+ "If you follow a link on our website to another site, the owner of that site will have its own privacy policy relating to your personal information.  We suggest you review that site\u2019s privacy policy before you provide personal inform\n"
        		;
		// The whole text is set in one call when the screen is created.
		textView.setText(longtext);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean returnValue;
        switch (item.getItemId()) {
        // The up arrow is routed through onBackPressed so it plays the same slide animation as the
        // system back button.
        case android.R.id.home:
            // go back when the Home/Up button is pressed
        	onBackPressed();
        	returnValue = true;
        	break;
        default:
        	// Any other item is left to the parent, whose result says whether it was handled.
        	returnValue = super.onOptionsItemSelected(item);
        	break;
        }
		return returnValue; 
    }

    
    
}
