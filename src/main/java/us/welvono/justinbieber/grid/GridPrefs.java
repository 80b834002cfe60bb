package us.welvono.justinbieber.grid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.prefs.PrefKey;
import us.welvono.justinbieber.utilities.PrefsHelper;

public class GridPrefs {
    /**
     * Its length sets how many name slots loadFreeNames reads and getAllNames returns. The entries
     * are empty, so concatenating with them leaves the other array's text unchanged.
     */
    public static final CharSequence[] emptySlots = new CharSequence[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public final static CharSequence[] artistNames = new CharSequence[]{"Justin Bieber"};
    public final static CharSequence[] friendNames = new CharSequence[]{"Friends"};
    public final static Integer[] defaultIndexes = new Integer[]{0};

    /**
     * Returns the first artist, checked in the order below, whose underscore form occurs anywhere
     * in namePref, with underscores turned into spaces. For example, "x_daft_punk_2" gives "daft
     * punk". No match gives an empty string, and a null namePref throws.
     */
    public static String getArtistName(String namePref) {
        String artist = "";
        if(namePref.contains("awolnation")){
            artist = "awolnation";
        } else if(namePref.contains("calvin_harris")){
            artist = "calvin harris";
        } else if(namePref.contains("daft_punk")){
            artist = "daft punk";
        } else if(namePref.contains("martin_garrix")){
            artist = "martin garrix";
        } else if(namePref.contains("skrillex")){
            artist = "skrillex";
        }
        return artist;
    }

    public static void openYoutube(MTCursor parent, int playback, int startBack, boolean deny){
        String youtubeURL = "https://www.youtube.com";
        // && binds tighter than ||, so deny picks which flag counts: without deny, playback must
        // be 1; with deny, startBack must be 1. Example: deny true, playback 1 and startBack 0
        // open the plain home page.
        if((playback == 1) && !deny || (startBack == 1) && deny){
            youtubeURL = "https://www.youtube.com/watch?v=BldYlGqs7pA";
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeURL));
        parent.startActivity(i);
    }

    public static void saveGridPresets(Context ctx, Collection<SoundPad> mediaOnGrid, int index){
        String media = "";
        String pos = "";
        String mode = "";
        String vol = "";
        String colorBtn = "";
        String colorLight = "";
        String lightMode = "";
        String choke = "";
        int size = mediaOnGrid.size();
        int j = 0;
        // Each setting is stored as one string, the pads' values joined by "/*/"
        for(SoundPad pad : mediaOnGrid){
            // All eight strings follow the collection's iteration order, so the k-th part of each
            // string belongs to the same pad. A null field on any pad throws on toString.
            media += pad.track.getTitle();
            pos += pad.getIndex().toString();
            mode += pad.triggerMode.toString();
            vol += pad.volume.toString();
            colorBtn += pad.colorIndex.toString();
            colorLight += pad.colorIndex2.toString();
            lightMode += pad.lightMode.toString();
            // The eighth string, saved under the choke key, takes displayMode.
            choke += pad.displayMode.toString();

            if(j < size - 1){
                media += "/*/";
                pos += "/*/";
                mode += "/*/";
                vol += "/*/";
                colorBtn += "/*/";
                colorLight += "/*/";
                lightMode += "/*/";
                choke += "/*/";
            }
            j++;
        }
        String mediaName = PrefKey.PREF_MEDIA_ON_GRID.getLabel();
        String posName = PrefKey.PREF_POS_MEDIA_ON_GRID.getLabel();
        String modeName = PrefKey.PREF_MODE_MEDIA_ON_GRID.getLabel();
        String volName = PrefKey.PREF_VOL_MEDIA_ON_GRID.getLabel();
        String colorBtnName = PrefKey.PREF_COLOR_BTN_MEDIA_ON_GRID.getLabel();
        String colorLightName = PrefKey.PREF_COLOR_LIGHT_MEDIA_ON_GRID.getLabel();
        String lightName = PrefKey.PREF_LIGHT_MEDIA_ON_GRID.getLabel();
        String chokeName = PrefKey.PREF_CHOKE_ON_GRID.getLabel();
        // Each key is a label followed by the preset index, for example the label plus "3" for
        // index 3. loadGridSettings reads these labels into slots 0 to 7 in this same order.
        PrefsHelper.setString(ctx, mediaName + index, media);
        PrefsHelper.setString(ctx, posName + index, pos);
        PrefsHelper.setString(ctx, modeName + index, mode);
        PrefsHelper.setString(ctx, volName + index, vol);
        PrefsHelper.setString(ctx, colorBtnName + index, colorBtn);
        PrefsHelper.setString(ctx, colorLightName + index, colorLight);
        PrefsHelper.setString(ctx, lightName + index, lightMode);
        PrefsHelper.setString(ctx, chokeName + index, choke);
    }

    /**
     * Because every emptySlots entry is empty, the result is just the loaded names as strings, one
     * per slot.
     */
    public static CharSequence[] getAllNames(Context ctx){
        return concatArrays(emptySlots, loadFreeNames(ctx));
    }

    /**
     * The result is as long as the longer array, but each index is read from both arrays. The
     * arrays must therefore be the same length, or the shorter one throws
     * ArrayIndexOutOfBoundsException; null elements throw as well.
     */
    public static CharSequence[] concatArrays(CharSequence [] a, CharSequence [] b) {
        int lenA = a.length;
        int lenB = b.length;
        int max = (lenA > lenB) ? lenA : lenB;
        CharSequence[] c = new CharSequence[max];
        for(int i = 0; i < max; i ++){
            c[i] = a[i].toString() + b[i].toString();
        }
        return c;
    }

    public static String[] defaultGridSettings(int index){
        // Any index other than 1 gets eight empty strings.
        String [] gridSettings = new String[]{"", "", "", "", "", "", "", ""};
        if(index == 1){
            // Twelve pads, in the order that each string below follows part by part.
            gridSettings[0] = "jub_friends_rouge_4/*/jub_friends_rouge_3/*/jub_friends_vert/*/jub_friends_rouge_6/*/jub_friends_rouge_5/*/" +
                    "jub_friends_bleu_2/*/jub_friends_bleu_1/*/jub_friends_orange_2/*/jub_friends_bleu_3/*/jub_friends_orange_1/*/" +
                    "jub_friends_rouge_2/*/jub_friends_rouge_1";
            // The positions hold each number from 1 to 12 exactly once.
            gridSettings[1] = "4/*/11/*/6/*/12/*/8/*/5/*/1/*/10/*/9/*/2/*/7/*/3";
            gridSettings[2] = "2/*/2/*/2/*/2/*/2/*/3/*/3/*/2/*/3/*/2/*/2/*/2";
            gridSettings[3] = "1.0/*/1.0/*/1.0/*/1.0/*/1.0/*/1.0/*/1.0/*/1.0/*/1.0/*/1.0/*/1.0/*/1.0";
            gridSettings[4] = "7/*/7/*/4/*/7/*/7/*/2/*/2/*/6/*/2/*/6/*/7/*/7";
            gridSettings[5] = "0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0";
            gridSettings[6] = "0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0";
            // Only the third pad, jub_friends_vert, has 0 here.
            gridSettings[7] = "1/*/1/*/0/*/1/*/1/*/1/*/1/*/1/*/1/*/1/*/1/*/1";
        }
        return gridSettings;
    }

    public static String[] loadGridSettings(Context ctx, int mediaModeIndex, int index){
        String [] gridSettings = new String[]{"", "", "", "", "", "", "", ""};
        String [] defaultValues = defaultGridSettings(index);
        // Mode 1 ignores stored values, and mode 2 reads each key with the matching default as
        // fallback. Any other mode returns eight empty strings. The defaults are computed even
        // when they go unused.
        if(mediaModeIndex == 1) return defaultValues;
        if(mediaModeIndex == 2) {
            gridSettings[0] = PrefsHelper.getString2(ctx, PrefKey.PREF_MEDIA_ON_GRID.getLabel() + index, defaultValues[0]);
            gridSettings[1] = PrefsHelper.getString2(ctx, PrefKey.PREF_POS_MEDIA_ON_GRID.getLabel() + index, defaultValues[1]);
            gridSettings[2] = PrefsHelper.getString2(ctx, PrefKey.PREF_MODE_MEDIA_ON_GRID.getLabel() + index, defaultValues[2]);
            gridSettings[3] = PrefsHelper.getString2(ctx, PrefKey.PREF_VOL_MEDIA_ON_GRID.getLabel() + index, defaultValues[3]);
            gridSettings[4] = PrefsHelper.getString2(ctx, PrefKey.PREF_COLOR_BTN_MEDIA_ON_GRID.getLabel() + index, defaultValues[4]);
            gridSettings[5] = PrefsHelper.getString2(ctx, PrefKey.PREF_COLOR_LIGHT_MEDIA_ON_GRID.getLabel() + index, defaultValues[5]);
            gridSettings[6] = PrefsHelper.getString2(ctx, PrefKey.PREF_LIGHT_MEDIA_ON_GRID.getLabel() + index, defaultValues[6]);
            gridSettings[7] = PrefsHelper.getString2(ctx, PrefKey.PREF_CHOKE_ON_GRID.getLabel() + index, defaultValues[7]);
        }
        return gridSettings;
    }

    public static boolean isScoreThresholdMet(boolean deny, int diff, int score){
        if(deny){
            // This can be true only with deny, and each difficulty has its own strict bound. For
            // diff 2, a score of 30000 fails and 30001 passes. Difficulties outside 1 to 4 never
            // pass.
            if(diff == 1 && score > 45000 || diff == 2 && score > 30000 || diff == 3 && score > 50000) return true;
            if(diff == 4 && score > 80000) return true;
        }
        return false;
    }

    public static boolean isLevelUnlocked(int diff, int media, boolean deny){
        // The checks run in order: diff 0 locks only for negative media, and diff 1 locks below 50
        // (49 fails, 50 passes). Diff 2 and above needs deny. Anything else, including a negative
        // diff, is unlocked.
        if((diff == 0) && (media < 0)) return false;
        if((diff == 1) && (media < 50)) return false;
        if(!deny && (diff >= 2)) return false;
        return true;
    }

    public static CharSequence[] getDefaultNames(Context ctx){
        // Returns the shared static array itself, so writing to its elements changes friendNames
        // for every caller.
        return friendNames;
    }

    public static CharSequence[] loadFreeNames(Context ctx){
        CharSequence[] newNames = new CharSequence[emptySlots.length];
        String firstName = GridPrefs.friendNames[0].toString();
        // Slot 0 defaults to the first friend name and every later slot to "Empty", under the keys
        // PREF_FREE_NAME0, PREF_FREE_NAME1 and so on.
        newNames[0] =  PrefsHelper.getString2(ctx, "PREF_FREE_NAME" + "0", firstName);

        for(int i = 1; i < emptySlots.length; i++){
            newNames[i] = PrefsHelper.getString2(ctx, "PREF_FREE_NAME" + i, "Empty");
        }
        return newNames;
    }

    public static List<String> loadStarList(Context ctx){
        List<String> targeted = new ArrayList<>();
        String str = PrefsHelper.getString2(ctx, "PREF_STARS_ON", "");
        // split drops trailing empty strings, so "a,b," as written by saveStarList reads back as
        // [a, b]. An empty stored value still yields a list holding one empty string.
        String [] split = str.split("[,]");
        for(int i = 0; i < split.length; i++){
            targeted.add(split[i]);
        }
        return targeted;
    }

    public static List<String> loadBadList(Context ctx){
        List<String> targeted = new ArrayList<>();
        String str = PrefsHelper.getString2(ctx, "PREF_BADS_ON", "");
        // Same parsing as loadStarList, applied to the bad-list key.
        String [] split = str.split("[,]");
        for(int i = 0; i < split.length; i++){
            targeted.add(split[i]);
        }
        return targeted;
    }

    public static void saveStarList(List<String> starListPref, Context ctx){
        String starredTxt = "";
        for (String string : starListPref) {
            // Each entry is followed by a comma, so an entry that contains a comma comes back as
            // several entries, and an empty list stores an empty string.
            starredTxt = starredTxt + string + ",";
        }
        PrefsHelper.setString(ctx, "PREF_STARS_ON", starredTxt);
    }

    public static void saveBadList(List<String> badListPref, Context ctx){
        String badsTxt = "";
        for (String string : badListPref) {
            // Same format as saveStarList, so loadBadList reads it back.
            badsTxt = badsTxt + string + ",";
        }
        PrefsHelper.setString(ctx, "PREF_BADS_ON", badsTxt);
    }

    public static boolean containsName(List<String> storedNames, String currentName){
        // Matches with equals, so case and spacing must be exact.
        return storedNames.contains(currentName);
    }
}
