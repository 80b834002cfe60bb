/*
 * Touch-side helpers for the pad grid: stepping a track's velocity into an intensity, toggling
 * track flags for the cell under a touch point, hit-testing cells and tearing down the player of
 * the track a touch state holds. togglePadsAt uses the same cell geometry as PadDrawer, so the
 * flags[1] to flags[16] it flips are the cells drawActivePads fills.
 */
package us.welvono.justinbieber.paint;

import java.util.Collection;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.SoundTrack;
import us.welvono.justinbieber.media.Vec2;
import us.welvono.justinbieber.touch.BaseState;

public class PadTouch{


    /**
     * Steps velocity into five levels with exclusive upper bounds: 299 gives 0.05, 300 gives 0.25,
     * 1199 gives 0.75, and 1200 or more gives 1.0. pad and its track must be non-null.
     */
    public static float intensityFor(SoundPad pad){
        if(pad.track.getVelocity() < 300){
            return 0.05f;
        }
        if(pad.track.getVelocity() < 600){
            return 0.25f;
        }
        if(pad.track.getVelocity() < 900){
            return 0.55f;
        }
        if(pad.track.getVelocity() < 1200){
            return 0.75f;
        }
        return 1.0f;
    }

    /**
     * Cell (ci, ri) toggles flags[ri * 4 + ci - 3], so (0,1) toggles 1 and (3,4) toggles 16.
     * Index 0 is never touched. Cells share their edges, so a point on an edge toggles both
     * neighbours.
     */
    public static void togglePadsAt(SoundPad pad, Vec2 touchPoint, int cellWidth, int cellHeight){
        // pad and its track must be non-null, and flags must hold at least 17 entries.
        if (isInCell(touchPoint, cellWidth, cellHeight, 0, 1)) {
            pad.track.flags[1] = !pad.track.flags[1];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 1, 1)) {
            pad.track.flags[2] = !pad.track.flags[2];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 2, 1)) {
            pad.track.flags[3] = !pad.track.flags[3];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 3, 1)) {
            pad.track.flags[4] = !pad.track.flags[4];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 0, 2)) {
            pad.track.flags[5] = !pad.track.flags[5];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 1, 2)) {
            pad.track.flags[6] = !pad.track.flags[6];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 2, 2)) {
            pad.track.flags[7] = !pad.track.flags[7];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 3, 2)) {
            pad.track.flags[8] = !pad.track.flags[8];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 0, 3)) {
            pad.track.flags[9] = !pad.track.flags[9];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 1, 3)) {
            pad.track.flags[10] = !pad.track.flags[10];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 2, 3)) {
            pad.track.flags[11] = !pad.track.flags[11];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 3, 3)) {
            pad.track.flags[12] = !pad.track.flags[12];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 0, 4)) {
            pad.track.flags[13] = !pad.track.flags[13];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 1, 4)) {
            pad.track.flags[14] = !pad.track.flags[14];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 2, 4)) {
            pad.track.flags[15] = !pad.track.flags[15];
        }
        if (isInCell(touchPoint, cellWidth, cellHeight, 3, 4)) {
            pad.track.flags[16] = !pad.track.flags[16];
        }
    }

    /**
     * Returns without change if the touch, its machine or the machine's track is null.
     */
    public static void releasePlayer(BaseState touch, Collection<String> titles) {
        if(touch == null){
            return;
        }
        if(touch.getMachine() == null){
            return;
        }
        SoundTrack playlistItem = touch.getMachine().track;
        if(playlistItem == null){
            return;
        }

        // Pause and loop flags are cleared even when the track has no player.
        playlistItem.setPaused(false);
        playlistItem.setLooping(false);
        if(playlistItem.getPlayer() != null) {
            // The player is paused, stopped and released in that order, then detached so the track
            // no longer refers to it.
            playlistItem.getPlayer().pause();
            playlistItem.getPlayer().stop();
            playlistItem.getPlayer().release();
            playlistItem.setPlayer(null);
        }
        // The title is removed whether or not a player was present; per Collection.remove, at most
        // one matching entry goes.
        titles.remove(playlistItem.getTitle());
    }

    /**
     * Bounds are inclusive on both sides, so cell (ci, ri) spans x from ci * cellWidth to (ci + 1)
     * * cellWidth, and likewise for y. With cells 100 by 80, the point (100, 85) lies in both (0,
     * 1) and (1, 1).
     */
    public static boolean isInCell(Vec2 point, int cellWidth, int cellHeight, int ci, int ri) {
        return  (point.coordY >= (cellHeight * ri) && point.coordY <= (cellHeight * ri + cellHeight)) &&
                (point.coordX >= (cellWidth * ci) && point.coordX <= (cellWidth * ci + cellWidth));
    }

}
