/*
 * Shows either a cloud login form or a signed-in panel with one switch per data module, choosing
 * between them by whether the stored access token is empty. onCreate inflates the layout and
 * throws if any required view is missing. It then builds a CloudLoginBinding, applies the matching
 * state, subscribes throttled click streams to CloudLoginHandler and o0_2 objects, and registers
 * switch listeners through UiHelper, each given this activity. The flags accountChecked,
 * serverChecked and submitting are shared: showLoggedOut resets them, updateCheckIcons draws the
 * first two as tick icons, and updateSubmitButton combines all three to enable the submit button.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.o0_2;
import app.disposal.HabitUtils;
import holder.CloudLoginBinding;
import com.google.common.reflect.r_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;
import io.reactivex.rxjava3.core.Observable;
import org.slf4j.helpers.g_2;
import text.IntentBuilder;
import app.dispatch.UiHelper;

import java.util.concurrent.TimeUnit;

/**
 * The activity keeps its state in public fields and exposes public final methods, so the handler
 * objects built in onCreate with a reference to this instance can read the binding, change the
 * three form flags and call the state methods. Nothing here writes that state to the
 * saved-instance bundle. A recreated activity therefore starts with default field values and
 * rebuilds what it shows from AppPreferences inside onCreate.
 */
public class CloudLoginActivity extends AppCompatActivity {

    public static final int initialState = 0;

    /**
     * Assigned once in onCreate, and only after every required view was found, so a non-null
     * binding means the whole layout was present. showErrorStyle, showLoggedIn, showLoggedOut,
     * updateCheckIcons and updateSubmitButton all dereference it without a null check. Calling any
     * of them before onCreate reaches the CloudLoginBinding constructor throws
     * NullPointerException. bindModuleClick is the one method here that does not touch it, because
     * it works only on the TextView it is given.
     */
    public CloudLoginBinding binding;
    /**
     * One of the two tick flags. updateCheckIcons shows it on ivAdminDataNotice as a yes or no
     * icon, and updateSubmitButton requires it to be true. showLoggedOut sets it to its argument,
     * so the showLoggedOut(false) call in onCreate leaves it false on a fresh login form. Because
     * it is public, code holding the activity can flip it, but the icon and button only follow
     * after updateCheckIcons runs.
     */
    public boolean accountChecked;
    /**
     * Paired with accountChecked: showLoggedOut writes the same argument into both, and its icon
     * is ivDevelopmentNotice. Both must be true for submit to be enabled. Ticking only one of
     * them, for example accountChecked true and serverChecked false, leaves the button disabled at
     * reduced alpha.
     */
    public boolean serverChecked;
    /**
     * Blocks submit while true, whatever the two ticks say. Within this class it is only ever set
     * to false, at the start of showLoggedOut. Being public, it can be raised by any code holding
     * the activity. Nothing here watches the field, so updateSubmitButton has to be called
     * afterwards for the button to reflect the new value.
     */
    public boolean submitting;
    /**
     * Cleared by every showErrorStyle call, which happens at the start of both showLoggedIn and
     * showLoggedOut. No method in this class reads it.
     */
    public boolean errorShown;

    /**
     * Replaced with a fresh instance, constructed with the argument 10, on every onCreate. The
     * assignment comes after setContentView and before any click stream is subscribed, so handlers
     * triggered by taps find it already assigned. No method in this class reads it after
     * construction.
     */
    public r_2 requestCache;

    /**
     * Static launcher for this screen: IntentBuilder.launch receives the calling activity and this
     * class, and this method adds no extras. onCreate reads nothing from the intent and decides
     * what to show purely from stored preferences.
     */
    public static void start(Activity activity) {
        IntentBuilder.launch(activity, CloudLoginActivity.class);
    }

    /**
     * The order of steps matters. The status bar is styled first, then the layout is inflated and
     * validated, then the binding is built and set as content. Only after that are the logged-in
     * or logged-out state applied and the listeners attached. showLoggedIn and showLoggedOut read
     * binding, so they cannot move above its assignment. A missing view ends the method with an
     * exception before setContentView runs, so no partial screen is ever shown.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // AppCompatActivity requires super.onCreate before the content view is set. The saved
        // bundle is passed on but not consulted anywhere else in this method, so no form state
        // such as typed text or tick flags is restored from it here.
        super.onCreate(savedInstanceState);
        // ImmersionBar.with ties the status-bar settings to this activity. statusBarDarkFont
        // receives the negation of HabitUtils.isNightMode, so a light theme gets dark status-bar
        // icons and night mode gets light ones. The settings only take effect when init runs, so
        // any further options must be added between with and init.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated with a null parent and attachToRoot false, so the returned view is the layout's
        // own root and setContentView attaches it later. That root is cast to LinearLayout when
        // the binding is built, so the layout's top element must be a LinearLayout or the cast
        // throws ClassCastException.
        View inflate = getLayoutInflater().inflate(R.layout.activity_cloud_login, null, false);
        // Look up every required view; the id of the first missing one is reported below.
        int id = R.id.et_account;
        // Each step records in id the view it is about to look up, then descends into the next
        // block only if the lookup returned non-null. A null result skips every remaining block
        // and falls through to the throw at the end, where id still names the view that failed.
        // For example, if et_password is absent, id was set to R.id.et_password just before that
        // lookup, so the exception names that resource rather than et_account or et_api_key.
        EditText editText = (EditText) g_2.findDescendantById(inflate, R.id.et_account);
        if (editText != null) {
            id = R.id.et_api_key;
            EditText editText2 = (EditText) g_2.findDescendantById(inflate, R.id.et_api_key);
            if (editText2 != null) {
                id = R.id.et_password;
                EditText editText3 = (EditText) g_2.findDescendantById(inflate, R.id.et_password);
                if (editText3 != null) {
                    id = R.id.et_server_url;
                    EditText editText4 = (EditText) g_2.findDescendantById(inflate, R.id.et_server_url);
                    if (editText4 != null) {
                        id = R.id.iv_admin_data_notice;
                        // These lookups are cast straight to ImageView. A view that has the right
                        // id but a different class throws ClassCastException here instead of
                        // producing the missing-view message built from id at the end of the
                        // method.
                        ImageView imageView = (ImageView) g_2.findDescendantById(inflate, R.id.iv_admin_data_notice);
                        if (imageView != null) {
                            id = R.id.iv_close;
                            ImageView imageView2 = (ImageView) g_2.findDescendantById(inflate, R.id.iv_close);
                            if (imageView2 != null) {
                                id = R.id.iv_development_notice;
                                ImageView imageView3 = (ImageView) g_2.findDescendantById(inflate, R.id.iv_development_notice);
                                if (imageView3 != null) {
                                    id = R.id.ll_admin_data_notice;
                                    LinearLayout linearLayout = (LinearLayout) g_2.findDescendantById(inflate, R.id.ll_admin_data_notice);
                                    if (linearLayout != null) {
                                        id = R.id.ll_cloud_account_header;
                                        // The account header row is kept for the binding because
                                        // both state methods toggle its visibility, shown when
                                        // signed in and gone on the login form.
                                        LinearLayout linearLayout2 = (LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_account_header);
                                        if (linearLayout2 != null) {
                                            // From ll_cloud_ai_message through ll_cloud_water, the
                                            // rows are only checked for presence and the results
                                            // are discarded; none of them is passed to
                                            // CloudLoginBinding. Removing any of these rows from
                                            // the layout still aborts onCreate with the
                                            // missing-view exception, even though nothing else in
                                            // this class refers to them.
                                            id = R.id.ll_cloud_ai_message;
                                            if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_ai_message) != null) {
                                                id = R.id.ll_cloud_bill;
                                                if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_bill) != null) {
                                                    id = R.id.ll_cloud_blogger;
                                                    if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_blogger) != null) {
                                                        id = R.id.ll_cloud_calendar;
                                                        if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_calendar) != null) {
                                                            id = R.id.ll_cloud_card_note;
                                                            if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_card_note) != null) {
                                                                id = R.id.ll_cloud_contact;
                                                                if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_contact) != null) {
                                                                    id = R.id.ll_cloud_countdown_day;
                                                                    if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_countdown_day) != null) {
                                                                        id = R.id.ll_cloud_emotion;
                                                                        if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_emotion) != null) {
                                                                            id = R.id.ll_cloud_file_manager;
                                                                            if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_file_manager) != null) {
                                                                                id = R.id.ll_cloud_goods;
                                                                                if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_goods) != null) {
                                                                                    id = R.id.ll_cloud_habit;
                                                                                    if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_habit) != null) {
                                                                                        id = R.id.ll_cloud_movie;
                                                                                        if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_movie) != null) {
                                                                                            id = R.id.ll_cloud_personal_note;
                                                                                            if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_personal_note) != null) {
                                                                                                id = R.id.ll_cloud_project;
                                                                                                if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_project) != null) {
                                                                                                    id = R.id.ll_cloud_quick_start;
                                                                                                    if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_quick_start) != null) {
                                                                                                        id = R.id.ll_cloud_supplement;
                                                                                                        if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_supplement) != null) {
                                                                                                            id = R.id.ll_cloud_tag;
                                                                                                            if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_tag) != null) {
                                                                                                                id = R.id.ll_cloud_todo;
                                                                                                                if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_todo) != null) {
                                                                                                                    id = R.id.ll_cloud_todo_day;
                                                                                                                    if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_todo_day) != null) {
                                                                                                                        id = R.id.ll_cloud_travel_plan;
                                                                                                                        if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_travel_plan) != null) {
                                                                                                                            id = R.id.ll_cloud_water;
                                                                                                                            if ((LinearLayout) g_2.findDescendantById(inflate, R.id.ll_cloud_water) != null) {
                                                                                                                                id = R.id.ll_development_notice;
                                                                                                                                // ll_development_notice is kept as a click target
                                                                                                                                // wired further down. ll_logged_in and ll_login are
                                                                                                                                // the two panels that showLoggedIn and showLoggedOut
                                                                                                                                // make visible in turn.
                                                                                                                                LinearLayout linearLayout24 = (LinearLayout) g_2.findDescendantById(inflate, R.id.ll_development_notice);
                                                                                                                                if (linearLayout24 != null) {
                                                                                                                                    id = R.id.ll_logged_in;
                                                                                                                                    LinearLayout linearLayout25 = (LinearLayout) g_2.findDescendantById(inflate, R.id.ll_logged_in);
                                                                                                                                    if (linearLayout25 != null) {
                                                                                                                                        id = R.id.ll_login;
                                                                                                                                        LinearLayout linearLayout26 = (LinearLayout) g_2.findDescendantById(inflate, R.id.ll_login);
                                                                                                                                        if (linearLayout26 != null) {
                                                                                                                                            id = R.id.switch_cloud_ai_message;
                                                                                                                                            // These 21 SwitchButton lookups cover every module
                                                                                                                                            // switch. Each one is later passed to
                                                                                                                                            // UiHelper.setSwitchListener, and each has its
                                                                                                                                            // enabled and checked state rewritten by
                                                                                                                                            // showLoggedIn and by showLoggedOut, so a new module
                                                                                                                                            // needs a line in all four places.
                                                                                                                                            SwitchButton switchButton = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_ai_message);
                                                                                                                                            if (switchButton != null) {
                                                                                                                                                id = R.id.switch_cloud_bill;
                                                                                                                                                SwitchButton switchButton2 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_bill);
                                                                                                                                                if (switchButton2 != null) {
                                                                                                                                                    id = R.id.switch_cloud_blogger;
                                                                                                                                                    SwitchButton switchButton3 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_blogger);
                                                                                                                                                    if (switchButton3 != null) {
                                                                                                                                                        id = R.id.switch_cloud_calendar;
                                                                                                                                                        SwitchButton switchButton4 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_calendar);
                                                                                                                                                        if (switchButton4 != null) {
                                                                                                                                                            id = R.id.switch_cloud_card_note;
                                                                                                                                                            SwitchButton switchButton5 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_card_note);
                                                                                                                                                            if (switchButton5 != null) {
                                                                                                                                                                id = R.id.switch_cloud_contact;
                                                                                                                                                                SwitchButton switchButton6 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_contact);
                                                                                                                                                                if (switchButton6 != null) {
                                                                                                                                                                    id = R.id.switch_cloud_countdown_day;
                                                                                                                                                                    SwitchButton switchButton7 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_countdown_day);
                                                                                                                                                                    if (switchButton7 != null) {
                                                                                                                                                                        id = R.id.switch_cloud_emotion;
                                                                                                                                                                        SwitchButton switchButton8 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_emotion);
                                                                                                                                                                        if (switchButton8 != null) {
                                                                                                                                                                            id = R.id.switch_cloud_file_manager;
                                                                                                                                                                            SwitchButton switchButton9 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_file_manager);
                                                                                                                                                                            if (switchButton9 != null) {
                                                                                                                                                                                id = R.id.switch_cloud_goods;
                                                                                                                                                                                SwitchButton switchButton10 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_goods);
                                                                                                                                                                                if (switchButton10 != null) {
                                                                                                                                                                                    id = R.id.switch_cloud_habit;
                                                                                                                                                                                    SwitchButton switchButton11 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_habit);
                                                                                                                                                                                    if (switchButton11 != null) {
                                                                                                                                                                                        id = R.id.switch_cloud_movie;
                                                                                                                                                                                        SwitchButton switchButton12 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_movie);
                                                                                                                                                                                        if (switchButton12 != null) {
                                                                                                                                                                                            id = R.id.switch_cloud_personal_note;
                                                                                                                                                                                            SwitchButton switchButton13 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_personal_note);
                                                                                                                                                                                            if (switchButton13 != null) {
                                                                                                                                                                                                id = R.id.switch_cloud_project;
                                                                                                                                                                                                SwitchButton switchButton14 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_project);
                                                                                                                                                                                                if (switchButton14 != null) {
                                                                                                                                                                                                    id = R.id.switch_cloud_quick_start;
                                                                                                                                                                                                    SwitchButton switchButton15 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_quick_start);
                                                                                                                                                                                                    if (switchButton15 != null) {
                                                                                                                                                                                                        id = R.id.switch_cloud_supplement;
                                                                                                                                                                                                        SwitchButton switchButton16 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_supplement);
                                                                                                                                                                                                        if (switchButton16 != null) {
                                                                                                                                                                                                            id = R.id.switch_cloud_tag;
                                                                                                                                                                                                            SwitchButton switchButton17 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_tag);
                                                                                                                                                                                                            if (switchButton17 != null) {
                                                                                                                                                                                                                id = R.id.switch_cloud_todo;
                                                                                                                                                                                                                SwitchButton switchButton18 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_todo);
                                                                                                                                                                                                                if (switchButton18 != null) {
                                                                                                                                                                                                                    id = R.id.switch_cloud_todo_day;
                                                                                                                                                                                                                    SwitchButton switchButton19 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_todo_day);
                                                                                                                                                                                                                    if (switchButton19 != null) {
                                                                                                                                                                                                                        id = R.id.switch_cloud_travel_plan;
                                                                                                                                                                                                                        SwitchButton switchButton20 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_travel_plan);
                                                                                                                                                                                                                        if (switchButton20 != null) {
                                                                                                                                                                                                                            id = R.id.switch_cloud_water;
                                                                                                                                                                                                                            SwitchButton switchButton21 = (SwitchButton) g_2.findDescendantById(inflate, R.id.switch_cloud_water);
                                                                                                                                                                                                                            if (switchButton21 != null) {
                                                                                                                                                                                                                                id = R.id.tv_cloud_ai_message;
                                                                                                                                                                                                                                // The TextView lookups follow the same order as the
                                                                                                                                                                                                                                // switch lookups, one label per module. Most are
                                                                                                                                                                                                                                // kept so that bindModuleClick can attach a click
                                                                                                                                                                                                                                // stream to each label.
                                                                                                                                                                                                                                TextView textView = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_ai_message);
                                                                                                                                                                                                                                if (textView != null) {
                                                                                                                                                                                                                                    id = R.id.tv_cloud_bill;
                                                                                                                                                                                                                                    TextView textView2 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_bill);
                                                                                                                                                                                                                                    if (textView2 != null) {
                                                                                                                                                                                                                                        id = R.id.tv_cloud_blogger;
                                                                                                                                                                                                                                        TextView textView3 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_blogger);
                                                                                                                                                                                                                                        if (textView3 != null) {
                                                                                                                                                                                                                                            id = R.id.tv_cloud_calendar;
                                                                                                                                                                                                                                            TextView textView4 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_calendar);
                                                                                                                                                                                                                                            if (textView4 != null) {
                                                                                                                                                                                                                                                id = R.id.tv_cloud_card_note;
                                                                                                                                                                                                                                                TextView textView5 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_card_note);
                                                                                                                                                                                                                                                if (textView5 != null) {
                                                                                                                                                                                                                                                    id = R.id.tv_cloud_contact;
                                                                                                                                                                                                                                                    TextView textView6 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_contact);
                                                                                                                                                                                                                                                    if (textView6 != null) {
                                                                                                                                                                                                                                                        id = R.id.tv_cloud_countdown_day;
                                                                                                                                                                                                                                                        TextView textView7 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_countdown_day);
                                                                                                                                                                                                                                                        if (textView7 != null) {
                                                                                                                                                                                                                                                            id = R.id.tv_cloud_emotion;
                                                                                                                                                                                                                                                            TextView textView8 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_emotion);
                                                                                                                                                                                                                                                            if (textView8 != null) {
                                                                                                                                                                                                                                                                id = R.id.tv_cloud_file_manager;
                                                                                                                                                                                                                                                                // The tv_cloud_file_manager result is checked but
                                                                                                                                                                                                                                                                // not stored. The binding therefore receives
                                                                                                                                                                                                                                                                // textView8 followed directly by textView10, and
                                                                                                                                                                                                                                                                // onCreate binds no module click for this label,
                                                                                                                                                                                                                                                                // although the matching file-manager switch does get
                                                                                                                                                                                                                                                                // a listener.
                                                                                                                                                                                                                                                                if ((TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_file_manager) != null) {
                                                                                                                                                                                                                                                                    id = R.id.tv_cloud_goods;
                                                                                                                                                                                                                                                                    TextView textView10 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_goods);
                                                                                                                                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                                                                                                                                        id = R.id.tv_cloud_habit;
                                                                                                                                                                                                                                                                        TextView textView11 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_habit);
                                                                                                                                                                                                                                                                        if (textView11 != null) {
                                                                                                                                                                                                                                                                            id = R.id.tv_cloud_movie;
                                                                                                                                                                                                                                                                            TextView textView12 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_movie);
                                                                                                                                                                                                                                                                            if (textView12 != null) {
                                                                                                                                                                                                                                                                                id = R.id.tv_cloud_personal_note;
                                                                                                                                                                                                                                                                                TextView textView13 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_personal_note);
                                                                                                                                                                                                                                                                                if (textView13 != null) {
                                                                                                                                                                                                                                                                                    id = R.id.tv_cloud_project;
                                                                                                                                                                                                                                                                                    TextView textView14 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_project);
                                                                                                                                                                                                                                                                                    if (textView14 != null) {
                                                                                                                                                                                                                                                                                        id = R.id.tv_cloud_quick_start;
                                                                                                                                                                                                                                                                                        TextView textView15 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_quick_start);
                                                                                                                                                                                                                                                                                        if (textView15 != null) {
                                                                                                                                                                                                                                                                                            id = R.id.tv_cloud_supplement;
                                                                                                                                                                                                                                                                                            TextView textView16 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_supplement);
                                                                                                                                                                                                                                                                                            if (textView16 != null) {
                                                                                                                                                                                                                                                                                                id = R.id.tv_cloud_tag;
                                                                                                                                                                                                                                                                                                TextView textView17 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_tag);
                                                                                                                                                                                                                                                                                                if (textView17 != null) {
                                                                                                                                                                                                                                                                                                    id = R.id.tv_cloud_todo;
                                                                                                                                                                                                                                                                                                    TextView textView18 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_todo);
                                                                                                                                                                                                                                                                                                    if (textView18 != null) {
                                                                                                                                                                                                                                                                                                        id = R.id.tv_cloud_todo_day;
                                                                                                                                                                                                                                                                                                        TextView textView19 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_todo_day);
                                                                                                                                                                                                                                                                                                        if (textView19 != null) {
                                                                                                                                                                                                                                                                                                            id = R.id.tv_cloud_travel_plan;
                                                                                                                                                                                                                                                                                                            TextView textView20 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_travel_plan);
                                                                                                                                                                                                                                                                                                            if (textView20 != null) {
                                                                                                                                                                                                                                                                                                                id = R.id.tv_cloud_water;
                                                                                                                                                                                                                                                                                                                TextView textView21 = (TextView) g_2.findDescendantById(inflate, R.id.tv_cloud_water);
                                                                                                                                                                                                                                                                                                                if (textView21 != null) {
                                                                                                                                                                                                                                                                                                                    id = R.id.tv_export_hint;
                                                                                                                                                                                                                                                                                                                    // The last six lookups have distinct roles.
                                                                                                                                                                                                                                                                                                                    // tv_export_hint and tv_logout are shown or hidden
                                                                                                                                                                                                                                                                                                                    // by the state methods, and tv_logged_account and
                                                                                                                                                                                                                                                                                                                    // tv_logged_url receive text in showLoggedIn.
                                                                                                                                                                                                                                                                                                                    // tv_submit, tv_switch_account and tv_logout get
                                                                                                                                                                                                                                                                                                                    // click handlers below.
                                                                                                                                                                                                                                                                                                                    TextView textView22 = (TextView) g_2.findDescendantById(inflate, R.id.tv_export_hint);
                                                                                                                                                                                                                                                                                                                    if (textView22 != null) {
                                                                                                                                                                                                                                                                                                                        id = R.id.tv_logged_account;
                                                                                                                                                                                                                                                                                                                        TextView textView23 = (TextView) g_2.findDescendantById(inflate, R.id.tv_logged_account);
                                                                                                                                                                                                                                                                                                                        if (textView23 != null) {
                                                                                                                                                                                                                                                                                                                            id = R.id.tv_logged_url;
                                                                                                                                                                                                                                                                                                                            TextView textView24 = (TextView) g_2.findDescendantById(inflate, R.id.tv_logged_url);
                                                                                                                                                                                                                                                                                                                            if (textView24 != null) {
                                                                                                                                                                                                                                                                                                                                id = R.id.tv_logout;
                                                                                                                                                                                                                                                                                                                                TextView textView25 = (TextView) g_2.findDescendantById(inflate, R.id.tv_logout);
                                                                                                                                                                                                                                                                                                                                if (textView25 != null) {
                                                                                                                                                                                                                                                                                                                                    id = R.id.tv_submit;
                                                                                                                                                                                                                                                                                                                                    TextView textView26 = (TextView) g_2.findDescendantById(inflate, R.id.tv_submit);
                                                                                                                                                                                                                                                                                                                                    if (textView26 != null) {
                                                                                                                                                                                                                                                                                                                                        id = R.id.tv_switch_account;
                                                                                                                                                                                                                                                                                                                                        TextView textView27 = (TextView) g_2.findDescendantById(inflate, R.id.tv_switch_account);
                                                                                                                                                                                                                                                                                                                                        if (textView27 != null) {
                                                                                                                                                                                                                                                                                                                                            // Arguments follow the lookup order: the root, 4
                                                                                                                                                                                                                                                                                                                                            // EditTexts, 3 ImageViews, 5 LinearLayouts, 21
                                                                                                                                                                                                                                                                                                                                            // SwitchButtons, then 26 TextViews. Many arguments
                                                                                                                                                                                                                                                                                                                                            // share a type, so swapping two of the same type
                                                                                                                                                                                                                                                                                                                                            // still compiles but wires the wrong view to a
                                                                                                                                                                                                                                                                                                                                            // binding field. Any reordering must be mirrored
                                                                                                                                                                                                                                                                                                                                            // exactly in CloudLoginBinding's constructor.
                                                                                                                                                                                                                                                                                                                                            binding = new CloudLoginBinding((LinearLayout) inflate, editText, editText2, editText3, editText4, imageView, imageView2, imageView3, linearLayout, linearLayout2, linearLayout24, linearLayout25, linearLayout26, switchButton, switchButton2, switchButton3, switchButton4, switchButton5, switchButton6, switchButton7, switchButton8, switchButton9, switchButton10, switchButton11, switchButton12, switchButton13, switchButton14, switchButton15, switchButton16, switchButton17, switchButton18, switchButton19, switchButton20, switchButton21, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, textView24, textView25, textView26, textView27);
                                                                                                                                                                                                                                                                                                                                            // The content view is set only after every required
                                                                                                                                                                                                                                                                                                                                            // view was found, so the screen never appears with
                                                                                                                                                                                                                                                                                                                                            // part of its layout missing.
                                                                                                                                                                                                                                                                                                                                            setContentView(binding.root);
                                                                                                                                                                                                                                                                                                                                            // A new instance is created on every onCreate,
                                                                                                                                                                                                                                                                                                                                            // including when the system recreates the activity
                                                                                                                                                                                                                                                                                                                                            // after a configuration change, so nothing held by
                                                                                                                                                                                                                                                                                                                                            // an earlier instance carries over.
                                                                                                                                                                                                                                                                                                                                            requestCache = new r_2(10);
                                                                                                                                                                                                                                                                                                                                            // The branch depends only on the stored access
                                                                                                                                                                                                                                                                                                                                            // token. TextUtils.isEmpty treats null and "" alike,
                                                                                                                                                                                                                                                                                                                                            // and either one leads to the login form. Any other
                                                                                                                                                                                                                                                                                                                                            // value, even a single space, leads to the signed-in
                                                                                                                                                                                                                                                                                                                                            // panel.
                                                                                                                                                                                                                                                                                                                                            if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(getApplicationContext()).accessToken)) {
                                                                                                                                                                                                                                                                                                                                                // Passing false leaves both ticks cleared. The call
                                                                                                                                                                                                                                                                                                                                                // chain is showLoggedOut(false), then
                                                                                                                                                                                                                                                                                                                                                // updateCheckIcons, then updateSubmitButton, which
                                                                                                                                                                                                                                                                                                                                                // computes false and sets alpha 0.45, so a freshly
                                                                                                                                                                                                                                                                                                                                                // opened login form starts with submit disabled.
                                                                                                                                                                                                                                                                                                                                                showLoggedOut(false);
                                                                                                                                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                                                                                                                                // showLoggedIn neither touches the three flags nor
                                                                                                                                                                                                                                                                                                                                                // calls updateSubmitButton. On this path the flags
                                                                                                                                                                                                                                                                                                                                                // keep their default of false, and tvSubmit keeps
                                                                                                                                                                                                                                                                                                                                                // whatever enabled state and alpha the layout gave
                                                                                                                                                                                                                                                                                                                                                // it.
                                                                                                                                                                                                                                                                                                                                                showLoggedIn();
                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                            // RxJava's throttleFirst passes the first tap and
                                                                                                                                                                                                                                                                                                                                            // then drops further taps for 300 ms, so a fast
                                                                                                                                                                                                                                                                                                                                            // double tap reaches the handler only once. The same
                                                                                                                                                                                                                                                                                                                                            // 300 ms window is used for every control in this
                                                                                                                                                                                                                                                                                                                                            // method.
                                                                                                                                                                                                                                                                                                                                            Observable closeClicks = HabitUtils.clicks(binding.ivClose);
                                                                                                                                                                                                                                                                                                                                            // Each CloudLoginHandler receives this activity and
                                                                                                                                                                                                                                                                                                                                            // an integer, and the integer is the only thing that
                                                                                                                                                                                                                                                                                                                                            // differs between them. Across this method the
                                                                                                                                                                                                                                                                                                                                            // controls get 0 to 5, one value each, with close
                                                                                                                                                                                                                                                                                                                                            // taking 0.
                                                                                                                                                                                                                                                                                                                                            closeClicks.throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CloudLoginHandler(this, 0));
                                                                                                                                                                                                                                                                                                                                            // The submit button's stream goes to handler 1. Taps
                                                                                                                                                                                                                                                                                                                                            // on it arrive only while the view is enabled, which
                                                                                                                                                                                                                                                                                                                                            // updateSubmitButton controls through the two ticks
                                                                                                                                                                                                                                                                                                                                            // and the submitting flag.
                                                                                                                                                                                                                                                                                                                                            HabitUtils.clicks(binding.tvSubmit).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CloudLoginHandler(this, 1));
                                                                                                                                                                                                                                                                                                                                            // The two notice rows get handlers 2 and 3. The tick
                                                                                                                                                                                                                                                                                                                                            // icons for accountChecked and serverChecked are
                                                                                                                                                                                                                                                                                                                                            // redrawn only by updateCheckIcons, so a change to
                                                                                                                                                                                                                                                                                                                                            // either flag becomes visible only once that method
                                                                                                                                                                                                                                                                                                                                            // runs.
                                                                                                                                                                                                                                                                                                                                            HabitUtils.clicks(binding.llAdminDataNotice).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CloudLoginHandler(this, 2));
                                                                                                                                                                                                                                                                                                                                            HabitUtils.clicks(binding.llDevelopmentNotice).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CloudLoginHandler(this, 3));
                                                                                                                                                                                                                                                                                                                                            // The switch-account control uses handler 4. Unlike
                                                                                                                                                                                                                                                                                                                                            // close, submit and the notice rows, it belongs to
                                                                                                                                                                                                                                                                                                                                            // the signed-in state, whose panels showLoggedIn
                                                                                                                                                                                                                                                                                                                                            // makes visible.
                                                                                                                                                                                                                                                                                                                                            HabitUtils.clicks(binding.tvSwitchAccount).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CloudLoginHandler(this, 4));
                                                                                                                                                                                                                                                                                                                                            // Each module label gets its own throttled click
                                                                                                                                                                                                                                                                                                                                            // stream through bindModuleClick. The subscriber
                                                                                                                                                                                                                                                                                                                                            // receives the label string shown in the call and an
                                                                                                                                                                                                                                                                                                                                            // array of names, and the first label here carries a
                                                                                                                                                                                                                                                                                                                                            // single name.
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudTodo, "待办", new String[]{"todo"});
                                                                                                                                                                                                                                                                                                                                            // Arrays may hold several names for one label. Here
                                                                                                                                                                                                                                                                                                                                            // two are passed, and bindModuleClick forwards the
                                                                                                                                                                                                                                                                                                                                            // array as given without copying or checking it.
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudTodoDay, "日待办", new String[]{"todo_day", "todo_day_tag"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudCountdownDay, "倒数日", new String[]{"countdown_day"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudCalendar, "日程", new String[]{"calendar_week", "calendar_role"});
                                                                                                                                                                                                                                                                                                                                            // A four-name array. The order of names inside each
                                                                                                                                                                                                                                                                                                                                            // array is kept exactly as written, because
                                                                                                                                                                                                                                                                                                                                            // bindModuleClick hands the same array object on to
                                                                                                                                                                                                                                                                                                                                            // o0_2.
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudBill, "账本", new String[]{"bill_pay", "bill_class", "bill_wallet", "bill_book"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudContact, "联系人", new String[]{"contact"});
                                                                                                                                                                                                                                                                                                                                            // Another four-name group. Array lengths across
                                                                                                                                                                                                                                                                                                                                            // these calls range from one to six, so code that
                                                                                                                                                                                                                                                                                                                                            // consumes them cannot assume a fixed count.
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudGoods, "物品", new String[]{"goods_category", "goods_v2", "goods_count", "goods_disposal_records"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudHabit, "习惯", new String[]{"habit_v2", "habit_month"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudQuickStart, "链接", new String[]{"quick_start"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudWater, "饮水", new String[]{"water_temp", "water", "water_goods"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudMovie, "观影", new String[]{"movie_v2", "movie_category", "movie_media_type"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudSupplement, "保健品", new String[]{"supplement_items", "supplement_nutrients", "supplement_intake_log", "supplement_requirements"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudTag, "标签", new String[]{"tag"});
                                                                                                                                                                                                                                                                                                                                            // The largest group, with six names. It is the only
                                                                                                                                                                                                                                                                                                                                            // call whose array exceeds four entries.
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudProject, "项目", new String[]{"work_groups", "work_stages", "work_tasks", "work_task_log", "work_tags", "work_task_tags"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudEmotion, "动态", new String[]{"emotion_v2", "emotion_tag", "emotion_comment"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudCardNote, "卡片笔记", new String[]{"card_note", "card_note_book"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudPersonalNote, "随笔", new String[]{"personal_note_category", "personal_note"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudBlogger, "博主管理", new String[]{"blogger_manager", "blogger_tag", "blogger_visit_log"});
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudTravelPlan, "旅游计划", new String[]{"travel_plan", "travel_plan_info", "travel_plan_event", "travel_plan_day_place"});
                                                                                                                                                                                                                                                                                                                                            // The last label binding, with a single name. Twenty
                                                                                                                                                                                                                                                                                                                                            // labels are bound in total; the file-manager label,
                                                                                                                                                                                                                                                                                                                                            // which was not kept from the lookups, has none.
                                                                                                                                                                                                                                                                                                                                            bindModuleClick(binding.tvCloudAiMessage, "AI对话", new String[]{"ai_message"});
                                                                                                                                                                                                                                                                                                                                            // Logout uses handler 5, the last CloudLoginHandler
                                                                                                                                                                                                                                                                                                                                            // value in this method. Its view is only visible
                                                                                                                                                                                                                                                                                                                                            // while signed in, because showLoggedOut hides it.
                                                                                                                                                                                                                                                                                                                                            HabitUtils.clicks(binding.tvLogout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CloudLoginHandler(this, 5));
                                                                                                                                                                                                                                                                                                                                            // The integer passed to UiHelper.setSwitchListener
                                                                                                                                                                                                                                                                                                                                            // is the only thing that separates the 21 calls, and
                                                                                                                                                                                                                                                                                                                                            // the values 0 to 20 are each used exactly once.
                                                                                                                                                                                                                                                                                                                                            // These registrations come after showLoggedIn or
                                                                                                                                                                                                                                                                                                                                            // showLoggedOut, so the setChecked calls made during
                                                                                                                                                                                                                                                                                                                                            // onCreate happen before any of these listeners are
                                                                                                                                                                                                                                                                                                                                            // registered.
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 17, binding.switchCloudTodo);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 18, binding.switchCloudTodoDay);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 19, binding.switchCloudCountdownDay);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 20, binding.switchCloudCalendar);
                                                                                                                                                                                                                                                                                                                                            // The integers do not follow registration order:
                                                                                                                                                                                                                                                                                                                                            // bill is registered fifth but takes 0, while the
                                                                                                                                                                                                                                                                                                                                            // first four switches take 17 to 20. Copying a line
                                                                                                                                                                                                                                                                                                                                            // for a new switch without changing the integer
                                                                                                                                                                                                                                                                                                                                            // would give two switches the same value.
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 0, binding.switchCloudBill);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 1, binding.switchCloudContact);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 2, binding.switchCloudEmotion);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 3, binding.switchCloudGoods);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 4, binding.switchCloudHabit);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 5, binding.switchCloudQuickStart);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 6, binding.switchCloudWater);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 7, binding.switchCloudMovie);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 8, binding.switchCloudCardNote);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 9, binding.switchCloudPersonalNote);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 10, binding.switchCloudSupplement);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 11, binding.switchCloudBlogger);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 12, binding.switchCloudTravelPlan);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 13, binding.switchCloudTag);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 14, binding.switchCloudProject);
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 15, binding.switchCloudAiMessage);
                                                                                                                                                                                                                                                                                                                                            // The file-manager switch takes 16, filling the
                                                                                                                                                                                                                                                                                                                                            // range so that 0 to 20 are all used. It is the
                                                                                                                                                                                                                                                                                                                                            // switch with no matching label click.
                                                                                                                                                                                                                                                                                                                                            UiHelper.setSwitchListener(this, 16, binding.switchCloudFileManager);
                                                                                                                                                                                                                                                                                                                                            // Returning here is what keeps the success path away
                                                                                                                                                                                                                                                                                                                                            // from the throw below, which every failed lookup
                                                                                                                                                                                                                                                                                                                                            // falls through to.
                                                                                                                                                                                                                                                                                                                                            return;
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last recorded id
        // into its full resource name, so the message identifies the missing view. For example, a
        // layout without tv_submit yields "Missing required view with ID: " followed by the
        // tv_submit resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * Applies a red border and red text to the logout button and clears errorShown. Both
     * showLoggedIn and showLoggedOut call it first, so the logout button is restyled even on the
     * path that ends by hiding it.
     */
    public final void showErrorStyle() {
        this.errorShown = false;
        // Changes only tvLogout's background resource. The button's visibility is left to the
        // calling state method.
        binding.tvLogout.setBackgroundResource(R.drawable.bg_transparent_border_red_corner_8);
        // Uses the single-argument getColor, which looks up the color resource without applying a
        // theme.
        binding.tvLogout.setTextColor(getResources().getColor(R.color.color_red));
    }

    /**
     * Rebuilds the signed-in panel from stored preferences. It sets the account line and the
     * server URL, enables every module switch and checks it from its stored flag, and only then
     * swaps panel visibility. It can be called again at any time after onCreate, because it
     * overwrites all the state it shows.
     */
    public final void showLoggedIn() {
        showErrorStyle();
        // Reads the stored session again rather than reusing the one onCreate inspected. A handler
        // that saved new credentials just before calling this therefore sees the updated values.
        UserSession userSession = AppPreferences.getCloudSupabaseConfig(getApplicationContext());
        TextView textView = binding.tvLoggedAccount;
        // The null guard matters: StringBuilder.append with a null String appends the text "null".
        // With the guard, a null or empty account produces the prefix alone. For example, account
        // null displays just the prefix, and account "a@b" displays the prefix followed by "a@b".
        StringBuilder sb = new StringBuilder("已登录：");
        String account = userSession.account;
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        sb.append(account);
        textView.setText(sb.toString());
        TextView textView2 = binding.tvLoggedUrl;
        String url = userSession.url;
        // A null or empty URL is normalised to "" before setText, in the same way as the account
        // above.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        textView2.setText(url);
        // Each switch is enabled before its checked state is set. While signed in, every one of
        // the 21 switches is enabled, and each shows its stored state.
        binding.switchCloudTodo.setEnabled(true);
        binding.switchCloudTodo.setChecked(AppPreferences.isTodoFeatureEnabled(getApplicationContext()));
        binding.switchCloudTodoDay.setEnabled(true);
        binding.switchCloudTodoDay.setChecked(AppPreferences.isTodoDayFeatureEnabled(getApplicationContext()));
        binding.switchCloudCountdownDay.setEnabled(true);
        binding.switchCloudCountdownDay.setChecked(AppPreferences.isCountdownDayFeatureEnabled(getApplicationContext()));
        binding.switchCloudCalendar.setEnabled(true);
        binding.switchCloudCalendar.setChecked(AppPreferences.isCalendarFeatureEnabled(getApplicationContext()));
        binding.switchCloudBill.setEnabled(true);
        binding.switchCloudBill.setChecked(AppPreferences.isBillFeatureEnabled(getApplicationContext()));
        binding.switchCloudContact.setEnabled(true);
        binding.switchCloudContact.setChecked(AppPreferences.isContactFeatureEnabled(getApplicationContext()));
        binding.switchCloudEmotion.setEnabled(true);
        // Nine switches read their state through getCloudFeatureConfig(...).isXEnabled(), and the
        // other twelve through a dedicated AppPreferences method. The config is fetched again for
        // each of those nine switches, so each read reflects whatever is stored at that moment.
        binding.switchCloudEmotion.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isEmotionEnabled());
        binding.switchCloudGoods.setEnabled(true);
        binding.switchCloudGoods.setChecked(AppPreferences.isGoodsFeatureEnabled(getApplicationContext()));
        binding.switchCloudHabit.setEnabled(true);
        binding.switchCloudHabit.setChecked(AppPreferences.isHabitFeatureEnabled(getApplicationContext()));
        binding.switchCloudQuickStart.setEnabled(true);
        binding.switchCloudQuickStart.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isQuickStartEnabled());
        binding.switchCloudWater.setEnabled(true);
        binding.switchCloudWater.setChecked(AppPreferences.isWaterFeatureEnabled(getApplicationContext()));
        binding.switchCloudMovie.setEnabled(true);
        binding.switchCloudMovie.setChecked(AppPreferences.isMovieFeatureEnabled(getApplicationContext()));
        binding.switchCloudCardNote.setEnabled(true);
        binding.switchCloudCardNote.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isCardNoteEnabled());
        binding.switchCloudPersonalNote.setEnabled(true);
        binding.switchCloudPersonalNote.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isPersonalNoteEnabled());
        binding.switchCloudSupplement.setEnabled(true);
        binding.switchCloudSupplement.setChecked(AppPreferences.isSupplementFeatureEnabled(getApplicationContext()));
        binding.switchCloudBlogger.setEnabled(true);
        binding.switchCloudBlogger.setChecked(AppPreferences.isBloggerFeatureEnabled(getApplicationContext()));
        binding.switchCloudTravelPlan.setEnabled(true);
        binding.switchCloudTravelPlan.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isTravelPlanEnabled());
        binding.switchCloudTag.setEnabled(true);
        binding.switchCloudTag.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isTagEnabled());
        binding.switchCloudProject.setEnabled(true);
        binding.switchCloudProject.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isProjectEnabled());
        binding.switchCloudAiMessage.setEnabled(true);
        binding.switchCloudAiMessage.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isAiMessageEnabled());
        binding.switchCloudFileManager.setEnabled(true);
        // The file-manager switch is set like the others even though its label has no click
        // binding, so its stored state stays visible and can be changed here.
        binding.switchCloudFileManager.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isFileManagerEnabled());
        // The login form leaves the layout, and the account
        // header, signed-in panel, export hint and logout button appear. showLoggedOut applies the
        // exact opposite set, so after either method only one of llLogin and llLoggedIn is
        // visible.
        binding.llLogin.setVisibility(View.GONE);
        binding.llLoggedIn.setVisibility(View.VISIBLE);
        binding.llCloudAccountHeader.setVisibility(View.VISIBLE);
        binding.tvExportHint.setVisibility(View.VISIBLE);
        binding.tvLogout.setVisibility(View.VISIBLE);
    }

    /**
     * The argument sets both tick flags at once. For example, showLoggedOut(true) gives
     * accountChecked true, serverChecked true and submitting false, so updateSubmitButton computes
     * true and sets alpha 1.0. showLoggedOut(false) clears both ticks and leaves submit disabled.
     * The method then fills the form from stored values and shows the login panel.
     */
    public final void showLoggedOut(boolean z) {
        this.accountChecked = z;
        this.serverChecked = z;
        // Resetting submitting here means that a submit which was in progress no longer blocks the
        // button once the form is rebuilt.
        this.submitting = false;
        // The red logout style is applied even though the logout button is hidden at the end of
        // this method.
        showErrorStyle();
        // Must run after the three flags are assigned. The icons and the submit button are
        // computed from the current field values, so calling it earlier would draw the old state.
        updateCheckIcons();
        // The switches are disabled but still show their stored states, so while signed out the
        // last saved choices are visible but cannot be toggled by touch.
        binding.switchCloudTodo.setEnabled(false);
        binding.switchCloudTodo.setChecked(AppPreferences.isTodoFeatureEnabled(getApplicationContext()));
        binding.switchCloudTodoDay.setEnabled(false);
        binding.switchCloudTodoDay.setChecked(AppPreferences.isTodoDayFeatureEnabled(getApplicationContext()));
        binding.switchCloudCountdownDay.setEnabled(false);
        binding.switchCloudCountdownDay.setChecked(AppPreferences.isCountdownDayFeatureEnabled(getApplicationContext()));
        binding.switchCloudCalendar.setEnabled(false);
        binding.switchCloudCalendar.setChecked(AppPreferences.isCalendarFeatureEnabled(getApplicationContext()));
        binding.switchCloudBill.setEnabled(false);
        binding.switchCloudBill.setChecked(AppPreferences.isBillFeatureEnabled(getApplicationContext()));
        binding.switchCloudContact.setEnabled(false);
        binding.switchCloudContact.setChecked(AppPreferences.isContactFeatureEnabled(getApplicationContext()));
        binding.switchCloudEmotion.setEnabled(false);
        binding.switchCloudEmotion.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isEmotionEnabled());
        binding.switchCloudGoods.setEnabled(false);
        binding.switchCloudGoods.setChecked(AppPreferences.isGoodsFeatureEnabled(getApplicationContext()));
        binding.switchCloudHabit.setEnabled(false);
        binding.switchCloudHabit.setChecked(AppPreferences.isHabitFeatureEnabled(getApplicationContext()));
        binding.switchCloudQuickStart.setEnabled(false);
        binding.switchCloudQuickStart.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isQuickStartEnabled());
        binding.switchCloudWater.setEnabled(false);
        binding.switchCloudWater.setChecked(AppPreferences.isWaterFeatureEnabled(getApplicationContext()));
        binding.switchCloudMovie.setEnabled(false);
        binding.switchCloudMovie.setChecked(AppPreferences.isMovieFeatureEnabled(getApplicationContext()));
        binding.switchCloudCardNote.setEnabled(false);
        binding.switchCloudCardNote.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isCardNoteEnabled());
        binding.switchCloudPersonalNote.setEnabled(false);
        binding.switchCloudPersonalNote.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isPersonalNoteEnabled());
        binding.switchCloudSupplement.setEnabled(false);
        binding.switchCloudSupplement.setChecked(AppPreferences.isSupplementFeatureEnabled(getApplicationContext()));
        binding.switchCloudBlogger.setEnabled(false);
        binding.switchCloudBlogger.setChecked(AppPreferences.isBloggerFeatureEnabled(getApplicationContext()));
        binding.switchCloudTravelPlan.setEnabled(false);
        binding.switchCloudTravelPlan.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isTravelPlanEnabled());
        binding.switchCloudTag.setEnabled(false);
        binding.switchCloudTag.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isTagEnabled());
        binding.switchCloudProject.setEnabled(false);
        binding.switchCloudProject.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isProjectEnabled());
        binding.switchCloudAiMessage.setEnabled(false);
        binding.switchCloudAiMessage.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isAiMessageEnabled());
        binding.switchCloudFileManager.setEnabled(false);
        binding.switchCloudFileManager.setChecked(AppPreferences.getCloudFeatureConfig(getApplicationContext()).isFileManagerEnabled());
        // The session is read after the switches are set up. Its url and apiKey fill the server
        // and key fields as stored, and the account field gets an empty-string fallback.
        UserSession userSession = AppPreferences.getCloudSupabaseConfig(getApplicationContext());
        // url and apiKey are written without the null-or-empty fallback that account gets a few
        // lines below.
        binding.etServerUrl.setText(userSession.url);
        // Nothing in this class disables etServerUrl or etApiKey, so these setEnabled(true) calls
        // undo any disable made by other code holding the activity.
        binding.etServerUrl.setEnabled(true);
        binding.etApiKey.setText(userSession.apiKey);
        binding.etApiKey.setEnabled(true);
        // etAccount is held in a TextView variable, which works because EditText extends TextView,
        // and setText is all that is needed here.
        TextView textView = binding.etAccount;
        String account = userSession.account;
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        textView.setText(account);
        // The password is cleared every time the form is shown. No stored password is ever put
        // back into the field.
        binding.etPassword.setText("");
        // Both text fields lose focus, so after a reset neither the account field nor the password
        // field stays focused.
        binding.etAccount.clearFocus();
        binding.etPassword.clearFocus();
        binding.llLogin.setVisibility(View.VISIBLE);
        binding.llLoggedIn.setVisibility(View.GONE);
        binding.llCloudAccountHeader.setVisibility(View.GONE);
        binding.tvExportHint.setVisibility(View.GONE);
        binding.tvLogout.setVisibility(View.GONE);
    }

    /**
     * Draws both ticks from the flags and then recomputes the submit button. Calling only
     * updateSubmitButton after changing accountChecked or serverChecked would enable or disable
     * submit correctly but leave the icons showing the old state.
     */
    public final void updateCheckIcons() {
        // Each icon is chosen independently: with accountChecked true and serverChecked false,
        // ivAdminDataNotice shows icon_select_yes_3 and ivDevelopmentNotice shows
        // icon_select_no_3.
        binding.ivAdminDataNotice.setImageResource(this.accountChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
        binding.ivDevelopmentNotice.setImageResource(this.serverChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
        // The submit state is refreshed last, so every icon change is followed immediately by a
        // matching enabled state and alpha on tvSubmit.
        updateSubmitButton();
    }

    // Submit is enabled only when both checks are ticked and nothing is in progress.
    public final void updateSubmitButton() {
        boolean canSubmit = this.accountChecked && this.serverChecked && !this.submitting;
        binding.tvSubmit.setEnabled(canSubmit);
        // Alpha 0.45 makes the disabled state visible. For example, both ticks true with
        // submitting true gives canSubmit false, so the button is disabled and dimmed even though
        // both icons show yes.
        binding.tvSubmit.setAlpha(canSubmit ? 1.0f : 0.45f);
    }

    /**
     * The callers pass an explicit String[], which Java accepts as the varargs array itself, so
     * o0_2 receives the same array object built at the call site. Calling with no names would pass
     * an empty array, not null.
     */
    public final void bindModuleClick(TextView textView, String str, String... strArr) {
        // Every label gets the same throttled stream setup as the fixed controls. The subscriber
        // gets this activity, the constant 6, the label string and the name array, and only the
        // label and the array differ between modules.
        HabitUtils.clicks(textView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new o0_2(this, 6, str, strArr));
    }
}
