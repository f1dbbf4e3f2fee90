package com.obdaro.clock.livewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
