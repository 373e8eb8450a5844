/*
 * Turns a file-manager pop's menu choice into an action code for a FileItemMenuAction callback,
 * then closes the pop. The type fixed at construction picks the code. Types 0 to 5 map to 2, 0, 3,
 * 4, 1 and 5 in that order, and any other type, negative ones included, sends 6. accept takes no
 * real data, but the argument must be a kotlin.Unit, or the cast throws before anything runs.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.FileItemMenuAction;

import function.ObjectConsumer;

// 文件管理弹窗的回调分发处理器（Consumer 实现类）

public final class FileManagerActionConsumer implements ObjectConsumer {

    // 当前回调类型标识（决定执行哪个分支逻辑）
    public final int type;

    // 持有 Pop 实例（用于调用 e(true) 关闭）
    public final FileManagerControlPop self;

    // 文件操作回调接口
    public final FileItemMenuAction callback;

    // 构造方法：绑定 Pop、回调对象以及类型
    public FileManagerActionConsumer(FileManagerControlPop self, FileItemMenuAction callback, int type) {
        // All three fields are final, so the code sent and the pop closed are fixed when the
        // consumer is built.
        this.type = type;
        this.self = self;
        this.callback = callback;
    }

    /**
     * 消费点击事件（根据 type 分发到不同处理逻辑）
     *
     * @param bingoApplication 点击事件传入的值
     */
    @Override
    public final void accept(Object bingoApplication) {

        // 当前触发的操作类型
        int actionType = type;

        // 文件操作接口
        FileItemMenuAction callback = this.callback;

        // Pop 实例（控制关闭）
        FileManagerControlPop self = this.self;

        switch (actionType) {

            case 0:
                kotlin.Unit marker0 = (kotlin.Unit) bingoApplication;
                int flag0 = FileManagerControlPop.DEFAULT_VALUE;
                
                // Every branch calls the callback before dismiss(true), so the action starts
                // before the pop begins closing. A callback that throws leaves the pop
                // undismissed.
                callback.runAction(2);
                
                self.dismiss(true);
                break;

            case 1:
                kotlin.Unit marker1 = (kotlin.Unit) bingoApplication;
                int flag2 = FileManagerControlPop.DEFAULT_VALUE;
                
                callback.runAction(0);
                
                self.dismiss(true);
                break;
            case 2:
                kotlin.Unit marker2 = (kotlin.Unit) bingoApplication;
                int flag3 = FileManagerControlPop.DEFAULT_VALUE;
                
                callback.runAction(3);
                
                self.dismiss(true);
                break;

            case 3:
                kotlin.Unit marker3 = (kotlin.Unit) bingoApplication;
                int flag4 = FileManagerControlPop.DEFAULT_VALUE;
                
                callback.runAction(4);
                
                self.dismiss(true);
                break;

            case 4:
                kotlin.Unit marker4 = (kotlin.Unit) bingoApplication;
                int flag5 = FileManagerControlPop.DEFAULT_VALUE;
                
                callback.runAction(1);
                
                self.dismiss(true);
                break;
            case 5:
                kotlin.Unit marker5 = (kotlin.Unit) bingoApplication;
                int flag6 = FileManagerControlPop.DEFAULT_VALUE;
                
                callback.runAction(5);
                
                self.dismiss(true);
                break;
            // Catches type 6 and every value not listed above.
            default:
                kotlin.Unit marker6 = (kotlin.Unit) bingoApplication;
                int flag7 = FileManagerControlPop.DEFAULT_VALUE;
                
                callback.runAction(6);
                
                self.dismiss(true);
        }
    }
}
