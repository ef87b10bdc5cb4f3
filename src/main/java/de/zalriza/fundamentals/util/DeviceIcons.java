/*
 * Maps device identifiers to icon drawable resource ids. Lookup tables are built once in static
 * fields when the class loads; getIcon reads the table keyed by model identifier,
 * getIconForLastWord the table keyed by the last word of a device name. Keys are matched exactly
 * and case-sensitively, and a key not in the table yields defaultIcon.
 */
package de.zalriza.fundamentals.util;

import de.zalriza.fundamentals.AppResources;

import java.util.HashMap;
import java.util.Map;

public class DeviceIcons {
	
	private static Map<String, Integer> modelIcons = buildModelIcons();
	private static Map<String, Integer> productIcons = buildProductIcons();
	private static Map<String, Integer> accessoryIcons = buildAccessoryIcons();
	/**
	 * Fallback for every lookup miss; it is also the resource that the plain entries of both
	 * tables map to.
	 */
	private static final int defaultIcon = AppResources.common.icon_fritz_box;

	/**
	 * Determines the FritzBox icon to display for the given product identifier.
	 * 
	 * @param productIdentifier
	 *            Product identifier
	 * @return Chosen resource of icon
	 */
	public static int getIcon(String productIdentifier) {
		// HashMap.get returns null for an unknown or null identifier, which selects defaultIcon;
		// e.g. "236" gives icon_fritz_box_7590, while "999" gives the default.
		Integer resId = modelIcons.get(productIdentifier);
		if (resId != null) {
			return resId;
		} else {
			return defaultIcon;
		}
	}

	/**
	 * Determines a suitable retrievedDeviceIcon based on the last word in given
	 * name.
	 * 
	 * <p>
	 * FRITZ!Box, Repeater or FRITZ!Powerline
	 * </p>
	 * 
	 * <p>
	 * default: FRITZ!Box
	 * </p>
	 * 
	 * @param retrievedDeviceName
	 *            Retrieved device name
	 * @return Chosen resource of icon
	 */
	public static int getIconForLastWord(String retrievedDeviceName) {
		// Starts at defaultIcon so a null or empty name, or a last word with no entry, keeps this
		// value.
		int resId = defaultIcon;
		if (!StringUtils.isEmpty(retrievedDeviceName)) {
			// Splits on single spaces only; split drops trailing empty strings, so "Device 7590 "
			// still yields "7590" and maps to icon_fritz_box_7590, while "Device 7590x" yields
			// "7590x" and stays at the default.
			String[] split = retrievedDeviceName.split(" ");
			String lastWord = split[split.length - 1];
			Integer retrievedDeviceIcon = productIcons.get(lastWord);
			if (retrievedDeviceIcon !=null) {
				resId = retrievedDeviceIcon;
			}
		}
		return resId;
	}

	/**
	 * Prepares a map for available FritzBox models.
	 * 
	 * to map available Products to a fitting icon.
	 * 
	 * @return Resulting map
	 */
	private static Map<String, Integer> buildModelIcons() {
		// Keys are model identifier strings and not all are digits ("220a"); put replaces an
		// existing key, so each identifier must appear once or the later line wins.
		Map<String, Integer> models = new HashMap<String, Integer>();
		// These seven entries return the same resource as a miss does, since defaultIcon is
		// icon_fritz_box.
		models.put("54", AppResources.common.icon_fritz_box);
		models.put("74", AppResources.common.icon_fritz_box);
		models.put("156", AppResources.common.icon_fritz_box);
		models.put("185", AppResources.common.icon_fritz_box);
		models.put("219", AppResources.common.icon_fritz_box);
		models.put("227", AppResources.common.icon_fritz_box);
		models.put("146", AppResources.common.icon_fritz_box);
		models.put("220a", AppResources.common.icon_fritz_box_7580);
		models.put("224", AppResources.common.icon_fritz_box_7580);
		models.put("225", AppResources.common.icon_fritz_box_7580);
		models.put("228", AppResources.common.icon_fritz_box_7580);
		models.put("239", AppResources.common.icon_fritz_box_7580);
		models.put("226", AppResources.common.icon_fritz_box_7590);
		models.put("234", AppResources.common.icon_fritz_box_7590);
		models.put("236", AppResources.common.icon_fritz_box_7590);

		// Repeater
		models.put("194", AppResources.common.icon_repeater);
		models.put("200", AppResources.common.icon_repeater);
		models.put("205", AppResources.common.icon_repeater);
		models.put("206", AppResources.common.icon_repeater);
		models.put("215", AppResources.common.icon_repeater);
		models.put("216", AppResources.common.icon_repeater);

		// Powerline
		models.put("190", AppResources.common.icon_powerline_myfritz);
		models.put("201", AppResources.common.icon_powerline_myfritz);
		models.put("222", AppResources.common.icon_powerline_myfritz);
		models.put("229", AppResources.common.icon_powerline_myfritz);

		return models;
	}
	
	private static Map<String, Integer> buildAccessoryIcons() {
		Map<String, Integer> accessories = new HashMap<String, Integer>();
		accessories.put("200", AppResources.drawable.ic_sh_switch);
		accessories.put("210", AppResources.drawable.ic_sh_switch);
		accessories.put("100", AppResources.drawable.ic_dect_repeater);

		return accessories;
	}

	/**
	 * Prepares a map for available product.
	 * 
	 * to map available Products to a fitting icon.
	 * 
	 * @return Resulting map
	 */
	private static Map<String, Integer> buildProductIcons() {
		// Keys are compared against the last space-separated word of a device name, so a key
		// containing a space could never match.
		Map<String, Integer> products = new HashMap<String, Integer>();
		// FRITZ!Box
		products.put("7270", AppResources.common.icon_fritz_box);
		products.put("7390", AppResources.common.icon_fritz_box);
		products.put("7490", AppResources.common.icon_fritz_box);
		products.put("7430", AppResources.common.icon_fritz_box);
		products.put("4020", AppResources.common.icon_fritz_box);
		products.put("4040", AppResources.common.icon_fritz_box);
		// FRITZ!Box 7580
		products.put("6590", AppResources.common.icon_fritz_box_7580);
		products.put("7581", AppResources.common.icon_fritz_box_7580);
		products.put("7580", AppResources.common.icon_fritz_box_7580);
		products.put("7582", AppResources.common.icon_fritz_box_7580);
		products.put("7583", AppResources.common.icon_fritz_box_7580);
		// FRITZ!Box 7590
		products.put("7590", AppResources.common.icon_fritz_box_7590);
		products.put("6890", AppResources.common.icon_fritz_box_7590);
		products.put("7530", AppResources.common.icon_fritz_box_7590);
		// Repeater
		products.put("450E", AppResources.common.icon_repeater);
		products.put("DVB-C", AppResources.common.icon_repeater);
		products.put("1750E", AppResources.common.icon_repeater);
		products.put("310", AppResources.common.icon_repeater);
		products.put("1160", AppResources.common.icon_repeater);
		// Powerline
		products.put("546E", AppResources.common.icon_powerline_myfritz);
		products.put("540E", AppResources.common.icon_powerline_myfritz);
		products.put("1240E", AppResources.common.icon_powerline_myfritz);
		products.put("1260E", AppResources.common.icon_powerline_myfritz);
		return products;
	}
}
