package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FitnessAllPlanBean implements Serializable {
    private int nowType;
    private int nowPlanType;
    private FitnessPlanType1Bean type1Bean;
    private FitnessPlanType2Bean type2Bean;

    public FitnessAllPlanBean() {
    }

    public static class FitnessPlanType1Bean implements Serializable {
    }

    public static class FitnessPlanType2Bean implements Serializable {
    }

    public int getNowType() {
        return nowType;
    }

    public void setNowType(int nowType) {
        this.nowType = nowType;
    }

    public int getNowPlanType() {
        return nowPlanType;
    }

    public void setNowPlanType(int nowPlanType) {
        this.nowPlanType = nowPlanType;
    }

    public FitnessPlanType1Bean getType1Bean() {
        return type1Bean;
    }

    public void setType1Bean(FitnessPlanType1Bean type1Bean) {
        this.type1Bean = type1Bean;
    }

    public FitnessPlanType2Bean getType2Bean() {
        return type2Bean;
    }

    public void setType2Bean(FitnessPlanType2Bean type2Bean) {
        this.type2Bean = type2Bean;
    }
}
