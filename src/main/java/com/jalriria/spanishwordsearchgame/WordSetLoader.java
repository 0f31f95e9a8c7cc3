package com.jalriria.spanishwordsearchgame;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Builds the menu's per-group maps: puzzle names, best times, cups and premium flags, each keyed
 * by group name.
 */
public class WordSetLoader {

    /** Each English group name to its puzzle names, from the array "<group>_en" ("Eating Out" gives eatingout_en). */
    public static HashMap<String, List<String>> getSetNames(List<String> englishSetNames, Context context) {
        HashMap<String, List<String>> map = new HashMap<>();
        for (String name : englishSetNames) {
            String arrayName = name.toLowerCase(Locale.ROOT).replace(" ", "") + "_en";
            int id = context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
            map.put(name, new ArrayList<>(Arrays.asList(context.getResources().getStringArray(id))));
        }
        return map;
    }

    /** Each local group name to the puzzle names of the English group at the same index. */
    public static HashMap<String, List<String>> getTranslatedSetNames(List<String> localSetNames, String language, Context context) {
        List<String> englishSetNames = Arrays.asList(context.getResources().getStringArray(R.array.sets_en));
        HashMap<String, List<String>> english = getSetNames(englishSetNames, context);
        HashMap<String, List<String>> map = new HashMap<>();
        for (int i = 0; i < localSetNames.size(); i++) {
            map.put(localSetNames.get(i), english.get(englishSetNames.get(i)));
        }
        return map;
    }

    public static HashMap<String, List<String>> getSetTimes(String setTimes, int[] setLengths, List<String> setNames) {
        return splitByGroup(setTimes, setLengths, setNames);
    }

    public static HashMap<String, List<String>> getSetCups(String setCups, int[] setLengths, List<String> setNames) {
        return splitByGroup(setCups, setLengths, setNames);
    }

    /** The set_premium flags per group: "1" free, "0" premium. */
    public static HashMap<String, List<String>> getPremiumFlags(List<String> setNames, Context context) {
        return splitByGroup(context.getString(R.string.set_premium), context.getResources().getIntArray(R.array.set_lengths), setNames);
    }

    // Consecutive runs of a comma list, setLengths[i] entries for group i.
    private static HashMap<String, List<String>> splitByGroup(String values, int[] setLengths, List<String> setNames) {
        String[] items = values.split(",");
        HashMap<String, List<String>> map = new HashMap<>();
        int next = 0;
        for (int group = 0; group < setNames.size(); group++) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < setLengths[group] && next < items.length; i++) {
                list.add(items[next++]);
            }
            map.put(setNames.get(group), list);
        }
        return map;
    }
}
