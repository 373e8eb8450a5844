package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.MemberServer;

/** The membership page: a non-member sees the plans, picks one, and the purchase refuses; the account button leads to sign-in, which the membership server refuses. */
@RunWith(AppTestRunner.class)
public class ProActivityTest {

    private static int colour(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aNonMemberPicksAPlanAndThePurchaseRefuses() throws Exception {
        ProActivity activity = (ProActivity) Start.open(ProActivity.class.getName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_plan_container).getVisibility());
        assertEquals("已经购买", ((TextView) activity.findViewById(R.id.tv_login)).getText().toString());
        int selected = activity.getColor(R.color.color_blue);
        assertEquals(selected, colour(activity.findViewById(R.id.layout_yearly)));

        activity.findViewById(R.id.layout_lifetime).performClick();
        assertEquals(selected, colour(activity.findViewById(R.id.layout_lifetime)));
        assertEquals(activity.getColor(R.color.color_edit), colour(activity.findViewById(R.id.layout_yearly)));

        activity.findViewById(R.id.tv_buy).performClick();
        assertEquals("暂时无法购买", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.isMember(activity));
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMembershipServerRefusesASignInAndMembershipStaysOff() throws Exception {
        MemberServer server = new MemberServer();
        System.setProperty("member.url", server.baseUrl());
        try {
            LoginActivity login = (LoginActivity) Start.open(LoginActivity.class.getName());
            ((EditText) login.findViewById(R.id.et_account)).setText("reader@mail.example");
            ((EditText) login.findViewById(R.id.et_password)).setText("secret");
            login.findViewById(R.id.tv_submit).performClick();
            Await.until(() -> "账号 reader@mail.example 未开通会员".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("账号 reader@mail.example 未开通会员", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
            assertFalse(login.isFinishing());
            assertFalse(AppPreferences.isMember(login));
        } finally {
            System.clearProperty("member.url");
            server.stop();
        }
    }
}
