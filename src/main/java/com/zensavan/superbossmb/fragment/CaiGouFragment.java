/*
 * Shows the purchasing front page in a WebView and hands every link the page follows to
 * Cg1Activity instead of loading it in place. The address is Urls.url_cg_zs with the logged-in
 * user's token appended, so BossApplication.loginUser must be set before the view is created.
 */
package com.zensavan.superbossmb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.url.Urls;

/**
 * 采购: the purchasing front page for the logged-in token; its links open in Cg1Activity.
 */
public class CaiGouFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_caigou, container, false);
		WebView webview = (WebView) view.findViewById(R.id.wv_caigou);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(getActivity(), Cg1Activity.class);
				intent.putExtra("url", url);
				intent.putExtra("layoutType", "detail1");
				startActivity(intent);
				return true;
			}
		});
		webview.loadUrl(Urls.url_cg_zs + BossApplication.loginUser.token);
		return view;
	}
}
