/*
 * Declares the supplement cloud operations offered to the screens: reads of items, nutrients,
 * requirements and intake logs, saves and updates of each record type, and deletes. Every method
 * returns void and reports through a callback. Most take SupplementCallback, while some take
 * callback types from the activity package or TaggedCallback. Parameter order is not uniform: the
 * callback comes before the date in fetchIntakeLogsSince but after the item id in
 * fetchItemIntakeLogs, so check positional arguments against each signature.
 */
package app.supplement;

import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.CallbackDispatcher2;
import com.quasavik.mylibrary.activity.SupplementEditCallback2;
import com.quasavik.mylibrary.activity.SupplementEditCallback3;
import com.quasavik.mylibrary.activity.SupplementEditCallback;
import com.quasavik.mylibrary.activity.SupplementRequirementCallback;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;

import java.util.ArrayList;

import app.holder.TaggedCallback;

public interface SupplementNavigator {
    void fetchSupplementItems(SupplementCallback callback);

    void fetchItemIntakeLogs(int itemId, SupplementCallback listener, String date);

    void fetchItemById(int itemId, SupplementCallback callback);

    void fetchIntakeLogsSince(SupplementCallback callback, String date);

    void fetchSupplementNutrients(SupplementCallback callback);

    void fetchSupplementRequirements(SupplementCallback callback);

    void queryIntakeLogs(int supplementId, String startDate, String endDate, SupplementCallback callback);

    void fetchSupplementSettings(SupplementEditCallback callback);

    void fetchIntakeLogsForDate(SupplementCallback callback, String date);

    void fetchIntakeTotals(String date, int start, int count, SupplementCallback callback);

    void fetchNutrientsForItem(int itemId, CallbackHub callback);

    /**
     * Takes the CallbackDispatcher2 from the activity package. syncSupplementItems below takes a
     * different class with the same simple name from app.family, which is why that one is written
     * fully qualified.
     */
    void fetchIntakeSummary(CallbackDispatcher2 callback);

    void deleteRequirement(int requirementId, CallbackHub callback);

    void deleteItem(int itemId, SupplementEditCallback3 callback);

    void saveIntakeLog(SupplementIntakeLogBean intakeLog, SupplementCallback callback);

    void fetchSharedSupplementItems(SupplementCallback callback);

    void deleteIntakeLog(int logId, SupplementCallback callback);

    void deleteNutrientsForItem(int itemId, SupplementEditCallback3 callback);

    void saveRequirement(SupplementRequirementBean requirement, SupplementCallback callback);

    /**
     * The item list is a raw ArrayList, so element types are not checked at compile time.
     */
    void syncSupplementItems(ArrayList items, app.family.CallbackDispatcher2 callback);

    void fetchRequirementById(int requirementId, SupplementRequirementCallback callback);

    void addNutrient(SupplementNutrientBean nutrient, CallbackDispatcher callback);

    void saveItem(SupplementItemBean item, SupplementEditCallback2 callback);

    void updateRequirement(SupplementRequirementBean requirement, SupplementCallback callback);

    void updateIntakeLog(SupplementIntakeLogBean intakeLog, TaggedCallback callback);

    void addItem(SupplementItemBean item, CallbackHub callback);

    void updateIntakeLogDate(int logId, SupplementCallback callback, String date);

    void fetchRequirementByNutrient(SupplementCallback callback, String nutrientName);

    /**
     * The range bounds come first and the callback last, the reverse of the callback-then-date
     * order in fetchIntakeLogsSince.
     */
    void fetchItemsByDateRange(String startDate, String endDate, SupplementCallback callback);
}
