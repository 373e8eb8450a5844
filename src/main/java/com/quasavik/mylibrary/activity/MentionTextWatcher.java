/*
 * Serves six host screens, selected by kind, with one TextWatcher. beforeTextChanged stores the
 * text as it was. afterTextChanged compares that length with the new text, so the contact popup
 * opens only when the text grew and the character just before the cursor is '@'. The popup lists
 * every contact name from AppDataUtils and passes selection to a TaskCallback and dismissal to a
 * DismissAction, each built with a per-screen code. The soft keyboard is hidden first. Most kinds
 * then update their own buttons or search results from the current text.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;

import java.util.ArrayList;

import app.task3.TaskCallback;

// Offers the contact list when '@' is typed into the host's input field.
public final class MentionTextWatcher implements TextWatcher {

    /**
     * Cast in afterTextChanged to the concrete activity for the kind, so the watcher must be built
     * with the matching activity.
     */
    public final AppCompatActivity host;
    /**
     * Snapshot taken in beforeTextChanged. It stays null until that method first runs, and
     * afterTextChanged reads its length.
     */
    public String previousText;
    public final int kind;

    public MentionTextWatcher(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // All labels fall through to the same statement, so every kind keeps the snapshot.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                previousText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        int kind = this.kind;
        switch (kind) {
            default: {
                TodoDayActivity this$0 = (TodoDayActivity) host;
                // The cursor comes from the host's etContent field rather than from the Editable,
                // which assumes this watcher is attached to that field.
                int cursorPos = this$0.binding.etContent.getSelectionStart();
                String content = text.toString();

                // cursorPos > 0 keeps charAt from reading index -1 when there is no selection or
                // the cursor is at the start. Example: previous "hi", new "hi@" with cursor 3
                // gives length 3 > 2 and charAt(2) is '@', so the popup opens. Deleting the x from
                // "hi@x" also leaves "hi@", but 3 < 4, so nothing opens.
                if (cursorPos > 0 && text.charAt(cursorPos - 1) == '@' && text.length() > previousText.length()) {
                    ArrayList<ContactBean> contacts = AppDataUtils.getAllContacts(this$0.getApplicationContext());
                    ArrayList<String> userNames = new ArrayList<>();
                    for (ContactBean contactBean : contacts)
                        userNames.add(contactBean.getName());
                    GetListPop getListPop = new GetListPop(this$0.getApplicationContext(), userNames);
                    // The callback gets this watcher, the names shown, the cursor position just
                    // after the '@' and the live Editable; 12 is the code that selects its
                    // handling for this screen.
                    TaskCallback taskCallback = new TaskCallback(this, userNames, cursorPos, text,12);
                    getListPop.searchListener = taskCallback;
                    DismissAction listCallback = new DismissAction(this, 11);
                    getListPop.setOnDismissListener(listCallback);
                    this$0.hideKeyboardFromFocus();
                    getListPop.showPopupWindow();
                }

                // The send button and the add icon swap on whether the untrimmed text is empty, so
                // spaces alone still show send.
                boolean isBlank = TextUtils.isEmpty(content);
                this$0.binding.tvSend.setVisibility(isBlank ? View.GONE : View.VISIBLE);
                this$0.binding.ivAdd.setVisibility(isBlank ? View.VISIBLE : View.GONE);

                if (this$0.editingTodo == null && this$0.insertingTodo == null) {
                    int visible = !isBlank ? View.VISIBLE : View.GONE;
                    this$0.binding.llAdd.setVisibility(visible);
                } else {
                    this$0.binding.llAdd.setVisibility(View.GONE);
                }

                if (this$0.binding.flSearch.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(content)) {
                        CommonHelper.resetList(this$0.todoListAdapter);
                    } else {
                        this$0.loadSuggestions(content);
                    }
                }
                break;
            }
            case 0: {
                BillAddActivity this$0 = (BillAddActivity) host;
                // The icon depends on the trimmed editor text, so whitespace alone counts as no
                // remark. This runs on every change, before the '@' check.
                boolean hasRemark = !android.text.TextUtils.isEmpty((this$0.binding.editor).getText().toString().trim());
                ((ImageView) this$0.binding.extraZ).setImageResource(hasRemark ? R.drawable.icon_point : R.drawable.icon_help);
                int cursorPos = this$0.binding.editor.getSelectionStart();

                if (cursorPos > 0 && text.charAt(cursorPos - 1) == '@' && text.length() > previousText.length()) {
                    ArrayList<ContactBean> contacts = AppDataUtils.getAllContacts(this$0.getApplicationContext());
                    ArrayList<String> userNames = new ArrayList<>();
                    for (ContactBean contactBean : contacts)
                        userNames.add(contactBean.getName());
                    GetListPop getListPop = new GetListPop(this$0.getApplicationContext(), userNames);
                    TaskCallback taskCallback = new TaskCallback(this, userNames, cursorPos, text,5);
                    getListPop.searchListener = taskCallback;
                    DismissAction listCallback = new DismissAction(this, 0);
                    getListPop.setOnDismissListener(listCallback);
                    this$0.hideKeyboard();
                    getListPop.showPopupWindow();
                }
                break;
            }
            case 1: {
                CalendarTaskAddActivity this$0 = (CalendarTaskAddActivity) host;
                int cursorPos = ((EditText) this$0.binding.c).getSelectionStart();
                String content = text.toString();

                // Unlike the other kinds, dirty suppresses both the popup and the search. The
                // activity itself, not this watcher, is passed to TaskCallback and DismissAction.
                if (!this$0.dirty && cursorPos > 0 && content.charAt(cursorPos - 1) == '@' && content.length() > previousText.length()) {
                    ArrayList<ContactBean> contacts = AppDataUtils.getAllContacts(this$0.getApplicationContext());
                    ArrayList<String> userNames = new ArrayList<>();
                    for (ContactBean contactBean : contacts)
                        userNames.add(contactBean.getName());
                    GetListPop getListPop = new GetListPop(this$0.getApplicationContext(), userNames);
                    TaskCallback taskCallback = new TaskCallback(this$0, userNames, cursorPos, text,6);
                    getListPop.searchListener = taskCallback;
                    DismissAction listCallback = new DismissAction(this$0, 3);
                    getListPop.setOnDismissListener(listCallback);

                    InputMethodManager imm = (InputMethodManager) this$0.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentFocus = this$0.getCurrentFocus();
                    // With no focused view, a throwaway View stands in, so there is always a view
                    // to read a window token from.
                    if (currentFocus == null) {
                        currentFocus = new View(this$0);
                    }
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    // After the popup is shown, binding.f and binding.h are hidden. These are the
                    // same views the search branch below shows.
                    getListPop.showPopupWindow();

                    ((ImageView) this$0.binding.f).setVisibility(View.GONE);
                    ((RecyclerView) this$0.binding.h).setVisibility(View.GONE);

                } else if (this$0.editingBean == null && !this$0.dirty) {
                    // Only a new, non-dirty task searches. Blank text hides binding.f and
                    // binding.h; otherwise f is shown and, when role is set, searchTasks runs with
                    // the trimmed text and reports to b_2 with code 24.
                    String trimmed = content.trim();
                    if (trimmed.isEmpty()) {
                        ((ImageView) this$0.binding.f).setVisibility(View.GONE);
                        ((RecyclerView) this$0.binding.h).setVisibility(View.GONE);
                    } else {
                        ((ImageView) this$0.binding.f).setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(this$0.role)) {
                            this$0.repository.searchTasks(this$0.role,
                                    trimmed,
                                    new com.google.android.material.internal.b_2(this$0, 24));
                        }
                    }
                }
                break;
            }
            case 2: {
                EmotionAddActivity this$0 = (EmotionAddActivity) host;
                int cursorPos = this$0.binding.etTitle.getSelectionStart();

                if (cursorPos > 0 && text.charAt(cursorPos - 1) == '@' && text.length() > previousText.length()) {
                    ArrayList<ContactBean> contacts = AppDataUtils.getAllContacts(this$0.getApplicationContext());
                    ArrayList<String> userNames = new ArrayList<>();
                    for (ContactBean contactBean : contacts)
                        userNames.add(contactBean.getName());
                    GetListPop getListPop = new GetListPop(this$0.getApplicationContext(), userNames);
                    TaskCallback taskCallback = new TaskCallback(this, userNames, cursorPos, text,8);
                    getListPop.searchListener = taskCallback;
                    DismissAction listCallback = new DismissAction(this, 4);
                    getListPop.setOnDismissListener(listCallback);
                    this$0.hideKeyboard();
                    getListPop.showPopupWindow();
                }
                break;
            }
            case 3: {
                MoodAddActivity this$0 = (MoodAddActivity) host;
                int cursorPos = this$0.contentInput.getSelectionStart();

                if (cursorPos > 0 && text.charAt(cursorPos - 1) == '@' && text.length() > previousText.length()) {
                    ArrayList<ContactBean> contacts = AppDataUtils.getAllContacts(this$0.getApplicationContext());
                    ArrayList<String> userNames = new ArrayList<>();
                    for (ContactBean contactBean : contacts)
                        userNames.add(contactBean.getName());
                    GetListPop getListPop = new GetListPop(this$0.getApplicationContext(), userNames);
                    TaskCallback taskCallback = new TaskCallback(this, userNames, cursorPos, text,9);
                    getListPop.searchListener = taskCallback;
                    DismissAction listCallback = new DismissAction(this, 8);
                    getListPop.setOnDismissListener(listCallback);

                    InputMethodManager imm = (InputMethodManager) this$0.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Both the service and the focused view are null-checked, and the input loses
                    // focus even when the keyboard call is skipped.
                    if (imm != null && this$0.getCurrentFocus() != null) {
                        IBinder windowToken = this$0.getCurrentFocus().getWindowToken();
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                    this$0.contentInput.clearFocus();
                    getListPop.showPopupWindow();
                }
                break;
            }
            case 4: {
                TodoActivity this$0 = (TodoActivity) host;
                int cursorPos = this$0.binding.etContent.getSelectionStart();
                String content = text.toString();
                if (cursorPos > 0 && content.charAt(cursorPos - 1) == '@' &&
                        content.length() > previousText.length()) {
                    ArrayList<ContactBean> contacts = AppDataUtils.getAllContacts(this$0.getApplicationContext());
                    ArrayList<String> userNames = new ArrayList<>();
                    for (ContactBean contactBean : contacts)
                        userNames.add(contactBean.getName());
                    GetListPop getListPop = new GetListPop(this$0.getApplicationContext(), userNames);
                    TaskCallback taskCallback = new TaskCallback(this, userNames, cursorPos, text,11);
                    getListPop.searchListener = taskCallback;
                    DismissAction listCallback = new DismissAction(this, 10);
                    getListPop.setOnDismissListener(listCallback);
                    this$0.hideKeyboard();
                    getListPop.showPopupWindow();
                }

                // Unlike the default kind, emptiness here is tested on the trimmed field text.
                // Whitespace alone keeps send hidden and shows the more button, and enlarge is
                // shown only when there is text.
                boolean empty = android.text.TextUtils.isEmpty(this$0.binding.etContent.getText().toString().trim());
                this$0.binding.tvSend.setVisibility(empty ? View.GONE : View.VISIBLE);
                this$0.binding.ivMore.setVisibility(empty ? View.VISIBLE : View.GONE);
                this$0.binding.ivEnlarge.setVisibility(!empty ? View.VISIBLE : View.GONE);
            }
        }
    }

}
