/*
 * Drives the recipe screens under Robolectric through the intents and "bean" extras the app uses.
 * Stored recipes come from filling CookBookEditActivity and saving. They are read back by opening
 * CookBookActivity and waiting on its adapter, which fills after the screen opens. The detail and
 * cooking screens get beans built in memory with CookBookParser instead of stored ones. Every tap
 * goes through tap(), which clicks, moves the rule's ClickClock on and then drains the main looper
 * so posted work has run before the assertions.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CookingBean;
import com.quasavik.mylibrary.data.CookBookParser;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** Recipes: the edit form stores a named recipe with its ingredients and steps; the list shows them; the detail page reads one out; the ingredients page adds to a stored recipe; cooking scales the amounts and keeps the step reached. */
@RunWith(AppTestRunner.class)
public class CookBookScreensTest {

    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * The order matters. The click runs first. Moving the clock one second puts the next click on
     * any throttled view outside the window. Idling the main looper then runs whatever the click
     * posted, such as a toast, a finish or a started activity, before the caller asserts.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the add form and saves; returns the form, which closes once the recipe is stored. */
    private CookBookEditActivity addRecipe(String name, String ingredients, String steps) throws Exception {
        // Opened by class name with no extras, so the form starts empty as the add form.
        CookBookEditActivity activity = (CookBookEditActivity) Start.open(CookBookEditActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_food_ingredient)).setText(ingredients);
        ((EditText) activity.findViewById(R.id.et_step)).setText(steps);
        tap(activity, R.id.iv_save);
        // Only a non-blank name waits for the form to close. A blank name such as " " trims to
        // empty and is refused with a toast, so the form stays open and the wait would never be
        // met.
        if (!name.trim().isEmpty()) Await.until(activity::isFinishing);
        return activity;
    }

    /**
     * Collects the shown names in adapter order. The adapter data is untyped here, so each item is
     * cast to CookBookBean.
     */
    private static List<String> names(CookBookActivity list) {
        List<String> names = new ArrayList<>();
        for (Object bean : list.adapter.getData()) names.add(((CookBookBean) bean).getName());
        return names;
    }

    @Test
    public void cookBookEditStoresARecipeWithItsIngredientsAndStepsAndRefusesAnEmptyName() throws Exception {
        // A single space counts as empty: addRecipe skips its wait, the form must still be open,
        // and the refusal toast must be the latest one.
        assertTrue(!addRecipe(" ", "salt:1g", "Boil").isFinishing());
        assertEquals("菜谱名称不能为空", ShadowToast.getTextOfLatestToast());

        // Two ingredient lines give two ingredients. The two steps are split by a blank line, and
        // exactly two steps are expected, so the blank line acts only as a separator and does not
        // become a step.
        assertTrue(addRecipe("Soup", "salt:1g\nwater:500ml", "Boil the water\n\nAdd the salt").isFinishing());
        CookBookActivity list = (CookBookActivity) Start.open(CookBookActivity.class.getName());
        // The list loads after it opens, so the test waits for the one recipe before reading it.
        Await.until(() -> list.adapter.getData().size() == 1);
        CookBookBean soup = (CookBookBean) list.adapter.getData().get(0);
        assertEquals("Soup", soup.getName());
        assertEquals(2, soup.getFoodIngredients().size());
        assertEquals(2, soup.getStep().size());
    }

    @Test
    public void cookBookListShowsTheStoredRecipes() throws Exception {
        // Each addRecipe waits for its form to close, so both recipes are stored before the list
        // opens.
        addRecipe("Soup", "salt:1g", "Boil");
        addRecipe("Salad", "leaf:2", "Mix");
        CookBookActivity list = (CookBookActivity) Start.open(CookBookActivity.class.getName());
        Await.until(() -> list.adapter.getData().size() == 2);
        // Only membership is checked, since the order of the stored recipes is not asserted; on
        // failure the message shows the names found.
        assertTrue(names(list).toString(), names(list).contains("Soup") && names(list).contains("Salad"));
    }

    @Test
    public void cookBookDetailReadsOutTheIngredientsAndStepsAndSendsARecipeWithoutIngredientsToTheirPage() throws Exception {
        // Built in memory and never stored: the detail page gets everything it shows from the bean
        // extra.
        CookBookBean soup = new CookBookBean();
        soup.setName("Soup");
        // The amount sits in brackets after the colon. An entry with no amount, like egg, is
        // expected to show the fixed placeholder seen in the assertion below.
        soup.setFoodIngredients(CookBookParser.parseIngredients("salt: [1.5]g\negg"));
        soup.setStep(CookBookParser.parseSteps("Boil the water\n\nServe"));
        // As the recipe list opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookBookDetailActivity.class);
        // Each launch puts its extra on a fresh copy of the base intent, so one launch's extra
        // never lands on the shared intent.
        CookBookDetailActivity activity = (CookBookDetailActivity) Start.open(new Intent(intent).putExtra("bean", soup));
        assertEquals("Soup", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // "salt: [1.5]g" renders as salt(1.5g), egg gets the placeholder, and the entries are
        // joined by 、 after the label.
        assertEquals("食材：salt(1.5g)、egg(若干)", ((TextView) activity.findViewById(R.id.tv_food_ingredient)).getText().toString());
        assertEquals(2, activity.adapter.getData().size());
        // Only the last of the two steps, at index 1, is checked for the end flag.
        assertTrue(activity.adapter.getData().get(1).isEnd());

        // The same bean, now with an empty ingredient list, goes into the second launch.
        soup.setFoodIngredients(new ArrayList<>());
        CookBookDetailActivity bare = (CookBookDetailActivity) Start.open(new Intent(intent).putExtra("bean", soup));
        // With no ingredients, tapping the ingredient line starts the ingredients page, and the
        // started intent carries the same recipe under "bean".
        tap(bare, R.id.tv_food_ingredient);
        Intent next = shadowOf(bare).getNextStartedActivity();
        assertEquals(CookBookFoodIngredientsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Soup", ((CookBookBean) next.getSerializableExtra("bean")).getName());
    }

    @Test
    public void cookBookFoodIngredientsAddsTwoIngredientsToTheStoredRecipe() throws Exception {
        // An empty ingredients field stores the recipe with no ingredients, which is the state the
        // ingredients page starts from.
        addRecipe("Soup", "", "Boil");
        CookBookActivity list = (CookBookActivity) Start.open(CookBookActivity.class.getName());
        Await.until(() -> list.adapter.getData().size() == 1);
        // As the recipe's page opens it for a recipe without ingredients.
        CookBookFoodIngredientsActivity activity = (CookBookFoodIngredientsActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), CookBookFoodIngredientsActivity.class).putExtra("bean", (CookBookBean) list.adapter.getData().get(0)));
        // The page starts from the stored recipe's empty list.
        assertEquals(0, activity.adapter.getData().size());
        // What the ingredient pop hands back for each ingredient typed in it.
        new FoodIngredientCallback(activity).onSubmit("salt", 1.5, "g");
        // Each submit adds its row at once, so two submits show two rows with no wait.
        new FoodIngredientCallback(activity).onSubmit("water", 500, "ml");
        assertEquals(2, activity.adapter.getData().size());

        // A fresh list reads the store again. Waiting for two ingredients on the single recipe
        // shows that the additions reached the stored recipe and not only the page.
        CookBookActivity reloaded = (CookBookActivity) Start.open(CookBookActivity.class.getName());
        Await.until(() -> reloaded.adapter.getData().size() == 1 && ((CookBookBean) reloaded.adapter.getData().get(0)).getFoodIngredients().size() == 2);
        assertEquals(2, ((CookBookBean) reloaded.adapter.getData().get(0)).getFoodIngredients().size());
    }

    @Test
    public void cookBookCookingShowsTheAmountsTimesTheServingsAndKeepsTheStepReached() throws Exception {
        CookBookBean soup = new CookBookBean();
        soup.setName("Soup");
        soup.setFoodIngredients(CookBookParser.parseIngredients("salt: [1.5]g\negg"));
        soup.setStep(CookBookParser.parseSteps("Boil the water\n\nServe"));
        // CookingBean pairs an id string with 2f, the servings factor, and the recipe is attached
        // before the launch.
        CookingBean cooking = new CookingBean("soup", 2f);
        cooking.setCookBookBean(soup);
        // As the recipe's servings pop starts the cooking.
        CookBookCookingActivity activity = (CookBookCookingActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), CookBookCookingActivity.class).putExtra("bean", cooking));
        // Salt's 1.5g times 2 servings is 3, shown as 3g with no trailing .0. Egg has no amount,
        // so it keeps the placeholder.
        assertEquals("食材：salt(3g)、egg(若干)", ((TextView) activity.findViewById(R.id.tv_food_ingredient)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hint).getVisibility());
        assertEquals(2, activity.stepAdapter.getData().size());

        // Calls the step list's item listener directly for position 1, the second step, passing
        // the number 2 as given.
        new ActivityCallback2(activity, 2).onItemClick(activity.stepAdapter, null, 1);
        // The reached step is kept as JSON in preferences under cookingData. A substring check on
        // the nowStep field ignores the other fields and their order. A missing key reads as an
        // empty string and fails.
        String stored = PrefsStore.getInstance(RuntimeEnvironment.getApplication()).prefs.getString("cookingData", "");
        assertTrue(stored, stored.contains("\"nowStep\":1"));
    }
}
