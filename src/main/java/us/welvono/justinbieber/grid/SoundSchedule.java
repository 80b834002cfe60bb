/*
 * Builds fixed maps from a time key to the names of sounds due at that key, with getSchedule
 * choosing the map by song number. Only song 1 has content. buildDefaultSchedule fills a new
 * HashMap in which each list of one or two names is registered under three keys, each 200 apart.
 * Song 2, song 3 and any unknown number get an empty map. Every call builds a fresh map, so a
 * caller may change the result without affecting later calls.
 */
package us.welvono.justinbieber.grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundSchedule {

    /**
     * Every name used below is one of the twelve titles in GridPrefs.defaultGridSettings(1). The
     * keys run from 1450 to 51000 and none is used twice, so no put overwrites an earlier one. The
     * blocks are not in time order and a HashMap keeps no order, so readers must look up by key or
     * sort the keys themselves.
     */
    private static Map<Integer, List<String>> buildDefaultSchedule(){

        Map<Integer, List<String>> timeAndListSoundName = new HashMap<>();
        // A block reuses one list object for its three puts, so changing the list under one key
        // changes it under the other two.
        List<String> soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_3");

        // For example, rouge_3 is due at 28800, 29000 and 29200.
        timeAndListSoundName.put(28800, soundNameList);
        timeAndListSoundName.put(29000, soundNameList);
        timeAndListSoundName.put(29200, soundNameList);

        // Reassigning the variable leaves the earlier list in the map untouched. That is why each
        // block starts with a new list instead of clearing the old one, which would change the
        // earlier keys too.
        soundNameList = new ArrayList<>();

        // Two names in one list are due at the same key. These keys, 32000 to 32400, end 50 before
        // the bleu_3 block at 32450.
        soundNameList.add("jub_friends_orange_2");
        soundNameList.add("jub_friends_vert");

        timeAndListSoundName.put(32000, soundNameList);
        timeAndListSoundName.put(32200, soundNameList);
        timeAndListSoundName.put(32400, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_bleu_3");

        timeAndListSoundName.put(32450, soundNameList);
        timeAndListSoundName.put(32650, soundNameList);
        timeAndListSoundName.put(32850, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_orange_2");
        soundNameList.add("jub_friends_vert");

        // This block holds the same names as the one at 32000 but in its own list, so the two are
        // separate objects with equal contents.
        timeAndListSoundName.put(20550, soundNameList);
        timeAndListSoundName.put(20750, soundNameList);
        timeAndListSoundName.put(20950, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_6");

        timeAndListSoundName.put(25350, soundNameList);
        timeAndListSoundName.put(25550, soundNameList);
        timeAndListSoundName.put(25750, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_5");

        // rouge_5 appears in four separate blocks, at 24600, 30600, 37000 and 47250, each with its
        // own list.
        timeAndListSoundName.put(30600, soundNameList);
        timeAndListSoundName.put(30800, soundNameList);
        timeAndListSoundName.put(31000, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_5");

        timeAndListSoundName.put(37000, soundNameList);
        timeAndListSoundName.put(37200, soundNameList);
        timeAndListSoundName.put(37400, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_vert");

        // Vert at 38600, 38800 and 39000 interleaves with orange_1 at 38650, 38850 and 39050
        // further down, so the keys alternate 50 apart between two lists.
        timeAndListSoundName.put(38600, soundNameList);
        timeAndListSoundName.put(38800, soundNameList);
        timeAndListSoundName.put(39000, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_2");

        timeAndListSoundName.put(27850, soundNameList);
        timeAndListSoundName.put(28050, soundNameList);
        timeAndListSoundName.put(28250, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_6");

        timeAndListSoundName.put(48400, soundNameList);
        timeAndListSoundName.put(48600, soundNameList);
        timeAndListSoundName.put(48800, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_1");

        // The rouge_1 blocks at 39250, 39900 and 40600 follow one another without overlapping: the
        // first ends at 39650 and the second at 40300.
        timeAndListSoundName.put(39250, soundNameList);
        timeAndListSoundName.put(39450, soundNameList);
        timeAndListSoundName.put(39650, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_5");

        timeAndListSoundName.put(47250, soundNameList);
        timeAndListSoundName.put(47450, soundNameList);
        timeAndListSoundName.put(47650, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_1");

        timeAndListSoundName.put(41750, soundNameList);
        timeAndListSoundName.put(41950, soundNameList);
        timeAndListSoundName.put(42150, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_vert");

        timeAndListSoundName.put(49750, soundNameList);
        timeAndListSoundName.put(49950, soundNameList);
        timeAndListSoundName.put(50150, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_5");

        timeAndListSoundName.put(24600, soundNameList);
        timeAndListSoundName.put(24800, soundNameList);
        timeAndListSoundName.put(25000, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_1");

        timeAndListSoundName.put(40600, soundNameList);
        timeAndListSoundName.put(40800, soundNameList);
        timeAndListSoundName.put(41000, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_6");

        // rouge_6 has five blocks, starting at 25350, 31450, 37750, 48400 and 49050.
        timeAndListSoundName.put(31450, soundNameList);
        timeAndListSoundName.put(31650, soundNameList);
        timeAndListSoundName.put(31850, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_6");

        timeAndListSoundName.put(49050, soundNameList);
        timeAndListSoundName.put(49250, soundNameList);
        timeAndListSoundName.put(49450, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_bleu_1");

        // The earliest block, vert at 1450, sits 50 before this one, so the keys alternate 1450,
        // 1500, 1650, 1700, 1850 and 1900 across the two lists.
        timeAndListSoundName.put(1500, soundNameList);
        timeAndListSoundName.put(1700, soundNameList);
        timeAndListSoundName.put(1900, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_1");

        timeAndListSoundName.put(33500, soundNameList);
        timeAndListSoundName.put(33700, soundNameList);
        timeAndListSoundName.put(33900, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_1");

        timeAndListSoundName.put(39900, soundNameList);
        timeAndListSoundName.put(40100, soundNameList);
        timeAndListSoundName.put(40300, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_orange_1");

        timeAndListSoundName.put(25950, soundNameList);
        timeAndListSoundName.put(26150, soundNameList);
        timeAndListSoundName.put(26350, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_2");

        timeAndListSoundName.put(21600, soundNameList);
        timeAndListSoundName.put(21800, soundNameList);
        timeAndListSoundName.put(22000, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_2");

        timeAndListSoundName.put(34400, soundNameList);
        timeAndListSoundName.put(34600, soundNameList);
        timeAndListSoundName.put(34800, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_3");

        timeAndListSoundName.put(44000, soundNameList);
        timeAndListSoundName.put(44200, soundNameList);
        timeAndListSoundName.put(44400, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_orange_2");

        // Paired with vert at 10800 in the same way, 50 later at each of the three steps.
        timeAndListSoundName.put(10850, soundNameList);
        timeAndListSoundName.put(11050, soundNameList);
        timeAndListSoundName.put(11250, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_orange_1");

        // Vert at 15550 sits 100 before this block, giving the sequence 15550, 15650, 15750,
        // 15850, 15950 and 16050.
        timeAndListSoundName.put(15650, soundNameList);
        timeAndListSoundName.put(15850, soundNameList);
        timeAndListSoundName.put(16050, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_1");

        timeAndListSoundName.put(26850, soundNameList);
        timeAndListSoundName.put(27050, soundNameList);
        timeAndListSoundName.put(27250, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_bleu_2");

        timeAndListSoundName.put(12900, soundNameList);
        timeAndListSoundName.put(13100, soundNameList);
        timeAndListSoundName.put(13300, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_3");

        timeAndListSoundName.put(22500, soundNameList);
        timeAndListSoundName.put(22700, soundNameList);
        timeAndListSoundName.put(22900, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_3");

        timeAndListSoundName.put(35300, soundNameList);
        timeAndListSoundName.put(35500, soundNameList);
        timeAndListSoundName.put(35700, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_4");

        timeAndListSoundName.put(29800, soundNameList);
        timeAndListSoundName.put(30000, soundNameList);
        timeAndListSoundName.put(30200, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_bleu_3");
        soundNameList.add("jub_friends_rouge_4");

        // bleu_3 and rouge_4 share this list, so a lookup at 45800, 46000 or 46200 returns both
        // names.
        timeAndListSoundName.put(45800, soundNameList);
        timeAndListSoundName.put(46000, soundNameList);
        timeAndListSoundName.put(46200, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_bleu_3");

        timeAndListSoundName.put(50600, soundNameList);
        timeAndListSoundName.put(50800, soundNameList);
        timeAndListSoundName.put(51000, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_vert");

        timeAndListSoundName.put(1450, soundNameList);
        timeAndListSoundName.put(1650, soundNameList);
        timeAndListSoundName.put(1850, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_vert");

        // Vert here and orange_1 at 25950 alternate 50 apart, each on its own keys.
        timeAndListSoundName.put(25900, soundNameList);
        timeAndListSoundName.put(26100, soundNameList);
        timeAndListSoundName.put(26300, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_vert");

        timeAndListSoundName.put(10800, soundNameList);
        timeAndListSoundName.put(11000, soundNameList);
        timeAndListSoundName.put(11200, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_2");

        timeAndListSoundName.put(42800, soundNameList);
        timeAndListSoundName.put(43000, soundNameList);
        timeAndListSoundName.put(43200, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_4");

        timeAndListSoundName.put(36150, soundNameList);
        timeAndListSoundName.put(36350, soundNameList);
        timeAndListSoundName.put(36550, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_6");

        timeAndListSoundName.put(37750, soundNameList);
        timeAndListSoundName.put(37950, soundNameList);
        timeAndListSoundName.put(38150, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_vert");
        soundNameList.add("jub_friends_orange_1");

        // Vert and orange_1 are due together at 6200, 6400 and 6600.
        timeAndListSoundName.put(6200, soundNameList);
        timeAndListSoundName.put(6400, soundNameList);
        timeAndListSoundName.put(6600, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_1");

        // Starts 50 after the 20550 block, so these six keys alternate between the two lists.
        timeAndListSoundName.put(20600, soundNameList);
        timeAndListSoundName.put(20800, soundNameList);
        timeAndListSoundName.put(21000, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_rouge_4");

        timeAndListSoundName.put(23800, soundNameList);
        timeAndListSoundName.put(24000, soundNameList);
        timeAndListSoundName.put(24200, soundNameList);

        soundNameList = new ArrayList<>();

        soundNameList.add("jub_friends_orange_1");

        timeAndListSoundName.put(38650, soundNameList);
        timeAndListSoundName.put(38850, soundNameList);
        timeAndListSoundName.put(39050, soundNameList);

        soundNameList = new ArrayList<>();


        soundNameList.add("jub_friends_vert");

        timeAndListSoundName.put(15550, soundNameList);
        timeAndListSoundName.put(15750, soundNameList);
        timeAndListSoundName.put(15950, soundNameList);

        // The caller receives the map and its lists directly; neither is wrapped or copied.
        return timeAndListSoundName;
    }

    /**
     * Song 1 gets the built schedule and songs 2 and 3 get empty maps from their own builders. Any
     * other number gets the empty map created here, so the result is never null.
     */
    public static Map<Integer, List<String>> getSchedule(int currentSong){

        Map<Integer, List<String>> map = new HashMap<>();

        if(currentSong == 1){
            map = buildDefaultSchedule();
        } else if(currentSong == 2){
            // A get on this map returns null for every key.
            map = createEmptySchedule();
        } else if(currentSong == 3) {
            map = createEmptyBonusSchedule();
        }
        return map;
    }

    /**
     * Returns a new, mutable, empty HashMap on each call.
     */
    private static Map<Integer, List<String>> createEmptySchedule(){

        Map<Integer, List<String>> timeAndListSoundName = new HashMap<>();
        return timeAndListSoundName;
    }

    /**
     * Also a new empty HashMap, used for song 3.
     */
    private static Map<Integer, List<String>> createEmptyBonusSchedule(){

        Map<Integer, List<String>> timeAndListSoundName = new HashMap<>();
        return timeAndListSoundName;
    }
}
