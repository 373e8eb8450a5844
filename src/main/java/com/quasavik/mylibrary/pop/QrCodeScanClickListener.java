/*
 * Handles the copy and delete actions of QrCodeScanPop. Copy puts the scan result's title on the
 * clipboard, shows a toast and closes. Delete uses the popup's torchOn flag as a two-step
 * confirmation, so the first tap only arms deletion.
 */
package com.quasavik.mylibrary.pop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * QrCodeScanPop 回调处理器：
 * 复制扫码结果、删除。
 * <p>
 * ▸ type=0：复制扫码结果 → 剪贴板 + 提示 + pop.e(true)
 * ▸ 其他：删除 →
 *   ▸ 首次点击：按钮变为红色“确认删除”
 *   ▸ 再次点击：pop.e(true) → scanCallback.onDelete()
 * </p>
 */
public final class QrCodeScanClickListener implements function.ObjectConsumer {

    public final QrCodeScanPop pop;
    public final int type;

    public QrCodeScanClickListener(QrCodeScanPop pop, int type) {
        this.pop = pop;
        this.type = type;
    }

    @Override
    public void accept(Object unit) {
        switch (type) {
            case 0:
                // The clipboard label is "MyLibrary" and the text is scanResult.title.
                ClipboardManager cm = (ClipboardManager) pop.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("MyLibrary", pop.scanResult.title));
                AppDataUtils.showLongToast(pop.getContext(), "已复制到剪切板");
                pop.dismiss(true);
                break;
            default:
                // The first tap while torchOn is true turns the delete button red, changes its
                // text to "确认删除" and clears the flag, leaving the popup open.
                if (pop.torchOn) {
                    pop.findViewById(R.id.ll_delete).setBackgroundResource(R.drawable.bg_red_color_corner_50);
                    ((TextView) pop.findViewById(R.id.tv_delete)).setText("确认删除");
                    // Clearing the flag makes the next tap take the else branch.
                    pop.torchOn = false;
                } else {
                    // The second tap dismisses the popup first and then notifies
                    // scanCallback.onDismiss().
                    pop.dismiss(true);
                    pop.scanCallback.onDismiss();
                }
                break;
        }
    }
}
