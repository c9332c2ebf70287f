/*
 * Tests shared list and view classes directly, without a screen: the diff callbacks,
 * ResultAdapter's layout of tiles and actions, and the zapper's seven visible rows. It also covers
 * the chapter rail's cursor and titles, and the scrubber's ratio and drag. It runs with a plain
 * Application, so no app startup code runs, and builds each view straight from that context. HOST
 * is a callbacks object that ignores every event and exists only to satisfy ResultAdapter's
 * constructor.
 */
package app.rows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.catalog.CatalogItem;
import app.catalog.PosterShape;
import app.channels.LiveChannel;
import app.channels.ChannelDiffCallback;
import app.reels.ReelChapter;
import app.reels.ItemDiffCallback;

import com.norromex.player.ScrubberView;
import com.norromex.player.ZapperView;
import com.norromex.reels.ReelChapterRailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of the shared rows and views that a screen's test does not reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A catalog item with only id and name set; every other field is empty or null.
     */
    private static CatalogItem item(String id, String name) {
        return new CatalogItem(id, name, null, "movie", Collections.emptyList(), null, null, null, new ArrayList());
    }

    /**
     * Ignores every event, and reports long presses as not handled.
     */
    private static final TileGridCallbacks HOST = new TileGridCallbacks() {
        public void onTileFocused(CatalogItem item) { }
        public void onTileRemoveClicked(CatalogItem item) { }
        public void onTileSelected(CatalogItem item) { }
        public boolean onTileLongPressed(CatalogItem item) { return false; }
        public void onActionSelected(ItemAction action) { }
    };

    @Test
    public void diffCallbacksTellTheSameItemFromTheSameContents() {
        LiveChannel one = new LiveChannel("c1", "Uno", 1, null, Collections.emptyList(), null);
        LiveChannel renamed = new LiveChannel("c1", "Uno HD", 1, null, Collections.emptyList(), null);
        // The same code makes the same item, while a different name makes different contents, so
        // the list would rebind it.
        assertTrue(ChannelDiffCallback.INSTANCE.areItemsTheSame(one, renamed));
        assertFalse(ChannelDiffCallback.INSTANCE.areContentsTheSame(one, renamed));

        ItemAction play = new ItemAction(1, "Play", false);
        List<ResultRow> before = Arrays.asList(new TileItem(item("a", "A")), new ActionItem(play));
        ArrayList<ResultRow> after = new ArrayList<>(Arrays.asList(new TileItem(item("a", "A 2")), new ActionItem(new ItemAction(2, "Play", true))));
        ItemDiffCallback rows = new ItemDiffCallback(before, after);
        // A tile keeps its identity through a rename. Two action rows count as the same item
        // though their ids differ, 1 and 2, but a tile and an action never do.
        assertTrue(rows.areItemsTheSame(0, 0));
        assertFalse(rows.areContentsTheSame(0, 0));
        assertTrue(rows.areItemsTheSame(1, 1));
        assertFalse(rows.areItemsTheSame(0, 1));

        TileRow row = new TileRow("k", "Row", PosterShape.LANDSCAPE, Arrays.asList(item("a", "A")), Collections.emptyList(), false, false);
        TileRow sameIds = new TileRow("k", "Row", PosterShape.LANDSCAPE, Arrays.asList(item("a", "other name")), Collections.emptyList(), false, false);
        TileRow unloaded = new TileRow("k", "Row", PosterShape.LANDSCAPE, null, Collections.emptyList(), false, false);
        // Tile rows match by key. Contents match when the tiles' ids match, so a renamed tile
        // still counts as equal, but a row whose tiles are still null does not.
        ItemDiffCallback tileRows = new ItemDiffCallback(2, Arrays.asList(row, row), Arrays.asList(sameIds, unloaded));
        assertTrue(tileRows.areItemsTheSame(0, 1));
        assertTrue(tileRows.areContentsTheSame(0, 0));
        assertFalse(tileRows.areContentsTheSame(1, 1));

        // An error's copy without a title still hashes, alike when equal.
        assertEquals(new ErrorCopy(null, "d", "t").hashCode(), new ErrorCopy(null, "d", "t").hashCode());
    }

    @Test
    public void resultAdapterPutsActionsAfterTilesAndPagesInBetween() {
        ResultAdapter adapter = new ResultAdapter(300, PosterShape.LANDSCAPE, true, HOST);
        List<ItemAction> actions = Collections.singletonList(new ItemAction(1, "Edit", false));
        // With no tiles the adapter shows nothing, not even the action.
        adapter.submit(Collections.emptyList(), actions);
        assertEquals(0, adapter.getItemCount());

        adapter.update(Arrays.asList(item("a", "A"), item("b", "B")), actions);
        adapter.append(Arrays.asList(item("c", "C")));
        // Two tiles, one appended tile and the action make 4. The appended tile goes before the
        // action, so c sits at index 2.
        assertEquals(4, adapter.getItemCount());
        assertEquals("c", ((TileItem) ((List) adapter.items).get(2)).item.contentId);
        // View type 1 is the action row; type 0 is a tile.
        assertEquals(1, adapter.getItemViewType(3));
        // Tile height is the width, 300, divided by the landscape aspect ratio, within one pixel.
        assertEquals(300 / PosterShape.LANDSCAPE.aspectRatio, adapter.tileHeight(), 1.0);

        // replace swaps in the new tiles, leaving one tile plus the action.
        adapter.replace(Arrays.asList(item("b", "B")), actions);
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void zapperShowsSevenRowsAroundTheCursor() {
        ZapperView zapper = new ZapperView(context, null);
        List<LiveChannel> channels = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            channels.add(new LiveChannel("c" + i, "Canal " + i, i, null, Collections.emptyList(), null));
        }
        List<List<String>> reported = new ArrayList<>();
        zapper.onRowsChanged = rows -> { reported.add(rows); return kotlin.Unit.INSTANCE; };
        zapper.channels = channels;
        // Cursor 1 is c2, placed in the middle of seven slots. The three slots above it reach back
        // past c1, so the first two stay null.
        zapper.cursor = 1;
        zapper.refreshRows();
        assertEquals(Arrays.asList(null, null, "c1", "c2", "c3", "c4", "c5"), reported.get(0));
        // An empty slot is hidden but keeps its space.
        assertEquals(View.INVISIBLE, zapper.rows.get(1).getRoot().getVisibility());

        // A move of 50 clamps at the last channel, c10, which takes the middle slot with three
        // empty slots below.
        zapper.moveCursor(50);
        assertEquals("c10", zapper.getCursorChannel().code);
        assertEquals(Arrays.asList("c7", "c8", "c9", "c10", null, null, null), reported.get(1));
        // Moving past the end again leaves the cursor on c10 and reports nothing, so a report is
        // sent only when the rows change.
        zapper.moveCursor(1);
        assertEquals(2, reported.size());
    }

    @Test
    public void chapterRailClampsTheCursorAndDropsTitlesWithoutLetters() {
        ReelChapterRailView rail = new ReelChapterRailView(context, null);
        rail.chapters = Arrays.asList(new ReelChapter("1", 1, "Capítulo 1", null, new ArrayList()),
                new ReelChapter("2", 2, "El regreso", null, new ArrayList()));
        // Moves below 0 clamp to the first chapter, and moves past the end clamp to the last,
        // index 1.
        rail.moveCursor(-3);
        assertEquals(Integer.valueOf(0), rail.getCursorChapterPosition());
        rail.moveCursor(5);
        assertEquals(1, rail.cursor);
        // With the cursor on chapter 2, rows 2 and 3 show chapters 1 and 2. "Capítulo 1" is hidden
        // while "El regreso" is shown, and row 5, past the last chapter, is invisible.
        assertEquals(View.INVISIBLE, rail.rows.get(5).rowLayout.getVisibility());
        assertEquals(View.GONE, rail.rows.get(2).titleText.getVisibility());
        assertEquals("El regreso", rail.rows.get(3).titleText.getText().toString());
        rail.chapters = Collections.emptyList();
        // An empty chapter list leaves no cursor position, so the result is null.
        assertNull(rail.getCursorChapterPosition());
    }

    @Test
    public void scrubberKeepsItsRatioInRangeAndReportsADrag() {
        ScrubberView scrubber = new ScrubberView(context, null);
        // A 400 px width gives touches their scale: x 200 maps to ratio 0.5.
        scrubber.layout(0, 0, 400, 40);
        // Ratios outside 0..1 are clamped, so 1.3 gives 1 and -0.2 gives 0.
        scrubber.setRatio(1.3f);
        assertEquals(1f, scrubber.getRatio(), 0f);
        scrubber.setRatio(-0.2f);
        assertEquals(0f, scrubber.getRatio(), 0f);

        List<Float> stops = new ArrayList<>();
        scrubber.onScrubStop = ratio -> { stops.add((Float) ratio); return kotlin.Unit.INSTANCE; };
        scrubber.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 20f, 0));
        float atDown = scrubber.getRatio();
        assertEquals(0.5f, atDown, 0.01f);
        // A move far past the right edge clamps to 1, and the release reports that ratio once
        // through onScrubStop.
        scrubber.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10000f, 20f, 0));
        scrubber.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000f, 20f, 0));
        assertEquals(Collections.singletonList(1f), stops);
    }
}
