package de.zalriza.android.wlanapp.models;

import com.raizlabs.android.dbflow.d.a_2;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.e.a.a.d_2;
import com.raizlabs.android.dbflow.e.a.a.f_2;

/**
 * Column properties for BoxInfo. The names must match the column names in BoxInfo_Adapter's SQL.
 */
public final class BoxInfo_Table {
    public static final a_2.a_3 PROPERTY_CONVERTER = new a_2.a_3() {
        public c_2 fromName(String propertyName) {
            return BoxInfo_Table.getProperty(propertyName);
        }
    };
    public static final f_2<String> mUdn = new f_2<>(BoxInfo.class, "mUdn");
    public static final f_2<String> username = new f_2<>(BoxInfo.class, "username");
    public static final f_2<String> password = new f_2<>(BoxInfo.class, "password");
    public static final d_2 certificate_fingerprint = new d_2(BoxInfo.class, "certificate_fingerprint");
    public static final f_2<String> gateway = new f_2<>(BoxInfo.class, "gateway");

    /**
     * The order matches the insert column order used by BoxInfo_Adapter.
     */
    public static final c_2[] getAllColumnProperties() {
        return new c_2[]{mUdn, username, password, certificate_fingerprint, gateway};
    }

    /**
     * Names are matched in back-quoted form. Any name that is not one of the five columns throws
     * IllegalArgumentException. The first switch maps the name to an index and the second returns
     * the property.
     */
    public static com.raizlabs.android.dbflow.e.a.a.a_2 getProperty(String columnName) {
        char c;
        switch (com.raizlabs.android.dbflow.e.c_2.c(columnName)) {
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
