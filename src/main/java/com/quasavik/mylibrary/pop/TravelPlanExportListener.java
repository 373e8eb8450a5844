/*
 * Callback interface reporting the export popup and its chosen pdf flag.
 */
package com.quasavik.mylibrary.pop;

public interface TravelPlanExportListener {

    void onExportChosen(TravelPlanExportPop pop, boolean pdf);
}
