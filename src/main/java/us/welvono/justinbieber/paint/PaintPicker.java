/*
 * Chooses the Paint for a target pad, victim, from the lighting state of a source pad, donor.
 * donor.lightMode selects a pattern: mode 1 steps across banks among pads in the same slot, mode 2
 * steps across slots among pads in the same bank, mode 3 tries mode 2 then mode 1, and mode 4
 * flashes at random. donor.offset, between 0 and 1, picks which victim a step lands on. Each
 * matching rule returns donor.holdPaint when donor.colorIndex2 exceeds 1 and victim.offPaint
 * otherwise, and no match returns victim.onPaint.
 */
package us.welvono.justinbieber.paint;

import android.graphics.Paint;

import java.util.Random;

import us.welvono.justinbieber.media.SoundPad;

public class PaintPicker {

    /**
     * One generator shared by every call to chooseSparklePaint.
     */
    static Random random = new Random();

    /**
     * A null donor, mode 0, a zero offset or any mode outside 1 to 4 gives victim.onPaint; victim
     * must be non-null in every case.
     */
    public static Paint choosePaint(SoundPad donor, SoundPad victim) {
        if(donor == null) {
            return victim.onPaint;
        } else if (donor.lightMode == 0) { // use default paint
            return victim.onPaint;
        } else if (donor.offset == 0) {
            return victim.onPaint;
        } else if (1 == donor.lightMode) {
            return chooseTypeVPaint(donor, victim);
        } else if (2 == donor.lightMode) {
            return chooseTypeUPaint(donor, victim);
        } else if (3 == donor.lightMode) {
            return chooseBestPaint(donor, victim);
        } else if (4 == donor.lightMode) {
            return chooseSparklePaint(donor, victim);
        } else {
            return victim.onPaint;
        }
    }

    /**
     * Flashes only while offset is strictly between 0 and 1 and nextInt(10) returns 9, a
     * one-in-ten chance per call; the random draw happens only when the offset test passes.
     */
    public static Paint chooseSparklePaint(SoundPad donor, SoundPad victim) {
        // sparkle
        if( donor.offset > 0 && donor.offset < 1 && random.nextInt(10) > 8) {
            if (donor.colorIndex2 > 1) {
                return donor.holdPaint;
            } else if (donor.colorIndex2 > 1) {
                return donor.holdPaint;
            } else {
                return victim.offPaint;
            }
        } else {
            return victim.onPaint;
        }
    }

    /**
     * A miss is detected by identity with victim.onPaint, so a mode 2 hit wins, and mode 1 is
     * consulted only when mode 2 found nothing.
     */
    public static Paint chooseBestPaint(SoundPad donor, SoundPad victim) {

        Paint result = chooseTypeUPaint(donor, victim);

        if (result == victim.onPaint) {
            result = chooseTypeVPaint(donor, victim);
        }

        return result;
    }

    /**
     * Applies only when donor and victim share a bank. The offset is split into (0, 0.5], (0.5,
     * 0.75] and (0.75, 1]. Donor slots 1 and 2 light victim slots 1, 2, 3 in that order, and donor
     * slot 3 lights them in reverse; for example donor slot 3 at offset 0.6 matches victim slot 2.
     * An offset of exactly 1 matches only for donor slot 1, since the other slots use a strict
     * bound.
     */
    public static Paint chooseTypeUPaint(SoundPad donor, SoundPad victim) {
        // go through 3x3 grid and match up paint
        if (donor.bank == victim.bank) {
            if(donor.slot == 1 && donor.offset > 0 && donor.offset <= 0.5 && victim.slot == 1) { // box 1, box 1
                // Lower bounds are exclusive and upper bounds inclusive, so offset 0.5 falls in
                // the first range and 0.51 in the second.
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 1 && donor.offset > 0.5 && donor.offset <= 0.75 && victim.slot == 2) { // box 1, box 2
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 1 && donor.offset > 0.75 && donor.offset <= 1 && victim.slot == 3) { // box 1, box 3
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 2 && donor.offset > 0 && donor.offset <= 0.5 && victim.slot == 1) { // box 2, box 1
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 2 && donor.offset > 0.5 && donor.offset <= 0.75 && victim.slot == 2) { // box 2, box 2
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 2 && donor.offset > 0.75 && donor.offset < 1 && victim.slot == 3) { // box 2, box 3
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 3 && donor.offset > 0 && donor.offset <= 0.5 && victim.slot == 3) { // box 3, box 3
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 3 && donor.offset > 0.5 && donor.offset <= 0.75 && victim.slot == 2) { // box 3, box 2
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.slot == 3 && donor.offset > 0.75 && donor.offset < 1 && victim.slot == 1) { // box 3, box 1
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            }
        }
        return victim.onPaint;

    }

    /**
     * Applies only when donor and victim share a slot. The offset is split into quarters, from (0,
     * 0.25] up to (0.75, 1]. Donor banks 1 and 2 light victim banks 1, 2, 3, 4 across those
     * quarters, and donor banks 3 and 4 light them as 4, 3, 2, 1. For example donor bank 3 at
     * offset 0.3 matches victim bank 3, and at 0.9 it matches victim bank 1.
     */
    public static Paint chooseTypeVPaint(SoundPad donor, SoundPad victim) {

        if (donor.slot == victim.slot) { // same gridslot

            if(donor.bank == 1 && donor.offset > 0 && donor.offset <= 0.25 && victim.bank == 1) { // box 1, box 1
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 1 && donor.offset > 0.25 && donor.offset <= 0.5 && victim.bank == 2) { // box 1, box 2
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 1 && donor.offset > 0.5 && donor.offset <= 0.75 && victim.bank == 3) { // box 1, box 3
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 1 && donor.offset > 0.75 && donor.offset <= 1 && victim.bank == 4) { // box 1, box 4
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            }
            else if(donor.bank == 4 && donor.offset > 0 && donor.offset <= 0.25 && victim.bank == 4) { // box 4, box 4
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 4 && donor.offset > 0.25 && donor.offset <= 0.5 && victim.bank == 3) { // box 4, box 3
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 4 && donor.offset > 0.5 && donor.offset <= 0.75 && victim.bank == 2) { // box 4, box 2
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 4 && donor.offset > 0.75 && donor.offset <= 1 && victim.bank == 1) { // box 4, box 1
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            }
            else if(donor.bank == 2 && donor.offset > 0 && donor.offset <= 0.25 && victim.bank == 1) { // box 2, box 1
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 2 && donor.offset > 0.25 && donor.offset <= 0.5 && victim.bank == 2) { // box 2, box 2
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 2 && donor.offset > 0.5 && donor.offset <= 0.75 && victim.bank == 3) { // box 2, box 3
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 2 && donor.offset > 0.75 && donor.offset <= 1 && victim.bank == 4) { // box 2, box 4
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            }
            else if(donor.bank == 3 && donor.offset > 0 && donor.offset <= 0.25 && victim.bank == 4) { // box 3, box 4
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 3 && donor.offset > 0.25 && donor.offset <= 0.5 && victim.bank == 3) { // box 3, box 3
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 3 && donor.offset > 0.5 && donor.offset <= 0.75 && victim.bank == 2) { // box 3, box 2
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            } else if(donor.bank == 3 && donor.offset > 0.75 && donor.offset <= 1 && victim.bank == 1) { // box 3, box 1
                if (donor.colorIndex2 > 1) {return donor.holdPaint;} else {return victim.offPaint;}
            }
        }
        return victim.onPaint;
    }

}
