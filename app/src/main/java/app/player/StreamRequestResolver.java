package app.player;

import androidx.media3.datasource.ResolvingDataSource;

/** Rewrites the requests of a stream before they are made; the player passes none. */
public interface StreamRequestResolver extends ResolvingDataSource.Resolver {
}
