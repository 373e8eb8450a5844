package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ContactRelationshipBean implements Serializable {
    public String id;
    public String contactId;
    public String relatedContactId;
    public String relationship;
    public String description;
    public String name;
    public String avatar;
    /** The related contact's name and photo, filled in by RelationTabFragment from the contact. */
    public String relatedName;
    public String relatedPhoto;

    public ContactRelationshipBean() {
    }
}
