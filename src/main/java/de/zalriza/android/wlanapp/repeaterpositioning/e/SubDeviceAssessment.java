/*
 * Turns one RepeaterAssessment into what a result row shows: device name and icon, a one-line
 * summary, a multi-line detail text and flags for the layout. Most results derive from the
 * assessment's verdict, which that class recomputes from sub-device qualities on each read, so
 * every getter reflects current qualities. The error-device count given by the caller chooses
 * between the not-wifi and maybe-cable texts, and the fallback name stands in when the assessment
 * knows no counterpart. A details click posts a RepeaterModelEvent carrying the assessment.
 */
package de.zalriza.android.wlanapp.repeaterpositioning.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.android.wlanapp.models.NetworkSubDevice;
import de.zalriza.android.wlanapp.repeaterpositioning.events.RepeaterModelEvent;
import de.zalriza.android.wlanapp.repeaterpositioning.models.RepeaterAssessment;
import de.zalriza.fundamentals.util.BusProvider;
import de.zalriza.fundamentals.util.DeviceIcons;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.Map;

public class SubDeviceAssessment {
    private RepeaterAssessment assessment;
    private boolean meshed;
    private String fallbackName;
    private int position;
    private int errorDeviceCount;

    public SubDeviceAssessment(RepeaterAssessment assessment, String fallbackName, boolean meshed, int position, int errorDeviceCount) {
        this.assessment = assessment;
        this.meshed = meshed;

        this.fallbackName = fallbackName;
        this.position = position;

        this.errorDeviceCount = errorDeviceCount;

        // An assessment holding any ERROR sub-device needs a positive count, or construction
        // fails. hasError recomputes the verdicts first, so the check uses current qualities, and
        // a count of 0 is accepted when no sub-device is in error.
        if (assessment.hasError() && errorDeviceCount <= 0) {
            throw new AssertionError("Number of ErrorDevices is " + errorDeviceCount + " but this Assessment contains an ErrorSubDevice!");
        }
    }

    public String getDeviceName() {
        return assessment.getDevice().mFriendlyName;
    }

    public int getModelIconRes() {
        return DeviceIcons.getIconForLastWord(assessment.getDevice().mModelName);
    }

    public boolean isTooFar() {
        return getVerdict() == RepeaterAssessment.Verdict.TOO_FAR;
    }

    public int getPosition() {
        return position;
    }

    public RepeaterAssessment.Verdict getVerdict() {
        return assessment.getVerdict();
    }

    public boolean isReachable() {
        // Each getVerdict call recomputes the verdict, so this evaluates it twice; any verdict
        // except NOT_FOUND and ERROR counts as reachable.
        return getVerdict() != RepeaterAssessment.Verdict.NOT_FOUND && getVerdict() != RepeaterAssessment.Verdict.ERROR;
    }

    @SuppressLint({"StringFormatInvalid"})
    public String getSummary(Context context) {
        // An empty or null counterpart name is replaced by fallbackName, which then fills the
        // format argument of the verdict text.
        String name = assessment.getCounterpartName();

        if (StringUtils.isEmpty(name)) {
            name = fallbackName;
        }

        return context.getString(getVerdictTextRes(getVerdict()), name);
    }

    /**
     * Starts from the not-wifi text, so a verdict without a matching case keeps that text.
     */
    public int getVerdictTextRes(RepeaterAssessment.Verdict verdict) {
        int textRes = R.string.repeater_positioning_text_not_wifi;

        switch (verdict) {
            case TOO_CLOSE:
                textRes = R.string.repeater_positioning_text_too_close;
                break;

            case OK:
                textRes = R.string.repeater_positioning_text_ok;
                break;

            case TOO_FAR:
                textRes = R.string.repeater_positioning_text_too_far;
                break;

            // Example: a count of 1 gives the not-wifi text, while 2, or 0, gives the maybe-cable
            // text.
            case ERROR:
                if (errorDeviceCount == 1) {
                    textRes = R.string.repeater_positioning_text_not_wifi;
                }
                else {
                    textRes = R.string.repeater_positioning_text_error_maybe_cable;
                }
                break;

            // Unlike ERROR, here 0 gives the not-wifi text and any positive count the maybe-cable
            // text, while a negative count throws.
            case NOT_FOUND:
                if (errorDeviceCount == 0) {
                    textRes = R.string.repeater_positioning_text_not_wifi;
                }
                else if (errorDeviceCount > 0) {
                    textRes = R.string.repeater_positioning_text_error_maybe_cable;
                }
                else {
                    throw new AssertionError("Negative number of error-devices!");
                }
                break;

            case INDETERMINATE:
                textRes = R.string.repeater_positioning_text_indeterminate;
                break;

            default:
                break;
        }

        return textRes;
    }

    /**
     * True for ERROR with two or more error devices, or for NOT_FOUND with at least one; ERROR
     * with a count of 1 gives false.
     */
    public boolean needsCableCheck() {
        return (getVerdict() == RepeaterAssessment.Verdict.ERROR && errorDeviceCount > 1)
                || (getVerdict() == RepeaterAssessment.Verdict.NOT_FOUND && errorDeviceCount > 0);
    }

    public void onDetailsClick(View view) {
        BusProvider.getBus().post(new RepeaterModelEvent(assessment));
    }

    public boolean isMeshed() {
        return meshed;
    }

    public String getDetailedText(Context context) {
        String result;
        StringBuilder sb = new StringBuilder();

        // ERROR and NOT_FOUND yield one sentence chosen by the same count rules as
        // getVerdictTextRes, without the counterpart name. Every other verdict yields the per-band
        // listing below.
        if (getVerdict() == RepeaterAssessment.Verdict.ERROR || getVerdict() == RepeaterAssessment.Verdict.NOT_FOUND) {
            if (getVerdict() == RepeaterAssessment.Verdict.ERROR) {
                String errorMessage;
                if (errorDeviceCount == 1) {
                    errorMessage = context.getString(R.string.repeater_positioning_text_not_wifi);
                }
                else {
                    errorMessage = context.getString(R.string.repeater_positioning_text_error_maybe_cable);
                }

                result = errorMessage;
            }
            else if (errorDeviceCount == 0) {
                result = context.getString(R.string.repeater_positioning_text_not_wifi);
            }
            else {
                result = context.getString(R.string.repeater_positioning_text_error_maybe_cable);
            }
        }
        else {
            // Fetching the map recomputes every sub-device verdict; the lines follow HashMap
            // order, so their order between bands is not fixed.
            Map<NetworkSubDevice, RepeaterAssessment.Verdict> verdictsBySubDevice = assessment.getSubDeviceVerdicts();

            boolean has5Ghz = false;

            for (NetworkSubDevice subDevice : verdictsBySubDevice.keySet()) {
                // Sub-devices at quality 0 or below, including the -1 and -2 markers, are left
                // out. A 5 GHz device at 65 adds the 5 GHz label, a colon, its verdict text and
                // (65%).
                if (subDevice.getQuality() > 0) {
                    sb.append(getSubDeviceText(subDevice, verdictsBySubDevice.get(subDevice), context));
                    sb.append(" (").append(subDevice.getQuality()).append("%)");
                    sb.append("\n");

                    if (subDevice.mIs5Ghz) {
                        has5Ghz = true;
                    }
                }
            }

            // The flag was refreshed by the verdict reads above, so it matches current qualities;
            // when it is set, the band notice replaces the overall verdict line.
            if (assessment.isMixedBands()) {
                sb.append(getDbdcErrorText(context, has5Ghz));
            }
            else {
                sb.append(formatLine(context.getString(R.string.repeater_positioning_assessment_overall), getVerdict(), context));
            }

            result = sb.toString();
        }

        return result;
    }

    /**
     * Fills the dual-band notice with the device's friendly name and one band label: the 5 GHz
     * label if any listed sub-device was 5 GHz, otherwise the 2 GHz label.
     */
    private String getDbdcErrorText(Context context, boolean has5GHz) {
        String band2Ghz = context.getString(R.string.wifi_measure_frequency_2ghz);
        String band5Ghz = band2Ghz;

        if (has5GHz) {
            band5Ghz = context.getString(R.string.wifi_measure_frequency_5ghz);
        }

        return context.getString(R.string.repeater_positioning_assessment_dbdc_error, assessment.getDevice().getFriendlyNameIfAvailable(), band5Ghz);
    }

    /**
     * A null context or sub-device gives a dash; otherwise the band label chosen by the 5 GHz flag
     * is combined with the verdict.
     */
    private String getSubDeviceText(NetworkSubDevice subDevice, RepeaterAssessment.Verdict verdict, Context context) {
        String result;

        if (context == null || subDevice == null) {
            result = "-";
        }
        else {
            String prefix;

            String band2Ghz = context.getString(R.string.wifi_measure_frequency_2ghz);
            prefix = band2Ghz;

            if (subDevice.mIs5Ghz) {
                prefix = context.getString(R.string.wifi_measure_frequency_5ghz);
            }

            result = formatLine(prefix, verdict, context);
        }

        return result;
    }

    /**
     * ERROR and NOT_FOUND have no case here and leave the value as a dash, giving for example the
     * prefix followed by ": -".
     */
    private String formatLine(String prefix, RepeaterAssessment.Verdict verdict, Context context) {
        String result;

        if (context == null) {
            result = "-";
        }
        else {
            String value = "-";

            switch (verdict) {
                case TOO_CLOSE:
                    value = context.getString(R.string.repeater_positioning_assessment_too_close);
                    break;

                case OK:
                    value = context.getString(R.string.repeater_positioning_assessment_ok);
                    break;

                case TOO_FAR:
                    value = context.getString(R.string.repeater_positioning_assessment_too_far);
                    break;

                case INDETERMINATE:
                    value = context.getString(R.string.repeater_positioning_assessment_indeterminate);
                    break;

                default:
                    break;
            }

            result = prefix + ": " + value;
        }

        return result;
    }
}
