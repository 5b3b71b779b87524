/*
 * Lists streets in a ListView, each row showing the street name and its neighbourhood. The list is
 * kept by reference and read on every call, so changes to it show on the next redraw.
 */
package br.gov.sp.ssp.bombeiro.avcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.model.Logradouro;

import java.util.List;

public class ListLogradouroAdapter extends BaseAdapter {
	
	private LayoutInflater inflator;
	private List<Logradouro> logradouros;
	
	public ListLogradouroAdapter(Context context, List<Logradouro> logradouros) {
		this.inflator = LayoutInflater.from(context);
		this.logradouros = logradouros;
	}

	@Override
	public int getCount() {
        return logradouros.size();
	}

	@Override
	public Object getItem(int position) {
        return logradouros.get(position);
	}

	@Override
	public long getItemId(int position) {
        // The row id is the street code cut to int, so the code must not be null.
        return logradouros.get(position).codigoLogradouro.intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row brings the holder stored in its tag, and this new one is then dropped.
		ViewHolder holder = new ViewHolder();
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
        	convertView = inflator.inflate(R.layout.list_logradouro_item, parent, false);
            
        	holder.tvNome = convertView.findViewById(R.id.tvNome);
            
        	convertView.setTag(holder);
        }
        
        if(logradouros != null){
        	// Rows read "street - neighbourhood", for example "Rua X - Centro".
        	holder.tvNome.setText(String.format("%s - %s",logradouros.get(position).descricaoLogradouro, logradouros.get(position).descricaoBairro));
        }       
        
        return convertView;
	}
     
    private class ViewHolder {
    	TextView tvNome;
    }
	
}
