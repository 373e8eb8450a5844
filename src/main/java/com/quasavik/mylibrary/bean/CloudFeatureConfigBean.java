/*
 * Holds one on/off switch for each of the app's cloud-backed features, from to-dos and notes to
 * bills, habits, travel plans and the file manager. The class has no constructor of its own, so
 * every flag starts false, and a feature stays disabled until its setter is called with true.
 * Unlike the other beans in this package, it does not implement Serializable, so it cannot be
 * passed where a Serializable is needed. Each feature has exactly one getter and one setter.
 * Adding a feature means adding a field with its own pair.
 */
package com.quasavik.mylibrary.bean;

public class CloudFeatureConfigBean {
    private boolean todoEnabled;
    private boolean todoDayEnabled;
    private boolean cardNoteEnabled;
    private boolean personalNoteEnabled;
    private boolean tagEnabled;
    private boolean contactEnabled;
    private boolean calendarEnabled;
    private boolean waterEnabled;
    private boolean billEnabled;
    private boolean habitEnabled;
    private boolean supplementEnabled;
    private boolean goodsEnabled;
    private boolean projectEnabled;
    private boolean travelPlanEnabled;
    private boolean movieEnabled;
    private boolean bloggerEnabled;
    private boolean countdownDayEnabled;
    private boolean emotionEnabled;
    private boolean aiMessageEnabled;
    private boolean quickStartEnabled;
    private boolean fileManagerEnabled;

    /**
     * Getters and setters are listed alphabetically and not in the order of the fields above.
     */
    public boolean isAiMessageEnabled() {
        return aiMessageEnabled;
    }

    public boolean isBillEnabled() {
        return billEnabled;
    }

    public boolean isBloggerEnabled() {
        return bloggerEnabled;
    }

    public boolean isCalendarEnabled() {
        return calendarEnabled;
    }

    public boolean isCardNoteEnabled() {
        return cardNoteEnabled;
    }

    public boolean isContactEnabled() {
        return contactEnabled;
    }

    public boolean isCountdownDayEnabled() {
        return countdownDayEnabled;
    }

    public boolean isEmotionEnabled() {
        return emotionEnabled;
    }

    public boolean isFileManagerEnabled() {
        return fileManagerEnabled;
    }

    public boolean isGoodsEnabled() {
        return goodsEnabled;
    }

    public boolean isHabitEnabled() {
        return habitEnabled;
    }

    public boolean isMovieEnabled() {
        return movieEnabled;
    }

    public boolean isPersonalNoteEnabled() {
        return personalNoteEnabled;
    }

    public boolean isProjectEnabled() {
        return projectEnabled;
    }

    public boolean isQuickStartEnabled() {
        return quickStartEnabled;
    }

    public boolean isSupplementEnabled() {
        return supplementEnabled;
    }

    public boolean isTagEnabled() {
        return tagEnabled;
    }

    public boolean isTodoDayEnabled() {
        return todoDayEnabled;
    }

    public boolean isTodoEnabled() {
        return todoEnabled;
    }

    public boolean isTravelPlanEnabled() {
        return travelPlanEnabled;
    }

    public boolean isWaterEnabled() {
        return waterEnabled;
    }

    public void setAiMessageEnabled(boolean aiMessageEnabled) {
        this.aiMessageEnabled = aiMessageEnabled;
    }

    public void setBillEnabled(boolean billEnabled) {
        this.billEnabled = billEnabled;
    }

    public void setBloggerEnabled(boolean bloggerEnabled) {
        this.bloggerEnabled = bloggerEnabled;
    }

    public void setCalendarEnabled(boolean calendarEnabled) {
        this.calendarEnabled = calendarEnabled;
    }

    public void setCardNoteEnabled(boolean cardNoteEnabled) {
        this.cardNoteEnabled = cardNoteEnabled;
    }

    public void setContactEnabled(boolean contactEnabled) {
        this.contactEnabled = contactEnabled;
    }

    public void setCountdownDayEnabled(boolean countdownDayEnabled) {
        this.countdownDayEnabled = countdownDayEnabled;
    }

    public void setEmotionEnabled(boolean emotionEnabled) {
        this.emotionEnabled = emotionEnabled;
    }

    public void setFileManagerEnabled(boolean fileManagerEnabled) {
        this.fileManagerEnabled = fileManagerEnabled;
    }

    public void setGoodsEnabled(boolean goodsEnabled) {
        this.goodsEnabled = goodsEnabled;
    }

    public void setHabitEnabled(boolean habitEnabled) {
        this.habitEnabled = habitEnabled;
    }

    public void setMovieEnabled(boolean movieEnabled) {
        this.movieEnabled = movieEnabled;
    }

    public void setPersonalNoteEnabled(boolean personalNoteEnabled) {
        this.personalNoteEnabled = personalNoteEnabled;
    }

    public void setProjectEnabled(boolean projectEnabled) {
        this.projectEnabled = projectEnabled;
    }

    public void setQuickStartEnabled(boolean quickStartEnabled) {
        this.quickStartEnabled = quickStartEnabled;
    }

    public void setSupplementEnabled(boolean supplementEnabled) {
        this.supplementEnabled = supplementEnabled;
    }

    public void setTagEnabled(boolean tagEnabled) {
        this.tagEnabled = tagEnabled;
    }

    public void setTodoDayEnabled(boolean todoDayEnabled) {
        this.todoDayEnabled = todoDayEnabled;
    }

    public void setTodoEnabled(boolean todoEnabled) {
        this.todoEnabled = todoEnabled;
    }

    public void setTravelPlanEnabled(boolean travelPlanEnabled) {
        this.travelPlanEnabled = travelPlanEnabled;
    }

    public void setWaterEnabled(boolean waterEnabled) {
        this.waterEnabled = waterEnabled;
    }
}
