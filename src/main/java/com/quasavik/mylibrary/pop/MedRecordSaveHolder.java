/*
 * Interface with no members; implementing it only gives a class this type.
 */
package com.quasavik.mylibrary.pop;

public interface MedRecordSaveHolder {}
