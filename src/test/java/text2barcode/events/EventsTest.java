/*
 * Checks that log and success notifications reach the registered listeners in call order, and that
 * both are also written to the log file with "LOG:" and "SUCCESS:" prefixes.
 */
package text2barcode.events;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import text2barcode.utils.Log;

class EventsTest {

    @Test
    void logAndSuccessReachListenersAndTheLogFile() throws Exception {
        List<String> got = new ArrayList<>();
        Events.registerLog(got::add);
        Events.registerSuccess(v -> got.add("ok " + v));
        Events.notifyLog("watching /tmp/in");
        Events.notifySuccess("a.txt printed");
        // The success listener adds "ok ", so this list shows that both listeners fired in the
        // order of the notify calls.
        assertEquals(List.of("watching /tmp/in", "ok a.txt printed"), got);
        String log = Files.readString(Log.file().toPath());
        assertTrue(log.contains("LOG: watching /tmp/in"));
        assertTrue(log.contains("SUCCESS: a.txt printed"));
    }
}
