/*
 * Mutable entry of a medicine bean, a list of times and a note.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class MedicineEntry {
    public MedMedicineBean medicine;
    public List times;
    public String note;
}
