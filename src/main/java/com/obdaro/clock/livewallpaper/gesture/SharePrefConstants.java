package com.obdaro.clock.livewallpaper.gesture;

/**
 * The file name and keys are shared by writers and readers. Renaming one leaves old saved values
 * unreadable.
 */
public interface SharePrefConstants {
	public static final String PREFS_NAME = "liveshelfie";
	public static final String MID_X = "midx";
	public static final String MID_Y = "midy";
	public static final String SIZE = "size";
	public static final String CLOCK_ID = "clockid";
	public static final String IMAGE_PATH = "imagepath";
	/** Written by ClockPrefsActivity's check box (res/xml/clock_prefs.xml), read by the wallpaper. */
	public static final String DISPLAY_HAND_SEC = "displayhandsec";
}
