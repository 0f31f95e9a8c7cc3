/*
 * Runs the app's screens under each of the listed default locales. It checks that the menu, its
 * offline dialog, the settings screen and the upgrade screen each get non-empty texts, that the
 * menu keeps 20 groups, and that a rating text exists for the game's language. The tests change
 * the JVM-wide default Locale, so resetLocale restores it after each one; one test instead sets
 * the device locale through a Robolectric qualifier.
 */
package com.jalriria.spanishwordsearchgame;

import static com.jalriria.spanishwordsearchgame.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Each tag must be language_COUNTRY with exactly one underscore, because the loop splits it
     * into two parts to build a Locale.
     */
    private static final String[] LOCALES = {"en_US", "es_ES", "fr_FR", "ru_RU", "pt_BR", "de_DE", "it_IT", "sv_SE", "cs_CZ", "nl_NL",
            "pl_PL", "da_DK", "fi_FI", "ro_RO", "ja_JP", "ko_KR", "th_TH", "vi_VN", "tr_TR", "id_ID", "ms_MY", "fa_IR", "ar_EG",
            "km_KH", "ne_NP", "hi_IN", "zh_CN", "zh_TW"};

    // The game shows these in English.
    private static final List<String> ENGLISH_IN_GAME = Arrays.asList("nl", "da", "fi", "ro", "ms", "fa", "km", "ne", "hi");

    /**
     * Locale.setDefault is global to the JVM, so without this reset a Turkish or other locale
     * would leak into the tests that run later.
     */
    @After
    public void resetLocale() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void everyLanguageTheMenuPicksHasItsTexts() {
        // With no active network, tapping group 14 shows the connection dialog instead of starting
        // a game, which gives a dialog text to check in every language.
        org.robolectric.Shadows.shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (String tag : LOCALES) {
            String[] parts = tag.split("_");
            Locale.setDefault(new Locale(parts[0], parts[1]));
            IntroActivity menu = menu().get();
            String code = prefs().getString(app().getString(R.string.sp_keylang), "");
            ExpandableListView list = menu.findViewById(R.id.lvExp);
            assertEquals(tag, 20, list.getExpandableListAdapter().getGroupCount());

            assertNull(tag, tapPuzzle(menu, 14, 0));
            assertFalse(tag, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tdialog)).getText().toString().isEmpty());
            TextView answers = Robolectric.buildActivity(AppSettings.class).setup().get().findViewById(R.id.tAP);
            assertFalse(tag, answers.getText().toString().isEmpty());
            TextView upgrade = Robolectric.buildActivity(AInAppBillingZ.class).setup().get().findViewById(R.id.tUpgrade);
            assertFalse(tag, upgrade.getText().toString().isEmpty());
            // For codes in the list above, the lookup uses d_rateapp_en; any other code looks up
            // d_rateapp_ plus that code. getIdentifier returns 0 when no string by that name
            // exists.
            String gameCode = ENGLISH_IN_GAME.contains(code) ? "en" : code;
            assertNotEquals(tag, 0, app().getResources().getIdentifier("d_rateapp_" + gameCode, "string", app().getPackageName()));
        }
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void menuShowsGroupNamesInTheUsersLanguage() {
        ExpandableListView list = menu().get().findViewById(R.id.lvExp);
        assertEquals("cht", prefs().getString(app().getString(R.string.sp_keylang), ""));
        assertEquals("動物", list.getExpandableListAdapter().getGroup(0));
        assertEquals("動詞", list.getExpandableListAdapter().getGroup(19));
    }

    @Test
    public void turkishUserPlaysAPuzzleWhoseNameStartsWithI() throws Exception {
        Locale.setDefault(new Locale("tr", "TR"));
        assertEquals(8, words(play(tapPuzzle(menu().get(), 9, 0))).size());
    }
}
