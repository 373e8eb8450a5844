/*
 * Tests the image bed screens under Robolectric. The settings form must hold all five bucket
 * fields before it stores them, and its switches store per-feature flags. The list screen reads
 * the stored config and shows the bucket's objects as public URLs, or hands one URL back when
 * opened in select mode. Configs are either saved through the form or written straight into the
 * cloudR2 preference as Gson JSON of a ContactInfo. Uploads go to a local BucketServer through
 * AppDataUtils.processImageFile, and each test stops the server in a finally block.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ContactInfo;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.google.gson.Gson;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.Callback2;
import standin.BucketServer;

/** The image bed: its settings store a complete bucket config and the features that upload to it; its list shows the images uploaded to the bucket, hands the tapped one back when opened to select, and refuses to open without that config or to list a bucket whose endpoint is no URL. */
@RunWith(AppTestRunner.class)
public class ImageBedScreensTest {

    /**
     * The screens' click throttles run on this clock, so a test can tap the same view again after
     * advancing it.
     */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Clicks the view and moves the clock one second, past the throttle, so the next tap counts.
     */
    private void tap(ImageBedActivity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    @Test
    public void imageBedStoresACompleteConfigAndTheChosenFeaturesAndRefusesAnIncompleteOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageBedActivity activity = (ImageBedActivity) Start.open(ImageBedActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_endpoint)).setText("https://bucket.example.com");
        ((EditText) activity.findViewById(R.id.et_access_key)).setText("key");
        ((EditText) activity.findViewById(R.id.et_secret_key)).setText("secret");
        ((EditText) activity.findViewById(R.id.et_bucket)).setText("photos");
        // Four of five fields are filled and the public URL is missing, so the submit is refused.
        tap(activity, R.id.tv_submit);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // Nothing was stored, so reading the config back gives one whose name is null.
        assertEquals(null, AppPreferences.getCloudR2Config(context).name);

        ((EditText) activity.findViewById(R.id.et_public_url)).setText("https://img.example.com");
        tap(activity, R.id.tv_submit);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The settings land in ContactInfo fields: endpoint in name, access key in phone, secret
        // in email, bucket in address, public URL in remark, as the joined string below shows.
        ContactInfo config = AppPreferences.getCloudR2Config(context);
        assertEquals("https://bucket.example.com key secret photos https://img.example.com",
                config.name + " " + config.phone + " " + config.email + " " + config.address + " " + config.remark);
        // Once a complete config is saved, the image view that opens the list is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_image).getVisibility());

        ((CompoundButton) activity.findViewById(R.id.switch_goods)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.switch_bill)).setChecked(true);
        // The feature switches store their flags as soon as they change, without another submit;
        // "food", never switched, stays off.
        assertTrue(AppPreferences.isImageBedFeatureEnabled(context, "goods") && AppPreferences.isImageBedFeatureEnabled(context, "bill"));
        assertTrue(!AppPreferences.isImageBedFeatureEnabled(context, "food"));
        tap(activity, R.id.iv_image);
        assertEquals(ImageBedListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageBedListShowsTheUploadedImagesAndRefusesNoConfigAndAnEndpointThatIsNoUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no config stored, the list shows a toast and finishes at once.
        ImageBedListActivity none = (ImageBedListActivity) Start.open(ImageBedListActivity.class.getName());
        assertEquals("请先完成图床配置", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // An endpoint with no scheme counts as "no URL".
        ContactInfo config = new ContactInfo();
        config.name = "bucket.example.com";
        config.phone = "key";
        config.email = "secret";
        config.address = "photos";
        config.remark = "https://img.example.com";
        // Writing the JSON straight under the cloudR2 key skips the settings form, which would not
        // be the path under test here.
        PrefsStore.getInstance(context).putString("cloudR2", new Gson().toJson(config));
        ImageBedListActivity activity = (ImageBedListActivity) Start.open(ImageBedListActivity.class.getName());
        // With that endpoint the list shows a toast but stays open with no images.
        assertEquals("Endpoint 无效", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing() && activity.adapter.getData().isEmpty());
        // An upload to that endpoint tells its caller so.
        File cat = new File(context.getFilesDir(), "cat.png");
        Files.write(cat.toPath(), "cat".getBytes(StandardCharsets.UTF_8));
        List<String> errors = new ArrayList<>();
        AppDataUtils.processImageFile(context, AppDataUtils.createTravelPlanHelper(context), cat, "cat.png", new Callback2() {
            @Override public void onSuccess(Object url) { }
            @Override public void onError2(String message) { errors.add(message); }
        });
        // Runs whatever is queued on the main looper, so the error callback has fired before
        // errors is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("Endpoint 无效"), errors);

        // The server is built with the same access key the config carries in phone.
        BucketServer bucket = new BucketServer("key");
        try {
            // Only the endpoint changes, to the server's base URL; the bucket name stays "photos".
            config.name = bucket.baseUrl();
            PrefsStore.getInstance(context).putString("cloudR2", new Gson().toJson(config));
            for (String name : new String[]{"cat.png", "dog.jpg"}) {
                File image = new File(context.getFilesDir(), name);
                Files.write(image.toPath(), name.getBytes(StandardCharsets.UTF_8));
                // The callbacks ignore the result; success is judged by the objects the server
                // holds.
                AppDataUtils.processImageFile(context, AppDataUtils.createTravelPlanHelper(context), image, name, new Callback2() {
                    @Override public void onSuccess(Object url) { }
                    @Override public void onError2(String message) { }
                });
            }
            // Uploads finish asynchronously, so the test waits until the bucket holds both
            // objects.
            Await.until(() -> bucket.objects("photos").size() == 2);
            ImageBedListActivity list = (ImageBedListActivity) Start.open(ImageBedListActivity.class.getName());
            // The list loads asynchronously too, so the test waits until both entries arrive.
            Await.until(() -> list.adapter.getData().size() == 2);
            List<String> urls = new ArrayList<>();
            // Each list entry is the public URL, a slash and the object's key.
            for (String key : bucket.objects("photos").keySet()) urls.add("https://img.example.com/" + key);
            assertTrue(list.adapter.getData().containsAll(urls));
            // Exactly one of the two keys ends in .jpg, so each upload kept its own file's
            // extension and the keys differ.
            assertTrue(urls.get(0).endsWith(".jpg") != urls.get(1).endsWith(".jpg"));
        } finally {
            // Stops the server even when an assertion above fails.
            bucket.stop();
        }
    }

    @Test
    public void imageBedListOpenedToSelectHandsTheTappedImageBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BucketServer bucket = new BucketServer("key");
        try {
            ContactInfo config = new ContactInfo();
            config.name = bucket.baseUrl();
            config.phone = "key";
            config.email = "secret";
            config.address = "photos";
            config.remark = "https://img.example.com";
            PrefsStore.getInstance(context).putString("cloudR2", new Gson().toJson(config));
            File image = new File(context.getFilesDir(), "cat.png");
            Files.write(image.toPath(), "cat".getBytes(StandardCharsets.UTF_8));
            AppDataUtils.processImageFile(context, AppDataUtils.createTravelPlanHelper(context), image, "cat.png", new Callback2() {
                @Override public void onSuccess(Object url) { }
                @Override public void onError2(String message) { }
            });
            Await.until(() -> bucket.objects("photos").size() == 1);
            // selectMode set to true makes a tap on a row hand its URL back instead of doing
            // anything else.
            ImageBedListActivity list = (ImageBedListActivity) Start.open(new Intent(context, ImageBedListActivity.class).putExtra("selectMode", true));
            Await.until(() -> list.adapter.getData().size() == 1);
            // Taps row 0, the only image.
            Start.row(list.binding.recyclerView, 0).performClick();
            assertTrue(list.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
            // The bucket holds a single object, so the first key is the one uploaded. The result
            // carries its public URL under "image".
            assertEquals("https://img.example.com/" + bucket.objects("photos").keySet().iterator().next(), shadowOf(list).getResultIntent().getStringExtra("image"));
        } finally {
            bucket.stop();
        }
    }

    @Test
    public void imageBedListClosesOnItsCloseButtonAndNotOnItsAddButton() throws Exception {
        // An endpoint with no URL is enough here: as the earlier test shows, the list stays open
        // with it, and only the two buttons are exercised.
        ContactInfo config = new ContactInfo();
        config.name = "bucket.example.com";
        config.phone = "key";
        config.email = "secret";
        config.address = "photos";
        config.remark = "https://img.example.com";
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putString("cloudR2", new Gson().toJson(config));
        ImageBedListActivity activity = (ImageBedListActivity) Start.open(ImageBedListActivity.class.getName());
        // Tapping add leaves the list open; tapping close finishes it.
        activity.findViewById(R.id.iv_add).performClick();
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
