/*
 * Holds a subject's code, name and grade as strings. The SerializedName keys give the JSON names
 * "code", "name" and "grade" when Gson reads or writes it.
 */
package com.norleto.board_result_app.loader.model;

import com.google.gson.annotations.SerializedName;

public class SubjectGrade {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("grade")
    private String grade;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }
}
