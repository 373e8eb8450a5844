/*
 * Manages a list of saved host addresses shared with ShareActivity. Clicking an entry opens
 * MessageActivity in request mode for that host, and selecting one removes it. Refresh opens a
 * text popup whose OK handler validates a typed address, adds it if new and opens it. The list
 * passed in is edited in place, and after each removal or addition it is written back to
 * preferences under key host as one comma-joined string.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.PositionSelectCallback;
import com.quasavik.mylibrary.pop.Refreshable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.List;
import java.util.regex.Pattern;

/** Handles the saved host list: opening, removing and adding IP addresses. */
public final class HostListListener implements PositionSelectCallback, StringValidator, Refreshable {
    public final ShareActivity activity;
    public final List<String> hosts;

    public HostListListener(ShareActivity activity, List<String> hosts) {
        this.activity = activity;
        this.hosts = hosts;
    }

    @Override public void onClick(int position) {
        String host = hosts.get(position);
        activity.startActivity(new Intent(activity, MessageActivity.class).putExtra("type", "request")
                .putExtra("host", host));
    }

    @Override public void onSelect(int position) {
        // position must be a valid index. Rewriting the whole list means removing the middle of a,
        // b, c stores a,c, and removing the only entry stores an empty string.
        hosts.remove(position);
        StringBuilder hostBuilder = new StringBuilder();
        for (int i = 0; i < hosts.size(); i++)
            if (i == 0) hostBuilder.append(hosts.get(i)); else hostBuilder.append(",").append(hosts.get(i));
        PrefsStore.getInstance(activity).putString("host", hostBuilder.toString());
    }

    @Override public void refresh() {
        GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "输入IP地址，如：192.168.0.0");
        // The popup gets a fresh listener over the same list object, so an address it adds is
        // visible to this instance too.
        pop.setOkListener(new HostListListener(activity, hosts));
        pop.showPopupWindow();
    }

    @Override public boolean validate(String host) {
        if (host == null || !Pattern.compile("^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$")
                .matcher(host).matches()) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "IP地址格式不正确");
            return false;
        }
        // A duplicate address is not stored again, but the request page below still opens for it.
        if (!hosts.contains(host)) {
            hosts.add(host);
            StringBuilder hostBuilder = new StringBuilder();
            for (int i = 0; i < hosts.size(); i++)
                if (i == 0) hostBuilder.append(hosts.get(i)); else hostBuilder.append(",").append(hosts.get(i));
            PrefsStore.getInstance(activity.getApplicationContext()).putString("host", hostBuilder.toString());
        }
        activity.startActivity(new Intent(activity, MessageActivity.class).putExtra("type", "request")
                .putExtra("host", host));
        return true;
    }
}
