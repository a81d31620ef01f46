/*
 * Enumerates file kinds, each with its drawable icon, the MIME type handed to the app that opens
 * it, and the lower-case extensions, without dots, that belong to it. OTHER lists no extensions
 * and uses the wildcard type for anything unmatched. ARCHIVE reports the zip type for all its
 * extensions, and DOCUMENT reports the msword type for spreadsheets and slides as well.
 */
package ru.velralin.browser.downloader;

import ru.velralin.sibnet_browser.R;

/**
 * Kind of a downloaded file: the icon shown in the list and the MIME type used to open it.
 */
public enum FileType {
    APK(R.drawable.img_file_type_apk, "application/vnd.android.package-archive", "apk"),
    ARCHIVE(R.drawable.img_file_type_archive, "application/zip", "zip", "rar", "7z", "gz", "tar"),
    AUDIO(R.drawable.img_file_type_audio, "audio/*", "mp3", "ogg", "wav", "m4a", "aac", "flac", "amr"),
    IMAGE(R.drawable.img_file_type_image, "image/*", "jpg", "jpeg", "png", "gif", "bmp", "webp"),
    VIDEO(R.drawable.img_file_type_video, "video/*", "mp4", "3gp", "avi", "mkv", "webm", "mov", "flv"),
    PDF(R.drawable.img_file_type_pdf, "application/pdf", "pdf"),
    TEXT(R.drawable.img_file_type_text, "text/plain", "txt", "log", "csv"),
    DOCUMENT(R.drawable.img_file_type_document, "application/msword", "doc", "docx", "rtf", "odt", "xls", "xlsx", "ppt", "pptx"),
    OTHER(R.drawable.img_file_type_other, "*/*");

    public final int iconRes;
    public final String mimeType;
    /**
     * Returned as the same array by getExtensions.
     */
    private final String[] extensions;

    FileType(int iconRes, String mimeType, String... extensions) {
        this.iconRes = iconRes;
        this.mimeType = mimeType;
        this.extensions = extensions;
    }

    public String[] getExtensions() {
        return extensions;
    }
}
