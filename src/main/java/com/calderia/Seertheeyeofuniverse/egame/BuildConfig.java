package com.calderia.Seertheeyeofuniverse.egame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
