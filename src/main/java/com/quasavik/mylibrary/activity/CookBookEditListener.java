/*
 * Routes click events from the cookbook edit screen to one behavior, chosen by the action code
 * fixed at construction: going back, picking a cover, previewing parsed steps or ingredients in
 * bottom popups, or saving. Steps and ingredients are read from the activity's binding text fields
 * and turned into lists by CookBookParser. The save path either builds a new CookBookBean or edits
 * the activity's existing one. It then gives the bean to a CookBookUploader, which is wrapped with
 * code 4 in a MultiCallback and passed to createNoteCategory for the category named 菜谱.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CookBookFoodIngredientsBottomPop;
import com.quasavik.mylibrary.pop.CookBookStepCheckBottomPop;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * One instance is bound to each control, and the action value picks the switch branch; values 0 to
 * 3 have their own branches, and any other value, such as 4 or 7, reaches the save branch.
 */
public final class CookBookEditListener implements function.ObjectConsumer {
    public final int action;
    public final CookBookEditActivity activity;

    public CookBookEditListener(CookBookEditActivity cookBookEditActivity, int action) {
        this.action = action;
        this.activity = cookBookEditActivity;
    }

    /**
     * Each branch first casts the payload to kotlin.Unit and calls getClass on it, so a null or
     * non-Unit payload throws before any UI work is done.
     */
    @Override
    public final void accept(Object obj) {
        int action = this.action;
        final CookBookEditActivity cookBookEditActivity = this.activity;
        switch (action) {
            case 0:
                ((kotlin.Unit) obj).getClass();
                int backCode = CookBookEditActivity.DEFAULT_CODE;
                cookBookEditActivity.finish();
                return;
            case 1:
                ((kotlin.Unit) obj).getClass();
                int pickCode = CookBookEditActivity.DEFAULT_CODE;
                // Opens the picture selector in mode 1 with a Glide image engine; the selection
                // result goes to a MultiCallback built on the activity with code 5.
                com.luck.picture.lib.basic.PictureSelector alertDialogBuilder = com.luck.picture.lib.basic.PictureSelector.create(cookBookEditActivity);
                com.luck.picture.lib.basic.PictureSelectionModel coverDialogBuilder = new com.luck.picture.lib.basic.PictureSelectionModel(alertDialogBuilder, 1);
                coverDialogBuilder.setImageEngine(image.GlideEngine.createGlideEngine());
                coverDialogBuilder.forResult(new MultiCallback(cookBookEditActivity, 5));
                return;
            case 2:
                ((kotlin.Unit) obj).getClass();
                // Step text is trimmed, so whitespace-only input counts as empty; the user gets a
                // toast and focus returns to the step field.
                String stepText = CommonHelper.getTrimmedText(cookBookEditActivity.binding.etStep);
                if (TextUtils.isEmpty(stepText)) {
                    AppDataUtils.showLongToast(cookBookEditActivity.getApplicationContext(), "步骤是空的");
                    cookBookEditActivity.binding.etStep.requestFocus();
                    return;
                }
                // Non-empty text can still parse to nothing, which gets its own toast, so the
                // popup never opens with an empty list.
                java.util.ArrayList steps = com.quasavik.mylibrary.data.CookBookParser.parseSteps(stepText);
                if (steps.isEmpty()) {
                    AppDataUtils.showLongToast(cookBookEditActivity.getApplicationContext(), "校验为空数据");
                    return;
                }
                ((com.quasavik.mylibrary.bean.CookBookBean.StepBean) app.store.StringUtils.getFromEnd(steps, 1)).setEnd(true);
                // Before the popup is built, the step that StringUtils.getFromEnd returns for
                // offset 1 is flagged with setEnd(true). The popup closes on an outside touch or a
                // back press and is destroyed when dismissed, so each click builds a fresh one.
                com.lxj.xpopup.XPopup.Builder stepBuilder = new com.lxj.xpopup.XPopup.Builder();
                Boolean stepEnabled = Boolean.TRUE;
                com.lxj.xpopup.core.PopupInfo stepOptions = stepBuilder.popupInfo;
                stepOptions.isDismissOnTouchOutside = stepEnabled;
                stepOptions.isDestroyOnDismiss = true;
                stepOptions.isDismissOnBackPressed = stepEnabled;
                // The parsed list is handed straight to the popup for display; nothing is stored
                // on the activity.
                CookBookStepCheckBottomPop stepCheckBottomPop = new CookBookStepCheckBottomPop(cookBookEditActivity);
                stepCheckBottomPop.steps = steps;
                stepCheckBottomPop.popupInfo = stepOptions;
                stepCheckBottomPop.show();
                return;
            case 3:
                ((kotlin.Unit) obj).getClass();
                // Full-width colons become ASCII ':' before the empty check and the parse, so
                // "salt：5g" and "salt:5g" reach the parser the same way.
                String ingredientsText = cookBookEditActivity.binding.etFoodIngredient.getText().toString().trim().replace('：', ':');
                if (TextUtils.isEmpty(ingredientsText)) {
                    AppDataUtils.showLongToast(cookBookEditActivity.getApplicationContext(), "食材是空的");
                    cookBookEditActivity.binding.etFoodIngredient.requestFocus();
                    return;
                }
                java.util.ArrayList ingredients = com.quasavik.mylibrary.data.CookBookParser.parseIngredients(ingredientsText);
                if (ingredients.isEmpty()) {
                    AppDataUtils.showLongToast(cookBookEditActivity.getApplicationContext(), "校验为空数据");
                    return;
                }
                // A throwaway CookBookBean carries the parsed ingredients, because the popup's
                // input field is a whole cookbook rather than a list.
                CookBookBean cookBookBean = new CookBookBean();
                cookBookBean.setFoodIngredients(ingredients);
                com.lxj.xpopup.XPopup.Builder ingredientsBuilder = new com.lxj.xpopup.XPopup.Builder();
                Boolean ingredientsEnabled = Boolean.TRUE;
                com.lxj.xpopup.core.PopupInfo ingredientsOptions = ingredientsBuilder.popupInfo;
                ingredientsOptions.isDismissOnTouchOutside = ingredientsEnabled;
                ingredientsOptions.isDestroyOnDismiss = true;
                ingredientsOptions.isDismissOnBackPressed = ingredientsEnabled;
                // The preview uses the same dismiss options as the step preview, runs in edit
                // mode, and has no cook listener.
                CookBookFoodIngredientsBottomPop foodIngredientsBottomPop = new CookBookFoodIngredientsBottomPop(cookBookEditActivity);
                foodIngredientsBottomPop.cookBook = cookBookBean;
                foodIngredientsBottomPop.cookListener = null;
                foodIngredientsBottomPop.editMode = true;
                foodIngredientsBottomPop.popupInfo = ingredientsOptions;
                foodIngredientsBottomPop.show();
                return;
            default:
                ((kotlin.Unit) obj).getClass();
                // The name is the only required field; the link may be empty and is saved as typed
                // after trimming.
                String name = CommonHelper.getTrimmedText(cookBookEditActivity.binding.etName);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(cookBookEditActivity.getApplicationContext(), "菜谱名称不能为空");
                    cookBookEditActivity.binding.etName.requestFocus();
                    return;
                }
                String link = CommonHelper.getTrimmedText(cookBookEditActivity.binding.etLink);
                // A null cookBook means the screen is creating a new recipe; otherwise the
                // activity's existing bean is changed in place before upload.
                if (cookBookEditActivity.cookBook == null) {
                    CookBookBean newCookBook = new CookBookBean();
                    newCookBook.setName(name);
                    newCookBook.setLink(link);
                    newCookBook.setCover(cookBookEditActivity.cover);
                    // Ingredients and steps are optional here. Empty text, or a parse that yields
                    // nothing, leaves the new bean's lists as they were and does not block the
                    // save, unlike the preview branches. Ingredients get the same colon
                    // normalisation, applied after trimming.
                    String ingredientsInput = CommonHelper.getTrimmedText(cookBookEditActivity.binding.etFoodIngredient);
                    if (!TextUtils.isEmpty(ingredientsInput)) {
                        java.util.ArrayList parsedIngredients = com.quasavik.mylibrary.data.CookBookParser.parseIngredients(ingredientsInput.replace('：', ':'));
                        if (!parsedIngredients.isEmpty()) {
                            newCookBook.getFoodIngredients().addAll(parsedIngredients);
                        }
                    }
                    String stepsInput = CommonHelper.getTrimmedText(cookBookEditActivity.binding.etStep);
                    if (!TextUtils.isEmpty(stepsInput)) {
                        java.util.ArrayList parsedSteps = com.quasavik.mylibrary.data.CookBookParser.parseSteps(stepsInput);
                        if (!parsedSteps.isEmpty()) {
                            newCookBook.getStep().addAll(parsedSteps);
                        }
                    }
                    Context appContext = cookBookEditActivity.getApplicationContext();
                    // The save callback on the activity with code 1 is passed to the uploader for
                    // the new recipe.
                    CookBookSaveCallback saveCallback = new CookBookSaveCallback(cookBookEditActivity, 1);
                    Pattern imagePattern = com.quasavik.mylibrary.data.CookBookMarkdown.IMAGE_PATTERN;
                    // Two service instances are created: one goes into the uploader, and the other
                    // issues the createNoteCategory call and is also held by the MultiCallback.
                    app.cloud2.NoteCloudService noteService = AppDataUtils.createNoteRepository(appContext);
                    com.quasavik.mylibrary.data.CookBookUploader uploader = new com.quasavik.mylibrary.data.CookBookUploader(noteService, newCookBook, appContext, saveCallback);
                    app.cloud2.NoteCloudService uploadService = AppDataUtils.createNoteRepository(appContext);
                    uploadService.createNoteCategory(new app.adapter.MultiCallback(uploader, uploadService, appContext, 4), "菜谱");
                    return;
                }

                // The id is read before any change and, together with the new name and link, is
                // given to the ActionDispatcher with code 1.
                String id = cookBookEditActivity.cookBook.getId();
                cookBookEditActivity.cookBook.setName(name);
                cookBookEditActivity.cookBook.setLink(link);
                cookBookEditActivity.cookBook.setCover(cookBookEditActivity.cover);
                ActionDispatcher callbackDispatcher4 = new ActionDispatcher((androidx.appcompat.app.AppCompatActivity) cookBookEditActivity, (Serializable) name, (Object) link, (Object) id, 1);
                // Ids that CookBookMarkdown.isNoteId accepts go to the uploader with the
                // dispatcher directly. Other ids go through a CookBookUploadCallback that wraps
                // the same dispatcher together with the id.
                if (com.quasavik.mylibrary.data.CookBookMarkdown.isNoteId(id)) {
                    Context noteContext = cookBookEditActivity.getApplicationContext();
                    CookBookBean noteCookBook = cookBookEditActivity.cookBook;
                    app.cloud2.NoteCloudService noteCloudService = AppDataUtils.createNoteRepository(noteContext);
                    com.quasavik.mylibrary.data.CookBookUploader noteUploader = new com.quasavik.mylibrary.data.CookBookUploader(noteCookBook, noteCloudService, noteContext, callbackDispatcher4);
                    app.cloud2.NoteCloudService noteUploadService = AppDataUtils.createNoteRepository(noteContext);
                    noteUploadService.createNoteCategory(new app.adapter.MultiCallback(noteUploader, noteUploadService, noteContext, 4), "菜谱");
                    return;
                }
                Context updateContext = cookBookEditActivity.getApplicationContext();
                CookBookBean updateCookBook = cookBookEditActivity.cookBook;
                com.google.common.reflect.CookBookUploadCallback linkCallback = new com.google.common.reflect.CookBookUploadCallback(cookBookEditActivity, id, callbackDispatcher4);
                app.cloud2.NoteCloudService updateService = AppDataUtils.createNoteRepository(updateContext);
                com.quasavik.mylibrary.data.CookBookUploader updateUploader = new com.quasavik.mylibrary.data.CookBookUploader(updateService, updateCookBook, updateContext, linkCallback);
                app.cloud2.NoteCloudService updateUploadService = AppDataUtils.createNoteRepository(updateContext);
                updateUploadService.createNoteCategory(new app.adapter.MultiCallback(updateUploader, updateUploadService, updateContext, 4), "菜谱");
                return;
        }
    }
}
