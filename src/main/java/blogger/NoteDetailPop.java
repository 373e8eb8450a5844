/*
 * Shows a text popup and sends the trimmed text to a NoteCloudService under a fixed name. On
 * success, an event is posted and the popup closes; on error, the message is shown as a toast and
 * the popup stays open. Both callback paths switch to the main looper before touching the UI.
 */
package blogger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;
import razerdp.basepopup.BasePopupWindow;

/**
 * A new personal note of a blogger (BloggerDetailFragment's footer): the note is saved under the
 * blogger's name as its title, the name the blogger's notes are looked up by, and a StubBean
 * reloads the detail's notes.
 */
public class NoteDetailPop extends BasePopupWindow {
    public final String bloggerName;
    public final NoteCloudService repository;
    public final EditText contentEdit;

    public NoteDetailPop(Context context, String bloggerName, NoteCloudService repository) {
        super(context);
        this.bloggerName = bloggerName;
        this.repository = repository;
        // The popup reuses a general text-entry layout; only its title is set for this use.
        setContentView(R.layout.pop_get_text);
        ((TextView) findViewById(R.id.tv_title)).setText("新增笔记");
        contentEdit = findViewById(R.id.et_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> save());
        // The keyboard opens with the input focused, and the back key dismisses the popup.
        setAutoShowKeyboard(contentEdit, true);
        setBackPressEnable(true);
    }

    public final void save() {
        // Trimmed, so input made only of spaces counts as empty: it shows a toast and nothing is
        // sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppDataUtils.showToast(getContext(), "请输入内容");
            return;
        }
        // The popup stays open while the request runs, so a second tap on OK sends the note again.
        repository.submitNoteRecord(bloggerName, content, 0, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Posted to the main looper so the event and the dismiss run on the UI thread,
                // whatever thread the callback arrives on. The event goes out before the popup
                // closes.
                new Handler(Looper.getMainLooper()).post(() -> {
                    EventBus.getDefault().post(new StubBean());
                    dismiss();
                });
            }

            @Override
            public void onError(String message) {
                // On failure, the popup stays open with the text kept, so the user can try again.
                new Handler(Looper.getMainLooper()).post(() -> AppDataUtils.showToast(getContext(), message));
            }
        });
    }
}
