package com.quasavik.mylibrary.pop;

/**
 * Marker interface with no members: the import listener of SupplementNutrientSelectPop, which
 * SupplementEditActionHandler implements.
 */
public interface PopupMarker2 {}
