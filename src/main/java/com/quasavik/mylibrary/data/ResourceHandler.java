package com.quasavik.mylibrary.data;

/**
 * What SegmentCache.findByType hands back for a registered type.
 */
public interface ResourceHandler {
}
