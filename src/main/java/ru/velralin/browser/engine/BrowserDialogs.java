/*
 * Builds the page info, certificate and SSL error dialogs and keeps each open dialog and its
 * arguments in package fields. Page info can open the tab's certificate dialog, and closing that
 * dialog reopens page info. Page info opened from an SSL error reshows the SSL dialog when it
 * closes, using the saved sslWebView, sslHandler and sslError. Closing the SSL dialog hands its
 * error back to the WebView's client. Both certificate views come from one builder that fills in
 * names, dates and warnings.
 */
package ru.velralin.browser.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import ru.velralin.browser.app.BrowserHost;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import ru.velralin.sibnet_browser.R;

public final class BrowserDialogs
{
	/**
	 * Used to inflate layouts and build every dialog here; the auth listeners use host to close a
	 * tab or get the WebView.
	 */
	Context context;
	BrowserHost host;

	/**
	 * Each dialog field holds the open dialog and is set back to null by that dialog's buttons and
	 * cancel listener.
	 */
	AlertDialog pageInfoDialog;
	AlertDialog sslDialog;
	// Arguments of the SSL error dialog currently shown
	WebView sslWebView;
	SslErrorHandler sslHandler;
	SslError sslError;

	AlertDialog certificateDialog;
	/**
	 * Tab and arguments of the open page info dialog, set by showPageInfo; currentPage is cleared
	 * when it closes.
	 */
	Tab currentPage;
	String pageUrl;
	Tab certificatePage;
	boolean fromSslError;
	/**
	 * Auth request awaiting the user; both auth listeners set it to null once they have answered.
	 */
	HttpAuthRequest pendingHttpAuth;

	public BrowserDialogs(Context ctx, BrowserHost host)
	{
		this.context = ctx;
		this.host = host;
	}

	/**
	 * Show page info dialog
	 * @param tab       The tab to show info about
	 * @param fromUrl   Whether to show the url parameter instead of the tab's URL; the SSL error
	 *                  dialog is shown again when this dialog closes
	 * @param url       The URL to use if fromUrl is true
	 */
	final void showPageInfo(final Tab tab, final boolean fromUrl, final String url) {
		// A null tab shows nothing and leaves every field as it was.
		if (tab == null) {
			return;
		}
		final View pageInfo = LayoutInflater.from(context).inflate(R.layout.page_info, null);
		final WebView webview = tab.webView;

		String originalUrl = fromUrl ? url : tab.getUrl();

		String title = tab.getTitle();

		// A null address or title from either source is shown as empty text.
		if (originalUrl == null) {
			originalUrl = "";
		}
		if (title == null) {
			title = "";
		}
		((TextView) pageInfo.findViewById(R.id.address)).setText(originalUrl);
		((TextView) pageInfo.findViewById(R.id.title)).setText(title);

		currentPage = tab;
		fromSslError = fromUrl;
		pageUrl = url;

		final AlertDialog.Builder alertDialogBuilder =
				new AlertDialog.Builder(context)
						.setTitle(R.string.page_info)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(pageInfo)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Every way out clears the same state; with fromUrl true it also
								// reopens the SSL dialog from the saved fields, which must still
								// hold an error stored by showSslError.
								pageInfoDialog = null;
								currentPage = null;
								if (fromUrl) {
									showSslError(sslWebView, sslHandler, sslError);
								}
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								pageInfoDialog = null;
								currentPage = null;
								if (fromUrl) {
									showSslError(sslWebView, sslHandler, sslError);
								}
							}
						});

		// offer the certificate when coming from an SSL error
		// or when the page has one
		if (fromUrl || (webview != null && webview.getCertificate() != null)) {
			// From an SSL error this button returns to the SSL dialog, which already shows the
			// error's certificate; otherwise it opens the tab's own certificate dialog.
			alertDialogBuilder.setNeutralButton(R.string.view_certificate, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					pageInfoDialog = null;
					currentPage = null;
					if (fromUrl) {
						showSslError(sslWebView, sslHandler, sslError);
					} else {
						showCertificate(tab);
					}
				}
			});
		}

		pageInfoDialog = alertDialogBuilder.show();
	}

	   final void showCertificate(final Tab tab)
	   {
	      // Expects tab.webView to be set; with no certificate nothing is shown and no field
	      // changes.
	      final SslCertificate cert = tab.webView.getCertificate();
	      if (cert != null)
	      {
	         certificatePage = tab;

	         // A null SSL error on the tab gives the valid certificate view with the secure icon.
	         certificateDialog = buildCertificateDialog(cert, tab.getSslError())
	               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	               {
	                  @Override
	                  public void onClick(DialogInterface dialog, int which)
	                  {
	                     certificateDialog = null;
	                     certificatePage = null;
	                     // Closing by OK or cancel returns to page info for the same tab, treated
	                     // as not coming from an SSL error.
	                     showPageInfo(tab, false, null);
	                  }
	               })
	               .setOnCancelListener(new DialogInterface.OnCancelListener()
	               {
	                  @Override
	                  public void onCancel(DialogInterface dialog)
	                  {
	                     certificateDialog = null;
	                     certificatePage = null;
	                     showPageInfo(tab, false, null);
	                  }
	               })
	               .show();
	      }
	   }

	   final void showSslError(final WebView webView, final SslErrorHandler handler, final SslError error)
	   {
	      // error must not be null; an error without a certificate shows nothing and keeps the
	      // fields from any earlier call.
	      SslCertificate cert = error.getCertificate();
	      if (cert != null)
	      {
	         // Saved so a page info dialog opened from this error can reopen this dialog when it
	         // closes.
	         sslHandler = handler;
	         sslWebView = webView;
	         sslError = error;

	         sslDialog = buildCertificateDialog(cert, error)
	               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	               {
	                  @Override
	                  public void onClick(DialogInterface dialog, int which)
	                  {
	                     // State is cleared before the same webView, handler and error go back to
	                     // the WebView's client; webView must be a BrowserWebView for the cast.
	                     sslDialog = null;
	                     sslWebView = null;
	                     sslHandler = null;
	                     sslError = null;
	                     ((BrowserWebView) webView).getWebViewClient()
	                           .onReceivedSslError(webView, handler, error);
	                  }
	               })
	               .setOnCancelListener(new DialogInterface.OnCancelListener()
	               {
	                  @Override
	                  public void onCancel(DialogInterface dialog)
	                  {
	                     sslDialog = null;
	                     sslWebView = null;
	                     sslHandler = null;
	                     sslError = null;
	                     ((BrowserWebView) webView).getWebViewClient()
	                           .onReceivedSslError(webView, handler, error);
	                  }
	               })
	               .show();
	      }
	   }

	   /**
	    * Returns a builder without buttons so each caller attaches its own close handling.
	    */
	   private AlertDialog.Builder buildCertificateDialog(
	         SslCertificate cert, SslError error)
	   {
	      Context ctx = this.context;
	      View certificateView = LayoutInflater.from(ctx)
	            .inflate(R.layout.ssl_certificate, null);
	      // A missing subject or issuer leaves those text views as the layout defines them.
	      SslCertificate.DName issuedTo = cert.getIssuedTo();
	      if (issuedTo != null)
	      {
	         ((TextView) certificateView.findViewById(R.id.to_common))
	               .setText(issuedTo.getCName());
	         ((TextView) certificateView.findViewById(R.id.to_org))
	               .setText(issuedTo.getOName());
	         ((TextView) certificateView.findViewById(R.id.to_org_unit))
	               .setText(issuedTo.getUName());
	      }
	      SslCertificate.DName issuedBy = cert.getIssuedBy();
	      if (issuedBy != null)
	      {
	         ((TextView) certificateView.findViewById(R.id.by_common))
	               .setText(issuedBy.getCName());
	         ((TextView) certificateView.findViewById(R.id.by_org))
	               .setText(issuedBy.getOName());
	         ((TextView) certificateView.findViewById(R.id.by_org_unit))
	               .setText(issuedBy.getUName());
	      }
	      String issuedOn = formatDate(ctx, cert.getValidNotBeforeDate());
	      ((TextView) certificateView.findViewById(R.id.issued_on)).setText(issuedOn);
	      String expiresOn = formatDate(ctx, cert.getValidNotAfterDate());
	      ((TextView) certificateView.findViewById(R.id.expires_on)).setText(
	            expiresOn);

	      LinearLayout placeholder = (LinearLayout) certificateView
	            .findViewById(R.id.placeholder);

	      LayoutInflater factory = LayoutInflater.from(this.context);
	      // Starts as the bad certificate icon; only a null error switches it to the secure one.
	      int iconId = R.drawable.img_security_bad_certificate;
	      if (error == null)
	      {
	         // Inflating with placeholder as root attaches the layout and returns placeholder
	         // itself, so the lookup searches it.
	         LinearLayout sslSuccess = (LinearLayout) factory
	               .inflate(R.layout.ssl_success, placeholder);
	         ((TextView) sslSuccess.findViewById(R.id.success))
	               .setText(R.string.ssl_certificate_is_valid);
	         iconId = R.drawable.img_security_secure;
	      } else
	      {
	         // Each set flag adds its own line in this order, so an error that is both mismatched
	         // and expired shows the mismatch warning above the expired one.
	         if (error.hasError(SslError.SSL_UNTRUSTED))
	         {
	            addWarning(factory, placeholder, R.string.ssl_untrusted);
	         }
	         if (error.hasError(SslError.SSL_IDMISMATCH))
	         {
	            addWarning(factory, placeholder, R.string.ssl_mismatch);
	         }
	         if (error.hasError(SslError.SSL_EXPIRED))
	         {
	            addWarning(factory, placeholder, R.string.ssl_expired);
	         }
	         if (error.hasError(SslError.SSL_NOTYETVALID))
	         {
	            addWarning(factory, placeholder, R.string.ssl_not_yet_valid);
	         }
	         if (error.hasError(SslError.SSL_DATE_INVALID))
	         {
	            addWarning(factory, placeholder, R.string.ssl_date_invalid);
	         }
	         if (error.hasError(SslError.SSL_INVALID))
	         {
	            addWarning(factory, placeholder, R.string.ssl_invalid);
	         }
	         // Zero children here means none of the checked flags matched.
	         if (placeholder.getChildCount() == 0)
	         {
	            // We have an error, but can't describe it, warn user anyway
	            addWarning(factory, placeholder, R.string.ssl_unknown);
	         }
	      }
	      return new AlertDialog.Builder(this.context)
	            .setTitle(R.string.ssl_certificate)
	            .setIcon(iconId)
	            .setView(certificateView);
	   }

	   private static void addWarning(LayoutInflater inflater,
	         LinearLayout placeholder, int warning)
	   {
	      // Inflated against placeholder for its layout params but not attached, then added once
	      // below.
	      TextView warningText = (TextView) inflater.inflate(R.layout.ssl_warning,
	            placeholder, false);
	      warningText.setText(warning);
	      placeholder.addView(warningText);
	   }

	   private static String formatDate(Context ctx, Date date)
	   {
	      // A null date gives an empty string; otherwise the date uses the short date format for
	      // the context's locale and settings.
	      if (date == null)
	      {
	         return "";
	      }
	      return DateFormat.getDateFormat(ctx).format(date);
	   }
}
