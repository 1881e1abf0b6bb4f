/*
 * Application setup: after the base MultiDexApplication work in onCreate, the application context
 * is passed first to AppInitializer.init and then to ServerConfig.init, in that order.
 */
package com.obsano.hdwallpapers;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AppInitializer;
import unnamed.ServerConfig;

public final class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        AppInitializer.init(applicationContext);
        ServerConfig.init(applicationContext);
    }
}
