/*
 * Displays a page in a WebView, using the address from the launching intent's "msg" extra. openUrl
 * installs a WebViewClient that keeps navigation inside the view and shows a loading panel in
 * place of the page while each load runs. It also hands "market:" links and downloads to other
 * apps through ACTION_VIEW intents. The header drawer button is hidden on this screen.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class We_are_moved extends Activity {


    private WebView webView;
    String  message;
    LinearLayout loadingLayout;


    /**
     * Registers the client and the download listener again on each call before loading, so a
     * repeat call replaces the earlier handlers.
     */
    private void openUrl(String msg_og)
    {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {

                    loadingLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {

                super.onPageStarted(view, url, favicon);
                // The loading panel covers the page from each page start until onPageFinished
                // swaps them back.
                loadingLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                // A URL containing "market:" is offered to another app, and the WebView is then
                // reloaded with the original message URL; if no app can handle it, the error is
                // only logged.
                if (url.contains("market:"))
                {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                    openUrl(message);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the URL here and returning true keeps every clicked link inside this
                // WebView instead of an external browser.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not saved here; the URL is passed to whichever app handles
                // ACTION_VIEW, and only a log entry results if none does.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        webView.loadUrl(msg_og);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.oauth_webview);

        ImageButton dnbImageButton = (ImageButton) findViewById(R.id.btn_header_drawer);
        dnbImageButton.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webViewOAuth);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // The launching intent must carry extras with a "msg" string; it is kept in message so the
        // market-link path can reload it.
        message = (String)getIntent().getExtras().getString("msg");
        openUrl(message);

    }
}
