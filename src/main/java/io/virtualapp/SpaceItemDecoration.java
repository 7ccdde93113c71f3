/*
 * Gives a gap of about space pixels between neighbouring items by giving half of it to each side.
 */
package io.virtualapp;

import io.virtualapp.home.adapters.decorations.ItemOffsetDecoration;

public class SpaceItemDecoration extends ItemOffsetDecoration {
    public SpaceItemDecoration(int space) {
        // Integer division: a space of 5 gives 2 on each side, so neighbours sit 4 apart and outer
        // edges get only 2.
        super(space / 2);
    }
}
