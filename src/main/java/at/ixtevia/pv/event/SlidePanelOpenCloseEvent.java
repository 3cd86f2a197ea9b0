package at.ixtevia.pv.event;

public class SlidePanelOpenCloseEvent {
    /**
     * Stored as given and not clamped to 0..1.
     */
    private float mSlideOffset;

    /**
     * Initializes a new SlidePanelOpenCloseEvent.
     * 
     * @param slideOffset
     *            0 if the panel is closed, 1 if the panel is open.
     */
    public SlidePanelOpenCloseEvent(float slideOffset) {
        mSlideOffset = slideOffset;
    }

    public float getSlideOffset() {
        return mSlideOffset;
    }

    /**
     * Because the event is mutable, a change here is seen by every subscriber that still holds the
     * same instance.
     */
    public void setSlideOffset(float slideOffset) {
        this.mSlideOffset = slideOffset;
    }
}
