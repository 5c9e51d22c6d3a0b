package com.qihoo.gamehome.ui.safawebview;

import android.webkit.WebViewClient;

/**
 * Stand-in for the outside safe WebView client, which cannot be had: a plain WebViewClient.
 */
public class b extends WebViewClient {
}
