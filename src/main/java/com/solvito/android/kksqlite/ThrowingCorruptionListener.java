/*
 * Corruption listener that turns each callback into a DatabaseCorruptedRuntimeException.
 */
package com.solvito.android.kksqlite;

public final class ThrowingCorruptionListener implements CorruptionListener {

    @Override
    public final void onCorruption() {

        throw new DatabaseCorruptedRuntimeException();
    }

}
