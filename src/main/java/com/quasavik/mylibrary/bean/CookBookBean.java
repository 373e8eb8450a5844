/*
 * Models a recipe with its steps and ingredients, built either empty or from stored strings in
 * which the step and ingredient lists arrive as JSON and are parsed with Gson. Parse failures are
 * swallowed, and the list getters replace a missing list with a new empty one that they keep, so
 * callers never receive a null list. FoodIngredientBean pairs a name with a numeric amount and
 * unit and formats them through getUnit; StepBean holds a step's text, a second count and a
 * counter advanced by addNowSecond.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CookBookBean implements Serializable {
    private String id;
    private String name;
    private String link;
    private String cover;
    private List<StepBean> step;
    private List<FoodIngredientBean> foodIngredients;
    private String createTime;
    private String remark;

    public CookBookBean() {

    }

    /**
     * step and foodIngredients are JSON array text; each is parsed into its list through a
     * TypeToken so Gson knows the element type. The other arguments are copied as given.
     */
    public CookBookBean(String id, String name, String link, String cover, String step
            , String foodIngredients, String createTime, String remark) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.cover = cover;
        Gson gson = new Gson();
        // Any exception from Gson, such as for malformed JSON, is ignored and leaves the list
        // null; a failure in the step list does not stop the ingredient list from being parsed.
        try {
            this.step = gson.fromJson(step, new TypeToken<List<StepBean>>() {
            }.getType());
        } catch (Exception ignored) {
        }
        try {
            this.foodIngredients = gson.fromJson(foodIngredients
                    , new TypeToken<List<FoodIngredientBean>>() {
                    }.getType());
        } catch (Exception ignored) {
        }
        this.createTime = createTime;
        this.remark = remark;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    /**
     * Like getId and getRemark, this returns the raw value, so null passes through, unlike
     * getName, getLink and getCover.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Creates and stores an empty list on first read when none exists, so the returned list is the
     * bean's own and changes callers make to it stay in the bean.
     */
    public List<FoodIngredientBean> getFoodIngredients() {
        if (foodIngredients == null) {
            foodIngredients = new ArrayList<>();
        }
        return foodIngredients;
    }

    /** CookBookBottomPop's name for getFoodIngredients. */
    public List<FoodIngredientBean> getFood_ingredients() {
        return getFoodIngredients();
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getRemark() {
        return remark;
    }

    public List<StepBean> getStep() {
        if (step == null) {
            step = new ArrayList<>();
        }
        return step;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFoodIngredients(List<FoodIngredientBean> foodIngredients) {
        this.foodIngredients = foodIngredients;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStep(List<StepBean> step) {
        this.step = step;
    }

    public static class FoodIngredientBean implements Serializable {
        /**
         * Set only through setGoodsBean; neither constructor touches it, so it is null until then.
         */
        private GoodsBean goodsBean;
        private String name;
        private double unitValue;
        private String unitName;

        public FoodIngredientBean() {
        }

        public FoodIngredientBean(String name, double unitValue, String unitName) {
            this.name = name;
            this.unitValue = unitValue;
            this.unitName = unitName;
        }

        public GoodsBean getGoodsBean() {
            return goodsBean;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        /** The amount with its unit ("2g", the amount as toMarkdown writes it); "" when no amount is set. */
        public String getUnit() {
            // DecimalFormat("#.##") keeps at most two decimals and drops trailing zeros, and the
            // US symbols keep '.' as the separator whatever the device locale; for example 1.256
            // with unit "kg" gives "1.26kg". A zero or negative amount also gives "".
            return getUnitValue() > 0 ? new java.text.DecimalFormat("#.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US))
                    .format(getUnitValue()) + (getUnitName() == null ? "" : getUnitName()) : "";
        }

        public String getUnitName() {
            return unitName == null ? "" : unitName;
        }

        public double getUnitValue() {
            return unitValue;
        }

        public void setGoodsBean(GoodsBean goodsBean) {
            this.goodsBean = goodsBean;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUnitValue(double unitValue) {
            this.unitValue = unitValue;
        }
    }

    public static class StepBean implements Serializable {
        private String content;
        private boolean end = false;
        private int nowSecond = 0;
        private int second;

        public StepBean() {
        }

        public StepBean(String content, int second) {
            this.content = content;
            this.second = second;
        }

        /**
         * The only constructor that sets end; the others leave it false, and all three leave
         * nowSecond at 0.
         */
        public StepBean(String content, int second, boolean end) {
            this.content = content;
            this.second = second;
            this.end = end;
        }

        /**
         * Raises nowSecond by one per call with no upper bound; nothing in this class compares it
         * with second.
         */
        public void addNowSecond() {
            nowSecond++;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public int getNowSecond() {
            return nowSecond;
        }

        public int getSecond() {
            return second;
        }

        public boolean isEnd() {
            return end;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public void setNowSecond(int nowSecond) {
            this.nowSecond = nowSecond;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
