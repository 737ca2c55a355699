/*
 * Notified once the home page banner image has loaded.
 */
package unnamed;

/**
 * 首页横幅图片加载出来后的回调
 */
public interface BannerClickCallback {
    void onImageLoaded();
}
