/*
 * Holds one selectable wallet logo: a display name, a logo string and an int logo resource.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillWalletChooseLogoBean implements Serializable {
    private String name;
    private String logo;
    private int logoResource;

    /** The order BillWalletAddListener builds its logo rows in. */
    public BillWalletChooseLogoBean(String logo, int logoResource, String name) {
        this(name, logo, logoResource);
    }

    /**
     * The main constructor, which takes name first. The other form only reorders its arguments
     * into this one, so both set the same three fields.
     */
    public BillWalletChooseLogoBean(String name, String logo, int logoResource) {
        this.name = name;
        this.logo = logo;
        this.logoResource = logoResource;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getLogoResource() {
        return logoResource;
    }
}
