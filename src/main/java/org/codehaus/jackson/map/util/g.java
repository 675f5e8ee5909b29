package org.codehaus.jackson.map.util;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.AnnotationIntrospector;

import unnamed.SerializedName;

/**
 * Maps each constant of an enum class to the name it is serialized as.
 */
public final class g
{
    /**
     * Filled once in the constructor and only read afterwards, by a.
     */
    private final EnumMap<?, SerializedName> a;

    /**
     * EnumMap's copy constructor throws IllegalArgumentException for an empty non-EnumMap source,
     * so an enum with no constants fails here.
     */
    private g(Map<Enum<?>, SerializedName> v) {
        // EnumMap is not synchronized, but that's ok as it's not used for modifications
        a = new EnumMap(v);
    }

    /**
     * Builds the names from what the introspector finds for each constant.
     *
     * @param enumCls Class that defines set of Enums for values
     * @param ai Introspector used to find external representations for Enum values
     */
    public static g a(Class<Enum<?>> enumCls, AnnotationIntrospector ai)
    {
        Enum<?>[] values = (Enum<?>[]) d.d(enumCls).getEnumConstants();
        // getEnumConstants() returns null when the class is not an enum type.
        if (values == null) { // not an enum after all
            throw new IllegalArgumentException("Can not determine enum constants for Class "+enumCls.getName());
        }
        Map<Enum<?>, SerializedName> map = new HashMap<Enum<?>, SerializedName>();
        for (Enum<?> en : values) {
            String name = ai.a(en);
            map.put(en, new SerializedName(name));
        }
        return new g(map);
    }

    /**
     * Builds the names from each constant's toString().
     */
    public static g b(Class<Enum<?>> enumCls, AnnotationIntrospector ai)
    {
        Class<?> cls = d.d(enumCls);
        Enum<?>[] values = (Enum<?>[]) cls.getEnumConstants();
        if (values == null) { // not an enum after all
            throw new IllegalArgumentException("Can not determine enum constants for Class "+enumCls.getName());
        }
        Map<Enum<?>, SerializedName> map = new HashMap<Enum<?>, SerializedName>();
        for (Enum<?> en : values) {
            // toString() can be overridden, so this name may differ from name().
            String name = en.toString();

            map.put(en, new SerializedName(name));
        }
        return new g(map);
    }

    /**
     * Returns null for a constant that has no entry, such as one from a different enum class.
     */
    public final SerializedName a(Enum<?> key) { return a.get(key); }
}
