/*
 * Subclasses Guava's TypeToken with List<ScheduledNotificationBean> so the generic element type is
 * kept at runtime; the constructor ignores its activity argument.
 */
package com.quasavik.mylibrary.activity;

import com.google.common.reflect.TypeToken;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;

import java.util.List;

// 定义一个类型令牌来帮助Gson正确处理泛型
class NotificationListActivity$2 extends TypeToken<List<ScheduledNotificationBean>> {
    public NotificationListActivity$2(NotificationListActivity notificationListActivity) {

    }
}
