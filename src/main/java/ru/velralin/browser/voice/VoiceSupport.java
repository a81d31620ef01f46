/*
 * Builds the speech-recognition intent with the web-search language model and checks whether any
 * installed activity can handle it.
 */
package ru.velralin.browser.voice;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Voice search through the system speech recognizer.
 */
public final class VoiceSupport {

    public static final int REQUEST_CODE = 1234;

    private VoiceSupport() {
    }

    public static boolean isAvailable(Context context) {
        // Queries with the same intent createIntent builds, so availability matches what would be
        // launched. An empty match list means no recognizer is installed.
        return !context.getPackageManager().queryIntentActivities(createIntent(), 0).isEmpty();
    }

    public static Intent createIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        return intent;
    }
}
