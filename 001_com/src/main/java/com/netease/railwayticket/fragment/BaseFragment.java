/*
 * Base fragment: onCreateView is final and delegates to the createView hook, then uses droidparts
 * Injector to bind the subclass's fields to the returned view. context and activity hold the same
 * object, taken from getActivity in onCreate. setUp and onClick are empty hooks for subclasses.
 */
package com.netease.railwayticket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.droidparts.Injector;

/**
 * 
 * 所有Fragment的基类
 *
 */
public class BaseFragment extends Fragment implements View.OnClickListener{
	protected Context activity;
	protected Context context;
	/**
	 * Set only in onCreateView, after injection has finished.
	 */
	private boolean viewCreated;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
		context = activity;
	}

	public void setUp() {

	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createView(savedInstanceState, inflater, container);
		Injector.inject(view, this);
		viewCreated = true;
		return view;
	}

	/** 子类用这个来实例化自己的 view */
	public View createView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		// Fragment's default implementation returns null, so any subclass that shows UI must
		// override this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		
	}
}
