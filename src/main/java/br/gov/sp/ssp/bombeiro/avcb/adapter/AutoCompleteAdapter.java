/*
 * Backs an auto-complete text field with the names of municipalities or streets, filtered by
 * case-insensitive substring. The constructor turns the given objects into a name list, keeping
 * one copy as the unfiltered source (mOriginalValues) and another as the list on show (fullList).
 * The filter builds a new list from mOriginalValues on a background thread and swaps it into
 * fullList when publishing. getCount and getItem read fullList, so the field always shows the last
 * published result.
 */
package br.gov.sp.ssp.bombeiro.avcb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.gov.sp.ssp.bombeiro.avcb.model.Logradouro;
import br.gov.sp.ssp.bombeiro.avcb.model.Municipio;
import br.gov.sp.ssp.bombeiro.avcb.util.CharFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

	private ArrayFilter mFilter;
	private ArrayList<String> mOriginalValues;
	/**
	 * The list currently shown; publishResults replaces it after each filter run.
	 */
	private ArrayList<String> fullList;
	
	public AutoCompleteAdapter(final Context context, final int mainLayout, final int autoCompleteResource, final List<Object> list) {
		// No items go to the superclass, so its own array stays empty; counts and items come from
		// the overrides below.
		super(context, mainLayout, autoCompleteResource);
		// The cast holds because getMunicipiosName always builds an ArrayList.
		this.fullList = (ArrayList<String>) getMunicipiosName(list);
		this.mOriginalValues = new ArrayList<String>(fullList);
	}
	
	@Override
	public int getCount() {
		return this.fullList.size();
	}

	@Override
	public String getItem(int position) {
		return this.fullList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter builds the row from getItem, so the overridden getItem supplies the text.
		return super.getView(position, convertView, parent);
	}

	@Override
	public Filter getFilter() {
		// Created lazily and then reused, so every call gets the same filter.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * <p>An array filter constrains the content of the array adapter to
	 * the items that contain the supplied text, ignoring case.</p>
	 */
	private class ArrayFilter extends Filter {
		private final Object lock = new Object();

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				synchronized (lock) {
					mOriginalValues = new ArrayList<String>(fullList);
				}
			}

			// An empty or null constraint restores a copy of every original name.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<String> list;
				synchronized (lock) {
					list = new ArrayList<String>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// The constraint is lowercased and passed through CharFilter.replaceSpecial, while
				// each item is only lowercased before comparing.
				String prefixString = prefix.toString().toLowerCase(Locale.US);
				prefixString = CharFilter.replaceSpecial(prefixString);
				
				ArrayList<String> values = mOriginalValues;
				int count = values.size();

	            ArrayList<String> newValues = new ArrayList<String>(count);

	            for (int i = 0; i < count; i++) {
	                String stringItem = values.get(i).toLowerCase(Locale.US);
	                if(i==565)
	                {
	                	Log.i("performFiltering","Erro ao tentar acessar o servidor "+ values.get(i));
	                }
	                // Matches anywhere in the name, not just at the start: "paulo" matches "São
	                // Paulo".
	                if (stringItem.contains(prefixString)) {
	                    newValues.add(values.get(i));
	                } 
	            }

	            results.values = newValues;
	            results.count = newValues.size();
			}

			return results;
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (results.values != null) {
				fullList = (ArrayList) results.values;
			} else {
				fullList = new ArrayList<String>();
			}
			
			// An empty result invalidates the data set instead of only reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Objects that are neither Municipio nor Logradouro are skipped, and a null list gives an
	 * empty result.
	 */
	private List<String> getMunicipiosName(final List<Object> list) {
		List<String> nomes = new ArrayList<String>();
		if(null != list) {
			for (Object obj : list) {
				if(obj instanceof Municipio) {
					nomes.add(((Municipio)obj).getDescricao());
				}else if(obj instanceof Logradouro) {
					nomes.add(((Logradouro)obj).descricaoLogradouro); 
				}
			}
		}
		return nomes;
	}
	
}
