package com.quasavik.mylibrary.data;

/**
 * A SegmentCache entry for findByType: the type it serves and its handler.
 */
public final class RegistryEntry {
    public final Class type;
    public final ResourceHandler handler;

    public RegistryEntry(Class type, ResourceHandler handler) {
        this.type = type;
        this.handler = handler;
    }
}
