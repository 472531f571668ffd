/*
 * Carries one analysed person's ethnicity, gender, age and a set of integer scores as a plain
 * Serializable bean, which lets it be put into an Intent or Bundle as a Serializable extra. Each
 * field has a getter and a setter that store values without any range check, so the limits of any
 * score depend entirely on whoever fills the object.
 */
package com.zenbemex.future.horoscope.turebean;

import java.io.Serializable;

public class FunnyPersonData implements Serializable {
    private String ethnicity;
    private String gender;

    /**
     * Age and all scores default to 0 until set, so a stored 0 cannot be told apart from a value
     * that was never filled in.
     */
    private int age;
    //女性魅力指数
    private int femaleScore;
    //男性魅力指数
    private int maleScore;
    private int defeated;
    private int eyeScore;
    private int noseScore;
    private int mouthScore;
    private int skinScore;

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getFemaleScore() {
        return femaleScore;
    }

    public void setFemaleScore(int femaleScore) {
        this.femaleScore = femaleScore;
    }

    public int getMaleScore() {
        return maleScore;
    }

    public void setMaleScore(int maleScore) {
        this.maleScore = maleScore;
    }

    public int getDefeated() {
        return defeated;
    }

    public void setDefeated(int defeated) {
        this.defeated = defeated;
    }

    public int getEyeScore() {
        return eyeScore;
    }

    public void setEyeScore(int eyeScore) {
        this.eyeScore = eyeScore;
    }

    public int getNoseScore() {
        return noseScore;
    }

    public void setNoseScore(int noseScore) {
        this.noseScore = noseScore;
    }

    public int getMouthScore() {
        return mouthScore;
    }

    public void setMouthScore(int mouthScore) {
        this.mouthScore = mouthScore;
    }

    public int getSkinScore() {
        return skinScore;
    }

    public void setSkinScore(int skinScore) {
        this.skinScore = skinScore;
    }


    @Override
    public String toString() {
        // Every label gets a "fun" prefix, so the labels in logs do not match the field names.
        // Ethnicity and gender are quoted and print as 'null' when unset.
        return "FunnyPersonData{" +
                "funethnicity='" + ethnicity + '\'' +
                ", fungender='" + gender + '\'' +
                ", funage=" + age +
                ", funfemaleScore=" + femaleScore +
                ", funmaleScore=" + maleScore +
                ", fundefeated=" + defeated +
                ", funeyeScore=" + eyeScore +
                ", funnoseScore=" + noseScore +
                ", funmouthScore=" + mouthScore +
                ", funskinScore=" + skinScore +
                '}';
    }
}
