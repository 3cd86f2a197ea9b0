package at.ixtevia.pv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;

import java.util.ArrayList;

/**
 * This view contains a TextView and a button to expand or collapse the text
 * in the text view. This custom view is used in the product detail description.
 */
public class IxteviaProductDetailExpandText extends LinearLayout implements
        View.OnClickListener {
    /**
     * Expects child 0 to be the text view and child 1 to be the button text view.
     */
    public static final String TAG = IxteviaProductDetailExpandText.class.getSimpleName();
    private static final int DEFAULT_ANIM_DURATION = 300;

    private boolean mRelayout = false;
    private boolean mCollapsed = true;

    TextView mTv;
    TextView mButton;
    private int mButtonId;
    private int mContentId;
    /**
     * Overwritten with 4 by init().
     */
    private int mMaxCollapsedLines = 8;
    private String mExpandText = "";
    private String mCollapsedText = "";
    private String mExpandButtonText;
    private String mCollapseButtonText;
    private ArrayList<String> mSubtitleList;


    /**
     * Notified when the text is expanded or collapsed.
     */
    public static interface ExpandTextListener {
        void onExpand();

        void onCollapse();
    }

    private ExpandTextListener mListener;

    public IxteviaProductDetailExpandText(Context ctx) {
        super(ctx);

        init();
    }

    public IxteviaProductDetailExpandText(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);

        // Custom Ids
        setCustomViewIds(ctx, attrs);

        init();
    }

    public IxteviaProductDetailExpandText(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        // Custom Ids
        setCustomViewIds(ctx, attrs);

        init();
    }

    private void setCustomViewIds(Context ctx, AttributeSet attrs) {
    }

    void init() {
        setScrollContainer(false);

        mMaxCollapsedLines = 4;
        mExpandButtonText = getResources().getString(R.string.read_more);
        mCollapseButtonText = getResources().getString(R.string.read_less);
    }

    /**
     * Default value set in @see IxteviaProductDetailExpandText#init().
     */
    public void setMaxCollapsedLines(int mMaxCollapsedLines) {
        this.mMaxCollapsedLines = mMaxCollapsedLines;
    }

    public void setExpandTextListener(ExpandTextListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // A click on the text does nothing while no button is shown, i.e. while the whole text
        // fits.
        if (mButton.getVisibility() != View.VISIBLE) return;

        mCollapsed = !mCollapsed;
        mButton.setText(mCollapsed ? mExpandButtonText : mCollapseButtonText);

        // Integer.MAX_VALUE shows every line when expanded.
        mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);

        // set CollapsedText or ExpandText
        if (mCollapsed) {
            // Collapsed shows the cut text, expanded shows the subtitle list, so the two states
            // show different strings. The listener is called without a null check, so
            // setExpandTextListener must come before the first click.
            mTv.setText(mCollapsedText);
            mListener.onCollapse();
        } else {
            mTv.setText(mExpandText);
            mListener.onExpand();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mRelayout is set only by setText, so the full check below runs once per setText; all
        // other passes measure normally.
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;

        // expand view
        mButton.setVisibility(View.GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // if there still text ContentView
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            return;
        }

        // When expanded, all lines stay; only the button is shown.
        if (mCollapsed) {
            mTv.setMaxLines(mMaxCollapsedLines);
            // sometimes text will not cut correct (last dot will not match)
            cutCollapsedText();
        }

        // show the correct button
        mButton.setVisibility(View.VISIBLE);

        // again measure the new view
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * cut the collapsed text before a "•" divider near the end of the last collapsed line,
     * otherwise at the end of the last collapsed line
     */
    private void cutCollapsedText() {
        boolean cutted = false;
        if (mMaxCollapsedLines > 0 && mTv.getLayout().getLineCount() >= mMaxCollapsedLines) {
            int addedCharacters = 4;
            // Searches the last characters of the last collapsed line. Example: that line ends at
            // 200, so 196 to 200 are checked.
            int offset = mTv.getLayout().getLineEnd(mMaxCollapsedLines - 1) - addedCharacters;
            // find divider character
            for (int i = offset; i <= offset + addedCharacters; i++) {

                if (mTv.getText().length() > i && mTv.getText().charAt(i) == '•') {
                    // Drops the divider and the character before it, then adds an ellipsis: "foo •
                    // bar" becomes "foo…".
                    mCollapsedText = mCollapsedText.substring(0, i - 1);
                    mCollapsedText = mCollapsedText + "…";
                    mTv.setText(mCollapsedText);
                    cutted = true;
                    break;
                }
            }
            // if divider character not found cut text after actual checked character
            if (!cutted) {
                // The first index inside both strings is used, which is normally offset, four
                // characters before the end of the last collapsed line.
                for (int i = offset; i <= offset + addedCharacters; i++) {
                    if (mTv.getText().length() > i && mCollapsedText.length() > i) {
                        mCollapsedText = mCollapsedText.substring(0, i);
                        mCollapsedText = mCollapsedText + "…";
                        mTv.setText(mCollapsedText);
                        break;
                    }
                }

            }
        }
    }

    private void findViews() {
        mTv = (TextView) getChildAt(0);
        mTv.setOnClickListener(this);
        mTv.setMovementMethod(null);
        mButton = (TextView) getChildAt(1);

        mButton.setText(mCollapsed ? mExpandButtonText : mCollapseButtonText);
        mButton.setOnClickListener(this);
    }

    public void setText(String text) {
        mRelayout = true;

        // Children are looked up on the first setText, so they must already be added.
        if (mTv == null) {
            findViews();
        }

        // Text is trimmed, and an empty result hides the whole view. Null text throws.
        text = text.trim();
        mCollapsedText = text;
        // setSubtitleList must be called before setText.
        mExpandText = getExpandText();
        mTv.setText(text);
        this.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Set the list of the important text elements as subtitles
     */
    public void setSubtitleList(ArrayList<String> subtitleList) {
        this.mSubtitleList = subtitleList;
    }

    /**
     * Example: ["A", "B"] gives "• A\n• B", as trim drops the leading newline. A single entry has
     * no bullet, and an empty list gives "".
     */
    private String getExpandText() {
        String s = "";
        // only one description found, add that as the only description
        if (mSubtitleList.size() == 1) {
            s = mSubtitleList.get(0);
        } else {
            for (String sub : mSubtitleList) {
                s += "\n• ";
                s += sub;
            }
            s = s.trim();
        }
        return s;
    }

    public CharSequence getText() {
        // Returns "" before the first setText.
        return mTv == null ? "" : mTv.getText();
    }
}
