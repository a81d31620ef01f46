/*
 * DownloadCache derives these from the system status and keeps PROBLEM over a later success.
 */
package ru.velralin.browser.downloader;

/**
 * State of a download as shown in the list: finished, still loading, or failed / file missing.
 */
public enum LoadState {
    READY,
    LOADING,
    PROBLEM
}
