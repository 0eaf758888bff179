package caltato.com.escrivaliteru;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (not a test; the normal test run leaves it out): a device with the language
 * given by -Dlang (default en) and a network launches Splash, the app's launcher, against the
 * stand-in servers of stubs/, and this prints the home screen it reaches. -Doffline=true starts
 * it with no network.
 *
 *     mvn -B test -Dtest=Start -Dlang=es
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String lang = System.getProperty("lang", "en");
        RuntimeEnvironment.setQualifiers("+" + lang);
        Locale.setDefault(new Locale(lang));
        HttpServer server = null;
        if (Boolean.getBoolean("offline")) {
            Host.offline();
        } else {
            server = Host.online();
        }
        Activity home = Host.launch();
        if (server != null) {
            server.stop(0);
        }
        StringBuilder out = new StringBuilder("\n=== " + home.getClass().getSimpleName() + " ===\n");
        out.append(Host.text(home, R.id.date)).append('\n');
        for (int id : new int[]{R.id.todayText, R.id.tomorrowText, R.id.button3Text, R.id.button4Text,
                R.id.button5Text, R.id.button6Text, R.id.button7Text}) {
            out.append("[ ").append(Host.text(home, id)).append(" ]\n");
        }
        String language = Host.single("SELECT Language FROM UserTable WHERE ID = '1'");
        out.append("Language: ").append(language)
                .append(", days stored: ").append(Host.single("SELECT COUNT(*) FROM Gospel_" + language))
                .append(", index rows: ").append(Host.single("SELECT COUNT(*) FROM SR_INDEX_EN")).append('\n');
        System.out.println(out);
    }

}
