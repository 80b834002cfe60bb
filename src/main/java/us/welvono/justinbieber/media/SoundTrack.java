/*
 * Describes one playable sound with its settings and an attached MediaPlayer. It sorts by title
 * and maps a track number or key to active and inactive colours. It can fade the player out on a
 * daemon timer, ticking the volume level down from 100 to 0 along a logarithmic curve, then
 * pausing and rewinding. setPlayer must come before a fade for volume changes to reach the player.
 */
package us.welvono.justinbieber.media;

import android.graphics.Color;
import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class SoundTrack implements Comparable {
	public SoundTrack(int order, String title) {
		setTitle(title);
		setAssetName(title);
		setPosition(order);
		setDisplayName("");
		setKey("");
		setPath("");
		setSelected(false);
		setLocked(false);
		
		// Each instance gets its own 17 flags, all false.
		flags = new boolean[17];
	}

	/**
	 * This constructor never sets assetName, so it stays null.
	 */
	public SoundTrack(int order, String title, boolean selected, boolean locked, String displayName, String key, String path) {
		setTitle(title);
		setPosition(order);
		setDisplayName(displayName);
		setKey(key);
		setPath(path);
		setSelected(selected);
		setLocked(locked);
		
		flags = new boolean[17];
	}

	/**
	 * Passing anything other than a SoundTrack throws ClassCastException.
	 */
	public int compareTo(Object genre){
		return compareTitles((SoundTrack)genre);
	}

	/**
	 * Null sorts after this one, and the same instance returns 0. Otherwise the String order of
	 * titles decides, and a null title throws.
	 */
	public int compareTitles(SoundTrack genre){
		if(genre==null)
			return -1;
		if(this==genre)
			return 0;
		return getTitle().compareTo(genre.getTitle());
	}

	/**
	 * Track 0 picks the colour by key, and tracks 2 to 10 pick it by number. Track 1, unmatched
	 * values and a null-free default all give the same brown. A null track throws when it is
	 * unboxed. For example, track 0 with key "skrillex" gives #ffc864.
	 */
	public int getActiveColor(Integer track) {
		String color;
		// Unknown tracks fall back to the default color
		if (track == 1) color = "#b89d87";
		else if ((track == 0 && "awolnation".equals(getKey())) || track == 2) color = "#78c6fd";
		else if ((track == 0 && "calvin harris".equals(getKey())) || track == 3) color = "#fef968";
		else if ((track == 0 && "daft punk".equals(getKey())) || track == 4) color = "#ccff83";
		else if ((track == 0 && "martin garrix".equals(getKey())) || track == 5) color = "#62fbe6";
		else if ((track == 0 && "skrillex".equals(getKey())) || track == 6) color = "#ffc864";
		else if ((track == 0 && "custom".equals(getKey())) || track == 7) color = "#ff9483";
		else if ((track == 0 && "phone hit".equals(getKey())) || track == 8) color = "#c24f9d";
		else if ((track == 0 && "phone loop".equals(getKey())) || track == 9) color = "#ff83bb";
		else if ((track == 0 && "phone song".equals(getKey())) || track == 10) color = "#824cab";
		else color = "#b89d87";

		return Color.parseColor(color);
	}

	public void setMaxVolume(float maxVolume) {
		this.maxVolume = maxVolume;
	}

	/**
	 * Uses the same selection as getActiveColor, with paler colours and grey as the default.
	 */
	public int getInactiveColor(Integer track) {
		String color;
		// Unknown tracks fall back to the default color
		if (track == 1) color = "#989898";
		else if ((track == 0 && "awolnation".equals(getKey())) || track == 2) color = "#cee6f6";
		else if ((track == 0 && "calvin harris".equals(getKey())) || track == 3) color = "#fffed8";
		else if ((track == 0 && "daft punk".equals(getKey())) || track == 4) color = "#f0fedc";
		else if ((track == 0 && "martin garrix".equals(getKey())) || track == 5) color = "#affaf0";
		else if ((track == 0 && "skrillex".equals(getKey())) || track == 6) color = "#fedea3";
		else if ((track == 0 && "custom".equals(getKey())) || track == 7) color = "#fac6bd";
		else if ((track == 0 && "phone hit".equals(getKey())) || track == 8) color = "#c988b4";
		else if ((track == 0 && "phone loop".equals(getKey())) || track == 9) color = "#f5b4d1";
		else if ((track == 0 && "phone song".equals(getKey())) || track == 10) color = "#ba97d5";
		else color = "#989898";

		return Color.parseColor(color);
	}

	public void startFade(final int length) {
		if (length > 0) {
			// A positive length jumps to full volume and fades down. Zero or a negative length
			// silences at once, because level 0 maps to volume 0.
			volumeLevel = 100;
		}else {
			volumeLevel = 0;
		}
		adjustVolume(0);
		
		if (length > 0) {
			// A new fade replaces one that is still running.
			cancelFade();
			final Timer timer = fadeTimer = new Timer(true);
			TimerTask task;
			task = new TimerTask() {
				@Override
				public void run() {
					// Each tick enables scheduling again; a failure while pausing or rewinding
					// disables it, so later startFade calls schedule no timer until a new player
					// is set.
					timerAllowed = true;
					adjustVolume(-1);
					// At level 0 the player is paused and rewound, and the timer stops itself.
					if (volumeLevel == 0) {
						try {
							if (player.isPlaying()) {
								player.pause();
							}
							player.seekTo(0);
						}catch (final Exception ex) {
							timerAllowed = false;
						}

						timer.cancel();
						timer.purge();
					}
				}
			};
			
			// A period of length/100 ms makes 100 ticks last about length ms. For example, 2000
			// gives 20 ms, and lengths under 100 use 1 ms.
			int time = length/100;
			if (time == 0) time = 1;

			// The timer is created either way, but its task is only scheduled while timerAllowed
			// is true.
			if (timerAllowed) timer.schedule(task, (long) time, (long) time);
		}
	}

	public void cancelFade() {
		if (fadeTimer != null) fadeTimer.cancel();
	}

	private void adjustVolume(int increment) {
		volumeLevel += increment;
		if (volumeLevel < 0) volumeLevel = 0;
		else if (volumeLevel > 100) volumeLevel = 100;
		
		final float maxVolume = getMaxVolume();

		// Level 100 gives log(0), which is minus infinity, so the volume becomes infinite and is
		// clamped to maxVolume. Level 90 gives 1 - log10/log100 = 0.5, and level 50 gives about
		// 0.15.
		float volume = 1 - (float) Math.log(100 - volumeLevel) / (float) Math.log(100);
		if (volume < 0) volume = 0;
		else if (volume > maxVolume) volume = maxVolume; 
		try {
			// A null or released player throws here, and the error is ignored.
			player.setVolume(volume, volume);
		} catch (final Exception ex) {}
	}

	public float getMaxVolume() {
		return maxVolume;
	}

	/**
	 * A new player allows fade scheduling again.
	 */
	public void setPlayer(MediaPlayer player) {
		this.player = player;
		timerAllowed = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getKey() {
		return key;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setAssetName(String title) {
		assetName = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public String getAssetName() {
		return assetName; 
	}

	public String getTitle(){
		return title;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public int getVelocity() {
		return velocity;
	}

	public void setVelocity(int velocity) {
		this.velocity = velocity;
	}

	public boolean isLooping() {
		return looping;
	}

	public int getLength() {
		return length;
	}
	
	public boolean isPaused() {
		return paused;
	}

	public boolean[] flags;

	private String title;
	private String assetName;
	private int position;
	private String displayName;
	private String path;
	private String key;
	private boolean selected;
	private boolean locked;
	private int length;
	private int hitCount;
	private MediaPlayer player;
	private float pitch;
	private int delay;
	private int velocity;
	private int volumeLevel;
	private float maxVolume;
	private boolean looping;
	private boolean paused;
	private boolean timerAllowed;
	private Timer fadeTimer;
	
	{
		position = 0;
		length = 0;
		hitCount = 0;
		pitch = 1.0f;
		delay = 0;
		velocity = 0;
		volumeLevel = 0;
		maxVolume = 1.0f;
		looping = false;
		paused = false;
		timerAllowed = true;
	}
}
