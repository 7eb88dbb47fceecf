package com.obvotor.the_filler;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
