package de.zalriza.android.tr064.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A collection of service descriptions.
 */
public class ServiceList extends ArrayList {

    /**
     * Adds a service info replacing any service with the same service type.
     * @param object The ServiceInfo object, must not be null.
     * @return True if adding or replacing the service caused this list to change.
     */
    @Override
    public boolean add(Object object) {
        return addOrReplace((ServiceInfo)object);
    }

    /**
     * Adds a service replacing any service with the same service type.
     * @param service The ServiceInfo object, must not be null.
     * @return True if adding or replacing the service caused this list to change.
     */
    public boolean addOrReplace(ServiceInfo service) {
        ServiceInfo existinService = findByServiceType(service.getServiceType());
        if (existinService != null) {
            remove(existinService);
        }

        return super.add(service);
    }

    /**
     * Gets the first service matching the service type.
     * @param serviceType The desired service type (with version).
     * @return The first service matching the service type or null.
     */
    public ServiceInfo findByServiceType(String serviceType) {
        ServiceInfo result = null;

        for (Object item : this) {
            ServiceInfo desc = (ServiceInfo) item;
            if (desc.getServiceType().equals(serviceType)) {
                result = desc;
                break;
            }
        }

        return result;
    }

    /**
     * Gets all services matching the service type. (See also {@link ServiceInfo#getServiceType()}.
     * Two services of the same kind (that is the URIs except for the version digit are equal)
     * match for the purpose of this method.
     * 
     * Services are sorted by version, the latest version is last.
     * @param serviceType The desired service type.
     * @return All services matching the service type or the empty list.
     */
    public List<ServiceInfo> findAllByServiceType(String serviceType) {
        ArrayList<ServiceInfo> result = new ArrayList<ServiceInfo>();

        for (Object aThis : this) {
            ServiceInfo desc = (ServiceInfo) aThis;
            if (desc.matchesServiceType(serviceType)) {
                result.add(desc);
            }
        }

        // Sort by version
        if (result.size() > 1) {
            Collections.sort(result, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareServiceVersion((ServiceInfo) lhs, (ServiceInfo) rhs);
                }

                public int compareServiceVersion(ServiceInfo lhs, ServiceInfo rhs) {
                    int versionLeft = lhs.getServiceVersion();
                    int versionRight = rhs.getServiceVersion();

                    return versionLeft < versionRight ? -1 : (versionLeft == versionRight ? 0 : 1);
                }
            });
        }

        return result;
    }

    /**
     * Gets the SCPD URL of the first service of a certain service type.
     * @param serviceType The desired service type.
     * @return The SCPD URL or null if the service is not in this list.
     */
    public String getScpdUrlByType(String serviceType) {
        ServiceInfo desc = findByServiceType(serviceType);
        return (desc != null) ? desc.getScpdUrl() : null;
    }
}
