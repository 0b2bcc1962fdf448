package com.sdklm.shoumeng.sdk.app;

import android.app.Application;

/** Stand-in for the channel's SDK, which can't be had here. */
public class GameApplication extends Application {
}
