/*
 * Runnable that tells the pager adapter's listener that an image has loaded; it does nothing when
 * no listener is set.
 */
package unnamed;

class CallbackRunner implements Runnable {

    final BannerTransformation presenter;

    CallbackRunner(BannerTransformation presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (this.presenter.pagerAdapter.listener != null) {
            presenter.pagerAdapter.listener.onImageLoaded();
        }
    }
}
