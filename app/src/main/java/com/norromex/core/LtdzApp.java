package com.norromex.core;

import android.app.Application;
import android.content.Context;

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
    @Override
    public final void onCreate() {
        super.onCreate();
        HttpClients.baseUrl = new SettingsStore(this).getApiBaseUrl();

        RecentsStore.prefs =
                getApplicationContext().getSharedPreferences("ltdz_recents", Context.MODE_PRIVATE);
        // This launch comes after RecentsStore.prefs is set, so the task starts with the preferences
        // already in place.
        BuildersKt.launch(RecentsStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTask(1, null));

        SearchHistory.prefs =
                getApplicationContext().getSharedPreferences("ltdz_searches", Context.MODE_PRIVATE);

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
