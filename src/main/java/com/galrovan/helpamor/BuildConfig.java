package com.galrovan.helpamor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
