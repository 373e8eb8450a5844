/*
 * Serves ViewPager2 pages in one of several modes fixed by the constructor. Modes 0 and 2 to 4
 * hand out prebuilt fragments from a list and mode 1 from an array. Mode 5 keeps a list of name
 * strings and builds a fresh CategoryFragment for each page. The array constructor always sets
 * mode 1, the EvaluateHolder constructor sets mode 5 with an empty list, and the list constructor
 * takes the caller's mode. In mode 5, getItemId and containsItem both derive ids from string hash
 * codes, so the stable-id lookup stays consistent.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import v8.CategoryFragment;
import evaluate.EvaluateHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultiModeFragmentStateAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    /**
     * Mode selector: getItemCount and createFragment treat any value other than 0 to 4 as the
     * string-list mode, while getItemId and containsItem special-case only 5.
     */
    public final int type;

    public final Object owner;

    /**
     * Holds a Fragment[] in mode 1, a List<Fragment> in modes 0 and 2 to 4, and a List<String> of
     * names in mode 5; every method casts it according to type.
     */
    public Object items;

    public MultiModeFragmentStateAdapter(ContactDetailActivity contactDetailActivity, ContactDetailActivity fragmentActivity2, Fragment[] fragmentArr) {
        super(fragmentActivity2);
        this.type = 1;
        this.owner = contactDetailActivity;
        this.items = fragmentArr;
    }

    public MultiModeFragmentStateAdapter(EvaluateHolder evaluateHolder, Fragment fragment) {
        super(fragment);
        this.type = 5;
        this.owner = evaluateHolder;
        this.items = new ArrayList<String>();
    }

    public MultiModeFragmentStateAdapter(androidx.appcompat.app.AppCompatActivity activity, androidx.fragment.app.FragmentActivity host, List<Fragment> list, int i) {
        super(host);
        this.type = i;
        this.owner = activity;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        switch (this.type) {
            case 0:
                return ((List<Fragment>) this.items).size();
            case 1:
                return ((Fragment[]) this.items).length;
            case 2:
                return ((List<Fragment>) this.items).size();
            case 3:
                return ((List<Fragment>) this.items).size();
            case 4:
                return ((List<Fragment>) this.items).size();
            default:
                return ((List<String>) this.items).size();
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (this.type) {
            case 5:
                return ((String) ((List) this.items).get(i)).hashCode();
            default:
                return i;
        }
    }

    @Override
    public final boolean containsItem(long j) {
        switch (this.type) {
            case 5:
                Iterator it = ((List) this.items).iterator();
                while (it.hasNext()) {
                    if (((String) it.next()).hashCode() == j) {
                        return true;
                    }
                }
                return false;
            default:
                return super.containsItem(j);
        }
    }

    @Override
    public final Fragment createFragment(int i) {
        switch (this.type) {
            case 0:
                return (Fragment) ((List) this.items).get(i);
            case 1:
                return ((Fragment[]) this.items)[i];
            case 2:
                return (Fragment) ((List) this.items).get(i);
            case 3:
                return (Fragment) ((List) this.items).get(i);
            case 4:
                return (Fragment) ((List) this.items).get(i);
            default:
                // Builds a new fragment on each call, passing the owner's category and the name at
                // this position as the "category" and "className" arguments.
                String str = ((EvaluateHolder) this.owner).category;
                String str2 = (String) ((List) this.items).get(i);
                CategoryFragment fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("category", str);
                bundle.putString("className", str2);
                fragment.setArguments(bundle);
                return fragment;
        }
    }
}
