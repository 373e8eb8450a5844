/*
 * Handles the two buttons of the food-add popup, chosen by action code. Code 0 only dismisses. Any
 * other code validates five text fields and, when all pass, reports the food through the popup's
 * selectListener and dismisses. Each failed check shows its own toast and returns, leaving the
 * popup open with the input intact. Checks run in the order name, grams, carbs, protein, fat, so
 * only the first error is reported.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.data.AppDataUtils;

// 类摘要：把 FoodAddPop 中的关闭和保存点击收敛到统一入口。
public final class FoodAddClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final FoodAddPop pop;

    public FoodAddClickListener(FoodAddPop foodAddPop, int action) {
        this.action = action;
        this.pop = foodAddPop;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (this.action) {
            case 0:
                FoodAddPop foodAddPop2 = this.pop;
                int foodPageSize = FoodAddPop.DEFAULT_STATE;

                foodAddPop2.dismiss(true);
                break;
            default:
                // 校验输入后把食物数据交给监听方，克数为空时按 100 计算
                String name = pop.nameEdit.getText().toString();
                // Values are read as typed. Text with surrounding spaces, such as " 50", makes
                // Integer.parseInt throw and is reported as a format error.
                String gramsStr = pop.gramsEdit.getText().toString();
                String carbStr = pop.carbEdit.getText().toString();
                String proteinStr = pop.proteinEdit.getText().toString();
                String fatStr = pop.fatEdit.getText().toString();

                // Only an empty name is rejected, so a name made only of spaces passes.
                if (name.isEmpty()) {
                    AppDataUtils.showLongToast(pop.getContext(), "请输入名称");
                    return;
                }

                // Grams must be at least 1. Blank gives 100, "250" gives 250, and "0", "-5", "abc"
                // or text beyond int range are rejected.
                int grams = 100;
                if (!gramsStr.isEmpty()) {
                    try {
                        grams = Integer.parseInt(gramsStr);
                        if (grams < 1) {
                            AppDataUtils.showLongToast(pop.getContext(), "克数数据错误");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        AppDataUtils.showLongToast(pop.getContext(), "克数数据错误");
                        return;
                    }
                }

                // Each nutrient defaults to 0 when blank and accepts 0. Only negative or
                // non-integer text is rejected, so "12.5" fails as a format error.
                int carb = 0;
                if (!carbStr.isEmpty()) {
                    try {
                        carb = Integer.parseInt(carbStr);
                        if (carb < 0) {
                            AppDataUtils.showLongToast(pop.getContext(), "碳水数据错误");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        AppDataUtils.showLongToast(pop.getContext(), "碳水数据错误");
                        return;
                    }
                }

                int protein = 0;
                if (!proteinStr.isEmpty()) {
                    try {
                        protein = Integer.parseInt(proteinStr);
                        if (protein < 0) {
                            AppDataUtils.showLongToast(pop.getContext(), "蛋白质数量错误");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        AppDataUtils.showLongToast(pop.getContext(), "蛋白质数量错误");
                        return;
                    }
                }

                int fat = 0;
                if (!fatStr.isEmpty()) {
                    try {
                        fat = Integer.parseInt(fatStr);
                        if (fat < 0) {
                            AppDataUtils.showLongToast(pop.getContext(), "脂肪数量错误");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        AppDataUtils.showLongToast(pop.getContext(), "脂肪数量错误");
                        return;
                    }
                }

                // onPicked takes the values in this order: selectedClass comes between name and
                // grams, and searchText comes between protein and fat.
                if (pop.selectListener != null) {
                    pop.selectListener.onPicked(
                            name,
                            pop.selectedClass,
                            grams,
                            carb,
                            protein,
                            pop.searchText,
                            fat);
                }
                // Without a listener, the validated input is dropped and the popup still closes.
                pop.dismiss(true);
        }
    }
}
