package com.quasavik.mylibrary.pop;

import callback.TagAddCallback;

public final class TodoDayTagAddPopAction implements TagAddCallback {

    public final TodoDayTagAddPop pop;

    public TodoDayTagAddPopAction(TodoDayTagAddPop pop) {
        this.pop = pop;
    }

}
