/*
 * Holds one quiz question with its type, option list, correct answer, the user's chosen answer and
 * an explanation, all set through setters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class QuizQuestionBean implements Serializable {
    /** 题目 */
    private String question;
    /** 正确答案 */
    private String rightAnswer;
    /** 用户选择的答案 */
    private String userAnswer;
    /** 答案解释 */
    private String explain;
    // 类型 1 判断题 2 选择题 3 简答题
    private int type;
    // 选项 123 选择/判断
    private List<String> answer;

    /**
     * Returns the stored list or null, so unlike the text getters callers must handle a missing
     * option list.
     */
    public List<String> getAnswer() {
        return answer == null ? null : answer;
    }

    /**
     * Falls back to a fixed placeholder text instead of null.
     */
    public String getExplain() {
        return explain == null ? "无解释" : explain;
    }

    public String getQuestion() {
        return question;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public int getType() {
        return type;
    }

    /**
     * An unanswered question yields an empty string, so equals can be called on the result without
     * a null check; getRightAnswer has no such default.
     */
    public String getUserAnswer() {
        return userAnswer == null ? "" : userAnswer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
