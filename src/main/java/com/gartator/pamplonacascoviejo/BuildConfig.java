package com.gartator.pamplonacascoviejo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
