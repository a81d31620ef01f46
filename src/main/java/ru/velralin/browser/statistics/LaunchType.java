/*
 * Pairs each launch type with a public string value; StatsManager.launchType holds one.
 */
package ru.velralin.browser.statistics;

public enum LaunchType {
    START("first_launch"),

    SETTINGS("settings");

    public String value;

    LaunchType(String value) {
        this.value = value;
    }

}
