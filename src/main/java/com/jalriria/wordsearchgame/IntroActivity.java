/*
 * Builds the game's main menu each time the activity resumes, after first sending the user to
 * QuizLoad until the "SPLASH_LOADED" preference is set. Each resume rewrites the mobile ads
 * request configuration with a "G" content rating and then starts or joins ads SDK initialization
 * under the settings manager's lock. It then reads premium status, stored best times, cups, timer
 * state and the last menu position from shared preferences, and picks a language code from the
 * device locale. loadSets turns string-array resources and the comma-separated times into maps
 * keyed by localized set name. Those maps feed a WordSetExpandableAdapter, and each listener
 * created here receives this activity.
 */
package com.jalriria.wordsearchgame;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.common.res.util.PrefixKeyBuilder;
import app.wordsearch.ui.InitCallback;
import app.wordsearch.ui.TimerSwitchListener;
import app.wordsearch.ui.GroupClickListener;
import app.wordsearch.ui.GroupExpandListener;
import app.wordsearch.ui.GroupCollapseListener;
import app.wordsearch.ui.MenuChildClickListener;
import app.wordsearch.ui.WordSetExpandableAdapter;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.AdsService;
import com.google.android.gms.internal.ads.Flag;
import com.google.android.gms.internal.ads.FlagReader;
import com.google.android.gms.internal.ads.InitializationCompleteTask;
import com.google.android.gms.internal.ads.InitializationListener;
import com.google.android.gms.internal.ads.MainThread;
import com.google.android.gms.internal.ads.MediationAdapterCreator;
import com.google.android.gms.internal.ads.MediationSetup;
import com.google.android.gms.internal.ads.MobileAdsSettingManager;
import com.google.android.gms.internal.ads.RequestConfigurationParcel;
import com.google.android.gms.internal.ads.UnavailableInitializationStatus;
import com.jalriria.spanishwordsearchgame.DeviceChecker;
import com.jalriria.spanishwordsearchgame.PurchaseChecker;
import com.jalriria.spanishwordsearchgame.QuizLoad;
import com.jalriria.spanishwordsearchgame.R;
import com.jalriria.spanishwordsearchgame.WordSetLoader;
import com.jalriria.spanishwordsearchgame.ZPrivacyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Apart from the window flags set in onCreate, every field below is filled in by onResume or
 * loadSets. Until a resume gets past the splash check, the collections and views stay null.
 */
public class IntroActivity extends AppCompatActivity {
    /**
     * Per-set cups lists built by WordSetLoader.getSetCups, keyed by the localized set names.
     */
    public HashMap<String, List<String>> cupsBySet;
    /**
     * Per-set entries from WordSetLoader.getPremiumFlags, keyed by the localized set names and
     * passed to the adapter.
     */
    public HashMap<String, List<String>> imagesBySet;
    /**
     * Chosen in onResume from the device locale. It falls back to "en", uses "in" for "id", and
     * uses "chs" or "cht" for the listed Chinese locales. loadSets uses it to pick the sets_<code>
     * name array, and it is also stored under the sp_keylang preference.
     */
    public String languageCode;
    /**
     * Localized set names in the same index order as setNames. Index i here and index i in
     * setLengths describe the same set, and these names key localizedWords, timesBySet, cupsBySet
     * and imagesBySet.
     */
    public List<String> localizedSetNames;
    public HashMap<String, List<String>> localizedWords;
    public SharedPreferences prefs;
    /**
     * Consecutive widths read from R.array.set_lengths. loadSets reads indices 0 to 19 as the
     * stored times run past earlier totals, so the array is expected to hold twenty widths.
     */
    public int[] setLengths;
    /**
     * English set names from R.array.sets_en. They are used only as keys of wordsBySet.
     */
    public List<String> setNames;
    public String[] setNameArray;
    /**
     * Lists of time strings per set, cut from setTimes by setLengths and keyed by localized name.
     */
    public HashMap<String, List<String>> timesBySet;
    public HashMap<String, List<String>> wordsBySet;
    /**
     * Comma-separated times string read from preferences. "0" means nothing is stored yet, and
     * onResume then replaces it with the R.string.set_times default.
     */
    public String setTimes;
    public String setCups;
    /**
     * Holds the R.string.is_premium resource value unless that value is "no", in which case the
     * "IS_PREMIUM" preference is used, with "no" as its default.
     */
    public String premiumStatus;
    public String appLanguage;
    public boolean timerOff;
    /**
     * Only ever set to true in the code shown, so once an instance marks itself a test device it
     * stays marked on later resumes.
     */
    public boolean isTestDevice;
    /**
     * Index of the group to reopen, read from the "MENU_POS" preference.
     */
    public int menuPosition;
    public ExpandableListView expandableList;
    public ImageView timerSwitchIcon;
    /**
     * Each of these group tables has twenty entries, one per set index, naming a sets_ key. For
     * example, index 8 maps to "sets_3" here and in the first and second tables, but to "sets_4"
     * in setGroupsAlt.
     */
    public String[] setGroupsMain = {"sets_1", "sets_1", "sets_2", "sets_2", "sets_2", "sets_3", "sets_3", "sets_3", "sets_3", "sets_4", "sets_4", "sets_4", "sets_5", "sets_5", "sets_5", "sets_5", "sets_6", "sets_6", "sets_6", "sets_6"};
    public String[] setGroupsAlt = {"sets_1", "sets_1", "sets_2", "sets_2", "sets_2", "sets_3", "sets_3", "sets_3", "sets_4", "sets_5", "sets_5", "sets_5", "sets_6", "sets_6", "sets_6", "sets_6", "sets_7", "sets_7", "sets_8", "sets_8"};
    public String[] setGroupsFirst = {"sets_1", "sets_1", "sets_2", "sets_2", "sets_2", "sets_3", "sets_3", "sets_3", "sets_3", "sets_4", "sets_4", "sets_4", "sets_5", "sets_5", "sets_5", "sets_6", "sets_6", "sets_6", "sets_6", "sets_6"};
    public String[] setOrder;
    public String[] setGroupsSecond = {"sets_1", "sets_1", "sets_2", "sets_2", "sets_2", "sets_3", "sets_3", "sets_3", "sets_3", "sets_4", "sets_4", "sets_4", "sets_5", "sets_5", "sets_5", "sets_5", "sets_6", "sets_6", "sets_6", "sets_6"};

    /**
     * Only the window is configured here. All loading and view setup live in onResume, so they
     * rerun every time the user returns to this screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be applied before any content view is set, which first happens in onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Runs in order: the splash gate, the ads configuration, ads initialization, the preference
     * reads with their defaults, test-device detection, the language choice, loadSets, and then
     * the view and adapter setup. Later steps read fields that earlier steps fill in.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The preferences are fetched again on each resume rather than cached from onCreate.
        this.prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        // When the flag is unset, QuizLoad is started and this resume ends before any ads or view
        // work. This activity then has no content view, and a later resume repeats the check.
        if (!this.prefs.getBoolean("SPLASH_LOADED", false)) {
            startActivity(new Intent(this, QuizLoad.class));
            return;
        }
        // Takes the configuration currently stored in the singleton so that its tags and test
        // device ids carry over into the rebuilt one.
        RequestConfiguration requestConfiguration = MobileAdsSettingManager.getInstance().requestConfiguration;
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        int tagForChildDirectedTreatment = requestConfiguration.tagForChildDirectedTreatment;
        // Only -1, 0 and 1 are copied. Any other value leaves the builder's tag at the value it
        // already held, and the message goes to AdsLog.warn.
        if (tagForChildDirectedTreatment == -1 || tagForChildDirectedTreatment == 0 || tagForChildDirectedTreatment == 1) {
            builder.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        } else {
            AdsLog.warn("Invalid value passed to setTagForChildDirectedTreatment: " + tagForChildDirectedTreatment);
        }
        int tagForUnderAgeOfConsent = requestConfiguration.tagForUnderAgeOfConsent;
        // Same rule as above: values outside -1, 0 and 1 are not copied into the builder.
        if (tagForUnderAgeOfConsent == -1 || tagForUnderAgeOfConsent == 0 || tagForUnderAgeOfConsent == 1) {
            builder.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        } else {
            AdsLog.warn("Invalid value passed to setTagForUnderAgeOfConsent: " + tagForUnderAgeOfConsent);
        }
        // The copied rating is replaced a few lines below, so only the tags and the test device
        // ids actually survive from the old configuration.
        builder.setMaxAdContentRating(requestConfiguration.maxAdContentRating);
        List<String> testDeviceIds = requestConfiguration.testDeviceIds;
        // The builder's list is cleared and refilled so it mirrors the stored list. A null list
        // leaves it empty.
        builder.testDeviceIds.clear();
        if (testDeviceIds != null) {
            builder.testDeviceIds.addAll(testDeviceIds);
        }
        // Every resume stores a configuration rated "G", whatever rating was there before.
        builder.setMaxAdContentRating("G");
        int newTagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        int newTagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        // The tags are kept in locals because the lock block below compares them with the previous
        // configuration.
        RequestConfiguration newConfiguration = new RequestConfiguration(newTagForChildDirectedTreatment, newTagForUnderAgeOfConsent, builder.maxAdContentRating, builder.testDeviceIds);
        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
        // The swap and the push happen under the same lock on settingManager.lock. adsService is
        // only told when it exists and one of the two tags actually changed. A RemoteException is
        // handed to AdsLog.error, and the new configuration stays stored either way.
        synchronized (settingManager.lock) {
            RequestConfiguration oldConfiguration = settingManager.requestConfiguration;
            settingManager.requestConfiguration = newConfiguration;
            AdsService adsService = settingManager.service;
            // Only the two tags are compared, so a change of rating alone, such as switching to
            // "G", does not push anything to adsService here.
            if (adsService != null && (oldConfiguration.tagForChildDirectedTreatment != newTagForChildDirectedTreatment || oldConfiguration.tagForUnderAgeOfConsent != newTagForUnderAgeOfConsent)) {
                try {
                    adsService.setRequestConfiguration(new RequestConfigurationParcel(newConfiguration));
                } catch (RemoteException e) {
                    AdsLog.error("Unable to set request configuration parcel.", e);
                }
            }
        }
        // InitCallback is the listener, bound to this activity, that gets the initialization
        // status in whichever of the three states below applies.
        InitCallback listener = new InitCallback(this);
        MobileAdsSettingManager initManager = MobileAdsSettingManager.getInstance();
        synchronized (initManager.lock) {
            // There are three states. If isInitializing is set, the listener is only queued. If
            // isInitialized is set, the listener gets the start-up status at once and is not added
            // here. Otherwise this is the first start.
            if (initManager.isInitializing) {
                initManager.listeners.add(listener);
            } else if (initManager.isInitialized) {
                // In this state the callback runs right away on the calling thread while the lock
                // is still held.
                listener.onInitializationComplete(initManager.getInitializationStatus());
            } else {
                // isInitializing is set before the try, so a RemoteException later in this block
                // still leaves it true. Later resumes then only queue their listener instead of
                // retrying this branch.
                initManager.isInitializing = true;
                initManager.listeners.add(listener);
                try {
                    // MediationSetup.instance is created lazily on first use, inside the lock, so
                    // only one instance is made.
                    if (MediationSetup.instance == null) {
                        MediationSetup.instance = new MediationSetup();
                    }
                    // Called with a null second argument before the service is started.
                    MediationSetup.instance.setUp(this, null);
                    // startService must run before the next lines, because each of them calls
                    // through initManager.service.
                    initManager.startService(this);
                    // The listener bound to initManager is registered before initialize() is
                    // called, so it is in place when initialization starts.
                    initManager.service.addInitializationListener(new InitializationListener(initManager));
                    initManager.service.setAdapterCreator(new MediationAdapterCreator());
                    initManager.service.initialize();
                    initManager.service.openDebugMenu(null, new ObjectWrapper<>(null));
                    // The stored configuration is sent only when at least one tag differs from -1.
                    // With tags (-1, -1) nothing is sent; with (1, -1) the parcel goes out.
                    if (initManager.requestConfiguration.tagForChildDirectedTreatment != -1 || initManager.requestConfiguration.tagForUnderAgeOfConsent != -1) {
                        try {
                            initManager.service.setRequestConfiguration(new RequestConfigurationParcel(initManager.requestConfiguration));
                        } catch (RemoteException e2) {
                            AdsLog.error("Unable to set request configuration parcel.", e2);
                        }
                    }
                    // Flags are loaded before FlagReader is consulted in the condition below.
                    Flag.load(this);
                    // This branch runs only when the flag is off and the version string does not
                    // end in "0". It then sets the start-up status and posts the task that tells
                    // the listener.
                    if (!FlagReader.INSTANCE.reader.read(Flag.INITIALIZATION_ENABLED).booleanValue() && !initManager.getVersionString().endsWith("0")) {
                        AdsLog.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        // In this case the status object is set and the completion task is posted
                        // to the main thread's handler, so InitCallback runs later rather than
                        // during this resume.
                        initManager.initializationStatus = new UnavailableInitializationStatus(initManager);
                        MainThread.HANDLER.post(new InitializationCompleteTask(initManager, listener));
                    }
                } catch (RemoteException e3) {
                    AdsLog.warn("MobileAdsSettingManager initialization failed", e3);
                }
            }
        }
        // A resource value other than "no" wins outright. For example, "yes" gives "yes" whatever
        // the preference holds; "no" defers to "IS_PREMIUM".
        this.premiumStatus = getString(R.string.is_premium);
        if (this.premiumStatus.equals("no")) {
            this.premiumStatus = this.prefs.getString("IS_PREMIUM", "no");
        }
        this.appLanguage = getString(R.string.app_language);
        // When the app language is "ja", times and cups live under the NEW_ keys. Every other
        // language uses SET_TIMES and SET_CUPS, and the reset below writes back to the same pair.
        if (this.appLanguage.equals("ja")) {
            this.setTimes = this.prefs.getString("NEW_SET_TIMES", "0");
            this.setCups = this.prefs.getString("NEW_SET_CUPS", "0");
        } else {
            this.setTimes = this.prefs.getString("SET_TIMES", "0");
            this.setCups = this.prefs.getString("SET_CUPS", "0");
        }
        this.timerOff = this.prefs.getBoolean("TIMER_OFF", false);
        this.menuPosition = this.prefs.getInt("MENU_POS", 0);
        // Only the times string is tested. When it is "0", the cups are reset from resources as
        // well, even if a cups value was stored.
        if (this.setTimes.equals("0")) {
            this.setTimes = getString(R.string.set_times);
            this.setCups = getString(R.string.set_cups);
            SharedPreferences.Editor pref = this.prefs.edit();
            if (this.appLanguage.equals("ja")) {
                pref.putString("NEW_SET_TIMES", this.setTimes);
                pref.putString("NEW_SET_CUPS", this.setCups);
            } else {
                pref.putString("SET_TIMES", this.setTimes);
                pref.putString("SET_CUPS", this.setCups);
            }
            // commit writes synchronously, so the defaults are on disk before loadSets reads
            // setTimes and setCups.
            pref.commit();
        }
        // Emulators, builds not installed from the Play Store and debuggable builds count as test devices
        String mod = Build.MODEL;
        String dev = Build.DEVICE;
        // These are exact, case-sensitive matches on the whole string, so a model such as "SDK" or
        // "sdk_gphone" does not count here.
        boolean isVirtualDevice = mod.equals("virtual") || mod.equals("virtual machine") || mod.equals("generic") || mod.equals("sdk") || dev.equals("virtual") || dev.equals("virtual machine") || dev.equals("generic") || dev.equals("sdk");
        if (isVirtualDevice) {
            this.isTestDevice = true;
        } else {
            // The installer name is null when the package manager records no installer, and that
            // case counts as not from the store.
            String installer = getPackageManager().getInstallerPackageName(getPackageName());
            boolean notFromStore = true;
            // Any installer whose name begins with this prefix counts as the store.
            if (installer != null && installer.startsWith("com.android.vending")) {
                notFromStore = false;
            }
            // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE. Either condition alone is enough
            // to mark the device.
            if (notFromStore || (getApplicationInfo().flags & 2) != 0) {
                this.isTestDevice = true;
            }
        }
        this.setLengths = getResources().getIntArray(R.array.set_lengths);
        this.languageCode = "en";
        // Locale.toString gives forms such as "es_ES" or "zh_TW". Its first two characters are
        // taken as the language, and a string shorter than two characters makes substring throw.
        String language = Locale.getDefault().toString();
        String langCode = language.substring(0, 2);
        // A listed code is kept as is, so "fr_CA" becomes "fr". A code that is not listed and is
        // not handled below, such as "el", stays "en".
        if (langCode.equals("en") || langCode.equals("es") || langCode.equals("fr") || langCode.equals("ru") || langCode.equals("pt") || langCode.equals("de") || langCode.equals("it") || langCode.equals("sv") || langCode.equals("cs") || langCode.equals("nl") || langCode.equals("pl") || langCode.equals("da") || langCode.equals("fi") || langCode.equals("ro") || langCode.equals("ja") || langCode.equals("ko") || langCode.equals("th") || langCode.equals("vi") || langCode.equals("tr") || langCode.equals("in") || langCode.equals("ms") || langCode.equals("fa") || langCode.equals("ar") || langCode.equals("km") || langCode.equals("ne") || langCode.equals("hi")) {
            this.languageCode = langCode;
        } else if (langCode.equals("id")) {
            this.languageCode = "in";
        } else if (language.equals("zh_CN") || language.equals("zh_SG") || language.equals("zh_CHS")) {
            this.languageCode = "chs";
        } else if (language.equals("zh_TW") || language.equals("zh_HK") || language.equals("zh_MO") || language.equals("zh_CHT")) {
            this.languageCode = "cht";
        }
        SharedPreferences.Editor langPref = this.prefs.edit();
        // The chosen code is written on every resume, replacing whatever was stored under that
        // key.
        langPref.putString(getString(R.string.sp_keylang), this.languageCode);
        langPref.commit();
        // loadSets must run after languageCode, setTimes and setCups are set, since it reads all
        // three.
        loadSets();
        // Each list row is one sixteenth of the screen height in pixels. For example, 1920 gives
        // 120.
        int listViewHeight = getResources().getDisplayMetrics().heightPixels / 16;
        // The layout is set only after all data is loaded, so the views found below always exist
        // when the adapter is attached.
        setContentView(R.layout.main_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.timerSwitchIcon = (ImageView) findViewById(R.id.iTOff);
        // The grey switch shows when the timer is off and the yellow one when it is on.
        this.timerSwitchIcon.setImageResource(this.timerOff ? R.drawable.switchoff_grey : R.drawable.switchon_yellow);
        this.timerSwitchIcon.setOnClickListener(new TimerSwitchListener(this));
        this.expandableList = (ExpandableListView) findViewById(R.id.lvExp);
        // The adapter gets only the localized maps. wordsBySet, keyed by English names, is not
        // passed to it.
        WordSetExpandableAdapter expListAdapter = new WordSetExpandableAdapter(this, this.localizedSetNames, this.localizedWords, this.timesBySet, this.cupsBySet, this.imagesBySet, listViewHeight, this.premiumStatus, this.timerOff, this.appLanguage);
        this.expandableList.setAdapter(expListAdapter);
        this.expandableList.setOnGroupClickListener(new GroupClickListener(this));
        this.expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        this.expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
        this.expandableList.setOnChildClickListener(new MenuChildClickListener(this));
        // A stored position of 0 is never restored, so the first group stays collapsed. A stored 3
        // expands group 3 and scrolls to it.
        if (this.menuPosition > 0) {
            this.expandableList.expandGroup(this.menuPosition);
            this.expandableList.setSelection(this.menuPosition);
        }
    }

    /**
     * Needs setTimes, setCups and languageCode already set. Both sets_en and sets_<languageCode>
     * must hold at least twenty names, because indices 0 to 19 are read from each.
     */
    public final void loadSets() {
        // Index i of sets_en is paired with a fixed category array in the order below. Reordering
        // the names in sets_en would attach them to different word lists.
        this.setNames = new ArrayList<>(PrefixKeyBuilder.loadStringArray(this, R.array.sets_en));
        HashMap<String, List<String>> map = new HashMap<>();
        // Keys are set names, so a name repeated in the array would let a later put overwrite an
        // earlier list.
        map.put(this.setNames.get(0), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.animals_en)));
        map.put(this.setNames.get(1), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.body_en)));
        map.put(this.setNames.get(2), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.clothing_en)));
        map.put(this.setNames.get(3), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.colors_en)));
        map.put(this.setNames.get(4), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.countries_en)));
        map.put(this.setNames.get(5), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.dates_en)));
        map.put(this.setNames.get(6), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.eatingout_en)));
        map.put(this.setNames.get(7), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.essentials_en)));
        map.put(this.setNames.get(8), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.food_en)));
        map.put(this.setNames.get(9), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.indoors_en)));
        map.put(this.setNames.get(10), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.interests_en)));
        map.put(this.setNames.get(11), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.numbers_en)));
        map.put(this.setNames.get(12), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.outdoors_en)));
        map.put(this.setNames.get(13), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.places_en)));
        map.put(this.setNames.get(14), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.school_en)));
        map.put(this.setNames.get(15), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.shopping_en)));
        map.put(this.setNames.get(16), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.transport_en)));
        map.put(this.setNames.get(17), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.world_en)));
        map.put(this.setNames.get(18), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.adjectives_en)));
        map.put(this.setNames.get(19), new ArrayList(PrefixKeyBuilder.loadStringArray(this, R.array.verbs_en)));
        this.wordsBySet = map;
        // For example, a languageCode of "chs" gives the resource name "sets_chs".
        String sId = PrefixKeyBuilder.startPrefix("sets_").append(this.languageCode).toString();
        // getIdentifier returns 0 when no array of that name exists, and getStringArray(0) then
        // throws Resources.NotFoundException.
        int rId = getResources().getIdentifier(sId, "array", getPackageName());
        this.localizedSetNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(rId)));
        HashMap<String, List<String>> wordsMap = new HashMap<>();
        // These are keyed by localized set name, but the word arrays are still looked up by the
        // "_en" resource names through loadNamedArray.
        wordsMap.put(this.localizedSetNames.get(0), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "animals_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(1), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "body_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(2), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "clothing_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(3), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "colors_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(4), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "countries_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(5), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "dates_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(6), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "eatingout_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(7), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "essentials_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(8), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "food_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(9), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "indoors_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(10), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "interests_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(11), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "numbers_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(12), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "outdoors_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(13), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "places_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(14), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "school_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(15), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "shopping_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(16), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "transport_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(17), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "world_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(18), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "adjectives_en", "array", getResources())));
        wordsMap.put(this.localizedSetNames.get(19), new ArrayList(PrefixKeyBuilder.loadNamedArray(this, getResources(), "verbs_en", "array", getResources())));
        this.localizedWords = wordsMap;
        // Split the stored comma-separated times into one list per set, using the set lengths
        String[] storedTimes = this.setTimes.split(",");
        List<String> timesOfGroup1 = new ArrayList<>();
        List<String> timesOfGroup2 = new ArrayList<>();
        List<String> timesOfGroup3 = new ArrayList<>();
        List<String> timesOfGroup4 = new ArrayList<>();
        List<String> timesOfGroup5 = new ArrayList<>();
        List<String> timesOfGroup6 = new ArrayList<>();
        List<String> timesOfGroup7 = new ArrayList<>();
        List<String> timesOfGroup8 = new ArrayList<>();
        List<String> timesOfGroup9 = new ArrayList<>();
        List<String> timesOfGroup10 = new ArrayList<>();
        List<String> timesOfGroup11 = new ArrayList<>();
        List<String> timesOfGroup12 = new ArrayList<>();
        List<String> timesOfGroup13 = new ArrayList<>();
        List<String> timesOfGroup14 = new ArrayList<>();
        List<String> timesOfGroup15 = new ArrayList<>();
        List<String> timesOfGroup16 = new ArrayList<>();
        List<String> timesOfGroup17 = new ArrayList<>();
        List<String> timesOfGroup18 = new ArrayList<>();
        List<String> timesOfGroup19 = new ArrayList<>();
        List<String> timesOfGroup20 = new ArrayList<>();
        // setLengths are consecutive widths over storedTimes. With lengths {3, 4, ...}, indices 0
        // to 2 go to group 1 and 3 to 6 to group 2. Entries past the sum of all 20 lengths are
        // dropped, and a shorter string leaves the later groups short or empty.
        for (int i = 0; i < storedTimes.length; i++) {
            // Each branch rebuilds its running total from setLengths. A width of 0 makes that
            // group's bound equal to the previous one, so the group stays empty.
            if (i < this.setLengths[0]) {
                timesOfGroup1.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1]) {
                timesOfGroup2.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2]) {
                timesOfGroup3.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3]) {
                timesOfGroup4.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4]) {
                timesOfGroup5.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5]) {
                timesOfGroup6.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6]) {
                timesOfGroup7.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7]) {
                timesOfGroup8.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8]) {
                timesOfGroup9.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9]) {
                timesOfGroup10.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10]) {
                timesOfGroup11.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11]) {
                timesOfGroup12.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12]) {
                timesOfGroup13.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12] + this.setLengths[13]) {
                timesOfGroup14.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12] + this.setLengths[13] + this.setLengths[14]) {
                timesOfGroup15.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12] + this.setLengths[13] + this.setLengths[14] + this.setLengths[15]) {
                timesOfGroup16.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12] + this.setLengths[13] + this.setLengths[14] + this.setLengths[15] + this.setLengths[16]) {
                timesOfGroup17.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12] + this.setLengths[13] + this.setLengths[14] + this.setLengths[15] + this.setLengths[16] + this.setLengths[17]) {
                timesOfGroup18.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12] + this.setLengths[13] + this.setLengths[14] + this.setLengths[15] + this.setLengths[16] + this.setLengths[17] + this.setLengths[18]) {
                timesOfGroup19.add(storedTimes[i]);
            } else if (i < this.setLengths[0] + this.setLengths[1] + this.setLengths[2] + this.setLengths[3] + this.setLengths[4] + this.setLengths[5] + this.setLengths[6] + this.setLengths[7] + this.setLengths[8] + this.setLengths[9] + this.setLengths[10] + this.setLengths[11] + this.setLengths[12] + this.setLengths[13] + this.setLengths[14] + this.setLengths[15] + this.setLengths[16] + this.setLengths[17] + this.setLengths[18] + this.setLengths[19]) {
                timesOfGroup20.add(storedTimes[i]);
            }
        }
        // Group n is keyed by localized name n minus one, keeping the times aligned with the same
        // index in setLengths and localizedSetNames.
        HashMap<String, List<String>> hashMap = new HashMap<>();
        hashMap.put(this.localizedSetNames.get(0), timesOfGroup1);
        hashMap.put(this.localizedSetNames.get(1), timesOfGroup2);
        hashMap.put(this.localizedSetNames.get(2), timesOfGroup3);
        hashMap.put(this.localizedSetNames.get(3), timesOfGroup4);
        hashMap.put(this.localizedSetNames.get(4), timesOfGroup5);
        hashMap.put(this.localizedSetNames.get(5), timesOfGroup6);
        hashMap.put(this.localizedSetNames.get(6), timesOfGroup7);
        hashMap.put(this.localizedSetNames.get(7), timesOfGroup8);
        hashMap.put(this.localizedSetNames.get(8), timesOfGroup9);
        hashMap.put(this.localizedSetNames.get(9), timesOfGroup10);
        hashMap.put(this.localizedSetNames.get(10), timesOfGroup11);
        hashMap.put(this.localizedSetNames.get(11), timesOfGroup12);
        hashMap.put(this.localizedSetNames.get(12), timesOfGroup13);
        hashMap.put(this.localizedSetNames.get(13), timesOfGroup14);
        hashMap.put(this.localizedSetNames.get(14), timesOfGroup15);
        hashMap.put(this.localizedSetNames.get(15), timesOfGroup16);
        hashMap.put(this.localizedSetNames.get(16), timesOfGroup17);
        hashMap.put(this.localizedSetNames.get(17), timesOfGroup18);
        hashMap.put(this.localizedSetNames.get(18), timesOfGroup19);
        hashMap.put(this.localizedSetNames.get(19), timesOfGroup20);
        this.timesBySet = hashMap;
        // The cups string is split with the same setLengths and names, so times and cups for a set
        // cover the same indices.
        this.cupsBySet = WordSetLoader.getSetCups(this.setCups, this.setLengths, this.localizedSetNames);
        this.imagesBySet = WordSetLoader.getPremiumFlags(this.localizedSetNames, this);
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the selection. Any unlisted id goes to the
        // superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_email:
                String appEmail = getString(R.string.app_email);
                String emailSubj = getString(R.string.email_subject);
                // A SENDTO intent with a mailto URI matches only apps that handle that scheme. The
                // address is also put in EXTRA_EMAIL, and the chooser is titled "EMAIL".
                Intent email = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", appEmail, null));
                email.putExtra("android.intent.extra.EMAIL", new String[]{appEmail});
                email.putExtra("android.intent.extra.SUBJECT", emailSubj);
                startActivity(Intent.createChooser(email, "EMAIL"));
                return true;
            case R.id.action_policy:
                Intent i = new Intent(this, ZPrivacyActivity.class);
                startActivity(i);
                // The slide-in-from-right transition is applied right after the start so it
                // replaces the default animation.
                overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                return true;
            case R.id.action_rate_app:
                // The store page opens only when PurchaseChecker.isVerified passes and
                // DeviceChecker.isEmulator is false. Otherwise the tap is consumed with no visible
                // effect.
                if (PurchaseChecker.isVerified(this) && !DeviceChecker.isEmulator()) {
                    try {
                        // The market: scheme is tried first. If no app handles it, the catch opens
                        // the same package's page over http instead.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException unused) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(PrefixKeyBuilder.startPrefix("http://play.google.com/store/apps/details?id=").append(getPackageName()).toString())));
                    }
                }
                return true;
            case R.id.action_settings:
                // Settings open with the same slide transition as the privacy screen.
                Intent i2 = new Intent(this, AppSettings.class);
                startActivity(i2);
                overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                return true;
            case R.id.action_share:
                // The share text is a plain string resource sent as text/plain through a chooser
                // titled "SHARE".
                String shareBody = getString(R.string.share_app_text);
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", shareBody);
                startActivity(Intent.createChooser(sendIntent, "SHARE"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The left-hand slide reverses the transition used when screens were opened from this
        // menu.
        overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }
}
