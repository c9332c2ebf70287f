/*
 * One function object whose id picks what i does: id 0 requests a URL through
 * DramaLoader.httpClient, and any other id handles a season gaining or losing focus on a
 * TitleActivity receiver.
 */
package app.drama;

import app.rows.TaggedListener;
import app.browse.views.TitleBinding;
import app.catalog.Season;
import app.catalog.TitleDetail;

import com.norromex.title.TitleActivity;

import k3.h_2;

public final class SkipFunction extends k3.g_2 implements j3.p_2 {
    public final int id;

    public SkipFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int id) {
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public final Object i(Object first, Object second) {
        Object receiver = this.i_2;
        switch (this.id) {
            case 0:
                String url = (String) first;
                a3.d_2 continuation = (a3.d_2) second;
                DramaLoader dramaLoader = DramaLoader.INSTANCE;
                dramaLoader.getClass();
                // The object built here gets a CallCancelHandler for the call and a TaggedListener
                // with tag 24, and its u() result is what case 0 returns.
                t3.f_2 cancellable = new t3.f_2(1, Y.h_2.w(continuation));
                cancellable.v();
                C3.w_2 requestBuilder = new C3.w_2(0);
                requestBuilder.h(url);
                requestBuilder.f("User-Agent", "ExampleApp/1 (skip-segments)");
                requestBuilder.f("Accept", "application/json");
                C3.x_2 request = requestBuilder.d();
                G3.j call = DramaLoader.httpClient.b(request);
                cancellable.x(new CallCancelHandler(call));
                call.e(new TaggedListener(cancellable, 24));
                return cancellable.u();
            default:
                Season season = (Season) first;
                boolean hasFocus = ((Boolean) second).booleanValue();
                h_2.e(season, "p0");
                TitleActivity titleActivity = (TitleActivity) receiver;
                TitleBinding stageBinding = titleActivity.binding;
                if (stageBinding == null) {
                    h_2.h("binding");
                    throw null;
                }
                // Removing the pending focusRunnable first means rapid focus changes leave at most
                // one delayed post.
                stageBinding.rootLayout.removeCallbacks(titleActivity.focusRunnable);
                // Losing focus clears focusedSeason to null.
                titleActivity.focusedSeason = hasFocus ? season : null;
                if (hasFocus) {
                    TitleDetail current = titleActivity.shownTitle;
                    String shownId = current != null ? current.contentId : null;
                    // season.contentId is compared with the shown title's contentId, which is null
                    // when no title is shown; only when h_2.a returns false is focusRunnable
                    // posted after 220 ms.
                    if (!h_2.a(season.contentId, shownId)) {
                        TitleBinding stageBinding2 = titleActivity.binding;
                        if (stageBinding2 == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        stageBinding2.rootLayout.postDelayed(titleActivity.focusRunnable, 220L);
                    }
                }
                return X2.i.a;
        }
    }
}
