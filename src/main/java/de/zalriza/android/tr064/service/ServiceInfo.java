package de.zalriza.android.tr064.service;

import de.zalriza.android.tr064.Logger;
import de.zalriza.android.tr064.util.StringUtils;

/**
 * Basic information about a service.
 */
public class ServiceInfo {

    private String serviceType;
    private String scpdUrl;

    public ServiceInfo() {
        super();
    }
    
    /**
     * Checks if this service matches some service type. The version number is not considered here.
     * @param compare The service type to match this service info to.
     * @return True if this matches the argument, false otherwise.
     */
    public boolean matchesServiceType(String compare) {
        return isSameServiceFamily(serviceType, compare);
    }
    
    /**
     * Checks if two services are of the same service family. Does not match on version number.
     *
     * For example: "urn:avm-de:afver:service:SomeService:1" and "urn:avm-de:afver:service:SomeService:2" are
     * of the the same service type, but have different version numbers.
     *
     * @param type1 The first service.
     * @param type2 The second service.
     * @return True if the services are of the same service type (without regard of the version number).
     */
    public static boolean isSameServiceFamily(String type1, String type2) {
        if (StringUtils.isEmpty(type1) || StringUtils.isEmpty(type2)) {
            return false;
        }

        int versionStart1 = type1.lastIndexOf(':');
        int versionStart2 = type2.lastIndexOf(':');
        if (versionStart1 > -1 && versionStart2 > -1) {
            return type1.substring(0, versionStart1).equals(type2.substring(0, versionStart2));
        }

        return false;
    }

    /**
     * The service type as specified in the device description. This includes the version number of the service.
     * @return the serviceType.
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * Sets the service type including the service version.
     * 
     * @param serviceType the serviceType to set
     */
    public ServiceInfo setServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }
    
    /**
     * Gets the version number of the service (this is the last part of the service type).
     * @return The version number. -1 if the number is invalid.
     */
    public int getServiceVersion() {
        int value = -1;
        
        int pos = this.serviceType.lastIndexOf(':');
        if (pos > -1) {
            try {
                value = Integer.parseInt(this.serviceType.substring(pos + 1));
            }
            catch (NumberFormatException e) {
                Logger.warn(Logger.LogCategory.InterfaceParsing, "Invalid index in service type \"" + this.serviceType + "\"");
            }
        }
        
        return value;
    }

    /**
     * The relative URL of the service description SCPD.
     * @return the scpdUrl
     */
    public String getScpdUrl() {
        return scpdUrl;
    }

    /**
     * Sets the URL of the service description.
     * 
     * @param scpdUrl the scpdUrl to set
     */
    public ServiceInfo setScpdUrl(String scpdUrl) {
        this.scpdUrl = scpdUrl;
        return this;
    }
}
