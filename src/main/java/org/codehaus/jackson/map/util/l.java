/*
 * Returns the SerializedName cached for a class. On a miss it builds one from what
 * config.a().b(...) gives for the class's BeanDescription info, falls back to the simple class
 * name when that is null, and stores the result. The method is synchronized, so lazy creation and
 * map updates happen one call at a time.
 */
package org.codehaus.jackson.map.util;

import org.codehaus.jackson.map.u;

import unnamed.BeanDescription;
import unnamed.ClassKey;
import unnamed.SerializedName;

/**
 * Caches the root name found for each class.
 */
public final class l
{
    protected LRUMap<ClassKey, SerializedName> a;

    public l() { }

    public final synchronized SerializedName a(Class<?> cls, u<?> config)
    {
        ClassKey key = new ClassKey(cls);
        SerializedName name;
        // The first call creates the map and skips the lookup, since the new map is empty.
        if (a == null) { // lazy init
            a = new LRUMap<ClassKey, SerializedName>(20, 200);
        } else {
            name = a.get(key);
            if (name != null) {
                return name;
            }
        }
        BeanDescription beanDesc = (BeanDescription)config.c(cls);
        String simple = config.a().b(beanDesc.getClassInfo());
        // For a nested class Outer.Inner, getSimpleName gives Inner.
        if (simple == null) {
            simple = cls.getSimpleName();

        }
        name = new SerializedName(simple);
        a.put(key, name);
        return name;
    }
}
