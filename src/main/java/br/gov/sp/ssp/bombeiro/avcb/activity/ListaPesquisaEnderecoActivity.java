/*
 * Shows the licences found for an address search as a tappable list, with the searched street,
 * neighbourhood and municipality above it. onCreate reads the extras: the licences arrive as a
 * compressed byte array that is decompressed and deserialized into a list, alongside an optional
 * address object and municipality name. onResume binds the views, fills the header and builds the
 * adapter only once, so a restored list keeps its position; onSaveInstanceState and
 * onRestoreInstanceState carry the ListView's state under the "LIST_ENDERECO" key. Tapping a row
 * sends that licence to DetalheEnderecoActivity, and the info menu shows a legend of licence
 * types.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.adapter.ListPesquisaEnderecoAdapter;
import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;
import br.gov.sp.ssp.bombeiro.avcb.model.Logradouro;
import br.gov.sp.ssp.bombeiro.avcb.util.CompressionManger;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.zip.DataFormatException;

public class ListaPesquisaEnderecoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listEndereco;
	
	/**
	 * Same list handed to the adapter, so a clicked row's position indexes it directly in
	 * getItemOnList.
	 */
	private List<Licenca> licencas;
	private Logradouro logradouro;
	/**
	 * Shown in the header only when no Logradouro was passed.
	 */
	private String descricaoMunicio;
	
	private TextView tvMunicipio;
	private TextView tvEndereco;
	private TextView tvBairro;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore runs before onResume, where the list is normally looked up
		if (listEndereco == null) {
			listEndereco = findViewById(R.id.listEndereco);
		}
		// Reads the key written by onSaveInstanceState; Android calls this method only when saved
		// state exists, so the bundle is not null here.
		listEndereco.onRestoreInstanceState(savedInstanceState.getParcelable("LIST_ENDERECO"));
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lista_pesquisa_endereco);
	
		Bundle params = getIntent().getExtras();
		// Without extras all three fields stay null: the header keeps its layout text and the
		// adapter receives a null list.
		if(params != null){
			// The LICENCAS bytes are compressed; convertByteToArray yields null if any step fails.
			licencas = convertByteToArray(params.getByteArray("LICENCAS"));
			logradouro = (Logradouro) params.getSerializable("ENDERECO");
			descricaoMunicio = (String) params.getSerializable("DESCRICAO_MUNICIPIO");
		}
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Inflates the payload with CompressionManger.decompress, then deserializes it into the list;
	 * each of the four caught exception types is printed and the method returns null instead of
	 * throwing.
	 */
	private List<Licenca> convertByteToArray(byte[] licencasByte) {
		try {
			licencasByte = CompressionManger.decompress(licencasByte);
			return CompressionManger.convertByteToArray(licencasByte);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DataFormatException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onResume() {
		listEndereco = findViewById(R.id.listEndereco);

		tvMunicipio = findViewById(R.id.tvMunicipio);
		tvEndereco = findViewById(R.id.tvEndereco);
		tvBairro = findViewById(R.id.tvBairro);
		
		putLogradouroOnView();
		
		// The adapter is built only on the first resume; later resumes keep the existing one, so
		// the scroll state restored earlier is not reset.
		if(listEndereco.getAdapter() == null){
			setAdapters();
		}
		
		setListeners();
		
		super.onResume();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_info, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Both handled cases still fall through to super, whose result is returned.
		switch (item.getItemId()) {
		
			case android.R.id.home:
	
				finish();
				break;
	
			case R.id.menu_info:
	
				showDialogLegenda();
	
				break;
		}
	
		return super.onOptionsItemSelected(item);
	}
	
	 private void showDialogLegenda() {
		 AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		 dialog.setTitle("Tipos de Licença");
		 // The legend is an HTML-formatted string resource rendered with Html.fromHtml.
		 dialog.setMessage(Html.fromHtml(getString(R.string.texto_info_lista_licencas)));
		 
		 dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 	
			@Override
			public void onClick(DialogInterface dialog, int which) {
		 		dialog.cancel();
		 	}});
		 dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Licenca itemOnList = getItemOnList(position);
		forwardToDetalheActivity(itemOnList);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Stores the ListView's own state, such as its scroll position, so onRestoreInstanceState
		// can hand it back.
		outState.putParcelable("LIST_ENDERECO", this.listEndereco.onSaveInstanceState());
		
		super.onSaveInstanceState(outState);
	}
	
	private void putLogradouroOnView() {
		// A Logradouro fills all three fields; failing that, only the municipality name is set;
		// with neither, the views keep their layout text.
		if(this.logradouro != null){
		
			this.tvMunicipio.setText(this.logradouro.descricaoMunicipio);
			this.tvEndereco.setText(this.logradouro.descricaoLogradouro);
			this.tvBairro.setText(this.logradouro.descricaoBairro);
		}else if(this.descricaoMunicio != null){
			this.tvMunicipio.setText(descricaoMunicio);
		}
		
	}

	private void setAdapters() {
		ListPesquisaEnderecoAdapter adapterListEndereco = new ListPesquisaEnderecoAdapter(this, licencas);
		
		listEndereco.setAdapter(adapterListEndereco);
	}

	private void setListeners() {
		this.listEndereco.setOnItemClickListener(this);
		
	}
	
	private void forwardToDetalheActivity(Licenca licenca) {

		Intent intent = new Intent(this, DetalheEnderecoActivity.class);
		// The putExtra overload chosen here needs Licenca to be Serializable or Parcelable.
		intent.putExtra("LICENCA", licenca);
		
		startActivity(intent);
	}
	
	/**
	 * position comes straight from onItemClick, e.g. tapping the first row returns
	 * licencas.get(0).
	 */
	private Licenca getItemOnList(Integer position) {
		return licencas.get(position);
	}
	
}
