package de.zalriza.android.tr064;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The session list as the repeater check uses it: one session per host, opened and closed on parallel threads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Tr064SessionTest {

    @Test
    public void sessionsOpenedOnParallelThreadsStayListedUntilClosed() throws Exception {
        ExecutorService workers = Executors.newFixedThreadPool(2);
        Future<Integer> box = workers.submit(() -> lostSessions("127.0.0.1"));
        Future<Integer> repeater = workers.submit(() -> lostSessions("127.0.0.3"));
        workers.shutdown();
        assertEquals(0, box.get(60, TimeUnit.SECONDS) + repeater.get(60, TimeUnit.SECONDS));
    }

    /** Opens and closes sessions to the host; counts those whose id was unknown right after open. */
    private static int lostSessions(String host) throws Exception {
        int lost = 0;
        for (int i = 0; i < 2000; i++) {
            int id = Tr064Session.open(host, 0, 49000, null, null, null, false, true, false);
            if (Tr064Session.getInstance(id) == null) {
                lost++;
            }
            Tr064Session.close(id);
        }
        return lost;
    }
}
