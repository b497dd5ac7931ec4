// Stand-in for the ad SDK's banner view: an empty view that serves no ad and tells its listener so.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(0);
		}
	}
}
