package caltato.com.escrivaliteru;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.FeedServer;

/**
 * Does the host's part that Robolectric lacks (Firebase's init provider, the network, the
 * stand-in servers), then starts screens the way the app hands them on.
 */
class Host {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Starts the stand-in feed and index server on a free port and points the app at it. */
    static HttpServer online() throws IOException {
        HttpServer server = FeedServer.start(0, Path.of("stubs", "sr_index.tsv"));
        System.setProperty("escrivalite.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the launcher activity and returns the screen it opened, started from its intent. */
    static Activity launch() {
        if (FirebaseApp.getApps(context()).isEmpty()) {
            FirebaseApp.initializeApp(context());
        }
        return follow(Robolectric.buildActivity(Splash.class).setup().get());
    }

    /** Waits for the activity to start another, then starts that one as the system would. */
    static Activity follow(Activity from) {
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                sleep();
            }
        }
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list's adapter, without the header the screens add. */
    static ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row view at a position, bound as the list would bind it. */
    static View row(ListView lv, int position) {
        return adapter(lv).getView(position, null, lv);
    }

    /** The text a view of the activity shows. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text each row shows in the given view. */
    static List<String> shown(ListView lv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter(lv).getCount(); i++) {
            texts.add(((TextView) row(lv, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Runs one statement with its values bound on the app's database. */
    static void exec(String sql, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(sql, args);
        db.close();
    }

    /** The first column of the first row of a query on the app's database. */
    static String single(String sql) {
        SQLiteDatabase db = db();
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(context().getDatabasePath("eScrivaLiteRU.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
