// Replacement for Banner's click listener (Banner is not served by a registry): told which page
// was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
