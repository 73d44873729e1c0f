/*
 * Small replacement for the expandable-layout library (stubs/, see README), which no registry
 * here serves: a layout, inflatable from XML, collapsed at first, whose content shows when it is
 * expanded and hides when it is collapsed. It does not animate.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub always starts collapsed and ignores the el_expanded XML attribute, which the
        // library's layout honours.
        setExpanded(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    /**
     * The stand-in never animates, so animate is ignored.
     */
    public void collapse(boolean animate) {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
