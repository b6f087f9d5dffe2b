/*
 * Builds a full-width, content-height FrameLayout that holds picker content and attaches it to a
 * parent chosen by the caller. initViews must run first, because show and findViewById both use
 * contentContainer, which stays null until then.
 */
package com.fenvevan.mxui.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

public class InnerPickerView {

    protected PickerOptions mPickerOptions;
    protected ViewGroup contentContainer;
    protected int animGravity = Gravity.BOTTOM;

    private OnDismissListener onDismissListener;
    private Context context;

    public InnerPickerView(Context context) {
        this.context = context;
    }


    protected void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(params);
    }

    /**
     * The container can have only one parent, so calling show again without removing it first
     * makes addView throw IllegalStateException.
     */
    public void show(ViewGroup parent) {
        parent.addView(contentContainer);
    }

    /**
     * Searches only the container's own subtree, not the rest of the parent's hierarchy.
     */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }


}
