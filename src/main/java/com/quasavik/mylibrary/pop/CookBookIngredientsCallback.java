/*
 * Cancel action for the food ingredients pop: it first calls the loader's onCancel, then dismisses
 * the pop.
 */
package com.quasavik.mylibrary.pop;

public final class CookBookIngredientsCallback implements Resettable {

    public final RecordSubmitCallback loader;

    public final CookBookFoodIngredientsPop pop;

    public CookBookIngredientsCallback(CookBookFoodIngredientsPop pop, RecordSubmitCallback loader) {
        this.pop = pop;
        this.loader = loader;
    }

    @Override
    public final void execute() {
        loader.onCancel();
        pop.dismiss(true);
    }

}
