package axe.slots.azi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import axe.slots.casino.data.AppUtils;
import axe.slots.casino.data.GameStorage;
import axe.slots.casino.dialogs.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a page in a WebView. The page address comes Base64-encoded in the "destiny" extra.
 */
public class ExtendActivity extends AppCompatActivity {

    private final Handler handler = new Handler();
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend);

        // Any failure here, such as a missing extra or a bad decode, is only logged. The WebView
        // is still set up and loads whatever url holds at that point.
        try {
            url = getIntent().getStringExtra("destiny");
            // Only this one encoded value gets the stored id appended after decoding and may show
            // the message dialog.
            if (url.equals("aHR0cDovL2hhbW1lci1hbmQtd3JlbmNoLmNvbS9jYXNpbm8tY29uZmlncy9zZXJ2ZXItMTEvP21ldGhvZD1hZGRJbmZvcm0maWQ9")) {
                url = AppUtils.decodeBase64(url) + GameStorage.getInstance().getId();
                JSONObject jsonObject = GameStorage.getInstance().getMessage();
                if (jsonObject.has("text") && jsonObject.has("num") && jsonObject.has("src")) {
                    try {
                        // The dialog appears on every num-th run. A num of 0 throws
                        // ArithmeticException, which this inner catch does not handle, so the
                        // outer catch logs it.
                        if (GameStorage.getInstance().getNumRun() % jsonObject.getInt("num") == 0) {
                            MessageDialog messageDialog = new MessageDialog();
                            messageDialog.show(getFragmentManager(), "MessageDialog");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                url = AppUtils.decodeBase64(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Each page start checks the network first, then looks for the e-mail marker.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!AppUtils.isNetworkAvailable(ExtendActivity.this)) {
                    webView.stopLoading();
                    AppUtils.showNoInternetDialog(ExtendActivity.this);
                }
                String marker = AppUtils.decodeBase64("P0VtYWlsPQ==");
                // When the new address carries the decoded marker, its Email query parameter is
                // saved and the user moves on to ChangeGameActivity. This activity finishes, so
                // back does not return here.
                if (url.contains(marker)) {
                    Uri uri = Uri.parse(url);
                    JSONObject jsonObject = GameStorage.getInstance().getData();
                    try {
                        jsonObject.put("Email", uri.getQueryParameter("Email"));
                        GameStorage.getInstance().setData(jsonObject);
                        startActivity(new Intent(ExtendActivity.this, ChangeGameActivity.class));
                        ExtendActivity.this.finish();
                    } catch (Exception e) {
                        // stored data unusable: keep only the e-mail
                        JSONObject jsonObjectResult = new JSONObject();
                        try {
                            jsonObjectResult.put("Email", uri.getQueryParameter("Email"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        GameStorage.getInstance().setData(jsonObjectResult);
                        startActivity(new Intent(ExtendActivity.this, ChangeGameActivity.class));
                        ExtendActivity.this.finish();
                    }
                }
            }

        });

        // With no network the first load is not tried; retryLoad keeps polling until the network
        // is back.
        if (AppUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else {
            retryLoad();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
        }
    }

    // checks again every second until the network is available
    private void retryLoad() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(ExtendActivity.this)) {
                    webView.loadUrl(url);
                } else {
                    retryLoad();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Back only moves through WebView history. With no history it does nothing, so this screen is
     * never closed by back.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
}
