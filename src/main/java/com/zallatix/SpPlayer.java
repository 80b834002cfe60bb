/*
 * Java front for a native audio player whose library, ZallatixExample, is loaded when the class is
 * initialised. The constructor parses the sample rate and buffer size strings as integers and
 * forwards them, with the other values, to the native initialiser; every other method is a native
 * call.
 */
package com.zallatix;

public class SpPlayer{

	public SpPlayer(String samplerate_prop, String buffer_prop, String manufacturer_prop, int fssz, int fsoff, int bpmbase, int bpmtrue){
		// Integer.parseInt throws NumberFormatException for a null or non-numeric string, so
		// construction fails before the native initialiser runs.
		ZallatixExample(Integer.parseInt(samplerate_prop), Integer.parseInt(buffer_prop), manufacturer_prop, fssz, fsoff, bpmbase, bpmtrue);
	}
	
	public native void cleanup();
	public native void onPlayPause(boolean play);
	public native void onPlay(int channel);
	public native void onPause(int channel);
	public native void onFxSelect(int value);
	public native void onFxOff();
	public native void onFxValue(int value);
	public native void onCrossfader(int value);
	public native void onBackground();
	public native void onForeground();
	public native void onOpen(String path, int channel);
	public native void onOpen2(String path, long[] offsetAndLength,int channel);
	public native void setMusicPitch(int pitch, int channel);
	public native void ZallatixExample(int samplerate, int buffersize, String manufacturer, int fssz, int fsoff, int bpmbase, int bpmtrue);

	static{
        // Runs once when the class loads; if the library cannot be found, UnsatisfiedLinkError is
        // thrown and the class is unusable.
        System.loadLibrary("ZallatixExample");
    }
	
}
