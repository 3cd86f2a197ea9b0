package at.ixtevia.pv.content.wishlist;

import at.ixtevia.pv.core.fragment.BaseFragment;

/**
 * Placeholder fragment that only provides empty or default implementations
 * of the BaseFragment methods.
 */
public class DummyFragment extends BaseFragment
{
    @Override
    protected void deleteReferences() { /* dummy implementation */}

    @Override
    public NavIcon getNavIcon() { return NavIcon.BACK; }

    /**
     * The tag is the simple class name, so every instance shares the same tag.
     */
    @Override
    public String getFragmentTag() { return DummyFragment.class.getSimpleName(); }
}
