/*
 * Keeps the views of the my-wifi header card in step with a MyWifiHeaderViewModel. bind() checks
 * the root view's layout tag and builds the binding, whose constructor pulls 38 views out of the
 * inflated tree and schedules a first full pass. setViewModel() registers the view model as
 * observed field 0, and each later property change lands in onChangeViewModel(), which ORs one bit
 * into mDirtyFlags and returns true so the base class requests a rebind. executeBindings() takes
 * and clears those bits under the object lock, calls only the getters whose mask is hit and writes
 * only the matching views. The lock guards mDirtyFlags alone; reads from the view model and writes
 * to views happen outside it.
 */
package de.zalriza.android.wlanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalriza.android.tr064.JasonBoxinfo;
import de.zalriza.android.wlanapp.models.NetworkDevice;
import de.zalriza.android.wlanapp.mywifi.viewmodels.MyWifiHeaderViewModel;
import de.zalriza.android.wlanapp.views.NetworkDeviceListView;
import de.zalriza.android.wlanapp.views.chart.ChartView;
import de.zalriza.android.wlanapp.views.chart.WifiSignalStrengthView;
import de.zalriza.fundamentals.views.IconView;

import java.util.List;
import java.util.Map;

/**
 * Binds a MyWifiHeaderViewModel to the my-wifi header card. Dirty bits in mDirtyFlags decide which
 * views the next pass in executeBindings() rewrites. Bit 0x1 means the view model itself was replaced. Bits 0x2
 * to 0x2000000 each stand for one view model property. 0x4000000 means refresh everything.
 */
public class ListItemMyWifiHeaderBinding extends ViewDataBinding	{
	
	/**
	 * No included layouts are mapped, so mapBindings() is passed null here.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps a view resource id to its slot in the bindings array, for views that have an id but no
	 * binding expression; filled once by the static block before any constructor runs.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	/**
	 * This starts with every bit set so hasPendingBindings() reports pending work before the first pass. The
	 * constructor then narrows it to 0x4000000 through invalidateAll().
	 */
	private long mDirtyFlags = -1L;
	/**
	 * Last value passed to setViewModel(); executeBindings() copies it to a local once per pass,
	 * and a replacement sets bit 0x1, so it is picked up on the next pass.
	 */
	private MyWifiHeaderViewModel mViewModel;
	public final IconView headerIcon;
	public final CardView headerCard;
	public final TextView headerTitle;
	public final View statusIndicator;
	public final RelativeLayout infoContainer;
	public final IconView secondaryIcon;
	public final View divider;
	public final View dividerMyWifiMesh;
	public final ChartView signalChart;
	/**
	 * Private, unlike most view fields; its visibility follows getStatusIconVisibility() together
	 * with statusIcon.
	 */
	private final View contentView;
	private final RelativeLayout currentWifiInfoContainer;
	public final RelativeLayout myDeviceContainer;
	public final TextView myDeviceHeader;
	public final LinearLayout myDeviceInfo;
	public final RelativeLayout myWifiContainer;
	public final NetworkDeviceListView deviceList;
	public final TextView headerLabel;
	public final IconView statusIcon;
	public final RelativeLayout wifiVisualisationContainer;
	public final RelativeLayout wifiInfoContainer;
	public final TextView ssid;
	public final TextView channelLabel;
	public final TextView deviceName;
	public final TextView connectionLabel;
	public final TextView connectionState;
	public final TextView deviceLabel;
	public final TextView encryption;
	public final TextView encryptionLabel;
	public final LinearLayout labelContainer;
	public final TextView strengthValue;
	public final TextView strengthSuffix;
	public final WifiSignalStrengthView signalStrengthView;
	public final LinearLayout valueContainer;
	public final LinearLayout deviceContainer;
	public final TextView channelValue;
	public final LinearLayout connectionInfoContainer;
	public final TextView strengthLabel;
	public final TextView strengthTime;
	
	static	{
		
		// Slots 22 to 37 go to id-only views; slots 0 to 21 hold the root card and the views that
		// carry binding expressions, which mapBindings() finds by their tags.
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.my_wifi_container, 22);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.current_wifi_info_container, 23);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_info_label_container, 24);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_info_device_label, 25);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_info_connection_label, 26);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_info_channel_label, 27);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_info_encryption_label, 28);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_info_value_container, 29);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_strength_label, 30);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_strength_time, 31);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.wifi_connection_visualisation_container, 32);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.divider, 33);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.my_device_container, 34);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.my_device_header, 35);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.my_device_info, 36);
		sViewsWithIds.put (de.zalriza.android.wlanapp.basic.R.id.divider_my_wifi_mesh, 37);
	}
	
	/**
	 * Builds the binding over an already inflated view tree; bind() is the entry point that checks
	 * the layout tag first.
	 */
	public ListItemMyWifiHeaderBinding (DataBindingComponent bindingComponent, View view) {
		
		// The 1 is the number of observed local fields; only the view model, at local id 0, is
		// tracked.
		super (bindingComponent, view, 1);
		// Fills a 38-slot array: the root card in slot 0, bound views in slots 1 to 21 and the
		// id-only views at the slots listed in sViewsWithIds.
		final Object[] bindings = mapBindings (bindingComponent, view, 38, sIncludes, sViewsWithIds);
		this.headerIcon = (IconView) bindings[12];
		// Each bound view has its layout tag cleared once it is mapped; the id-only views, such as
		// infoContainer or divider, are left as they are.
		this.headerIcon.setTag (null);
		this.headerCard = (CardView) bindings[0];
		this.headerCard.setTag (null);
		this.headerTitle = (TextView) bindings[17];
		this.headerTitle.setTag (null);
		this.statusIndicator = (View) bindings[13];
		this.statusIndicator.setTag (null);
		this.infoContainer = (RelativeLayout) bindings[23];
		this.secondaryIcon = (IconView) bindings[11];
		this.secondaryIcon.setTag (null);
		this.divider = (View) bindings[33];
		this.dividerMyWifiMesh = (View) bindings[37];
		this.signalChart = (ChartView) bindings[10];
		this.signalChart.setTag (null);
		this.contentView = (View) bindings[14];
		this.contentView.setTag (null);
		this.currentWifiInfoContainer = (RelativeLayout) bindings[19];
		this.currentWifiInfoContainer.setTag (null);
		this.myDeviceContainer = (RelativeLayout) bindings[34];
		this.myDeviceHeader = (TextView) bindings[35];
		this.myDeviceInfo = (LinearLayout) bindings[36];
		this.myWifiContainer = (RelativeLayout) bindings[22];
		this.deviceList = (NetworkDeviceListView) bindings[21];
		this.deviceList.setTag (null);
		this.headerLabel = (TextView) bindings[20];
		this.headerLabel.setTag (null);
		this.statusIcon = (IconView) bindings[15];
		this.statusIcon.setTag (null);
		this.wifiVisualisationContainer = (RelativeLayout) bindings[32];
		this.wifiInfoContainer = (RelativeLayout) bindings[16];
		this.wifiInfoContainer.setTag (null);
		this.ssid = (TextView) bindings[6];
		this.ssid.setTag (null);
		this.channelLabel = (TextView) bindings[27];
		this.deviceName = (TextView) bindings[5];
		this.deviceName.setTag (null);
		this.connectionLabel = (TextView) bindings[26];
		this.connectionState = (TextView) bindings[4];
		this.connectionState.setTag (null);
		this.deviceLabel = (TextView) bindings[25];
		this.encryption = (TextView) bindings[7];
		this.encryption.setTag (null);
		this.encryptionLabel = (TextView) bindings[28];
		this.labelContainer = (LinearLayout) bindings[24];
		this.strengthValue = (TextView) bindings[8];
		this.strengthValue.setTag (null);
		this.strengthSuffix = (TextView) bindings[3];
		this.strengthSuffix.setTag (null);
		this.signalStrengthView = (WifiSignalStrengthView) bindings[1];
		this.signalStrengthView.setTag (null);
		this.valueContainer = (LinearLayout) bindings[29];
		this.deviceContainer = (LinearLayout) bindings[18];
		this.deviceContainer.setTag (null);
		this.channelValue = (TextView) bindings[2];
		this.channelValue.setTag (null);
		this.connectionInfoContainer = (LinearLayout) bindings[9];
		this.connectionInfoContainer.setTag (null);
		this.strengthLabel = (TextView) bindings[30];
		this.strengthTime = (TextView) bindings[31];
		// Links the root view to this binding so the binding can be found again from the view.
		setRootTag (view);
		// Sets the full-refresh bit and requests a rebind, so the first executeBindings() writes
		// every bound view even before any view model is set.
		invalidateAll ();
	}

	/**
	 * Assigns rather than ORs: pending property bits are dropped, which loses nothing because
	 * 0x4000000 is part of every mask in executeBindings().
	 */
	public void invalidateAll () {
		
		synchronized (this) {
			
			// 0x4000000 marks every binding as dirty
			mDirtyFlags = 67108864L;
		}
		// Called outside the lock; it schedules a pass of executeBindings() rather than running it
		// here.
		requestRebind ();
	}
	/**
	 * This returns true while any dirty bit, including the full-refresh bit, is still waiting for
	 * executeBindings().
	 */
	@Override
	public boolean hasPendingBindings () {
		
		synchronized (this) {
			
			return mDirtyFlags != 0L;
		}
	}
	
	@Override
	public boolean setVariable(int variableId, Object variable) {
		// 83 is the id this binding uses for its view model variable, the same id setViewModel()
		// passes to notifyPropertyChanged(). A value of another type under this id fails the cast
		// with ClassCastException.
		if (variableId == 83) {
			setViewModel((MyWifiHeaderViewModel) variable);
			return true;
		}
		// False tells the caller that the variable does not belong to this layout.
		return false;
	}

	/**
	 * Passing null is allowed; executeBindings() then writes 0, null or GONE to each bound view.
	 */
	public void setViewModel (MyWifiHeaderViewModel ViewModel) {
		
		// Registers the new view model as observed local field 0, replacing any earlier
		// registration at that id, so its property callbacks reach onFieldChange() with
		// localFieldId 0.
		updateRegistration (0, ViewModel);
		this.mViewModel = ViewModel;
		synchronized (this) {
			
			// Bit 0x1 is part of every update mask in executeBindings(), so a new view model refreshes all
			// properties at once.
			mDirtyFlags |= 1L;
		}
		// Tells observers of this binding that variable 83 changed; the rebind request after it
		// gets the new values onto the views.
		notifyPropertyChanged (83);
		super.requestRebind ();
	}

	@Override
	protected boolean onFieldChange (int localFieldId, Object obj, int fieldId) {		

		// Only local field 0 exists; returning true makes the base class request a rebind, false
		// leaves the views alone.
		switch (localFieldId) {
			case 0:
	        	return onChangeViewModel ((MyWifiHeaderViewModel) obj, fieldId);
			default:
	        	return false;
		}
	}
	// each bindable property of the view model sets its own dirty bit
	private boolean onChangeViewModel (MyWifiHeaderViewModel ViewModel, int fieldId) {
		
	    // Field id 0 sets the same bit as a new view model, so a change reported for the whole
	    // object rather than one property refreshes every view.
	    if (fieldId == 0) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x1L;
            }
	        return true;
	    }
        else if (fieldId == 3) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x2L;
            }
	        return true;
	    }
        else if (fieldId == 65) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x4L;
            }
	        return true;
	    }
        else if (fieldId == 67) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x8L;
            }
	        return true;
	    }
        else if (fieldId == 74) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x10L;
            }
	        return true;
	    }
        else if (fieldId == 34) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x20L;
            }
	        return true;
	    }
        else if (fieldId == 18) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x40L;
            }
	        return true;
	    }
        else if (fieldId == 14) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x80L;
            }
	        return true;
	    }
        else if (fieldId == 31) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x100L;
            }
	        return true;
	    }
        else if (fieldId == 23) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x200L;
            }
	        return true;
	    }
        else if (fieldId == 32) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x400L;
            }
	        return true;
	    }
        else if (fieldId == 87) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x800L;
            }
	        return true;
	    }
        else if (fieldId == 50) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x1000L;
            }
	        return true;
	    }
        else if (fieldId == 16) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x2000L;
            }
	        return true;
	    }
        else if (fieldId == 88) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x4000L;
            }
	        return true;
	    }
        else if (fieldId == 54) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x8000L;
            }
	        return true;
	    }
        else if (fieldId == 60) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x10000L;
            }
	        return true;
	    }
        else if (fieldId == 59) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x20000L;
            }
	        return true;
	    }
        else if (fieldId == 17) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x40000L;
            }
	        return true;
	    }
        else if (fieldId == 89) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x80000L;
            }
	        return true;
	    }
        else if (fieldId == 30) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x100000L;
            }
	        return true;
	    }
        else if (fieldId == 7) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x200000L;
            }
	        return true;
	    }
        else if (fieldId == 19) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x400000L;
            }
	        return true;
	    }
        else if (fieldId == 52) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x800000L;
            }
	        return true;
	    }
        else if (fieldId == 29) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x1000000L;
            }
	        return true;
	    }
        else if (fieldId == 38) {
	    	
			synchronized (this) {
				
                mDirtyFlags |= 0x2000000L;
            }
	        return true;
	    }
		// Any other field id leaves the flags untouched and returns false, so no rebind is
		// requested for it.
		return false;
	}

	@Override
	protected void executeBindings () {
		
		long dirtyFlags;
		// Taking and zeroing the flags in one locked step means a change arriving mid-pass sets
		// fresh bits and schedules another pass instead of being cleared unseen.
		synchronized (this) {
			
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		int viewModelSecondaryIcon = 0;
		String viewModelSsid = null;
		int viewModelIsCurrentWifiInfoVisibleViewVISIBLEViewGONE = 0;
		int viewModelStrengthVisibility = 0;
		Map<String, List<String>> viewModelSsidsByMac = null;
		int viewModelSignalLevel = 0;
		List<NetworkDevice> viewModelDevices = null;
		JasonBoxinfo viewModelBoxInfo = null;
		int viewModelIsDeviceVisibleViewVISIBLEViewGONE = 0;
		NetworkDevice viewModelCurrentDevice = null;
		int viewModelConnectionQuality = 0;
		String viewModelInfoText = null;
		NetworkDevice viewModelGatewayDevice = null;
		String viewModelDeviceName = null;
		String viewModelHeaderTitle = null;
		boolean viewModelIsFritzBox = false;
		String viewModelChannelText = null;
		String viewModelHeaderLabel = null;
		// Copied once so every getter in this pass is called on the same object even if
		// setViewModel() runs meanwhile.
		MyWifiHeaderViewModel viewModel = mViewModel;
		// These locals have no initializer, so every path below must assign them for Java's
		// definite-assignment rule; that is why their reads carry else branches.
		WifiSignalStrengthView.SecureState viewModelSecurity;
		int viewModelStatusIconVisibility;
		String viewModelStrengthValue;
		int viewModelHeaderIcon;
		boolean viewModelIsConnected;
		int viewModelStatusIcon;
		int viewModelIsConnectedViewVISIBLEViewGONE;
		String viewModelEncryptionText;
		
		// 0x7ffffff covers bits 0x1 through 0x4000000. When none of them is set, every later test
		// fails too, since each includes one of these bits or a bit that is only set inside this
		// branch, and the pass writes nothing.
		if ((dirtyFlags & 0x7ffffffL) != 0L) {
			
			// Each getter runs only when its own property bit, bit 0x1 or the full-refresh bit is
			// set; for example mask 0x4010001 reads getStatusIconVisibility() for field 60. A null
			// view model yields 0, which equals View.VISIBLE.
			if ((dirtyFlags & 0x4010001L) != 0L && viewModel != null) {
				viewModelStatusIconVisibility = viewModel.getStatusIconVisibility ();
			}
			else {
				viewModelStatusIconVisibility = 0;
			}
			if ((dirtyFlags & 0x4000009L) != 0L && viewModel != null) {
				viewModelSecurity = viewModel.getSecurityState ();
			}
			else {
				viewModelSecurity = null;
			}
			if ((dirtyFlags & 0x4004001L) != 0L && viewModel != null) {
				viewModelHeaderIcon = viewModel.getBoxIconRes ();
			}
			else {
				viewModelHeaderIcon = 0;
			}
			if ((dirtyFlags & 0x4000401L) != 0L && viewModel != null) {
				viewModelStrengthValue = viewModel.getStrengthValue ();
			}
			else {
				viewModelStrengthValue = null;
			}
			if ((dirtyFlags & 0x4020001L) != 0L && viewModel != null) {
				viewModelStatusIcon = viewModel.getIconRes ();
			}
			else {
				viewModelStatusIcon = 0;
			}
			// isOnline() serves two masks: 0x4000801 for the chart and info containers, and the
			// wider 0x4008801 that adds field 54 for the status colour. With only 0x8000 set, the
			// state is re-read but the visibility value stays 0 and is not written.
			if ((dirtyFlags & 0x4008801L) != 0L) {
				
				if (viewModel != null) {
					viewModelIsConnected = viewModel.isOnline ();
				}
				else {
					viewModelIsConnected = false;
				}
				if ((dirtyFlags & 0x4000801L) != 0L) {
					if (viewModelIsConnected) {
						dirtyFlags |= 0x100000000L;
					}
					else {
						dirtyFlags |= 0x80000000L;
					}
				}
				if ((dirtyFlags & 0x4008801L) != 0L) {
					if (viewModelIsConnected) {
						dirtyFlags |= 0x1000000000L;
					}
					else {
						// The offline marker 0x800000000 is the bit the colour step further down
						// tests to decide whether isSelected() must be read.
						dirtyFlags |= 0x800000000L;
					}
				}
				if ((dirtyFlags & 0x4000801L) != 0L) {
					// read viewModel.isConnected ? View.VISIBLE : View.GONE
					viewModelIsConnectedViewVISIBLEViewGONE = viewModelIsConnected ? View.VISIBLE : View.GONE;
				}
				else {
					viewModelIsConnectedViewVISIBLEViewGONE = 0;
				}
			}
			else {
				viewModelIsConnected = false;
				viewModelIsConnectedViewVISIBLEViewGONE = 0;
			}
			if ((dirtyFlags & 0x4002001L) != 0L && viewModel != null) {
				viewModelSecondaryIcon = viewModel.getDeviceIconRes ();
			}
			if ((dirtyFlags & 0x4000101L) != 0L && viewModel != null) {
				viewModelSsid = viewModel.getSsid ();
			}
			if ((dirtyFlags & 0x4000021L) != 0L && viewModel != null) {
				viewModelStrengthVisibility = viewModel.getStrengthVisibility ();
			}
			if ((dirtyFlags & 0x4400001L) != 0L && viewModel != null) {
				viewModelSsidsByMac = viewModel.getSsidsByMac ();
			}
			if ((dirtyFlags & 0x4000005L) != 0L && viewModel != null) {
				viewModelSignalLevel = viewModel.getSignalLevel ();
			}
			if ((dirtyFlags & 0x4800001L) != 0L && viewModel != null) {
				viewModelDevices = viewModel.getNetworkDevices ();
			}
			// hasMultipleDevices() decides deviceContainer; with a single device, false, or a null
			// view model it becomes GONE.
			if ((dirtyFlags & 0x4080001L) != 0L) {
				
				boolean viewModelIsDeviceVisible;
				if (viewModel != null) {
					viewModelIsDeviceVisible = viewModel.hasMultipleDevices ();
				}
				else {
					viewModelIsDeviceVisible = false;
				}
				if ((dirtyFlags & 0x4080001L) != 0L) {
					if (viewModelIsDeviceVisible) {
						dirtyFlags |= 0x400000000L;
					}
					else {
						dirtyFlags |= 0x200000000L;
					}
				}
				// read viewModel.isDeviceVisible ? View.VISIBLE : View.GONE
				viewModelIsDeviceVisibleViewVISIBLEViewGONE = viewModelIsDeviceVisible ? View.VISIBLE : View.GONE;
			}
			if ((dirtyFlags & 0x6000001L) != 0L && viewModel != null) {
				viewModelBoxInfo = viewModel.getBoxInfo ();
			}
			if ((dirtyFlags & 0x4200001L) != 0L && viewModel != null) {
				viewModelCurrentDevice = viewModel.getCurrentDevice ();
			}
			if ((dirtyFlags & 0x4001001L) != 0L && viewModel != null) {
				viewModelConnectionQuality = viewModel.getConnectionQuality ();
			}
			// isExpanded() picks one of two string resources, looked up through headerLabel's
			// resources each time this mask is hit.
			if ((dirtyFlags & 0x4100001L) != 0L) {
				
				boolean viewModelIsMesh;
				if (viewModel != null) {
					viewModelIsMesh = viewModel.isExpanded ();
				}
				else {
					viewModelIsMesh = false;
				}
				if ((dirtyFlags & 0x4100001L) != 0L) {
					if (viewModelIsMesh) {
						dirtyFlags |= 0x4000000000L;
					}
					else {
						dirtyFlags |= 0x2000000000L;
					}
				}
				// read viewModel.isMesh ? mesh header : system header
				viewModelHeaderLabel = viewModelIsMesh ? headerLabel.getResources ().getString (de.zalriza.android.wlanapp.basic.R.string.my_wlan_mesh_header)
						: headerLabel.getResources ().getString (de.zalriza.android.wlanapp.basic.R.string.my_wlan_system_header);
			}
			if ((dirtyFlags & 0x4000041L) != 0L && viewModel != null) {
				viewModelInfoText = viewModel.getInfoText ();
			}
			if ((dirtyFlags & 0x5000001L) != 0L && viewModel != null) {
				viewModelGatewayDevice = viewModel.getGatewayDevice ();
			}
			if ((dirtyFlags & 0x4000081L) != 0L && viewModel != null) {
				viewModelDeviceName = viewModel.getDeviceName ();
			}
			if ((dirtyFlags & 0x4040001L) != 0L && viewModel != null) {
				viewModelHeaderTitle = viewModel.getTitle ();
			}
			if ((dirtyFlags & 0x4000003L) != 0L && viewModel != null) {
				viewModelIsFritzBox = viewModel.isFritzBox ();
			}
			// isCurrentWifiInfoVisible has no property bit of its own. It follows isConnected, so it
			// is re-read under the same mask as the connected state.
			if ((dirtyFlags & 0x4000801L) != 0L) {
				
				boolean viewModelIsCurrentWifiInfoVisible;
				if (viewModel != null) {
					viewModelIsCurrentWifiInfoVisible = viewModel.isOnline ();
				}
				else {
					viewModelIsCurrentWifiInfoVisible = false;
				}
				if ((dirtyFlags & 0x4000001L) != 0L) {
					if (viewModelIsCurrentWifiInfoVisible) {
						dirtyFlags |= 0x40000000L;
					}
					else {
						dirtyFlags |= 0x20000000L;
					}
				}
				// read viewModel.isCurrentWifiInfoVisible ? View.VISIBLE : View.GONE
				viewModelIsCurrentWifiInfoVisibleViewVISIBLEViewGONE = viewModelIsCurrentWifiInfoVisible ? View.VISIBLE : View.GONE;
			}
			// The band label goes to channelValue through a plain setText() call, which, unlike
			// TextViewBindingAdapter.setText(), does not skip text equal to what is already shown.
			if ((dirtyFlags & 0x4000011L) != 0L && viewModel != null) {
				viewModelChannelText = viewModel.getBandLabel ();
			}
			// Unlike most getters here, this one has an else branch because
			// viewModelEncryptionText has no initializer.
			if ((dirtyFlags & 0x4000201L) != 0L && viewModel != null) {
				viewModelEncryptionText = viewModel.getSecurityType ();
			}
			else {
				viewModelEncryptionText = null;
			}
		}
		else {
			viewModelHeaderIcon = 0;
			viewModelIsConnected = false;
			viewModelSsidsByMac = null;
			viewModelDevices = null;
			viewModelIsDeviceVisibleViewVISIBLEViewGONE = 0;
			viewModelConnectionQuality = 0;
			viewModelGatewayDevice = null;
			viewModelHeaderTitle = null;
			viewModelChannelText = null;
			viewModelEncryptionText = null;
			viewModelDeviceName = null;
			viewModelIsFritzBox = false;
			viewModelHeaderLabel = null;
			viewModelSecurity = null;
			viewModelStatusIconVisibility = 0;
			viewModelStatusIcon = 0;
			viewModelStrengthValue = null;
			viewModelSsid = null;
			viewModelSecondaryIcon = 0;
			viewModelIsConnectedViewVISIBLEViewGONE = 0;
			viewModelIsCurrentWifiInfoVisibleViewVISIBLEViewGONE = 0;
			viewModelStrengthVisibility = 0;
			viewModelSignalLevel = 0;
			viewModelBoxInfo = null;
			viewModelCurrentDevice = null;
			viewModelInfoText = null;
		}
		// Colour outcomes, traced: online gives green; offline with isSelected() true gives
		// connection_state_yellow; offline otherwise, including a null view model, gives red.
		int statusIndicatorColor;
		// Set only when mask 0x4008801 was hit and isOnline() returned false, so isSelected() is
		// never called for an online view model.
		if ((dirtyFlags & 0x800000000L) != 0L) {
			
			boolean viewModelIsConnecting;
			if (viewModel != null) {
				viewModelIsConnecting = viewModel.isSelected ();
			}
			else {
				viewModelIsConnecting = false;
			}
			if ((dirtyFlags & 0x800000000L) != 0L) {
				if (viewModelIsConnecting) {
					dirtyFlags = 0x10000000L | dirtyFlags;
				}
				else {
					dirtyFlags = 0x8000000L | dirtyFlags;
				}
			}
			// read viewModel.isConnecting ? connection_state_yellow : red
			statusIndicatorColor = viewModelIsConnecting ? getColorFromResource (statusIndicator, de.zalriza.android.wlanapp.basic.R.color.connection_state_yellow)
					: getColorFromResource (statusIndicator, de.zalriza.android.wlanapp.basic.R.color.red);
		}
		else {
			statusIndicatorColor = 0;
		}
		// On a missed mask the colour falls back to 0, but the background write below is guarded
		// by the same mask, so that 0 never reaches the view.
		if ((dirtyFlags & 0x4008801L) != 0L) {
			
			// a connected view model always shows green
			if (viewModelIsConnected) {
				statusIndicatorColor = getColorFromResource (statusIndicator, de.zalriza.android.wlanapp.basic.R.color.green);
			}
		}
		else {
			statusIndicatorColor = 0;
		}
		// batch finished
		if ((dirtyFlags & 0x4004001L) != 0L) {
			// All writes follow all reads, each guarded by the same mask as its read, so a view is
			// touched only when one of its inputs changed or a full refresh is due.
			this.headerIcon.setIcon (viewModelHeaderIcon);
		}
		if ((dirtyFlags & 0x4040001L) != 0L) {
			TextViewBindingAdapter.setText (this.headerTitle, viewModelHeaderTitle);
		}
		if ((dirtyFlags & 0x4008801L) != 0L) {
			// The colour int is wrapped in a ColorDrawable and set as the indicator's background.
			ViewBindingAdapter.setBackground (this.statusIndicator, Converters.convertColorToDrawable (statusIndicatorColor));
		}
		if ((dirtyFlags & 0x4002001L) != 0L) {
			this.secondaryIcon.setIcon (viewModelSecondaryIcon);
		}
		if ((dirtyFlags & 0x4000801L) != 0L) {
			// The static helpers on MyWifiHeaderViewModel take the target view first and the value
			// second; the chart receives the connected state here and two other values below.
			MyWifiHeaderViewModel.setChartEnabled (this.signalChart, viewModelIsConnected);
			this.wifiInfoContainer.setVisibility (viewModelIsConnectedViewVISIBLEViewGONE);
			this.connectionInfoContainer.setVisibility (viewModelIsConnectedViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x4001001L) != 0L) {
			MyWifiHeaderViewModel.addChannelMark (this.signalChart, viewModelConnectionQuality);
		}
		if ((dirtyFlags & 0x4000005L) != 0L) {
			// Runs whenever field 65, bit 0x1 or the full-refresh bit is set, so a new view model
			// or invalidateAll() calls it again with the current level even when the level is
			// unchanged.
			MyWifiHeaderViewModel.addRssi (this.signalChart, viewModelSignalLevel);
			MyWifiHeaderViewModel.setSignalLevel (this.signalStrengthView, viewModelSignalLevel);
		}
		if ((dirtyFlags & 0x4010001L) != 0L) {
			// contentView and statusIcon share one visibility value from
			// getStatusIconVisibility().
			this.contentView.setVisibility (viewModelStatusIconVisibility);
			this.statusIcon.setVisibility (viewModelStatusIconVisibility);
		}
		if ((dirtyFlags & 0x4000801L) != 0L) {
			this.currentWifiInfoContainer.setVisibility (viewModelIsCurrentWifiInfoVisibleViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x4200001L) != 0L) {
			// The device list gets five inputs through separate setters, each with its own bit:
			// current device, SSID map, devices, gateway and box info. When several bits are set
			// together they are applied in this order.
			this.deviceList.setConnectedDevice (viewModelCurrentDevice);
		}
		if ((dirtyFlags & 0x4400001L) != 0L) {
			this.deviceList.setDeviceSSIDMap (viewModelSsidsByMac);
		}
		if ((dirtyFlags & 0x4800001L) != 0L) {
			this.deviceList.setDevices (viewModelDevices);
		}
		if ((dirtyFlags & 0x5000001L) != 0L) {
			this.deviceList.setGateway (viewModelGatewayDevice);
		}
		if ((dirtyFlags & 0x6000001L) != 0L) {
			this.deviceList.setJasonBoxInfo (viewModelBoxInfo);
		}
		if ((dirtyFlags & 0x4100001L) != 0L) {
			TextViewBindingAdapter.setText (this.headerLabel, viewModelHeaderLabel);
		}
		if ((dirtyFlags & 0x4020001L) != 0L) {
			this.statusIcon.setIcon (viewModelStatusIcon);
		}
		if ((dirtyFlags & 0x4000101L) != 0L) {
			TextViewBindingAdapter.setText (this.ssid, viewModelSsid);
		}
		if ((dirtyFlags & 0x4000081L) != 0L) {
			TextViewBindingAdapter.setText (this.deviceName, viewModelDeviceName);
		}
		if ((dirtyFlags & 0x4000041L) != 0L) {
			TextViewBindingAdapter.setText (this.connectionState, viewModelInfoText);
		}
		if ((dirtyFlags & 0x4000201L) != 0L) {
			TextViewBindingAdapter.setText (this.encryption, viewModelEncryptionText);
		}
		if ((dirtyFlags & 0x4000401L) != 0L) {
			TextViewBindingAdapter.setText (this.strengthValue, viewModelStrengthValue);
		}
		if ((dirtyFlags & 0x4000021L) != 0L) {
			// The strength text and its visibility come from different bits (0x400 and 0x20), so
			// they can be updated in different passes.
			this.strengthValue.setVisibility (viewModelStrengthVisibility);
			this.strengthSuffix.setVisibility (viewModelStrengthVisibility);
		}
		if ((dirtyFlags & 0x4000003L) != 0L) {
			MyWifiHeaderViewModel.setFritzBox (this.signalStrengthView, viewModelIsFritzBox);
		}
		if ((dirtyFlags & 0x4000009L) != 0L) {
			MyWifiHeaderViewModel.setSecureState (this.signalStrengthView, viewModelSecurity);
		}
		if ((dirtyFlags & 0x4080001L) != 0L) {
			this.deviceContainer.setVisibility (viewModelIsDeviceVisibleViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x4000011L) != 0L) {
			this.channelValue.setText (viewModelChannelText);
		}
	}
	/**
	 * Checks the root view's layout tag before building the binding; a view whose tag does not
	 * match throws RuntimeException naming the tag found.
	 */
	public static ListItemMyWifiHeaderBinding bind (View view, DataBindingComponent bindingComponent) {

		// The constant is the receiver of equals(), so a null tag simply fails the check and
		// throws rather than causing a NullPointerException.
		if (!"layout/list_item_my_wifi_header_0".equals (view.getTag ())) {
			
			throw new RuntimeException ("view tag isn't correct on view:" + view.getTag ());
		}
		return new ListItemMyWifiHeaderBinding (bindingComponent, view);
	}

}
