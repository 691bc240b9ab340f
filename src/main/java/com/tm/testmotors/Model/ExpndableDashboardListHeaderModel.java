/*
 * Holds the title, subtitle and status text of one group header in the dashboard's expandable
 * list; the constructor sets all three once and the getters only read them afterwards.
 */
package com.tm.testmotors.Model;

/**
 * A group header of the dashboard's expandable list.
 */
public class ExpndableDashboardListHeaderModel {

    String title, subTitle, status;

    public ExpndableDashboardListHeaderModel(String title, String subTitle, String status) {
        this.title = title;
        this.subTitle = subTitle;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getStatus() {
        return status;
    }
}
