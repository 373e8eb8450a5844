/*
 * Popup window holding public references for a user info view: an avatar image, a nickname edit
 * box, a switch and three text views. It also holds an `ActivityHolder` and an info string. None
 * of these are assigned in this class, and `DEFAULT_VALUE` is a zero constant.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.ActivityHolder;
import com.kyleduo.switchbutton.SwitchButton;

import razerdp.basepopup.BasePopupWindow;

public class MyInfoPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE;
    public ActivityHolder userBean;
    public ImageView avatarImage;
    public EditText nicknameEdit;
    public SwitchButton toggleSwitch;
    public TextView firstInfoText;
    public TextView secondInfoText;
    public TextView thirdInfoText;
    public String userInfo;

    static {
        DEFAULT_VALUE = 0;
    }

    public MyInfoPop(Context context) {
        super(context);
    }
}
