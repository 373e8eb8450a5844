/*
 * Handles the actions offered on one AI chat message in AIMessageActivity, and also serves as the
 * confirm callback that deletes that message. runAction picks a branch by action code and works
 * with the activity's input field, executor and storage. Deletion takes two steps: action 2 only
 * shows a confirmation popup whose OK callback is a new handler for the same message, and that
 * handler's execute then removes the row through the AI service. The favourite toggle and the
 * result lookups end in callback objects, not here.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;

import org.json.JSONObject;

import app.localdata.LocalDataUtils;

public final class AiMessageActionHandler implements Resettable {

    /**
     * Both fields are fixed at construction and are shared by every action run through this
     * handler.
     */
    public final AIMessageActivity activity;
    public final AIMessageBean message;

    public AiMessageActionHandler(AIMessageActivity activity, AIMessageBean message) {
        this.activity = activity;
        this.message = message;
    }

    // Called when the delete confirmation is accepted.
    @Override
    public final void execute() {
        // Only the id goes to the service, and AIMessageCallback4, built with the activity and
        // mode 0, handles the result of the delete.
        final String id = message.getId();
        LocalDataUtils.createAiService(activity.getApplicationContext()).deleteMessage(new AIMessageCallback4(activity, 0), id);
    }

    // 1: put the text back into the input, 2: ask before deleting, 3: toggle favourite, 4: open the attached result.
    public final void runAction(int action) {
        final AIMessageActivity act = activity;
        final AIMessageBean message = this.message;
        if (action == 1) {
            // The message text replaces whatever is in the input box, and the cursor moves to the
            // end so further typing appends; the return keeps the later branches from running.
            act.binding.etContent.setText(message.getText());
            CommonHelper.moveCursorToEnd(act.binding.etContent);
            return;
        }

        if (action == 3) {
            if (message != null) {
                // The new state is the inverse of the current one and is stored as 1 or 0 in the
                // "favorite" column; the bean is not changed here, so the callback receives the
                // value to apply.
                final boolean newValue = !message.isFavorite();
                final ContentValues values = new ContentValues();
                values.put("favorite", newValue ? 1 : 0);
                LocalDataUtils.createAiService(act.getApplicationContext()).updateMessage(message.getId(), values, new androidx.media3.exoplayer.b_2(act, message, newValue, 4));
            }

        } else if (action == 4) {
            // A result URI whose host is movie_search takes priority over the message type; the
            // lookup runs as a task on the activity's executor, with ActionHost holding the
            // activity and message.
            if (!TextUtils.isEmpty(message.getResultUri())
                    && "movie_search".equals(Uri.parse(message.getResultUri()).getHost())) {
                final String resultUri = message.getResultUri();
                final ActionHost host = new ActionHost(act, message, 0);
                final androidx.emoji2.text.m_2 task = new androidx.emoji2.text.m_2(act, 15, resultUri, host);
                act.executor.execute(task);

            } else if ("emotion".equals(message.getType()) && !TextUtils.isEmpty(message.getResultId())) {
                com.bumptech.glide.d_2.createEmotionProvider(act.getApplicationContext()).queryCommentsByEmotion(new CallbackDispatcher5(act, message, 1), message.getResultId());
            } else {
                // Stays null when the result id is empty, the type is neither bill nor contact, or
                // the record is not found; updateMessage is still called in those cases, with a
                // null action.
                ModuleListAction moduleAction = null;
                if (!TextUtils.isEmpty(message.getResultId())) {
                    if ("bill".equals(message.getType())) {
                        final BillPayBean bill = LocalDataUtils.queryBillPayById(act.getApplicationContext(), message.getResultId());
                        if (bill != null) {
                            final String successText = AIMessageActivity.billSavedText(bill);
                            final JSONObject item = new JSONObject();
                            AIMessageActivity.putJsonQuietly(item, "id", bill.getId());
                            AIMessageActivity.putJsonQuietly(item, "type", bill.getType());
                            // The type name is one of two labels, chosen by whether the bill type
                            // is the string "0"; not_calculate is likewise stored as 1 or 0.
                            AIMessageActivity.putJsonQuietly(item, "type_name", "0".equals(bill.getType()) ? "支出" : "收入");
                            AIMessageActivity.putJsonQuietly(item, "price", bill.getPrice());
                            AIMessageActivity.putJsonQuietly(item, "class", bill.getMyClass());
                            AIMessageActivity.putJsonQuietly(item, "subclass", bill.getSubclass());
                            AIMessageActivity.putJsonQuietly(item, "remark", bill.getRemark());
                            AIMessageActivity.putJsonQuietly(item, "account", bill.getAccount());
                            AIMessageActivity.putJsonQuietly(item, "book", bill.getBook());
                            AIMessageActivity.putJsonQuietly(item, "date", bill.getDate());
                            AIMessageActivity.putJsonQuietly(item, "not_calculate", bill.isNotCalculate() ? 1 : 0);
                            final JSONObject resultJson = new JSONObject();
                            AIMessageActivity.putJsonQuietly(resultJson, "bill", item);
                            // The success JSON combines the module name, the action name, the add
                            // URI, the confirmation text, the record id and the bill object nested
                            // under the "bill" key.
                            final String billResultJson = AIMessageActivity.buildSuccessJson("bill", "bill_add", AIMessageActivity.buildBillAddUri(bill), AIMessageActivity.billSavedText(bill), bill.getId(), resultJson);
                            final String billUri = AIMessageActivity.buildBillAddUri(bill);
                            moduleAction = new ModuleListAction(successText, billResultJson, billUri);
                        }
                    } else if ("contact".equals(message.getType())) {
                        final ContactBean contact = AppDataUtils.findContactById(act.getApplicationContext(), message.getResultId());
                        if (contact != null) {
                            final String successText = AIMessageActivity.contactAddedText(contact);
                            final JSONObject item = new JSONObject();
                            AIMessageActivity.putJsonQuietly(item, "id", contact.getId());
                            AIMessageActivity.putJsonQuietly(item, "name", contact.getName());
                            AIMessageActivity.putJsonQuietly(item, "nickname", contact.getNickname());
                            AIMessageActivity.putJsonQuietly(item, "birthday", contact.getBirthday());
                            AIMessageActivity.putJsonQuietly(item, "address", contact.getAddress());
                            AIMessageActivity.putJsonQuietly(item, "phone", contact.getPhone());
                            AIMessageActivity.putJsonQuietly(item, "email", contact.getEmail());
                            final JSONObject resultJson = new JSONObject();
                            AIMessageActivity.putJsonQuietly(resultJson, "contact", item);
                            // Same shape as the bill branch, with the contact fields nested under
                            // "contact".
                            final String contactResultJson = AIMessageActivity.buildSuccessJson("contact", "contact_add", AIMessageActivity.buildContactAddUri(contact), AIMessageActivity.contactAddedText(contact), contact.getId(), resultJson);
                            final String contactUri = AIMessageActivity.buildContactAddUri(contact);
                            moduleAction = new ModuleListAction(successText, contactResultJson, contactUri);
                        }
                    }
                }
                act.updateMessage(message, moduleAction);
            }
        } else if (action == 2) {
            // Nothing is deleted here; the new handler given as the OK callback runs execute only
            // if the user confirms.
            final OkOrCancelPop pop = new OkOrCancelPop(act.getApplicationContext(), "是否删除该数据?");
            pop.setOkCallback(new AiMessageActionHandler(act, message));
            pop.showPopupWindow();
        }
    }
}
