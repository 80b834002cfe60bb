/*
 * Turns a map from time keys to lists of pads into text and shares it through
 * ShareHelper.shareText. Depending on the export option, the shared text is either Java-like
 * source or eight labelled strings. The source declares a numbered list variable for each
 * non-empty list and adds each pad title to it. It then writes timeAndListSoundName.put lines,
 * using one key or five keys spaced 50 apart.
 */
package us.welvono.justinbieber.grid;

import android.content.Context;

import java.util.List;
import java.util.Map;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.utilities.ShareHelper;

public class ExportHelper {

    public static void exportSoundTimes(Context ctx, Integer OPTION_EXPORT, List<SoundPad> soundNames, Map<Integer, List<SoundPad>> timeAndListSoundNames,
                                        String res1, String res2, String res3, String res4,
                                        String res5, String res6, String res7, String res8) {
        boolean isSwitchIncluded = false;
        // Each value becomes one assignment with its index from 0 to 7, so res1 = "a" gives the
        // line res[0] = "a";.
        String resString = "res[0] = \"" + res1 + "\"; \n" +
                "res[1] = \"" + res2 + "\"; \n" +
                "res[2] = \"" + res3 + "\"; \n" +
                "res[3] = \"" + res4 + "\"; \n" +
                "res[4] = \"" + res5 + "\"; \n" +
                "res[5] = \"" + res6 + "\"; \n" +
                "res[6] = \"" + res7 + "\"; \n" +
                "res[7] = \"" + res8 + "\"; \n";


        StringBuilder sbTimes = new StringBuilder();
        String soundTimeStr = "soundNameAtTime";
        // j numbers the generated variables from 1 in the map's iteration order. It rises for
        // every entry, including null or empty lists that produce no text, so the numbers in the
        // output can skip.
        int j = 0;
        for (Map.Entry<Integer, List<SoundPad>> entry : timeAndListSoundNames.entrySet()) {
            j++;
            final Integer time = entry.getKey();
            List<SoundPad> soundNameList = entry.getValue();
            // Reset for each entry, so a switch in an earlier list does not shorten the keys of
            // later lists.
            isSwitchIncluded = false;
            if(soundNameList != null && !soundNameList.isEmpty()) {
                sbTimes.append("List<String> " + soundTimeStr + j + " = new ArrayList<String>();\n");
                for(SoundPad sound : soundNameList){
                    // Null pads are skipped, but a non-null pad must have a track with a title or
                    // this line throws.
                    if(sound != null) {
                        // The list is filed once when any of its sounds is a switch.
                        isSwitchIncluded |= sound.track.getTitle().equals("switch-A") ||
                                sound.track.getTitle().equals("switch-B") ||
                                sound.track.getTitle().equals("switch-C");
                        sbTimes.append(soundTimeStr + j + ".add(\"" + sound.track.getTitle() + "\");\n");
                    }
                }
                if (isSwitchIncluded) {
                    sbTimes.append("timeAndListSoundName.put(" + time + ", " + soundTimeStr + j + ");\n");
                } else {
                    // Without a switch, the list is filed at five keys: for time 1000 that is
                    // 1000, 1050, 1100, 1150 and 1200. time is unboxed for the additions, so a
                    // null key throws NullPointerException here but prints as null in the switch
                    // branch.
                    sbTimes.append("timeAndListSoundName.put(" + time + ", " + soundTimeStr + j + ");\n");
                    sbTimes.append("timeAndListSoundName.put(" + (time + 50) + ", " + soundTimeStr + j + ");\n");
                    // The extra line breaks only space out the generated text.
                    sbTimes.append("timeAndListSoundName.put(" + (time + 100) + ", " + soundTimeStr + j + ");\n\n\n");
                    sbTimes.append("timeAndListSoundName.put(" + (time + 150) + ", " + soundTimeStr + j + ");\n\n\n");
                    sbTimes.append("timeAndListSoundName.put(" + (time + 200) + ", " + soundTimeStr + j + ");\n\n\n");
                }
            }
        }
        String timeStr = "";
        // Both texts are built before this choice. 0 shares the time lines, 1 shares the res
        // lines, and any other value returns without sharing. A null option throws on unboxing,
        // and an empty map with option 0 shares an empty string.
        if (OPTION_EXPORT == 0) timeStr = sbTimes.toString();
        else if (OPTION_EXPORT == 1) {
            timeStr = resString;
        } else {
            return;
        }

        ShareHelper.shareText(ctx, "EXPORT", timeStr, "", 2, false);
    }
}
