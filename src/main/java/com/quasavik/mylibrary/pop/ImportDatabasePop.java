/*
 * Popup for importing a database. The constructor inflates its layout and keeps the ok switch and
 * ok label in final fields. It passes the switch's check changes to a SwitchCheckListener given
 * this popup, underlines tv_backup, and sends its throttled taps to a PopActionListener2.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import app.disposal.HabitUtils;
import toggle.SwitchCheckListener;
import com.quasavik.mylibrary.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ImportDatabasePop extends BasePopupWindow {

    public final SwitchButton okSwitch;
    public final TextView okView;

    public static final int DEFAULT_VALUE = 0;

    public ImportDatabasePop(Context context) {
        super(context);

        setContentView(R.layout.pop_import_database);
        // 绑定控件
        okSwitch = findViewById(R.id.switch_ok);
        okView = findViewById(R.id.tv_ok);
        // 监听开关状态
        okSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 12));

        TextView tvBackup = findViewById(R.id.tv_backup);
        // The underline flag is added to the paint's current flags.
        tvBackup.getPaint().setFlags(tvBackup.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Taps within 300 ms after an accepted one are dropped.
        HabitUtils.clicksOf(tvBackup).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener2(this, 24));
    }
}
