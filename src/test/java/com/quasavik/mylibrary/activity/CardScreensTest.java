/*
 * Checks the user's card screens under Robolectric. editCard fills in and saves the edit form, and
 * the tests then read the stored CardConfigBean through AppPreferences or open CardActivity to see
 * what it shows. The last test writes the config JSON into PrefsStore directly, under the key the
 * form uses, so that the social links can be set without going through the form.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user's card: the edit form stores the typed profile; the card shows it, or a hint while it is empty. */
@RunWith(AppTestRunner.class)
public class CardScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Types a nickname and bio on the card form, turns the schedule section off and saves. */
    private CardEditActivity editCard(String nickname, String bio) throws Exception {
        CardEditActivity activity = (CardEditActivity) Start.open(CardEditActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_nickname)).setText(nickname);
        ((EditText) activity.findViewById(R.id.et_bio)).setText(bio);
        ((SwitchButton) activity.findViewById(R.id.switch_schedule)).setChecked(false);
        // Saving is followed by idling the main looper, so the store, the toast and finish have
        // run before editCard returns.
        activity.findViewById(R.id.iv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cardEditStoresTheTypedNicknameBioAndSections() throws Exception {
        // The nickname is typed with spaces around it and must come back trimmed.
        assertTrue(editCard(" Alice ", "Reads a lot").isFinishing());
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        CardConfigBean card = AppPreferences.getMyCardConfig(context);
        assertEquals("Alice", card.getNickname());
        assertEquals("Reads a lot", card.getBio());
        // The schedule switch was turned off in editCard, so the stored card hides that section.
        assertTrue(!card.isShowSchedule());
    }

    @Test
    public void cardShowsTheSavedProfileAndAHintWhileItIsEmpty() throws Exception {
        CardActivity empty = (CardActivity) Start.open(CardActivity.class.getName());
        // Before any save the card is empty and shows the hint.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_hint).getVisibility());

        editCard("Alice", "Reads a lot");
        CardActivity card = (CardActivity) Start.open(CardActivity.class.getName());
        assertEquals("Alice", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Reads a lot", ((TextView) card.findViewById(R.id.tv_bio)).getText().toString());
        // Once a profile is stored the hint is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void cardShowsAnIconForEachSocialLink() throws Exception {
        CardConfigBean config = new CardConfigBean();
        config.setNickname("Alice");
        config.setSocialLinks(new java.util.ArrayList<>(java.util.List.of(
                new com.quasavik.mylibrary.bean.CardSocialLinkBean("Blog", "link", "https://example.org", 0),
                new com.quasavik.mylibrary.bean.CardSocialLinkBean("Mail", "link", "mailto:a@example.org", 1))));
        // As the card form stores it.
        com.quasavik.mylibrary.utils.PrefsStore.getInstance(context).putString("myCardConfig", new com.google.gson.Gson().toJson(config));
        CardActivity card = (CardActivity) Start.open(CardActivity.class.getName());
        androidx.recyclerview.widget.RecyclerView social = card.findViewById(R.id.rv_social);
        // A measure spec of 0 is UNSPECIFIED with size 0 in both directions; with the layout that
        // follows, the list creates a child view for each link.
        social.measure(0, 0);
        social.layout(0, 0, 1000, 200);
        // Two links give two icon rows.
        assertEquals(2, social.getChildCount());
        // The first row holds an ImageView for its icon.
        assertTrue(social.getChildAt(0).findViewById(R.id.iv_icon) instanceof android.widget.ImageView);
    }
}
