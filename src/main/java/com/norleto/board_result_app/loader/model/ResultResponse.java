/*
 * Gson model of a result reply. The "res" object becomes a ResultDetail and the "sub_details"
 * array becomes a list of SubjectDetail. Each field has only a getter. Any key missing from the
 * JSON leaves its field null.
 */
package com.norleto.board_result_app.loader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultResponse {

    @SerializedName("res")
    private ResultDetail res;

    @SerializedName("sub_details")
    private List<SubjectDetail> subDetails;

    public ResultDetail getRes() {
        return res;
    }

    public List<SubjectDetail> getSubDetails() {
        return subDetails;
    }

    public class SubjectDetail {
        /**
         * Subject code and name come from the upper-case keys "SUB_CODE" and "SUB_NAME".
         */
        @SerializedName("SUB_CODE")
        private String subCode;

        @SerializedName("SUB_NAME")
        private String subName;

        public String getSubCode() {
            return subCode;
        }

        public String getSubName() {
            return subName;
        }
    }

    public class ResultDetail {
        /**
         * Kept under its JSON key name "mname".
         */
        @SerializedName("mname")
        private String mname;

        @SerializedName("display_details")
        private String displayDetails;

        @SerializedName("roll_no")
        private String rollNo;

        @SerializedName("gpa")
        private String gpa;

        @SerializedName("exam_name")
        private String examName;

        /**
         * JSON "fname" is read into fatherName.
         */
        @SerializedName("fname")
        private String fatherName;

        /**
         * "res_detail" is held as a raw string; nothing here parses it.
         */
        @SerializedName("res_detail")
        private String resultDetail;

        @SerializedName("stud_group")
        private String studentGroup;

        @SerializedName("board_name")
        private String boardName;

        @SerializedName("name")
        private String name;

        /**
         * JSON "inst_name" becomes instituteName.
         */
        @SerializedName("inst_name")
        private String instituteName;

        public String getMname() {
            return mname;
        }

        public String getDisplayDetails() {
            return displayDetails;
        }

        public String getRollNo() {
            return rollNo;
        }

        public String getGpa() {
            return gpa;
        }

        public String getExamName() {
            return examName;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getResultDetail() {
            return resultDetail;
        }

        public String getStudentGroup() {
            return studentGroup;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getName() {
            return name;
        }

        public String getInstituteName() {
            return instituteName;
        }
    }
}
