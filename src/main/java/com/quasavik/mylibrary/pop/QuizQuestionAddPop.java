/*
 * Popup that turns question settings into a prompt. It picks a question count and a difficulty
 * label from its fields, can export every note of the current card note list to a text file in
 * Downloads, copies a prompt built from those choices to the clipboard and launches another
 * installed app by a fixed package name. Everything runs through exportQuestionsToFileOrClipboard,
 * which reaches the list through contextHolder. countMode, difficulty, countText and contextHolder
 * are set outside this code and must be in place before that call. Show and dismiss slide the
 * popup in from below and back out.
 */
package com.quasavik.mylibrary.pop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import razerdp.basepopup.BasePopupWindow;

public class QuizQuestionAddPop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;
    /**
     * 0 picks 10 questions and 1 picks 20; any other value reads the number typed into countText.
     */
    public int countMode;
    /**
     * 0 and 1 choose the first two fixed difficulty labels; any other value chooses the third.
     */
    public int difficulty;
    public TextView countLabelText;
    public TextView singleChoiceText;
    public TextView countText;
    public TextView judgeText;
    public TextView difficultyText;
    public TextView multiChoiceText;
    /**
     * Its target must be a UiCallback whose own target is a CardNoteActivity, because the export
     * casts both without checks.
     */
    public DispatchListener contextHolder;

    public QuizQuestionAddPop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Offsets are relative to the popup's own size: it slides down by its full height over 500
        // ms and holds the end position.
        Animation translateInAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        translateInAnimation.setDuration(500L);
        translateInAnimation.setFillAfter(true);
        return translateInAnimation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Starts one full height below and slides up into place over 500 ms.
        Animation translateOutAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateOutAnimation.setDuration(500L);
        translateOutAnimation.setFillAfter(true);
        return translateOutAnimation;
    }

    /**
     * actionType 0 also exports the note list to a file and makes the prompt describe that file.
     * Any other value skips the export and leaves the description as four spaces. In both cases
     * the prompt is copied, the other app is launched if present and the fragment's quick-action
     * view is shown.
     */
    public final void exportQuestionsToFileOrClipboard(int actionType) {
        // The popup closes before any work, so a later early return, toast or exception happens
        // with it already gone.
        dismiss(true);

        final int effectivePickCount;
        int pickCount = 10;
        if (countMode == 0) {
            pickCount = 10;
        } else if (countMode == 1) {
            pickCount = 20;
        } else {
            // Throws NumberFormatException if the custom count is blank or not an integer, after
            // the popup has already closed.
            pickCount = Integer.parseInt(countText.getText().toString());
        }
        effectivePickCount = pickCount;

        final String difficultyName;
        if (difficulty == 0) {
            difficultyName = "\u7b80\u5355\u96be\u5ea6";
        } else if (difficulty == 1) {
            difficultyName = "\u4e2d\u7b49\u96be\u5ea6";
        } else {
            difficultyName = "\u56f0\u96be\u96be\u5ea6";
        }

        Object activity = ((UiCallback) contextHolder.target).target;
        // With no current fragment, nothing happens beyond the dismiss.
        if (((CardNoteActivity) activity).currentFragment != null) {
            CardNoteListFragment currentFragment = ((CardNoteActivity) activity).currentFragment;
            // Exporting an empty list stops here with a toast; other action types continue even
            // with no notes.
            if (actionType == 0 && currentFragment.adapter.getItemCount() == 0) {
                AppDataUtils.showLongToast(currentFragment.getContext(), "\u6ca1\u6709\u6570\u636e");
                return;
            }

            String knowledgeDescription = "    ";
            if (actionType == 0) {
                knowledgeDescription = "\u6587\u4ef6\u5185\u5bb9(\u4f60\u9700\u8981\u68c0\u67e5\u5185\u5bb9\u662f\u5426\u6b63\u786e)";
                StringBuilder contentBuilder = new StringBuilder();
                // Each note's content becomes one newline-terminated line, so n notes give n
                // lines.
                Iterator iterator = currentFragment.adapter.getData().iterator();
                while (iterator.hasNext()) {
                    CardNoteBean cardNoteBean = (CardNoteBean) iterator.next();
                    contentBuilder.append(cardNoteBean.getContent()).append("\n");
                }

                final Context context = currentFragment.getContext();
                String fileName = "mylibrary_knowledge.txt";
                String content = contentBuilder.toString();
                // On Android 10 and later the file goes through MediaStore; older versions write
                // to the public Downloads folder directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri relativePath = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        relativePath = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                    }

                    Uri existingFileUri = null;
                    // Looks up an earlier export with the same display name under Download/ so it
                    // can be deleted before the new row is inserted.
                    String[] projection = new String[]{"_id", "_display_name"};
                    String selection = "_display_name = ? AND relative_path = ?";
                    String[] selectionArgs = new String[]{fileName, Environment.DIRECTORY_DOWNLOADS + "/"};
                    try {
                        Cursor cursor = context.getContentResolver().query(relativePath, projection, selection, selectionArgs, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    long existingId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                    existingFileUri = Uri.withAppendedPath(relativePath, String.valueOf(existingId));
                                }
                            } catch (Throwable throwable) {
                                try {
                                    cursor.close();
                                } catch (Throwable suppressed) {
                                    throwable.addSuppressed(suppressed);
                                }
                                throw throwable;
                            }
                            cursor.close();
                        }
                    } catch (Exception exception) {
                        // A failed lookup is only logged, and the export goes on without deleting
                        // any older copy.
                        exception.printStackTrace();
                    }

                    if (existingFileUri != null) {
                        context.getContentResolver().delete(existingFileUri, null, null);
                    }

                    // The new row carries the display name and the text/plain type, and
                    // relative_path places it in Downloads.
                    ContentValues contentValues = CommonHelper.newContentValues("_display_name", fileName, "mime_type", "text/plain");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                    }

                    Uri targetUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        targetUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (targetUri != null) {
                        try {
                            OutputStream outputStream = context.getContentResolver().openOutputStream(targetUri);
                            try {
                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android.
                                outputStream.write(content.getBytes());
                            } catch (Throwable throwable) {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable suppressed) {
                                        throwable.addSuppressed(suppressed);
                                    }
                                }
                                throw throwable;
                            }
                            outputStream.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            AppDataUtils.showLongToast(context, "\u4fdd\u5b58\u5931\u8d25: " + ioException.getMessage());
                        }
                    } else {
                        // insert returned null, so there is no file row to write into.
                        AppDataUtils.showLongToast(context, "\u65e0\u6cd5\u521b\u5efa\u6587\u4ef6\uff0c\u8bf7\u68c0\u67e5\u6743\u9650");
                    }
                } else {
                    File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }

                    File file = new File(downloadDir, fileName);
                    // If an old file exists and cannot be deleted, the export is skipped with a
                    // toast and no write is tried.
                    if (file.exists() && !file.delete()) {
                        AppDataUtils.showLongToast(context, "\u65e0\u6cd5\u5220\u9664\u65e7\u6587\u4ef6\uff0c\u8bf7\u68c0\u67e5\u6743\u9650");
                    } else {
                        // try-with-resources closes the stream even when the write throws.
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {
                            outputStream.write(content.getBytes());
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            AppDataUtils.showLongToast(context, "\u4fdd\u5b58\u5931\u8d25: " + ioException.getMessage());
                        }
                    }
                }
            }

            ClipboardManager clipboardManager = (ClipboardManager) currentFragment.getContext().getApplicationContext().getSystemService("clipboard");
            // Built even when saving failed. For example, countMode 1 and difficulty 0 put 20 and
            // the first difficulty label into the fixed template, and for actionType other than 0
            // the description slot holds four spaces.
            String clipText = "\u6839\u636e" + knowledgeDescription + "\u751f\u6210" + effectivePickCount + "\u9053" + difficultyName + "\u95ee\u9898(\u53ef\u4ee5\u662f\u4efb\u610f\u6570\u91cf\u7684\u5355\u9009\u9898\u3001\u591a\u9009\u9898\u3001\u5224\u65ad\u9898\u4e0d\u9700\u8981\u5faa\u73af\u7c7b\u578b)\uff0c\u8fd4\u56de\u7ed3\u679c\u4e3ajson\u6570\u7ec4\uff0c\u5b57\u6bb5\u4e3aint type(\u5355\u90090\uff0c\u591a\u90091\uff0c\u5224\u65ad2)\uff0cString question(\u95ee\u9898)\uff0cList<String> answer(\u5907\u9009\u56de\u7b54\uff0c\u5224\u65ad\u9898\u53ef\u6ca1\u6709)\uff0cString rightAnswer(\u6b63\u786e\u7b54\u6848\uff0c\u5224\u65ad\u98980\u4e3a\u9519\uff0c1\u4e3a\u5bf9\uff0c\u5355\u9009\u9898\u548c\u591a\u9009\u9898\u4e3a\u4f4d\u7f6e\u4e0b\u6807\uff0c\u6bd4\u598201\uff0c\u5219\u4ee3\u8868\u7ed3\u679c\u4e3a\u5907\u9009\u7684\u7b2c1\u9879\u548c\u7b2c2\u9879)\uff0cString explain(\u89e3\u91ca)";
            clipboardManager.setPrimaryClip(ClipData.newPlainText("MyLibrary", clipText));

            PackageManager packageManager = currentFragment.getContext().getPackageManager();
            String packageName = "com.deepseek.chat";
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, and then nothing is started.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                currentFragment.startActivity(launchIntent);
            }

            // The quick-action view is shown only when the fragment's binding exists.
            if (currentFragment.binding != null) {
                currentFragment.binding.rcfQuickAction.setVisibility(View.VISIBLE);
            }
        }
    }
}
