/*
 * Collects the sub-devices of one network device and rates their link quality into per-sub-device
 * verdicts and one overall verdict. Each getSubDeviceVerdicts call, also made by getVerdict and
 * hasError, re-reads every quality, replaces the verdicts and refreshes the band flag that
 * isMixedBands returns. The counterpart name is looked up lazily from the sub-devices and kept
 * once found.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.models;

import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RepeaterAssessment {
    // Models for which the single-band check is skipped
    private static final List<String> UNSUPPORTED_MODELS = Arrays.asList("300E", "450E", "310", "310v2", "540E", "546E", "1240E", "PLC", "FRITZ!Box");

    public enum Verdict {
        TOO_CLOSE,
        TOO_FAR,
        OK,
        INDETERMINATE,
        ERROR,
        NOT_FOUND
    }

    private String counterpartName;

    private Map<NetworkSubDevice, Verdict> subDeviceVerdicts;
    private NetworkDevice device;
    /**
     * isMixedBands returns this value as of the last addSubDevice or verdict read; it is not
     * recomputed on its own.
     */
    private boolean mixedBands;

    public RepeaterAssessment(NetworkDevice device) {
        subDeviceVerdicts = new HashMap<>();
        mixedBands = false;

        this.device = device;
    }

    /**
     * An equal sub-device replaces the existing entry, as HashMap keys do. OK is only a
     * placeholder until the next verdict read.
     */
    public void addSubDevice(NetworkSubDevice subDevice) {
        subDeviceVerdicts.put(subDevice, Verdict.OK);

        refreshMixedBands();
    }

    private void updateVerdicts() {
        refreshMixedBands();

        // Quality -1 marks an error, -2 a sub-device that was not found
        for (NetworkSubDevice subDevice : subDeviceVerdicts.keySet()) {
            // The -1 and -2 markers are tested before the below-40 check, which they would also
            // meet. For example, 35 gives TOO_FAR, 40 to 80 give OK and 81 gives TOO_CLOSE. Only
            // values of existing keys are replaced, which HashMap does not count as a structural
            // change, so iterating the key set stays valid.
            if (subDevice.getQuality() == -1) {
                subDeviceVerdicts.put(subDevice, Verdict.ERROR);
            }
            else if (subDevice.getQuality() == -2) {
                subDeviceVerdicts.put(subDevice, Verdict.NOT_FOUND);
            }
            else if (subDevice.getQuality() < 40) {
                subDeviceVerdicts.put(subDevice, Verdict.TOO_FAR);
            }
            else if (subDevice.getQuality() > 80) {
                subDeviceVerdicts.put(subDevice, Verdict.TOO_CLOSE);
            }
            else {
                subDeviceVerdicts.put(subDevice, Verdict.OK);
            }
        }
    }

    public Map<NetworkSubDevice, Verdict> getSubDeviceVerdicts() {
        updateVerdicts();

        return subDeviceVerdicts;
    }

    private void refreshMixedBands() {
        boolean has5Ghz = false;
        boolean has2Ghz = false;
        boolean mixedBandsSupported;

        for (NetworkSubDevice subDevice : subDeviceVerdicts.keySet()) {
            if (subDevice.mIs5Ghz) {
                has5Ghz = true;
            }
            else if (subDevice.getQuality() > 0) {
                has2Ghz = true;
            }
        }

        // True when exactly one band is present. A 5 GHz sub-device counts at any quality, a 2 GHz
        // one only above 0, and the flag is kept only if isModelSupported is true.
        boolean mixedBands = (!has5Ghz && has2Ghz) || (has5Ghz && !has2Ghz);
        mixedBandsSupported = isModelSupported();

        this.mixedBands = mixedBandsSupported && mixedBands;
    }

    public Verdict getVerdict() {
        Collection<Verdict> verdicts = getSubDeviceVerdicts().values();

        Verdict finalVerdict;

        // Precedence: TOO_CLOSE together with TOO_FAR is INDETERMINATE, then TOO_FAR, TOO_CLOSE,
        // OK and NOT_FOUND. OK, TOO_FAR and ERROR together give TOO_FAR. An empty map ends in
        // ERROR, though hasError is then false.
        if (verdicts.contains(Verdict.TOO_CLOSE) && verdicts.contains(Verdict.TOO_FAR)) {
            finalVerdict = Verdict.INDETERMINATE;
        }
        else if (verdicts.contains(Verdict.TOO_FAR)) {
            finalVerdict = Verdict.TOO_FAR;
        }
        else if (verdicts.contains(Verdict.TOO_CLOSE)) {
            finalVerdict = Verdict.TOO_CLOSE;
        }
        else if (verdicts.contains(Verdict.OK)) {
            finalVerdict = Verdict.OK;
        }
        else if (verdicts.contains(Verdict.NOT_FOUND)) {
            finalVerdict = Verdict.NOT_FOUND;
        }
        else {
            finalVerdict = Verdict.ERROR;
        }

        return finalVerdict;
    }

    public boolean hasError() {
        return getSubDeviceVerdicts().values().contains(Verdict.ERROR);
    }

    public String getCounterpartName() {
        String result;

        // Scans in HashMap order for the first non-empty station name. If none is found, the last
        // name read is stored, or the old value when there are no sub-devices, so the scan repeats
        // on the next call.
        if (StringUtils.isEmpty(counterpartName)) {
            String foundStationName = counterpartName;

            Iterator<NetworkSubDevice> iterator = subDeviceVerdicts.keySet().iterator();
            while (iterator.hasNext()) {
                foundStationName = iterator.next().getCounterpartStationName();

                if (!StringUtils.isEmpty(foundStationName) ) {
                    break;
                }
            }

            counterpartName = foundStationName;
            result = foundStationName;
        }
        else {
            result = counterpartName;
        }

        return result;
    }

    public NetworkDevice getDevice() {
        return device;
    }

    public boolean isMixedBands() {
        return mixedBands;
    }

    /**
     * False for a null device, an empty model name, or a name containing any listed entry as a
     * substring, so a name containing 310v2 also matches 310.
     */
    private boolean isModelSupported() {
        boolean contains;

        String modelName = device == null ? null : device.mModelName;

        if (StringUtils.isEmpty(modelName)) {
            contains = false;
        }
        else {
            contains = true;

            for (String u : UNSUPPORTED_MODELS) {
                if (modelName.contains(u)) {
                    contains = false;
                    break;
                }
            }
        }

        return contains;
    }
}
