package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void offlineFirstLaunchCopiesDatabaseAndOpensHome() {
        Host.offline();
        Activity home = Host.launch();

        assertTrue(home instanceof MainActivity);
        assertTrue(Host.context().getDatabasePath("eScrivaLiteRU.sqlite").exists());
        assertEquals("TODAY", ((TextView) home.findViewById(R.id.todayText)).getText().toString());
        assertEquals("TOMORROW", ((TextView) home.findViewById(R.id.tomorrowText)).getText().toString());
    }
}
