/*
 * Groups the two fitness plan variants into one serializable object with plain getters and
 * setters, so the whole plan can be written and read back as a single value. The outer object
 * holds the selector fields and one instance of each nested plan class; both nested plans can be
 * present at once, and nothing in this class enforces that only the chosen one is filled. Each
 * nested class keeps its inputs and its calculated integer results side by side with no logic of
 * its own, so any calculation happens elsewhere and is stored here afterwards.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole fitness plan, stored as JSON under "fitnessPlanAllData". nowType picks the plan in
 * use (0 the calculated plan type1Bean, 1 the carb cycling plan type2Bean); nowPlanType is the
 * chosen training schedule.
 */
public class FitnessAllPlanBean implements Serializable {
    /**
     * Callers read this to decide which of type1Bean or type2Bean is current; the field defaults
     * to 0, so an object built without calling setNowType points at type1Bean.
     */
    private int nowType;
    /**
     * Defaults to 0 like nowType; this class does not check it against any range of schedules.
     */
    private int nowPlanType;
    /**
     * Both plan objects start null, so callers must set the one they need before reading its
     * values through the getter.
     */
    private FitnessPlanType1Bean type1Bean;
    private FitnessPlanType2Bean type2Bean;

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

    /**
     * Body data, training inputs and the calculated results (A basal metabolism, B first result,
     * F1/F2 final results, G1/G2 and H1/H2 carbohydrate and protein targets).
     */
    public static class FitnessPlanType1Bean implements Serializable {
        /**
         * Body inputs: sex and type are stored as plain ints rather than enums, so their meaning
         * lives with the callers, while weight is a double so fractional weights survive.
         */
        private int sex;
        private int height;
        private double weight;
        private int age;
        private int type;
        private int anaerobicExercise;
        /**
         * Three ratios kept as doubles and set independently; nothing here requires them to add up
         * to any total.
         */
        private double proportion1;
        private double proportion2;
        private double proportion3;
        /**
         * The calculated results are ints, so any fractional value from the calculation must be
         * rounded or truncated before it is stored.
         */
        private int resultA;
        private int resultB;
        private int resultF1;
        private int resultF2;
        private int resultG1;
        private int resultG2;
        private int resultH1;
        private int resultH2;
        /**
         * Starts as an empty list so events can be appended to a fresh plan; the setter replaces
         * the list reference rather than copying it.
         */
        private List<AerobicExerciseEventBean> aerobicExerciseEventBeans = new ArrayList<>();

        public int getSex() { return sex; }
        public void setSex(int sex) { this.sex = sex; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public double getWeight() { return weight; }
        public void setWeight(double weight) { this.weight = weight; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getAnaerobicExercise() { return anaerobicExercise; }
        public void setAnaerobicExercise(int anaerobicExercise) { this.anaerobicExercise = anaerobicExercise; }
        public double getProportion1() { return proportion1; }
        public void setProportion1(double proportion1) { this.proportion1 = proportion1; }
        public double getProportion2() { return proportion2; }
        public void setProportion2(double proportion2) { this.proportion2 = proportion2; }
        public double getProportion3() { return proportion3; }
        public void setProportion3(double proportion3) { this.proportion3 = proportion3; }
        public int getResultA() { return resultA; }
        public void setResultA(int resultA) { this.resultA = resultA; }
        public int getResultB() { return resultB; }
        public void setResultB(int resultB) { this.resultB = resultB; }
        public int getResultF1() { return resultF1; }
        public void setResultF1(int resultF1) { this.resultF1 = resultF1; }
        public int getResultF2() { return resultF2; }
        public void setResultF2(int resultF2) { this.resultF2 = resultF2; }
        public int getResultG1() { return resultG1; }
        public void setResultG1(int resultG1) { this.resultG1 = resultG1; }
        public int getResultG2() { return resultG2; }
        public void setResultG2(int resultG2) { this.resultG2 = resultG2; }
        public int getResultH1() { return resultH1; }
        public void setResultH1(int resultH1) { this.resultH1 = resultH1; }
        public int getResultH2() { return resultH2; }
        public void setResultH2(int resultH2) { this.resultH2 = resultH2; }
        /**
         * Returns the live list, so changes a caller makes to it alter this plan.
         */
        public List<AerobicExerciseEventBean> getAerobicExerciseEventBeans() { return aerobicExerciseEventBeans; }
        public void setAerobicExerciseEventBeans(List<AerobicExerciseEventBean> aerobicExerciseEventBeans) { this.aerobicExerciseEventBeans = aerobicExerciseEventBeans; }
    }

    /**
     * Carb cycling: body type, weight, nutrients per 100 g and nine gram results, three per day
     * kind (carbohydrate, fat, protein).
     */
    public static class FitnessPlanType2Bean implements Serializable {
        /**
         * bodyType is an int selector; weight and the three nutrient inputs are doubles, unlike
         * the int results below.
         */
        private int bodyType;
        private double weight;
        private double carbonWater;
        private double protein;
        private double fat;
        /**
         * All nine results are separate ints with their own getters and setters, so any grouping
         * of them is up to the code that fills and reads them.
         */
        private int result1;
        private int result2;
        private int result3;
        private int result4;
        private int result5;
        private int result6;
        private int result7;
        private int result8;
        private int result9;

        public int getBodyType() { return bodyType; }
        public void setBodyType(int bodyType) { this.bodyType = bodyType; }
        public double getWeight() { return weight; }
        public void setWeight(double weight) { this.weight = weight; }
        public double getCarbonWater() { return carbonWater; }
        public void setCarbonWater(double carbonWater) { this.carbonWater = carbonWater; }
        public double getProtein() { return protein; }
        public void setProtein(double protein) { this.protein = protein; }
        public double getFat() { return fat; }
        public void setFat(double fat) { this.fat = fat; }
        public int getResult1() { return result1; }
        public void setResult1(int result1) { this.result1 = result1; }
        public int getResult2() { return result2; }
        public void setResult2(int result2) { this.result2 = result2; }
        public int getResult3() { return result3; }
        public void setResult3(int result3) { this.result3 = result3; }
        public int getResult4() { return result4; }
        public void setResult4(int result4) { this.result4 = result4; }
        public int getResult5() { return result5; }
        public void setResult5(int result5) { this.result5 = result5; }
        public int getResult6() { return result6; }
        public void setResult6(int result6) { this.result6 = result6; }
        public int getResult7() { return result7; }
        public void setResult7(int result7) { this.result7 = result7; }
        public int getResult8() { return result8; }
        public void setResult8(int result8) { this.result8 = result8; }
        public int getResult9() { return result9; }
        public void setResult9(int result9) { this.result9 = result9; }
    }
}
