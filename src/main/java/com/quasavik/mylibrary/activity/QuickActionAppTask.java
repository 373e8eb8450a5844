package com.quasavik.mylibrary.activity;

/**
 * QuickActionAppActivity's two tasks. Kind 0 runs on its own thread at start and loads the
 * launchable apps that the app picker (accept case 1) offers; kind 1 runs when the icon is tapped
 * with no custom icon set, and picks one image, which ActionDispatcher3 sets as the icon.
 */
public final class QuickActionAppTask implements Runnable {
    public final QuickActionAppActivity activity;
    public final int kind;

    public QuickActionAppTask(QuickActionAppActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.actionItems = app.data2.AppDataUtils.getAppManagerList(activity.getApplicationContext(), activity.getPackageManager());
            return;
        }
        com.luck.picture.lib.basic.PictureSelectionModel builder = new com.luck.picture.lib.basic.PictureSelectionModel(com.luck.picture.lib.basic.PictureSelector.create(activity), 1);
        builder.setImageEngine(image.GlideEngine.createGlideEngine());
        builder.forResult(new ActionDispatcher3(activity, 0));
    }
}
