package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * This class adds nothing to MultiItemEntity. Concrete subclasses must implement its abstract
 * methods.
 */
public abstract class AbstractRecycledPool implements MultiItemEntity {}
