package com.renlevia.dubbingshow.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.renlevia.dubbingshow.entity.Draft;
import com.renlevia.dubbingshow.entity.SearchFilmHistory;
import com.renlevia.dubbingshow.entity.SearchUserHistory;
import com.renlevia.dubbingshow.orm.OrmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the app's LiteOrm (through its OrmHelper) that the draft box and the search
 * history rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrmRulesTest {

    private static Draft draft(int userid, long timestamp, String title) {
        Draft d = new Draft();
        d.setUserid(userid);
        d.setTimestamp(timestamp);
        d.setSourcetitle(title);
        return d;
    }

    private static List<String> titles(List<Draft> drafts) {
        List<String> out = new ArrayList<String>();
        for (Draft d : drafts) {
            out.add(d.getSourcetitle());
        }
        return out;
    }

    /** The draft box's queries, its delete by the row read back, and the sync's update by id. */
    @Test
    public void draftQueriesFilterByUserNewestFirstAndWritesTouchOnlyTheirRow() {
        OrmHelper.save(draft(2, 100L, "old"));
        OrmHelper.save(draft(3, 200L, "other user"));
        OrmHelper.save(draft(2, 1734300000300L, "new"));

        List<Draft> mine = OrmHelper.queryWhereOneParam(Draft.class, "userid", 2, "timestamp");
        assertEquals("[new, old]", titles(mine).toString());

        // the box deletes what it finds by the draft's timestamp (a long)
        List<Draft> byTime = OrmHelper.queryWhereOneParam(Draft.class, "timestamp", 1734300000300L);
        assertEquals("[new]", titles(byTime).toString());

        // the sync stores the server's id on one draft
        Draft old = mine.get(1);
        old.setSyncId(77);
        OrmHelper.update(old);
        OrmHelper.delete(byTime.get(0));

        mine = OrmHelper.queryWhereOneParam(Draft.class, "userid", 2, "timestamp");
        assertEquals("[old]", titles(mine).toString());
        assertEquals(77, mine.get(0).getSyncId());
        Draft others = OrmHelper.queryWhereOneParam(Draft.class, "userid", 3, "timestamp").get(0);
        assertEquals(-1, others.getSyncId());
    }

    /** What the search tabs do: one row per word, re-searching moves it up, ten newest shown, clear. */
    @Test
    public void searchHistoryKeepsOneRowPerWordNewestFirstTenAtMost() {
        for (int i = 1; i <= 12; i++) {
            SearchUserHistory h = new SearchUserHistory();
            h.setStr("w" + i);
            h.setTime(1000L + i);
            OrmHelper.save(h);
        }
        SearchFilmHistory film = new SearchFilmHistory();
        film.setStr("film");
        film.setTime(1L);
        OrmHelper.save(film);

        // searching "w3" again: its stored row gets a new time and is saved again
        SearchUserHistory again = OrmHelper.queryHistory(SearchUserHistory.class, "w3");
        again.setTime(5000L);
        OrmHelper.save(again);

        List<String> shown = new ArrayList<String>();
        for (SearchUserHistory h : OrmHelper.queryHistory(SearchUserHistory.class, 10, 0)) {
            shown.add(h.getStr());
        }
        assertEquals("[w3, w12, w11, w10, w9, w8, w7, w6, w5, w4]", shown.toString());
        assertEquals(12, OrmHelper.query(SearchUserHistory.class).size());
        assertNull(OrmHelper.queryHistory(SearchUserHistory.class, "w13"));

        // clearing the user tab's history leaves the film tab's
        OrmHelper.delete(SearchUserHistory.class);
        assertEquals(0, OrmHelper.query(SearchUserHistory.class).size());
        assertEquals(1, OrmHelper.query(SearchFilmHistory.class).size());
    }

    /** A draft table written by an older version gains the columns that drafts have now. */
    @Test
    public void draftTableFromAnOlderVersionGainsTheNewColumns() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("appsdk.db", 0, null);
        db.execSQL("CREATE TABLE Draft (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, timestamp INTEGER,"
                + " sourcetitle TEXT)");
        db.execSQL("INSERT INTO Draft (userid, timestamp, sourcetitle) VALUES (2, 100, 'kept')");
        db.close();

        Draft now = draft(2, 200L, "added");
        now.setVols("[0.5]");
        now.setShow_subtitle(1);
        OrmHelper.save(now);

        List<Draft> mine = OrmHelper.queryWhereOneParam(Draft.class, "userid", 2, "timestamp");
        assertEquals("[added, kept]", titles(mine).toString());
        assertEquals("[0.5]", mine.get(0).getVols());
        assertEquals(1, mine.get(0).getShow_subtitle());
        assertEquals(-1, mine.get(1).getSyncId());
    }
}
