/*
 * Adds an optional floating action button at the bottom right of a preference list. The button is
 * built in onViewCreated only when both an icon resource and a click listener are set. It sits in
 * a wrapping container that also enlarges the list's bottom padding, and the container is detached
 * again in onDestroyView. The options menu is switched off in onCreate.
 */
package jp.selmelor.preference.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.selmelor.util.DensityUtils;

public abstract class FloatingButtonFragment extends BasePreferenceFragment {

    /**
     * Zero means no icon; either a zero here or a null listener skips the button entirely.
     */
    private @DrawableRes int fabIconRes;
    private FrameLayout fabContainer;
    private View.OnClickListener fabClickListener;

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint({"RtlHardcoded", "InlinedApi"})
    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (fabIconRes == 0 || fabClickListener == null)
            return;

        final View listView = view.findViewById(android.R.id.list);

        // Container for the button; pads the list bottom by its height so no item stays hidden
        fabContainer = new FrameLayout(getActivity()) {
            @Override
            protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);

                // The padding change is posted rather than applied inside the size callback, so it
                // runs after the current layout pass. Math.max keeps any larger existing padding:
                // a 96 px container over a list padded 0 yields 96, while a list padded 120 stays
                // at 120.
                new Handler().post(new Runnable() {
                    @Override
                    public final void run() {
                        listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(),
                            Math.max(listView.getPaddingBottom(), h));
                    }
                });
            }
        };

        // Construct FloatingActionButton
        FloatingActionButton fab = new FloatingActionButton(getActivity());
        fab.setImageResource(fabIconRes);
        fab.setOnClickListener(fabClickListener);
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The 20 dp margin on every side makes the container 40 dp taller than the button, and
        // that full height is what the list padding receives.
        fabParams.leftMargin = fabParams.rightMargin = fabParams.topMargin = fabParams.bottomMargin = DensityUtils.dpToPx(20);
        fabContainer.addView(fab, fabParams);

        // Attach the container at the bottom right over the list.
        // Before API 24 the container is assumed to be the list's grandparent.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Both branches cast the host to ViewGroup, so a layout where that view is not a ViewGroup
        // throws ClassCastException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            ((ViewGroup)((ViewGroup)listView.getParent()).getParent()).addView(fabContainer, containerParams);
        else
            ((ViewGroup) view
                .findViewById(android.R.id.list_container)).addView(fabContainer, containerParams);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated skipped the button; otherwise the container is removed from
        // whichever parent it was added to.
        if (fabContainer == null)
            return;
        ((ViewGroup)fabContainer.getParent()).removeView(fabContainer);
    }

}
