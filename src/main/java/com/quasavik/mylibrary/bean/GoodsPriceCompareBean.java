/*
 * One comparison row: a name and two numbers kept as preformatted strings, plus isRed and isGreen
 * flags; the flags are separate, so nothing stops both being true or both false.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsPriceCompareBean implements Serializable {
    public String name;
    public String firstNumber;
    public String secondNumber;
    public boolean isRed;
    public boolean isGreen;

    public GoodsPriceCompareBean(String name, String firstNumber, String secondNumber, boolean isRed, boolean isGreen) {
        this.name = name;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.isRed = isRed;
        this.isGreen = isGreen;
    }
}
