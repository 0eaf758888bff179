package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineLaunchTest {

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.online();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("escrivalite.server");
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    @Test
    public void onlineLaunchSyncsIndexAndStoresTheWindow() {
        Activity home = Host.launch();

        assertTrue(home instanceof MainActivity);
        SQLiteDatabase db = Host.db();
        Cursor c = db.rawQuery("SELECT Date, Text, Source, SourceToMatch, Verse1, Verse2 FROM Gospel_EN ORDER BY Date", null);
        assertEquals(14, c.getCount());
        c.moveToFirst();
        assertEquals(day(-7), c.getString(0));
        do {
            for (int i = 1; i < 6; i++) {
                assertFalse(c.getString(0) + " column " + i, c.getString(i).isEmpty());
            }
        } while (c.moveToNext());
        c.moveToLast();
        assertEquals(day(6), c.getString(0));
        c.close();
        Cursor index = db.rawQuery("SELECT COUNT(*) FROM SR_INDEX_EN", null);
        index.moveToFirst();
        assertEquals(11, index.getInt(0));
        index.close();
        db.close();
    }
}
