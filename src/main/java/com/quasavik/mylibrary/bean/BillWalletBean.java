/*
 * Holds one wallet: a name and a balance, plus an optional logo, an int type, a colour string and
 * open and default flags.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillWalletBean implements Serializable {
    private String name;
    private double amount;
    private String logo;
    private int type;
    /**
     * Color and open are set only through setters, never by a constructor.
     */
    private String color;
    private boolean open;
    private boolean isDefault;

    /**
     * Leaves logo null and type 0; color is also null and both flags are false until their setters
     * run.
     */
    public BillWalletBean(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public BillWalletBean(String name, double amount, String logo, int type) {
        this.name = name;
        this.amount = amount;
        this.logo = logo;
        this.type = type;
    }

    /**
     * False unless setDefault(true) was called, since no constructor sets it.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * The balance is one of the few mutable values; name, logo and type stay as constructed.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getLogo() {
        return logo;
    }

    public int getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
