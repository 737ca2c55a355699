/*
 * Pager adapter that serves fragments from a list given at construction: getItem returns the
 * fragment at that index and getCount returns the list size. The list is held by reference, so
 * both read whatever it holds when they are called.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.netease.railwayticket.fragment.BaseFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    List<BaseFragment> fragments;

    /**
     * Adds nothing; it only forwards to FragmentPagerAdapter.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is already attached for the
        // position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
