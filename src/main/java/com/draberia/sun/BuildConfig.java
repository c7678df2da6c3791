package com.draberia.sun;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
