/*
 * Feeds invented station qualities into a RepeaterAssessment for one repeater. It checks the
 * verdict for single stations at and beyond each limit, and for pairs of stations.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.models;

import static org.junit.Assert.assertEquals;

import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.repeaterpositioning.models.RepeaterAssessment.Verdict;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The verdict rules: the quality limits of one station and how the stations' verdicts combine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RepeaterAssessmentTest {

    private static Verdict verdict(int... qualities) {
        NetworkDevice repeater = new NetworkDevice();
        repeater.mModelName = "Repeater 3000";
        RepeaterAssessment assessment = new RepeaterAssessment(repeater);
        for (int i = 0; i < qualities.length; i++) {
            NetworkSubDevice station = new NetworkSubDevice();
            // Stations alternate bands: an even index is 2.4 GHz and an odd index is 5 GHz, so a
            // pair is one station per band.
            station.mIs5Ghz = i % 2 == 1;
            station.setQuality(qualities[i]);
            assessment.addSubDevice(station);
        }
        return assessment.getVerdict();
    }

    @Test
    public void qualityLimitsOfTooFarOkAndTooClose() {
        // A quality from 40 to 80 inclusive is OK, 39 and below is too far, and 81 and up is too
        // close. A quality of −1 gives ERROR and −2 gives NOT_FOUND.
        assertEquals(Verdict.TOO_FAR, verdict(39));
        assertEquals(Verdict.OK, verdict(40));
        assertEquals(Verdict.OK, verdict(80));
        assertEquals(Verdict.TOO_CLOSE, verdict(81));
        assertEquals(Verdict.ERROR, verdict(-1));
        assertEquals(Verdict.NOT_FOUND, verdict(-2));
    }

    @Test
    public void stationsCombineTooFarFirstAndBothWaysIndeterminate() {
        // Too close on one band and too far on the other gives INDETERMINATE. An OK station paired
        // with a too-far or too-close one takes the other station's verdict. An erroring station
        // beside an OK one leaves OK, and no stations at all give ERROR.
        assertEquals(Verdict.INDETERMINATE, verdict(81, 39));
        assertEquals(Verdict.TOO_FAR, verdict(60, 39));
        assertEquals(Verdict.TOO_CLOSE, verdict(60, 81));
        assertEquals(Verdict.OK, verdict(60, -1));
        assertEquals(Verdict.ERROR, verdict());
    }
}
