/*
 * Runs the game's main menu. On each resume it either launches the splash screen or builds the
 * menu: it reads stored preferences, picks a UI language from the device locale, and loads set
 * names, times, cups and premium flags through WordSetLoader into an expandable list of categories
 * (groups) and puzzles (children). A puzzle tap turns the group and child positions into a running
 * puzzle number, then opens the purchase screen, a connection dialog or GameActivity. All state
 * goes through the private "prefs_string" SharedPreferences, which QuizLoad, the timer switch and
 * the puzzle-tap handler also write.
 */
package com.jalriria.spanishwordsearchgame;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import app.wordsearch.ui.WordSetExpandableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

// Main menu for word search game puzzle

public class IntroActivity extends AppCompatActivity {

    /**
     * Reassigned on every resume and again in the timer switch handler; every read and write in
     * this class uses the same "prefs_string" file.
     */
    SharedPreferences prefs;
    private boolean timerOff;
    /**
     * Set when premium is "yes" but PurchaseChecker does not verify it; while it is true, puzzle
     * taps return at once and start nothing.
     */
    private boolean offline;
    private ImageView switchImage;

    /**
     * Keyed by English set name; the entry at a child position becomes the SET_NAME extra passed
     * to GameActivity.
     */
    private HashMap<String,List<String>> wordsByEnglishSet;
    private HashMap<String,List<String>> translatedSets;
    private HashMap<String,List<String>> timesBySet;
    private HashMap<String,List<String>> cupsBySet;
    /**
     * Keyed by localized set name, one entry per puzzle; an entry of "0" marks a puzzle that sends
     * non-premium users to the purchase screen.
     */
    private HashMap<String,List<String>> premiumBySet;

    private String premiumStatus;
    private String language;
    private String setTimes;
    private String setCups;

    private List<String> englishSetNames;
    private List<String> localSetNames;

    /**
     * Number of puzzles in each group, in group order, used to turn a group and child position
     * into a running puzzle number.
     */
    private int[] setLengths;

    private ExpandableListView listView;

    /**
     * The group the user last opened a puzzle from, read from MENU_POS.
     */
    private int menuPos;
    /**
     * Indexed by group position, so groups 0–1 read sets_1, groups 2–4 read sets_2 and so on; the
     * 20 entries cover group positions 0 to 19.
     */
    private String[] xmlFiles =
            {"sets_1","sets_1",
                    "sets_2","sets_2","sets_2",
                    "sets_3","sets_3","sets_3","sets_3",
                    "sets_4","sets_4","sets_4",
                    "sets_5","sets_5","sets_5","sets_5",
                    "sets_6","sets_6","sets_6","sets_6"};


    // When user returns to activity, show splash screen if it has not been shown yet, otherwise apply preferences

    @Override
    protected void onResume()
    {
        super.onResume();

        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);


        // QuizLoad stores SPLASH_LOADED as true, so once the splash finishes and this activity
        // resumes again, the else branch builds the menu instead.
        boolean splashLoaded = prefs.getBoolean("SPLASH_LOADED",false);

        if (!splashLoaded)
        {
            startActivity(new Intent(IntroActivity.this, QuizLoad.class));
        }

        else { applyPreferences(); }
    }


    // Apply user settings preferences / load main menu layout & adapter

    private void applyPreferences()
    {
        // A resource value of "no" defers to the stored IS_PREMIUM flag; any other resource value
        // is used as it is.
        premiumStatus = getString(R.string.is_premium);

        if (premiumStatus.equals("no"))
        {
            premiumStatus = prefs.getString("IS_PREMIUM", "no");
        }

        setTimes = prefs.getString("SET_TIMES", "0");
        setCups = prefs.getString("SET_CUPS", "0");
        timerOff = prefs.getBoolean("TIMER_OFF", false);
        menuPos = prefs.getInt("MENU_POS", 0);

        // "0" is the getString default, so it means nothing has been stored yet.
        if (setTimes.equals("0")) // No times stored yet, so store the defaults
        {
            setTimes = getString(R.string.set_times);
            setCups = getString(R.string.set_cups);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("SET_TIMES", setTimes);
            editor.putString("SET_CUPS", setCups);
            editor.commit();
        }

        if (premiumStatus.equals("yes") && !PurchaseChecker.isVerified(this))
        {
            offline = true;
        }

        setLengths = getResources().getIntArray(R.array.set_lengths);

        // Order matters: detectLanguage sets the language code that loadSets uses to choose the
        // localized arrays, and setupMenu hands the maps loadSets fills to the adapter.
        detectLanguage();

        loadSets();

        setupMenu();

        // Group 0 is never expanded automatically, because the check is greater than zero;
        // setSelection then scrolls the expanded group into view.
        if (menuPos > 0) // If menu position is above zero, this means the user has previously selected one of the puzzle menu items and so automatically go to it
        {
            listView.expandGroup(menuPos);
            listView.setSelection(menuPos);
        }
    }

    private void detectLanguage()
    {
        // Fallback for any locale not matched below, including Chinese regions other than those
        // listed.
        language = "en";

        String langStr = Locale.getDefault().toString();

        // Locale strings look like "pt_BR", so the first two characters give the language code,
        // here "pt".
        String lang = langStr.substring(0,2);

        if (lang.equals("en") || lang.equals("es") || lang.equals("fr") || lang.equals("ru") || lang.equals("pt") || lang.equals("de") || lang.equals("it") || lang.equals("sv") || lang.equals("cs") || lang.equals("nl") || lang.equals("pl") || lang.equals("da") || lang.equals("fi") || lang.equals("ro") || lang.equals("ja") || lang.equals("ko") || lang.equals("th") || lang.equals("vi") || lang.equals("tr") || lang.equals("in") || lang.equals("ms") || lang.equals("fa") || lang.equals("ar") || lang.equals("km") || lang.equals("ne") || lang.equals("hi"))
        {
            language = lang;
        }

        else if (lang.equals("id"))
        {
            // Indonesian can arrive as "id"; it is mapped to "in", the older Java code that the
            // accepted list above and the resource names use.
            language = "in";
        }

        // Check for Chinese language (traditional / simplified)

        else if (langStr.equals("zh_CN") || langStr.equals("zh_SG") || langStr.equals("zh_CHS"))
        {
            language = "chs";
        }

        else if (langStr.equals("zh_TW") || langStr.equals("zh_HK") || langStr.equals("zh_MO") || langStr.equals("zh_CHT"))
        {
            language = "cht";
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Stored under the key from R.string.sp_keylang, so other screens can read the chosen
        // code.
        editor.putString(getString(R.string.sp_keylang), language);
        editor.commit();
    }

    private void loadSets()
    {
        englishSetNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sets_en)));
        wordsByEnglishSet = WordSetLoader.getSetNames(englishSetNames, this);

        // Looks up an array named from the code, e.g. "sets_fr" for French; each code
        // detectLanguage can return needs such an array.
        int chooseLangSets = getResources().getIdentifier("sets_" + language, "array", getPackageName());

        localSetNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(chooseLangSets)));
        translatedSets = WordSetLoader.getTranslatedSetNames(localSetNames, language, this);

        // Times and cups are built from the stored strings together with setLengths, keyed by the
        // localized set names.
        timesBySet = WordSetLoader.getSetTimes(setTimes, setLengths, localSetNames);
        cupsBySet = WordSetLoader.getSetCups(setCups, setLengths, localSetNames);

        premiumBySet = WordSetLoader.getPremiumFlags(localSetNames, this);
    }

    private void setupMenu()
    {

        // Screen height divided by 16, used in WordSetExpandableAdapter so that the expandable list view is scaled on different devices

        int rowHeight = getResources().getDisplayMetrics().heightPixels / 16;

        // Runs on every resume, so the layout, the listeners and the adapter are rebuilt each time
        // the menu is shown.
        setContentView(R.layout.main_menu); // Activity layout

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        switchImage = (ImageView) findViewById(R.id.iTOff);

        if (timerOff) { switchImage.setImageResource(R.drawable.switchoff_grey); } else { switchImage.setImageResource(R.drawable.switchon_yellow); }

        switchImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles the icon and the flag and stores TIMER_OFF at once; the adapter got the
                // value when it was built, so it only sees the change after the next rebuild on
                // resume.
                if (timerOff) { switchImage.setImageResource(R.drawable.switchon_yellow); timerOff = false; } else { switchImage.setImageResource(R.drawable.switchoff_grey); timerOff = true; }

                prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("TIMER_OFF", timerOff);
                editor.commit();
            }
        });

        listView = (ExpandableListView) findViewById(R.id.lvExp);

        WordSetExpandableAdapter adapter = new WordSetExpandableAdapter(this, localSetNames, translatedSets, timesBySet, cupsBySet, premiumBySet, rowHeight, premiumStatus, timerOff, getString(R.string.app_language));

        listView.setAdapter(adapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Returning false leaves expanding and collapsing to the list's default handling.
                return false;
            }
        });

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
        {
            @Override
            public void onGroupCollapse(int groupPosition)
            {
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) // groupPosition is the category, childPosition is the puzzle within it
            {
                if (offline) { return false; }

                int setNo = 0;

                // Adds the lengths of all earlier groups, then the child position. If setLengths
                // began 4, 6, then group 2, child 3 gives 4 + 6 + 3 = 13.
                for (int position = 0; position < groupPosition + 1; position++)
                {
                    if (position < groupPosition) { setNo = setNo + setLengths[position]; }
                    else if (position == groupPosition) { setNo = setNo + childPosition; break; }
                }

                String isPremium = premiumBySet.get(localSetNames.get(groupPosition)).get(childPosition);

                // A locked puzzle sends non-premium users to the purchase screen and does not
                // store the menu position.
                if (isPremium.equals("0") && premiumStatus.equals("no"))
                {
                    startActivity(new Intent(IntroActivity.this, AInAppBillingZ.class));
                    overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }

                else
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    // Only the group is stored, so on return that group is expanded again.
                    editor.putInt("MENU_POS", groupPosition);
                    editor.commit();

                    boolean internetRequired = true;

                    // The first 20 puzzles overall (setNo 0–19) open without a connection check,
                    // and premium users skip the check for every puzzle.
                    if (setNo < 20) { internetRequired = false; }

                    if (premiumStatus.equals("yes")) { internetRequired = false; }

                    if (internetRequired && !ConnectionChecker.isConnected(IntroActivity.this))
                    {
                        showConnectDialog();
                    }

                    else
                    {
                        Intent nextScreen = new Intent(IntroActivity.this, GameActivity.class);

                        // The name comes from the English-keyed map at the same group and child
                        // positions, so it does not depend on the display language.
                        nextScreen.putExtra("SET_NAME", wordsByEnglishSet.get(englishSetNames.get(groupPosition)).get(childPosition));

                        nextScreen.putExtra("XML_FILE", xmlFiles[groupPosition]);
                        nextScreen.putExtra("SET_NO", setNo);

                        startActivity(nextScreen);

                        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                    }
                }

                return false;
            }
        });
    }


    // Show error dialog if Internet access disabled

    private void showConnectDialog()
    {
        View dView = getLayoutInflater().inflate(R.layout.d_1button, null);

        TextView tdialog = (TextView) dView.findViewById(R.id.tdialog);
        ImageView bdialog = (ImageView) dView.findViewById(R.id.bdialog);

        // Builds a string resource name per language, e.g. "connect_internet_fr"; each supported
        // code needs such a string.
        String slangString = "connect_internet_" + language;

        tdialog.setText(getString(getResources().getIdentifier(slangString, "string", getPackageName())));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(IntroActivity.this);
        // The dialog can't be cancelled by back or an outside tap, so the button below is the only
        // way to close it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dView);
        // show() returns the dialog, which the button listener needs in order to dismiss it.
        final AlertDialog d = dialogBuilder.show();

        bdialog.setOnClickListener(new View.OnClickListener() // Dismiss dialog when button is clicked
        {
            @Override
            public void onClick(View view)
            {
                d.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Plays the reverse of the slide-in animation used when opening other screens.
        overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }


    // Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch(id)
        {
            // Open app settings screen
            case R.id.action_settings:
                startActivity(new Intent(IntroActivity.this, AppSettings.class));
                overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                return true;

            // Open privacy policy screen
            case R.id.action_policy:
                startActivity(new Intent(IntroActivity.this, ZPrivacyActivity.class));
                overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                return true;

            case R.id.action_email: // Send an e-mail to the app's contact address

                String app_email_address = getString(R.string.app_email);
                String subject_text = getString(R.string.email_subject);

                // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address is
                // also put in EXTRA_EMAIL.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",app_email_address, null));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{app_email_address});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject_text);

                startActivity(Intent.createChooser(intent,"EMAIL"));

                return true;

            case R.id.action_share: // Share app to other apps installed on device

                String message = getString(R.string.share_app_text);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, message);

                startActivity(Intent.createChooser(share,"SHARE"));

                return true;

            case R.id.action_rate_app: // Rate this app on Google Play

                // The market scheme opens the store app; if no app can handle it, the catch opens
                // the same page in a browser instead.
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }

                catch (ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                return true;

            case R.id.action_luvlingua: // View all of the publisher's apps on Google Play

                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
                }

                catch (ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));
                }

                return true;

            default:
                break;
        }

        // Unhandled items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, which happens later in
        // setupMenu during onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialize ads
        MobileAds.initialize(this, "ca-app-pub-" + getString(R.string.sp_id));
    }
}
