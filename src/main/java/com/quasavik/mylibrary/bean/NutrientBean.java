/*
 * Describes a nutrient by name, unit, male and female daily amounts and a maximum safe amount.
 * dailyAmount and altDailyAmount are not constructor arguments, so they start at 0.0 until
 * assigned.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class NutrientBean implements Serializable {
    public String name;
    public String unit;
    public double maleDailyAmount;
    public double femaleDailyAmount;
    public double maxSafeAmount;
    public double dailyAmount;
    public double altDailyAmount;

    public NutrientBean(String name, String unit, double maleDailyAmount, double femaleDailyAmount, double maxSafeAmount) {
        this.name = name;
        this.unit = unit;
        this.maleDailyAmount = maleDailyAmount;
        this.femaleDailyAmount = femaleDailyAmount;
        this.maxSafeAmount = maxSafeAmount;
    }
}
