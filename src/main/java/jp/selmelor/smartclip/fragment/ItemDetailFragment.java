/*
 * Fills a themed list view with the clip list at the "position" argument, taken from ServiceState.
 * Every lifecycle step first checks that the position is below the current number of lists and
 * skips the list work otherwise. It applies ad padding when the view is created and removes it
 * when the view is destroyed.
 */
package jp.selmelor.smartclip.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.view2.ThemedListView;
import jp.selmelor.widget.AdsLayout;

/**
 * Shows one clip list, chosen by its "position" argument and defaulting to 0.
 */
public final class ItemDetailFragment extends Fragment {

	/**
	 * Used when the arguments bundle has no "position". The arguments bundle itself must be set,
	 * since every method reads getArguments() without a null check.
	 */
	private int defaultPosition = 0;
	
	private ThemedListView listView;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		listView = (ThemedListView) inflater.inflate(R.layout.activity_dslv, container, false);

		// The ad layout is optional in the host; padding is only adjusted when it is present, and
		// it is undone in onDestroyView().
		AdsLayout adsLayout = getActivity().findViewById(R.id.adsLayout);
		if (adsLayout != null) {
			adsLayout.applyAdPadding(listView);
		}

		// With 3 clip lists, a position of 3 fails this check, and the view is returned without a
		// list.
		if (getArguments().getInt("position", defaultPosition) < ServiceState.getClipLists().size()) {
			listView.setList(ServiceState.getClipLists().get(getArguments().getInt("position", defaultPosition)));
		}

		return listView;
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (getArguments().getInt("position", defaultPosition) < ServiceState.getClipLists().size()) {
			// Scroll is restored only when a list was attached in onCreateView under the same
			// bounds check.
			listView.restoreScrollPosition();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		AdsLayout adsLayout = getActivity().findViewById(R.id.adsLayout);
		if (adsLayout != null) {
			adsLayout.restoreAdPadding(listView);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		
		if (getArguments().getInt("position", defaultPosition) < ServiceState.getClipLists().size()) {
			// Each pause calls enforceLimit(null) on the shown list, if its position is still in
			// range.
			ServiceState.getClipLists().get(getArguments().getInt("position", defaultPosition)).enforceLimit(null);
		}
	}
}
