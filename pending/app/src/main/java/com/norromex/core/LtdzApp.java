package com.norromex.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.catalog.RecentsStore;
import app.catalog.RemoteTask;

import coroutines.CoroutineBuilders;

import app.image.ImageLoaderApp;

import app.reels.ReelProgressStore;

import search.SearchHistory;

/**
 * Application entry point.
 */
public final class LtdzApp extends Application implements ImageLoaderApp {
    public static final int STABILITY = 0;

    @Override
    public final void onCreate() {
        super.onCreate();

        final RecentsStore store = RecentsStore.instance;
        final SharedPreferences prefs =
                getApplicationContext().getSharedPreferences("ltdz_recents", Context.MODE_PRIVATE);
        store.prefs = prefs;
        // This launch comes after store.prefs is set, so the task starts with the preferences
        // already in place.
        CoroutineBuilders.launch(RecentsStore.scope, null, null, new RemoteTask(1, null), 3);

        final SearchHistory history = SearchHistory.instance;
        final SharedPreferences searchPrefs =
                getApplicationContext().getSharedPreferences("ltdz_searches", Context.MODE_PRIVATE);
        SearchHistory.prefs = searchPrefs;

        final ReelProgressStore reels = ReelProgressStore.instance;
        ReelProgressStore.prefs = getApplicationContext()
                .getSharedPreferences("ltdz_reels", Context.MODE_PRIVATE);
        CoroutineBuilders.launch(ReelProgressStore.scope, null, null, new RemoteTask(3, null), 3);
    }
}
