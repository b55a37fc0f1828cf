/*
 * Ties a RadioGroup to a list of fragments in one container. The index of the checked button among
 * the group's children selects the fragment at the same index, which is shown, or added if not yet
 * added, while every other added fragment is hidden. Both constructors install the listener and
 * then check a starting button, and that check displays the first tab. The first constructor
 * attaches fragments only when they are chosen; the second also adds each missing fragment in a
 * hidden state.
 */
package project.jw.android.riverforpublic.util;

import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;

public class FragmentTabSwitcher {

	private List<VisibilityStateFragment> fragments;
	private int containerId;
	private FragmentManager fragmentManager;

	public FragmentTabSwitcher(List<VisibilityStateFragment> fragments, int containerId,
	                           FragmentManager fragmentManager, RadioGroup group) {
		this.fragments = fragments;
		this.containerId = containerId;
		this.fragmentManager = fragmentManager;
		// The listener must be set before the starting button is checked, because that check
		// change is what shows the initial tab; a button already checked beforehand would not fire
		// it.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every child of the group must be a RadioButton for the cast. A checked index
				// with no fragment at that position just hides all added fragments.
				for (int position = 0; position < group.getChildCount(); position++) {
					if (((RadioButton) group.getChildAt(position)).getId() == checkedId) {
						showTab(position);
					}
				}
			}
		});
		((RadioButton) group.getChildAt(0)).setChecked(true);
	}

	/**
	 * defaultPosition indexes the group's children and must be a valid child index.
	 */
	public FragmentTabSwitcher(List<VisibilityStateFragment> fragments, int containerId,
	                           FragmentManager fragmentManager, RadioGroup group,int defaultPosition) {
		this.fragments = fragments;
		this.containerId = containerId;
		this.fragmentManager = fragmentManager;
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int position = 0; position < group.getChildCount(); position++) {
					if (((RadioButton) group.getChildAt(position)).getId() == checkedId) {
						showTabAddingMissing(position);
					}
				}
			}
		});
		((RadioButton) group.getChildAt(defaultPosition)).setChecked(true);
	}

	/**
	 * Each show, hide or add is its own committed transaction. Fragments that were never chosen
	 * stay detached.
	 */
	private void showTab(int positionOfTab) {
		for (int i = 0; i < fragments.size(); i++) {
			if (i == positionOfTab) {
				if (fragments.get(i).isAdded()) {
					fragmentManager.beginTransaction().show(fragments.get(i)).commit();
				} else {
					fragmentManager.beginTransaction().add(containerId, fragments.get(i)).commit();
				}
			} else {
				if (fragments.get(i).isAdded()) {
					fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
				}
			}
		}
	}

	/**
	 * Unlike showTab, a fragment that is neither chosen nor added is added and then hidden in two
	 * separate transactions, so unchosen tabs are attached without being visible.
	 */
	private void showTabAddingMissing(int positionOfTab) {
		for (int i = 0; i < fragments.size(); i++) {
			if (i == positionOfTab) {
				if (fragments.get(i).isAdded()) {
					fragmentManager.beginTransaction().show(fragments.get(i)).commit();
				} else {
					fragmentManager.beginTransaction().add(containerId, fragments.get(i)).commit();
				}
			} else {
				if (fragments.get(i).isAdded()) {
					fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
				} else {
					fragmentManager.beginTransaction().add(containerId, fragments.get(i)).commit();
					fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
				}
			}
		}
	}
}
