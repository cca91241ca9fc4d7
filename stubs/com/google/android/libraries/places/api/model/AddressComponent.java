// Stand-in for Places SDK: one part of a place's address (name, short name, types such as "locality").
package com.google.android.libraries.places.api.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AddressComponent {
    private final String name;
    private final String shortName;
    private final List<String> types;

    private AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = types;
    }

    /**
     * Unlike the library's newInstance(name, types), this also takes the short name, and it takes
     * the types as varargs.
     */
    public static AddressComponent newInstance(String name, String shortName, String... types) {
        return new AddressComponent(name, shortName, Collections.unmodifiableList(Arrays.asList(types)));
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return "AddressComponent{name=" + name + ", shortName=" + shortName + ", types=" + types + "}";
    }
}
