/*
 * Lists the store plans; each constant's value is the Play product ID used to start purchases and
 * to match owned ones.
 */
package com.gartaza.englishforkidsuk.inappbilling;

public enum Plan {
    NO_PLAN(""),
    NO_ADS("com.gartaza.englishforkidsuk.no.ads"),
    MORE_TOPICS("com.gartaza.englishforkidsuk.more"),
    NO_ADS_AND_MORE_TOPICS("com.gartaza.englishforkidsuk.noadsmoresub");

    public final String value;

    Plan(String value) {
        this.value = value;
    }
}
