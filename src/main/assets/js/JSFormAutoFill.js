// Login form helper, injected into each page after it loads (see JavaScriptFormInterface).
// A login form is a form with a password input. On submit its user name and password go to
// JSInterface.saveFormData; on load the stored values come back from JSInterface.loadFormData.
(function () {
    var bridge = window.JSInterface;
    if (!bridge || window.__formAutoFillDone) {
        return;
    }
    window.__formAutoFillDone = true;

    function absoluteUrl(url) {
        var a = document.createElement('a');
        a.href = url || location.href;
        return a.href;
    }

    function fieldsOf(form) {
        var password = null;
        var username = null;
        for (var i = 0; i < form.elements.length; i++) {
            var el = form.elements[i];
            if (el.tagName !== 'INPUT') {
                continue;
            }
            var type = (el.type || 'text').toLowerCase();
            if (type === 'password') {
                password = el;
                break;
            }
            if (type === 'text' || type === 'email' || type === 'tel') {
                username = el;
            }
        }
        return { username: username, password: password };
    }

    function describe(form) {
        var fields = fieldsOf(form);
        return {
            actionURL: encodeURIComponent(absoluteUrl(form.getAttribute('action'))),
            originURL: encodeURIComponent(location.href),
            usernameField: fields.username ? (fields.username.name || fields.username.id) : '',
            passwordField: fields.password.name || fields.password.id
        };
    }

    var loginForms = [];
    for (var i = 0; i < document.forms.length; i++) {
        if (fieldsOf(document.forms[i]).password) {
            loginForms.push(document.forms[i]);
        }
    }
    if (loginForms.length === 0) {
        return;
    }

    loginForms.forEach(function (form) {
        form.addEventListener('submit', function () {
            var fields = fieldsOf(form);
            var payload = describe(form);
            payload.usernameValue = fields.username ? fields.username.value : '';
            payload.passwordValue = fields.password.value;
            if (payload.passwordValue) {
                bridge.saveFormData(JSON.stringify({ payload: payload }));
            }
        }, true);
    });

    var stored = bridge.loadFormData(JSON.stringify({ payload: { forms: loginForms.map(describe) } }));
    if (!stored) {
        return;
    }
    var forms = JSON.parse(stored);
    for (var j = 0; j < forms.length && j < loginForms.length; j++) {
        var fields = fieldsOf(loginForms[j]);
        if (fields.username && forms[j].usernameValue != null) {
            fields.username.value = forms[j].usernameValue;
        }
        if (forms[j].passwordValue != null) {
            fields.password.value = forms[j].passwordValue;
        }
    }
})();
