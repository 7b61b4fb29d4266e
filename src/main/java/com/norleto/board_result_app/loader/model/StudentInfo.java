/*
 * Holds one student's name, year and roll as strings. ResultLoader fills these from a file name,
 * and the SerializedName keys give the JSON names Gson uses.
 */
package com.norleto.board_result_app.loader.model;

import com.google.gson.annotations.SerializedName;

public class StudentInfo {

    @SerializedName("name")
    private String name;

    @SerializedName("year")
    private String year;

    @SerializedName("roll")
    private String roll;

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getRoll() {
        return roll;
    }
}
