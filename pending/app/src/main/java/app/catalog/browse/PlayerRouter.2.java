// Cut out of PlayerRouter when it came into the build. Kind 2 is the compiled form of TitleActivity's
// seasonAdapter callback (activity2::onSeasonClick), which the Kotlin source now compiles itself; the default is a
// coroutine exception handler merged in by R8 (kotlinx.coroutines supplies it). Kept here, not compiled.
import app.catalog.Season;
import app.catalog.TitleDetail;
import com.norromex.title.TitleActivity;
import t3.W_2;
            case 2: {
                Season season = (Season) p0;
                // A null season throws here, before the activity is touched.
                Intrinsics.checkNotNullParameter(season, "p0");
                TitleActivity activity = (TitleActivity) receiver;
                // static read, only forces the class to initialise
                int launchFlags = TitleActivity.LAUNCH_FLAGS;
                TitleDetail detail = activity.detail;
                // With no detail loaded, detailId is null, so picking any season with a non-null
                // id loads it.
                String detailId = detail != null ? detail.id : null;
                // Picking the season already shown while nothing is loading just closes the
                // selection; otherwise it loads the season.
                if (Intrinsics.areEqual(season.id, detailId) && activity.pendingLoad == null) {
                    activity.dismissSelection();
                } else {
                    activity.loadSeason(season, true);
                }
                return unit;
            }
            default: {
                // Every other kind passes the throwable to the W_2 receiver.
                Throwable error = (Throwable) p0;
                ((W_2) receiver).l(error);
                return unit;
            }
