/*
 * Turns a binding layout's root tag into a binding class name, then builds that class by
 * reflection. Both getDataBinder overloads and getLayoutId look the tag up through bindingClass, a
 * linear scan of the paired BINDINGS array. create then calls the class's (DataBindingComponent,
 * View) or (DataBindingComponent, View[]) constructor. A tag that is not listed gives a null
 * binding or layout id 0, while a listed class that cannot be built fails with
 * IllegalStateException. convertBrIdToString works the other way, finding a binding id's name by
 * scanning the public fields of BindingIds.
 */
package android.databinding;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.BindingIds;

/**
 * What the data binding compiler generates for the app: DataBindingUtil hands it the root view of
 * each inflated binding layout, and it builds the binding class that the root's tag
 * ("&lt;folder&gt;/&lt;layout&gt;_0") names. The classes are named, not referred to, so a
 * layout's entry costs nothing until its layout and binding are in the build.
 */
class DataBinderMapper {

    /** The manifest's minSdkVersion; ViewDataBinding keys its root tag by it. */
    static final int TARGET_MIN_SDK = 14;

    /**
     * Package prefixes joined onto each class name in BINDINGS, W for the wlanapp bindings and F
     * for the fundamentals ones.
     */
    private static final String W = "de.zalriza.android.wlanapp.databinding.";
    private static final String F = "de.zalriza.fundamentals.databinding.";

    /** Root tag without its "_0", then the binding class. */
    private static final String[] BINDINGS = {
            "layout/current_wifi_info_container", W + "CurrentWifiInfoContainerBinding",
            "layout/fragment_wifi_measure_diagram", W + "WifiMeasureDiagramFragmentBinding",
            "layout/fragment_wifi_measure_result", W + "WifiMeasureResultFragmentBinding",
            "layout/list_item_access_point", W + "AccessPointItemBinding",
            "layout/list_item_chart", W + "ChartItemBinding",
            "layout/list_item_client_device", W + "ClientDeviceItemBinding",
            "layout/list_item_legend", W + "LegendItemBinding",
            "layout/list_item_my_wifi_header", W + "ListItemMyWifiHeaderBinding",
            "layout/list_item_network_devices_header", W + "ListItemNetworkDevicesHeaderBinding",
            "layout/list_item_period", W + "PeriodItemBinding",
            "layout/list_item_repeater_positioning", W + "RepeaterPositioningItemBinding",
            "layout/list_item_repeater_positioning_access_point", W + "RepeaterAccessPointItemBinding",
            "layout/list_item_repeater_positioning_footer", W + "RepeaterFooterBinding",
            "layout/list_item_repeater_positioning_header", W + "RepeaterPositioningHeaderBinding",
            "layout/list_item_sample", W + "ListItemSampleBinding",
            "layout/list_item_summary", W + "ListItemSummaryBinding",
            "layout/list_item_wifi_measurement", W + "ListItemWifiMeasurementBinding",
            "layout/my_wifi_card", W + "WifiInfoCardBindingImpl",
            "layout-land/my_wifi_card", W + "WifiInfoCardAltBindingImpl",
            "layout/network_device_layout", W + "NetworkDeviceBinding",
            "layout/feedback_activity", F + "FeedbackBinding",
            "layout/log_activity", F + "LogActivityBinding",
            "layout/log_list_entry", F + "LogListEntryBinding",
            "layout/timeline_entry_generic", F + "TimelineEntryGenericBinding",
            "layout/timeline_entry_icon", F + "TimelineEntryIconBinding",
            "layout/timeline_entry_tam_augmentation", F + "TamAugmentationBinding",
    };

    /**
     * Only the tag picks the class: a root tagged "layout/list_item_chart_0" builds
     * ChartItemBinding through its (DataBindingComponent, View) constructor.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return create(bindingClass(view.getTag()), bindingComponent, View.class, view);
    }

    /** A layout with several roots (a merge) gets them all; the first carries the tag. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // views must hold at least one element; an empty array throws
        // ArrayIndexOutOfBoundsException before any lookup.
        return create(bindingClass(views[0].getTag()), bindingComponent, View[].class, views);
    }

    /**
     * Gives the int value of the field named after the tag's layout, or 0 when the tag is not
     * listed or that field cannot be read.
     */
    public int getLayoutId(String tag) {
        // A null or unlisted tag stops here. Every listed tag holds a '/' and ends in "_0", so the
        // substring below always has valid bounds.
        if (bindingClass(tag) == null) {
            return 0;
        }
        try {
            // The name lies between the first '/' and the last '_', so
            // "layout-land/my_wifi_card_0" gives "my_wifi_card", the same field as the portrait
            // entry.
            return R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Returns the name of the first public field of BindingIds whose int value equals id, or null
     * when none does.
     */
    public String convertBrIdToString(int id) {
        try {
            for (Field field : BindingIds.class.getFields()) {
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            }
        } catch (IllegalAccessException e) {
            // A public field that still cannot be read is reported unchecked.
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * BINDINGS holds pairs, so i steps by 2: even slots are tag prefixes, odd slots class names.
     * Appending "_0" makes the match exact, and a tag that is not a String never matches.
     */
    private static String bindingClass(Object tag) {
        for (int i = 0; i < BINDINGS.length; i += 2) {
            if ((BINDINGS[i] + "_0").equals(tag)) {
                return BINDINGS[i + 1];
            }
        }
        return null;
    }

    private static ViewDataBinding create(String className, DataBindingComponent bindingComponent,
                                          Class<?> rootType, Object root) {
        // An unlisted tag arrives as null and becomes a null binding, not an error.
        if (className == null) {
            return null;
        }
        try {
            return (ViewDataBinding) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, rootType)
                    .newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            // An exception thrown by the binding's constructor is unwrapped: a RuntimeException is
            // rethrown as it is, and any other cause is wrapped in IllegalStateException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // A missing class, missing constructor or denied access lands here, with the class
            // name as the message.
            throw new IllegalStateException(className, e);
        }
    }
}
