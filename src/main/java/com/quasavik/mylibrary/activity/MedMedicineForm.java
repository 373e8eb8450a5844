/*
 * Holds three public mutable fields, cover, dailyTimes and name, with no methods or checks.
 */
package com.quasavik.mylibrary.activity;

public final class MedMedicineForm {
    public String cover;
    public int dailyTimes;
    public String name;
}
