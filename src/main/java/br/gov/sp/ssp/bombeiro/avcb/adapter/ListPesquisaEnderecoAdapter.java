/*
 * Lists licences found by an address search in a ListView. Each row shows the occupancy
 * description, a full address built by AVCBHelper from street, number, neighbourhood and
 * municipality, and an icon chosen by licence type. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package br.gov.sp.ssp.bombeiro.avcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;
import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;

import java.util.List;

public class ListPesquisaEnderecoAdapter extends BaseAdapter {
	
	private LayoutInflater inflator;
	private List<Licenca> licencas;
	
	public ListPesquisaEnderecoAdapter(Context context, List<Licenca> licencas) {
		this.inflator = LayoutInflater.from(context);
		this.licencas = licencas;
	}

	@Override
	public int getCount() {
        return licencas.size();
	}

	@Override
	public Object getItem(int position) {
        return licencas.get(position);
	}

	@Override
	public long getItemId(int position) {
        // The row id is the licence id cut to int, so getId must not return null.
        return licencas.get(position).getId().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled row this holder is replaced by the one stored in the view's tag.
		ViewHolder holder = new ViewHolder();
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
        	// The three views are looked up only when a row is first inflated, and the holder then
        	// skips the lookups on reuse.
        	convertView = inflator.inflate(R.layout.list_endereco_item, parent, false);
            
        	holder.ivImagem = convertView.findViewById(R.id.ivImagem);
        	holder.tvNome = convertView.findViewById(R.id.tvNome);
            holder.tvEndereco = convertView.findViewById(R.id.tvEndereco);
            
        	convertView.setTag(holder);
        }
        
        if(licencas != null){
        	holder.tvNome.setText(licencas.get(position).getDescricaoOcupacao());
        	holder.tvEndereco.setText(AVCBHelper.getEnderecoCompleto(licencas.get(position).getDescricaoLogradouro(), 
        																licencas.get(position).getNumeroDoLogradouro(), 
        																licencas.get(position).getDescricaoBairro(), 
        																licencas.get(position).getDescricaoMunicipio()));
        	// The icon depends on the licence type string; see getImageId.
        	holder.ivImagem.setImageResource(getImageId(licencas.get(position).getDescricaoTipoLicenca()));
        }       
        
        return convertView;
	}
	 
    /**
     * Maps the three known licence types from Constantes to their drawables. Any other type gives
     * null. Calling it with a null type throws.
     */
    private Integer getImageId(String tipo) {
    	if(tipo.equals(Constantes.TIPO_AVCB)){
    		return R.drawable.avcb;
    	}else if(tipo.equals(Constantes.TIPO_CLCB)){
    		return R.drawable.clcb;
    	}else if(tipo.equals(Constantes.TIPO_TAACB)){
    		return R.drawable.taacb;
		}
    	
		return null;
    }
     
    private class ViewHolder {
    	ImageView ivImagem;
    	TextView tvNome;
    	TextView tvEndereco;
    }
	
}
