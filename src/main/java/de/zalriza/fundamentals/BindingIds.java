/*
 * Gives each bindable property name a fixed int id, counting up by one from 0, so every value here
 * is distinct. The binding classes use these ids in two ways: setVariable matches a variable id to
 * decide which variable it accepts, and onViewModelChanged matches the field id of a change
 * notification to decide which dirty bit to raise. A change reported with _all means every
 * property of the observed object may have changed.
 */
package de.zalriza.fundamentals;

public class BindingIds {

	/**
	 * Zero marks a change to the whole observed object; both feedback bindings map it to dirty bit
	 * 0x1, which makes every property of the view model be read again.
	 */
	public static final int _all = 0;
	public static final int adapter = 1;
	public static final int androidVersion = 2;
	public static final int avmProduct = 3;
	public static final int cardViewElevation = 4;
	public static final int chartViewModel = 5;
	public static final int connected = 6;
	public static final int connectedDevice = 7;
	public static final int currentDbm = 8;
	public static final int currentFrequency = 9;
	public static final int currentPlaybackTime = 10;
	public static final int currentPosition = 11;
	public static final int currentSpeed = 12;
	public static final int dataAvailable = 13;
	public static final int dbmAndSpeed = 14;
	public static final int dbmSpeed = 15;
	public static final int deviceImageResourceId = 16;
	public static final int deviceModel = 17;
	public static final int deviceName = 18;
	public static final int deviceSSIDMap = 19;
	public static final int diagramData = 20;
	/**
	 * FeedbackBinding maps this id to dirty bit 0x2, which makes executeBindings rewrite the
	 * feedback text field.
	 */
	public static final int elapsedTime = 21;
	public static final int emptyViewVisibility = 22;
	public static final int encryption = 23;
	public static final int entries = 24;
	public static final int event = 25;
	public static final int extDataSwitched = 26;
	public static final int feedbackString = 27;
	public static final int feedbackSummary = 28;
	public static final int gateway = 29;
	public static final int iQ17P1 = 30;
	public static final int infoChannel = 31;
	public static final int infoNetworkType = 32;
	public static final int infoNetworkTypeLabelVisibility = 33;
	public static final int infoNetworkTypeVisibility = 34;
	public static final int ipAddress = 35;
	public static final int isLast = 36;
	public static final int isLoading = 37;
	public static final int jasonBoxInfo = 38;
	public static final int listVisibility = 39;
	public static final int logListEntry = 40;
	public static final int macAddr = 41;
	public static final int macAddress = 42;
	public static final int maxBandwidth = 43;
	public static final int measureView = 44;
	public static final int measurementAggregationAvailable = 45;
	public static final int measurementRestarted = 46;
	public static final int measurementStopped = 47;
	public static final int name = 48;
	public static final int namedSample = 49;
	public static final int networkChange = 50;
	public static final int networkChangeMessage = 51;
	public static final int networkDevices = 52;
	public static final int noConnectionMessage = 53;
	public static final int obtainingIp = 54;
	public static final int orientation = 55;
	public static final int playbackSeekBarLength = 56;
	public static final int playbackSeekBarProgress = 57;
	public static final int playbackState = 58;
	public static final int repeaterImageSourceId = 59;
	public static final int repeaterImageVisibility = 60;
	public static final int repeaterPositioningButtonVisible = 61;
	public static final int reportAvailable = 62;
	/**
	 * FeedbackBinding maps this id to bit 0x4; FeedbackWithAppDataBinding has no case for it, so
	 * there a notification with this id returns false.
	 */
	public static final int rssi2GhzBand = 63;
	public static final int rssi5GhzBand = 64;
	public static final int rssiInDbm = 65;
	public static final int sampleViewModel = 66;
	public static final int secureState = 67;
	public static final int sendExtDataVisibility = 68;
	public static final int sendLogSwitch = 69;
	/**
	 * FeedbackWithAppDataBinding maps this id to bit 0x2, which refreshes only the support data
	 * switch.
	 */
	public static final int shareableChartData = 70;
	public static final int showAppData = 71;
	public static final int showAppDataVisibility = 72;
	public static final int showLog = 73;
	public static final int ssid = 74;
	public static final int styledElapsedTime = 75;
	public static final int supportDataSwitched = 76;
	/**
	 * This is the only variable id that FeedbackBinding.setVariable accepts; any other id returns
	 * false.
	 */
	public static final int supportedFrequencies = 77;
	public static final int supports2GhzBand = 78;
	public static final int supports5GhzBand = 79;
	public static final int tamLength = 80;
	public static final int title = 81;
	public static final int totalPlaybackTime = 82;
	public static final int viewModel = 83;
	public static final int wanDownloadSpeedMbit = 84;
	public static final int wanSpeedVisible = 85;
	public static final int wanUploadSpeedMbit = 86;
	public static final int wifiConnected = 87;
	public static final int wifiInfoBoxImageResourceId = 88;
	public static final int wifiMeasureButtonVisible = 89;

}
