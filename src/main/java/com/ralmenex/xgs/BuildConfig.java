package com.ralmenex.xgs;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
