package com.ralvevio.blowfish;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
