/*
 * Tests whether an item has a given role and name, with kind picking the item type: kind 0 reads a
 * PairRecord's key and value, and other kinds read a CalendarWeekBean's role and name.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.PairRecord;

import java.util.function.Predicate;

/** Matches items against a role and name pair; kind selects the item type. */
public final class RoleNameMatcher implements Predicate {
    public final int kind;
    public final String role, name;
    public RoleNameMatcher(String role, String name, int kind) { this.kind = kind; this.role = role; this.name = name; }

    @Override
    public final boolean test(Object arg) {
        switch(kind) {
            case 0: {
                PairRecord record = (PairRecord) arg;
                // A null key or value on the record throws NullPointerException here.
                return record.key.equals(role) && record.value.equals(name);
            }
            case 1: {
                CalendarWeekBean bean = (CalendarWeekBean) arg;
                // Kind 1 calls equals on the stored strings, so a bean with a null role or name
                // simply fails to match; the default branch calls it on the bean's fields, so
                // there null bean fields throw.
                return role.equals(bean.getRole()) && name.equals(bean.getName());
            }
            default: {
                CalendarWeekBean bean = (CalendarWeekBean) arg;
                return bean.getRole().equals(role) && bean.getName().equals(name);
            }
        }
    }
}
