package com.norromex.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.catalog.RecentsStore;
import app.catalog.LoadTask;

import app.net.HttpClients;
import app.settings.SettingsStore;

import coil.ImageLoader;
import coil.ImageLoaderFactory;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.reels.ReelProgressStore;

import search.SearchHistory;

/**
 * Application entry point.
 */
public final class LtdzApp extends Application implements ImageLoaderFactory {
    public static final int STABILITY = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        HttpClients.baseUrl = new SettingsStore(this).getApiBaseUrl();

        final RecentsStore store = RecentsStore.instance;
        final SharedPreferences prefs =
                getApplicationContext().getSharedPreferences("ltdz_recents", Context.MODE_PRIVATE);
        store.prefs = prefs;
        // This launch comes after store.prefs is set, so the task starts with the preferences
        // already in place.
        BuildersKt.launch(RecentsStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTask(1, null));

        final SearchHistory history = SearchHistory.INSTANCE;
        final SharedPreferences searchPrefs =
                getApplicationContext().getSharedPreferences("ltdz_searches", Context.MODE_PRIVATE);
        SearchHistory.prefs = searchPrefs;

        final ReelProgressStore reels = ReelProgressStore.INSTANCE;
        ReelProgressStore.prefs = getApplicationContext()
                .getSharedPreferences("ltdz_reels", Context.MODE_PRIVATE);
        BuildersKt.launch(ReelProgressStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTask(3, null));
    }

    /** coil's loader for the whole app, over the shared HTTP client with a longer read timeout. */
    @Override
    public ImageLoader newImageLoader() {
        return new ImageLoader.Builder(this)
                .okHttpClient(() -> HttpClients.client.getValue().newBuilder().readTimeout(30, TimeUnit.SECONDS).build())
                .build();
    }
}
