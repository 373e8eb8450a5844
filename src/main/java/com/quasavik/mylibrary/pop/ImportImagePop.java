/*
 * Popup offering two image sources. The constructor inflates the layout and sends iv_close taps to
 * a PopActionListener2. Throttled taps on the file-manager and emotion entries go to
 * ImportImageClickConsumer with the caller's MultiActionListener and index 0 or 1.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.disposal.HabitUtils;
import io.reactivex.rxjava3.core.Observable;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiActionListener;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ImportImagePop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public ImportImagePop(Context context, MultiActionListener onMultiClick) {
        super(context);

        setContentView(R.layout.pop_import_image);

        Observable ivClose = HabitUtils.clicksOf(findViewById(R.id.iv_close));
        ivClose.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener2(this, 25));

        // 2. 绑定文件管理点击事件（索引0）
        Observable rcfFileManager = HabitUtils.clicksOf(findViewById(R.id.rcf_file_manager));
        // The consumer, not a field here, holds the listener, and the index distinguishes the two
        // entries.
        rcfFileManager.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImportImageClickConsumer(this, onMultiClick, 0));

        // 3. 绑定表情点击事件（索引1）
        Observable rcfEmotion = HabitUtils.clicksOf(findViewById(R.id.rcf_emotion));
        rcfEmotion.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImportImageClickConsumer(this, onMultiClick, 1));
    }
}
