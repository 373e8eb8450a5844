/*
 * Callback that receives the supplement intake log the user selected.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;

public interface SupplementLogCallback {
    void onLogSelected(SupplementIntakeLogBean log);
}
