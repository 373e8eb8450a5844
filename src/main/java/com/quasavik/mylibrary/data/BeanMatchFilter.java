package com.quasavik.mylibrary.data;

/**
 * The goods fields a cloud count row is completed with (ApiCallback mode 1): the goods' name,
 * cover and class, found by goods id.
 */
public final class BeanMatchFilter {
    public final String name;
    public final String cover;
    public final String category;

    public BeanMatchFilter(String name, String cover, String category) {
        this.name = name;
        this.cover = cover;
        this.category = category;
    }
}
