/*
 * Holds a place with its index, an optional name and a selector code. isSelected is true only when
 * the selector equals 1, and the of factory starts with selector 0 and no name.
 */
package net.brasaro.android.activity;

import net.brasaro.android.api.model.Place;

public final class PlaceSelection {
    int index = 2;

    int selector = 0;
    String name;
    Place place;

    PlaceSelection(int selector, String name, Place place, int index) {
        this.selector = selector;
        this.name = name;
        this.place = place;
        this.index = index;
    }

    static PlaceSelection of(Place place, int index) {
        return new PlaceSelection(0, null, place, index);
    }

    final boolean isSelected() {
        return selector == 1;
    }
}
