/*
 * One boolean switch per feature area; with no explicit constructor, a new instance has every
 * switch false until its fields are set.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ImageBedFeatureConfig implements Serializable {
    public boolean medical;
    public boolean goods;
    public boolean markdown;
    public boolean bill;
    public boolean blogger;
    public boolean travel;
    public boolean emotion;
    public boolean movie;
    public boolean contact;
    public boolean evaluate;
    public boolean quickAction;
    public boolean iconCalendar;
    public boolean food;
}
