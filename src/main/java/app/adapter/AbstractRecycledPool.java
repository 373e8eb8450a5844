package app.adapter;

import app.provider.ItemTypeProvider;

/**
 * This class adds nothing to ItemTypeProvider. Concrete subclasses must implement its abstract
 * methods.
 */
public abstract class AbstractRecycledPool implements ItemTypeProvider {}
