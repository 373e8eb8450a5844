/*
 * Carries out a quick action whose content string is a link, a package name or a text template.
 * execute opens the link when action is 0 and otherwise launches the named app. validate fills a
 * template's first placeholder with the entered text and puts the result on the clipboard.
 */
package app.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.Resettable;

import app.localdata.LocalDataUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuickActionHandler2
implements Resettable,
StringValidator {
    public final int action;
    public final QuickActionHandler owner;
    public final String content;

    public QuickActionHandler2(QuickActionHandler quickActionHandler, String string2, int n) {
        this.action = n;
        this.owner = quickActionHandler;
        this.content = string2;
    }

    @Override
    public final void execute() {
        int n = this.action;
        String string2 = this.content;
        QuickActionHandler quickActionHandler = this.owner;
        switch (n) {
            case 0: {
                LocalDataUtils.openExternalLink(quickActionHandler.host.getMainActivity(), string2);
                return;
            }
            default: {
                HomeFragment host = quickActionHandler.host;
                // getLaunchIntentForPackage gives null when the package is not installed or has no
                // launcher activity, and both cases end in the fixed toast.
                Intent launchIntent = host.getMainActivity().getPackageManager().getLaunchIntentForPackage(string2);
                if (launchIntent != null) {
                    // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on
                    // top of this one.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    host.startActivity(launchIntent);
                    return;
                }
                AppDataUtils.showLongToast(host.getAppContext(), "\u672a\u5b89\u88c5\u76ee\u6807\u5e94\u7528");
                return;
            }
        }
    }

    @Override
    public final boolean validate(String object) {
        QuickActionHandler quickActionHandler = this.owner;
        Pattern pattern = Pattern.compile("\\{([^}]*)\\}");
        String string2 = this.content;
        if (pattern.matcher(string2).find()) {
            HomeFragment host = quickActionHandler.host;
            ClipboardManager clipboardManager = (ClipboardManager)host.getContext().getSystemService("clipboard");
            // fills the first {placeholder} with the entered text, taken literally
            String text = string2.replaceFirst("\\{[^}]*\\}", Matcher.quoteReplacement(object));
            clipboardManager.setPrimaryClip(ClipData.newPlainText("MyLibrary", text));
            AppDataUtils.showLongToast(host.getAppContext(), "\u5feb\u6377\u64cd\u4f5c\u6210\u529f");
        }
        return true;
    }
}
