// Stand-in for an Answers custom event (com.crashlytics.android.answers.CustomEvent, called as
// com.c.a.a.k): a name with attributes, logged by a_2.
package com.c.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {
    private final String name;
    private final Map<String, Number> attributes = new LinkedHashMap<>();

    public k(String name) {
        this.name = name;
    }

    /** putCustomAttribute(key, value) */
    public k a(String key, Number value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
