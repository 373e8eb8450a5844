/*
 * Turns the ingredient and step sections of a cookbook markdown note into bean lists, reading back
 * the layout CookBookMarkdown.toMarkdown writes. Both methods are stateless, skip blank lines or
 * blocks, and return new lists.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.CookBookBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CookBookParser {
    /**
     * Parses lines of the form "name: [amount]unit"; lines without exactly one colon become a bare name.
     */
    public static ArrayList<CookBookBean.FoodIngredientBean> parseIngredients(String ingredients) {
        ArrayList<CookBookBean.FoodIngredientBean> foodIngredientBeans = new ArrayList<>();
        for (String line : ingredients.split("\n")) {
            if (!line.trim().isEmpty()) {
                // Splitting on every colon means a name or unit containing ":" yields more than
                // two parts and falls to the bare-name branch.
                String[] parts = line.split(":");
                CookBookBean.FoodIngredientBean foodIngredientBean = new CookBookBean.FoodIngredientBean();
                if (parts.length == 2) {
                    foodIngredientBean.setName(parts[0].trim());
                    String unitInfo = parts[1].trim();
                    // The amount must be bracketed digits with an optional fraction at the start,
                    // e.g. "[1.5]cups" gives 1.5 and "cups"; the pattern is compiled for each
                    // line.
                    Matcher matcher = Pattern.compile("^\\[(\\d+(?:\\.\\d+)?)\\](.*)").matcher(unitInfo);
                    // Without a bracketed amount, e.g. "to taste", the value is 0 and the whole
                    // text becomes the unit name.
                    if (!matcher.matches() || matcher.group(1) == null) {
                        foodIngredientBean.setUnitValue(0.0d);
                        foodIngredientBean.setUnitName(unitInfo);
                    } else {
                        foodIngredientBean.setUnitValue(Double.parseDouble(matcher.group(1)));
                        foodIngredientBean.setUnitName(matcher.group(2) != null ? matcher.group(2).trim() : "");
                    }
                    foodIngredientBeans.add(foodIngredientBean);
                } else {
                    foodIngredientBean.setUnitValue(0.0d);
                    foodIngredientBean.setUnitName("");
                    // Here the name keeps the line untrimmed, unlike the two-part branch.
                    foodIngredientBean.setName(line);
                    foodIngredientBeans.add(foodIngredientBean);
                }
            }
        }
        return foodIngredientBeans;
    }

    /**
     * Splits blank-line separated blocks into steps; a leading "[seconds]" sets the step timer.
     */
    public static ArrayList<CookBookBean.StepBean> parseSteps(String steps) {
        ArrayList<CookBookBean.StepBean> stepBeans = new ArrayList<>();
        // Blocks split on a blank line that may contain whitespace; a single newline stays inside
        // one step.
        for (String block : steps.split("\\n\\s*\\n")) {
            String trimmedBlock = block.trim();
            if (!trimmedBlock.isEmpty()) {
                CookBookBean.StepBean stepBean = new CookBookBean.StepBean();
                // Flag 32 is Pattern.DOTALL, so (.*) also captures later lines of a multi-line
                // step.
                Matcher matcher = Pattern.compile("^\\[(\\d+)\\](.*)", 32).matcher(trimmedBlock);
                if (matcher.find()) {
                    // Example: "[90] Simmer" gives 90 seconds and content "Simmer"; digits beyond
                    // int range throw NumberFormatException.
                    stepBean.setSecond(Integer.parseInt(matcher.group(1)));
                    stepBean.setContent(matcher.group(2).trim());
                } else {
                    stepBean.setSecond(0);
                    stepBean.setContent(trimmedBlock);
                }
                stepBeans.add(stepBean);
            }
        }
        return stepBeans;
    }
}
