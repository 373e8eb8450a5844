/*
 * Exercises the membership page and its login and sign-up screens under Robolectric. The first
 * test stays local: plan tiles swap fill colours when tapped, and the purchase only shows a toast.
 * The other tests start a MemberServer and point the app at it through the "member.url" system
 * property. They drive the screens with clicks and use Await to poll for toasts and finished
 * screens, because the replies arrive asynchronously. Each server test clears the property and
 * stops the server in finally, so neither outlasts the test.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.MemberServer;

/** The membership page: a non-member sees the plans, picks one, and the purchase refuses; the account button leads to sign-in, which the membership server refuses; the sign-in's 注册 signs a new name up, and membership stays refused. */
@RunWith(AppTestRunner.class)
public class ProActivityTest {

    /** The clock of the login screen's click throttle: the 注册 tapped again lies past its window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Reads a tile's solid fill colour. If a tile's background is not a GradientDrawable, the cast
     * throws ClassCastException.
     */
    private static int colour(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aNonMemberPicksAPlanAndThePurchaseRefuses() throws Exception {
        ProActivity activity = (ProActivity) Start.open(ProActivity.class.getName());
        // For a non-member the plan container shows, and the yearly tile starts out in the
        // selected colour.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_plan_container).getVisibility());
        assertEquals("已经购买", ((TextView) activity.findViewById(R.id.tv_login)).getText().toString());
        int selected = activity.getColor(R.color.color_blue);
        assertEquals(selected, colour(activity.findViewById(R.id.layout_yearly)));

        // Selecting the lifetime tile must colour it and also put the yearly tile back to the edit
        // colour, so only one tile is selected at a time.
        activity.findViewById(R.id.layout_lifetime).performClick();
        assertEquals(selected, colour(activity.findViewById(R.id.layout_lifetime)));
        assertEquals(activity.getColor(R.color.color_edit), colour(activity.findViewById(R.id.layout_yearly)));

        // The buy tap ends in a toast and leaves the stored membership flag off.
        activity.findViewById(R.id.tv_buy).performClick();
        assertEquals("暂时无法购买", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.isMember(activity));
        activity.findViewById(R.id.tv_login).performClick();
        // getNextStartedActivity returns the intent the account button fired. Only the class it
        // targets is checked.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMembershipServerRefusesASignInAndMembershipStaysOff() throws Exception {
        MemberServer server = new MemberServer();
        // The property is set before any screen opens, so every request in this test goes to the
        // local server.
        System.setProperty("member.url", server.baseUrl());
        try {
            LoginActivity login = (LoginActivity) Start.open(LoginActivity.class.getName());
            ((EditText) login.findViewById(R.id.et_account)).setText("reader@mail.example");
            ((EditText) login.findViewById(R.id.et_password)).setText("secret");
            login.findViewById(R.id.tv_submit).performClick();
            // The refusal comes back asynchronously, so the test polls for the exact toast text
            // before checking the rest of the screen's state.
            Await.until(() -> "账号 reader@mail.example 未开通会员".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("账号 reader@mail.example 未开通会员", ShadowToast.getTextOfLatestToast());
            // After a refusal the spinner is hidden and the login screen stays open, with
            // membership still off.
            assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
            assertFalse(login.isFinishing());
            assertFalse(AppPreferences.isMember(login));
        } finally {
            // This runs even when an assertion fails, so the property and the server never carry
            // over into another test.
            System.clearProperty("member.url");
            server.stop();
        }
    }

    /** Types the account on the login screen and taps 注册: the sign-up screen opens with it. */
    private static RegisterActivity openSignUp(LoginActivity login, String account) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        // Under Robolectric the tap only records an intent. Start.open(intent) builds the sign-up
        // screen from that intent, so its extras arrive as they would in the app.
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = (RegisterActivity) Start.open(intent);
        assertEquals(account, ((EditText) register.findViewById(R.id.et_account)).getText().toString());
        return register;
    }

    private static void fill(RegisterActivity register, String password, String email) {
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_email)).setText(email);
        // Each call taps submit straight away, so each call is one sign-up attempt.
        register.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void aNewNameSignsUpFromTheLoginScreenAndMembershipIsStillRefused() throws Exception {
        MemberServer server = new MemberServer();
        System.setProperty("member.url", server.baseUrl());
        try {
            LoginActivity login = (LoginActivity) Start.open(LoginActivity.class.getName());
            RegisterActivity register = openSignUp(login, "newreader");
            fill(register, "secret", "newreader@mail.example");
            // A successful sign-up finishes the sign-up screen, and the test waits for that
            // because the reply is asynchronous.
            Await.until(register::isFinishing);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

            ((EditText) login.findViewById(R.id.et_password)).setText("secret");
            login.findViewById(R.id.tv_submit).performClick();
            Await.until(() -> "账号 newreader 未开通会员".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(AppPreferences.isMember(login));
        } finally {
            System.clearProperty("member.url");
            server.stop();
        }
    }

    @Test
    public void anEmptyFieldATakenNameAndAStoppedServerEachEndTheSignUpWithTheirMessage() throws Exception {
        MemberServer server = new MemberServer();
        System.setProperty("member.url", server.baseUrl());
        try {
            LoginActivity login = (LoginActivity) Start.open(LoginActivity.class.getName());
            RegisterActivity register = openSignUp(login, "reader");
            // An empty email is refused on the spot: the toast is already there when fill returns,
            // and loading never turns on.
            fill(register, "secret", "");
            assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
            assertFalse(register.loading);

            fill(register, "secret", "reader@mail.example");
            Await.until(register::isFinishing);
            // Moving the throttle clock on lets the second 注册 tap in openSignUp open the sign-up
            // screen again.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            RegisterActivity again = openSignUp(login, "reader");
            fill(again, "other", "other@mail.example");
            // loading is already true right after the tap, before the server answers.
            assertTrue(again.loading);
            View progress = again.findViewById(R.id.progress_bar);
            // The test waits for both the toast and the hidden spinner, so the loading checks that
            // follow run only after the screen has reset.
            Await.until(() -> "用户名已被占用".equals(ShadowToast.getTextOfLatestToast()) && progress.getVisibility() == View.GONE);
            assertFalse(again.loading);
            assertFalse(again.isFinishing());

            server.stop();
            ((EditText) again.findViewById(R.id.et_account)).setText("another");
            again.findViewById(R.id.tv_submit).performClick();
            assertTrue(again.loading);
            Await.until(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1") && progress.getVisibility() == View.GONE);
            assertFalse(again.loading);
            assertFalse(again.isFinishing());
        } finally {
            System.clearProperty("member.url");
            server.stop();
        }
    }
}
