/*
 * Holds the DBFlow column properties of the BoxInfo table and resolves a column name to its
 * property. getAllColumnProperties returns them in the same order as the adapter's insert columns,
 * and PROPERTY_CONVERTER exposes the same name lookup to content-provider code.
 */
package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BoxInfo_Table {
    /**
     * Delegates to getProperty, so an unknown name throws IllegalArgumentException here as well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        public IProperty fromName(String propertyName) {
            return BoxInfo_Table.getProperty(propertyName);
        }
    };
    public static final Property<String> mUdn = new Property<>(BoxInfo.class, "mUdn");
    public static final Property<String> username = new Property<>(BoxInfo.class, "username");
    public static final Property<String> password = new Property<>(BoxInfo.class, "password");
    /**
     * An IntProperty because the column holds the referenced fingerprint's integer row id, not the
     * fingerprint object.
     */
    public static final IntProperty certificate_fingerprint = new IntProperty(BoxInfo.class, "certificate_fingerprint");
    public static final Property<String> gateway = new Property<>(BoxInfo.class, "gateway");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{mUdn, username, password, certificate_fingerprint, gateway};
    }

    public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
        char c;
        // The name is wrapped in backticks first if it lacks them, so "username" and "`username`"
        // both reach the same case; any other name throws.
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`mUdn`":
                c = 0;
                break;
            case "`username`":
                c = 1;
                break;
            case "`password`":
                c = 2;
                break;
            case "`certificate_fingerprint`":
                c = 3;
                break;
            case "`gateway`":
                c = 4;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        // The second switch maps the index to its property; its default is never reached, because
        // the first switch has already thrown for every other name.
        switch (c) {
            case 0:
                return mUdn;
            case 1:
                return username;
            case 2:
                return password;
            case 3:
                return certificate_fingerprint;
            case 4:
                return gateway;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
