// Stand-in for Mojang authlib's PropertyMap (com.mojang.authlib.properties.PropertyMap): properties by name, several per name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
    private final Map<String, List<Property>> properties = new LinkedHashMap<>();

    public synchronized boolean put(String name, Property property) {
        return properties.computeIfAbsent(name, key -> new ArrayList<>()).add(property);
    }

    public synchronized Collection<Property> get(String name) {
        return Collections.unmodifiableList(new ArrayList<>(properties.getOrDefault(name, List.of())));
    }
}
