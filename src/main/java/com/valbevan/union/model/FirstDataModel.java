/*
 * Groups a Tips reminder, an Income block, a list of IncomeStat entries, a list of Expand entries
 * and an int login flag into one read-only record. The nested types are small Serializable records
 * of strings, a double and URLs. No class here has setters or constructors with arguments, so
 * fields can only be filled by reflection or deserialization, and any of them stays null until
 * then.
 */
package com.valbevan.union.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstDataModel {

    private Tips taxRemind;
    private Income income;
    private ArrayList<IncomeStat> list;
    private ArrayList<Expand> recommend;
    private int isLogin;

    public Tips getTaxRemind() {
        return taxRemind;
    }

    public Income getIncome() {
        return income;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes the model;
     * it may be null.
     */
    public ArrayList<IncomeStat> getList() {
        return list;
    }

    public ArrayList<Expand> getRecommend() {
        return recommend;
    }

    /**
     * Any non-zero value counts as logged in: 1 or -1 give true, and only 0 gives false.
     */
    public boolean getIsLogin() {
        return isLogin != 0;
    }

    public static class Tips implements Serializable{
        private  String title;
        private String isshow;
        private  String url;

        // "1" means shown
        public boolean isIsshow() {
            // The constant goes first so a null isshow gives false instead of throwing; "0",
            // "true" or "" also give false.
            return "1".equals(isshow);
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
    public static class Income implements Serializable{
        private String money;
        private  ArrayList<String> rules;
        private String url;

        public String getMoney() {
            return money;
        }

        public ArrayList<String> getRules() {
            return rules;
        }

        public String getUrl() {
            return url;
        }
    }
    public static class IncomeStat implements Serializable{
        private String title;
        /**
         * Kept as a double, so a whole count such as 3 comes back as 3.0 and a caller must format
         * it before showing it.
         */
        private double count;
        private String url;

        public String getTitle() {
            return title;
        }

        public double getCount() {
            return count;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Expand implements Serializable{
        private String logo;
        private String title;
        private String intro;
        private String img;
        private String url;

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
