/*
 * Base RecyclerView adapter that keeps a list of items and offers add, insert, remove and replace
 * operations, each followed by the matching RecyclerView change notification so that bound rows
 * stay in step with the list. Subclasses supply view holders and binding, and can read a stored
 * load-finish listener and a view-type constant.
 */
package com.beldetia.radio.mobile.app.mari;

import android.support.v7.widget.RecyclerView;

import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private List<T> mItems;
	protected EndlessScrollAdapter.onLoadFinishState mOnLoadFinishState;
	protected static final int LOADING_ITEM = 101;

	public ListAdapter()
	{
		mItems = new ArrayList<T>();
	}

	/**
	 * Keeps the caller's list object itself, so later changes made through either reference are
	 * seen by the other.
	 */
	public ListAdapter(List items)
	{
		mItems = items;
	}

	public void add(T itemToAdd)
	{
		mItems.add(itemToAdd);
		// Once added, the new item sits at the last index, which is size minus one.
		notifyItemInserted(getItemCount()-1);
	}

	public void add(T item, int position)
	{
		mItems.add(position, item);
		notifyItemInserted(position);
	}

	public void setItems(ArrayList<T> items){
		mItems = items;
		notifyDataSetChanged();
	}

	public void add(List<T> item)
	{
		final int size = mItems.size();
		mItems.addAll(item);
		notifyDataSetChanged();
	}

	public void add(List<T> item, int position)
	{
		mItems.addAll(position, item);
		notifyDataSetChanged();
	}

	public void remove(int position)
	{
		mItems.remove(position);
		notifyItemRemoved(position);
	}

	public void clearAll() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public T get(int position) {
		return mItems.get(position);
	}
	
	public List<T> getAll() {
		return mItems;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	public void setOnLoadFinishState(EndlessScrollAdapter.onLoadFinishState onLoadFinishState) {
		this.mOnLoadFinishState = onLoadFinishState;
	}

	public void removeOnLoadFinishState() {
		mOnLoadFinishState = null;
	}

	public EndlessScrollAdapter.onLoadFinishState getOnLoadFinishState() {
		return mOnLoadFinishState;
	}
}
