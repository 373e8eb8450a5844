/*
 * Pairs a record id with a take count as public ints, both passed to the sole constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MedicineExecutionRecord implements Serializable {
    public int recordId;
    public int takeCount;

    public MedicineExecutionRecord(int recordId, int takeCount) {
        this.recordId = recordId;
        this.takeCount = takeCount;
    }
}
