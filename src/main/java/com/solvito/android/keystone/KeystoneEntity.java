package com.solvito.android.keystone;

import com.solvito.android.database.Entity;

/**
 * Base of the entities whose persisted base fields are read as columns of the concrete class's
 * table.
 */
public abstract class KeystoneEntity extends Entity {
}
