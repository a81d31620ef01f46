/*
 * Connects a page's login forms with the stored site passwords. The constructor reads the bundled
 * autofill script once and keeps it Base64-encoded. When password saving is on, injectScriptFile
 * adds that script to the current page's head through a javascript: URL. Page script can then call
 * the @JavascriptInterface methods: saveFormData offers to save credentials that differ from the
 * stored ones, and loadFormData fills the page's forms from the store. Both methods check each
 * form's origin host against the page's current host, which getPageUrl reads from the WebView,
 * before they use the store.
 */
package ru.velralin.browser.tabs;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quarevel.lib.util.Logger;

import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.engine.WebViewUtils;
import ru.velralin.browser.sitepass.SitePassStore;

public class JavaScriptFormInterface {

    private BrowserHost host;
    private WebView webView;
    /**
     * Base64 text of the autofill script, or null if reading the asset failed; while it is null,
     * injectScriptFile only logs an error.
     */
    private String scriptBase64 = null;

    public JavaScriptFormInterface(BrowserHost host, WebView webView) {
        this.host = host;
        this.webView = webView;
        // Loading here means the script is read once per interface object, before any injection.
        loadJS(webView.getContext());
    }

    private void loadJS(Context context)
    {
        try {
            InputStream is;
            is = context.getAssets().open("js/JSFormAutoFill.js");
            byte[] text = new byte[is.available()];
            is.read(text);
            is.close();
            // NO_WRAP keeps the encoded text on one line, because injectScriptFile pastes it into
            // a single-quoted JavaScript string literal.
            scriptBase64 = Base64.encodeToString(text, Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.logThrowable(e);
        }
    }

    public void injectScriptFile() {
        if(scriptBase64 == null)
        {
            Logger.errorWithTag("JavaScriptFormInterface", "js == null");
        }
        else
        {
            AppSettings settings = host.getAppSettings();
            // The setting is checked at every injection, so turning it off stops injection on
            // later pages without recreating this object.
            if(!settings.savePassword)
            {
                Logger.warn("Сохранение паролей выключено");
                return;
            }
            Logger.warn("injectScriptFile");
            // The script runs as a javascript: URL: a self-invoking function creates a script
            // element, sets its body with atob and appends it to the head.
            String script = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    // Tell the browser to BASE64-decode the string into your script !!!
                    "script.innerHTML = window.atob('" + scriptBase64 + "');" +
                    "parent.appendChild(script);" +
                    "})()";

            WebViewUtils.loadUrl(webView, script);
        }
    }

    @JavascriptInterface
    public void saveFormData(String jsonInputString) {
        AppSettings settings = host.getAppSettings();
        // The host, the action and origin URLs, the store key and the full payload are all written
        // into the shared settings object before the save-password prompt is shown.
        settings.host = host;

        try {
            JSONObject payload = new JSONObject(jsonInputString).getJSONObject("payload");
            String usernameValue = payload.getString("usernameValue");
            String passwordValue = payload.getString("passwordValue");
            // Origin and action URLs are URL-decoded as UTF-8 before they are compared or parsed.
            String originValue = URLDecoder.decode(payload.getString("originURL"), "UTF-8");
            String pageUrl = getPageUrl();
            // The form's origin must be on the same host as the page now shown, as in loadFormData.
            if (!isSameHost(originValue, pageUrl)) {
                Logger.errorWithTag("JavaScriptFormInterface", "saveFormData originURL:[%s] pageURL:[%s]", originValue, pageUrl);
                return;
            }
            settings.actionUrl = URLDecoder.decode(payload.getString("actionURL"), "UTF-8");
            Uri parse = Uri.parse(settings.actionUrl);
            settings.originUrl = originValue;
            settings.formKey = parse.getHost() + parse.getPath();
            settings.formJson = payload.toString();

            String formData = SitePassStore.load(settings.formKey, settings.originUrl);

            // With no stored entry for this key and origin, the prompt is shown. With an entry, it
            // is shown only if the username or the password differs, so resubmitting identical
            // credentials shows nothing.
            if (formData == null) {
                settings.host.getFragments().showSavePassword();
            } else {
                JSONObject loadPayload = new JSONObject(formData);
                String loadUsernameValue = loadPayload.getString("usernameValue");
                String loadPasswordValue = loadPayload.getString("passwordValue");
                if (!TextUtils.equals(usernameValue, loadUsernameValue) || !TextUtils.equals(passwordValue, loadPasswordValue)) {
                    settings.host.getFragments().showSavePassword();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing JSON field or a URL that cannot be decoded, is
            // logged, and the submission is dropped without a prompt.
            Logger.logThrowable(e);
        }
    }

    /**
     * Takes {payload:{forms:[...]}} and returns that forms array as JSON, with usernameValue and
     * passwordValue filled into each form from the store. The lookup uses the same key as
     * saveFormData (action host plus path) and the decoded origin. The result is null if parsing
     * fails, if any form's origin host differs from the page's, or if any form has no stored
     * entry, so one unmatched form cancels filling for all of them.
     */
    @JavascriptInterface
    public String loadFormData(String jsonInputString) {
        String result = null;

        try {
            JSONObject inputJSON = new JSONObject(jsonInputString);
            JSONArray forms = inputJSON.getJSONObject("payload").getJSONArray("forms");
            String pageUrl = getPageUrl();

            for (int i = 0; i < forms.length(); i++) {
                JSONObject formData = forms.getJSONObject(i);
                String originURL = URLDecoder.decode(formData.getString("originURL"), "UTF-8");
                String actionURL = URLDecoder.decode(formData.getString("actionURL"), "UTF-8");
                if (!isSameHost(originURL, pageUrl)) {
                    Logger.errorWithTag("JavaScriptFormInterface", "loadFormData originURL:[%s] pageURL:[%s]", originURL, pageUrl);
                    return null;
                }
                Uri parse = Uri.parse(actionURL);
                String key = parse.getHost() + parse.getPath();
                String storedForm = SitePassStore.load(key, originURL);

                if (storedForm == null) {
                    Logger.errorWithTag("JavaScriptFormInterface", "loadFormData key:[%s] actionURL:[%s] originURL:[%s] formData:[%s]", key, actionURL, originURL, storedForm);
                    return result;
                }

                JSONObject loadData = new JSONObject(storedForm);
                String loadUsernameValue = loadData.getString("usernameValue");
                String loadPasswordValue = loadData.getString("passwordValue");
                formData.put("usernameValue", loadUsernameValue);
                formData.put("passwordValue", loadPasswordValue);
            }

            result = forms.toString();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return result;
    }

    /**
     * WebView.getUrl has to run on the UI thread, while JavascriptInterface calls arrive on a
     * background thread. Off the main looper, the call is posted to the WebView and the caller
     * blocks on the FutureTask until the UI thread answers.
     */
    private String getPageUrl() throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return webView.getUrl();
        }
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return webView.getUrl();
            }
        });
        webView.post(task);
        return task.get();
    }

    private static boolean isSameHost(String url, String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return host != null && pageHost != null && host.equalsIgnoreCase(pageHost);
    }

    /**
     * Lets page script write a line to the app log at warning level.
     */
    @JavascriptInterface
    public void showLog(String data) {
        Logger.warn("javascript:%s",  data);
    }
}
