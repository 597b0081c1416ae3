package com.torreza.videoeditor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
