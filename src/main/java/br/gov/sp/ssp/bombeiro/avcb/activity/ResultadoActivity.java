/*
 * Shows the details of a license reply passed in as a serialized Resultado extra, together with
 * one of three location messages. onCreate binds the views and reads the extra, then
 * preencherCampos fills the text fields and picks the message: none when CONSULTA_SEM_GPS is
 * present, otherwise no-coordinates, within-radius or outside-radius, in that order of priority.
 * Tapping the banner opens a chooser for a URI built from constants.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.model.Resultado;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;

public class ResultadoActivity extends BaseActivity
{
	// ResultadoActivity atributes
	TextView			tvAVCBNumero;
	ImageView			ivBanner;
	TextView			lblMsgForaRaio;
	TextView			lblMsgDentroRaio;
	TextView			lblMsgQRCodeSemCoordenadas;
	TextView			tvTipoLicenca;
	TextView			tvSituacao;
	TextView			tvEndereco;
	TextView			tvOcupacao;
	LinearLayout		linearLayoutMsgRaio;
	private Resultado	resultado;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.resultado_activity);

		this.tvTipoLicenca  = this.findViewById(R.id.tvTipoLicenca);
		this.tvSituacao     = this.findViewById(R.id.tvSituacao);
		this.tvAVCBNumero   = this.findViewById(R.id.tvAVCBNumero);
		this.tvEndereco     = this.findViewById(R.id.tvEndereco);
		this.tvOcupacao     = this.findViewById(R.id.tvOcupacao);
		this.linearLayoutMsgRaio = this.findViewById(R.id.linearLayoutMsgRaio);
		this.lblMsgForaRaio = this.findViewById(R.id.lblMsgForaRaio);
		this.lblMsgDentroRaio= this.findViewById(R.id.lblMsgDentroRaio);
        this.lblMsgQRCodeSemCoordenadas= this.findViewById(R.id.lblMsgQRCodeSemCoordenadas);
		this.ivBanner       = this.findViewById(R.id.ivBanner);
        this.findViewById(R.id.ivBanner).setOnClickListener(view -> ivBanner());


		// preencherCampos reads resultado directly, so this screen expects the RESULTADO extra to
		// be present.
		if(this.getIntent().getSerializableExtra(Constantes.RESULTADO) != null)
		{
			this.resultado = (Resultado) this.getIntent().getSerializableExtra(Constantes.RESULTADO);
		}

		this.preencherCampos();
	}


	private void preencherCampos()
	{
		this.tvAVCBNumero.setText( this.resultado.getNumero());
		// The tipo field is inserted into a fixed heading, while the license number itself goes to
		// tvAVCBNumero.
		this.tvTipoLicenca.setText(String.format("DETALHES DO %s: Nº: ", this.resultado.tipo));
		this.tvSituacao.setText(this.resultado.getSituacao());
		this.tvEndereco.setText(this.resultado.getDadosLogradouro());
		TextView municipiotextView = this.findViewById(R.id.tvMunicipio);
		municipiotextView.setText(this.resultado.municipio);
		this.tvOcupacao.setText(this.resultado.getDescricaoOcupacao());

        // Only the presence of this extra matters, not its value; when it is present the whole
        // message container is hidden.
        if(this.getIntent().getSerializableExtra(Constantes.CONSULTA_SEM_GPS) != null)
        {
            this.linearLayoutMsgRaio.setVisibility(View.GONE);

        }
        else
        {
            // The no-coordinates flag takes priority over withinRadius, so a reply with both flags
            // set shows only the no-coordinates message.
            if ( this.resultado.isQrCodeSemCoordenadas() )
            {
                this.lblMsgQRCodeSemCoordenadas.setVisibility(View.VISIBLE);
                this.lblMsgDentroRaio.setVisibility(View.GONE);
                this.lblMsgForaRaio.setVisibility(View.GONE);
            }
            else if ( this.resultado.isWithinRadius() )
            {
                this.lblMsgQRCodeSemCoordenadas.setVisibility(View.GONE);
                this.lblMsgDentroRaio.setVisibility(View.VISIBLE);
                this.lblMsgForaRaio.setVisibility(View.GONE);
            }
            else
            {
                this.lblMsgQRCodeSemCoordenadas.setVisibility(View.GONE);
                this.lblMsgDentroRaio.setVisibility(View.GONE);
                this.lblMsgForaRaio.setVisibility(View.VISIBLE);
            }
        }


	}

	/**
	 * Starts an ACTION_VIEW intent for a URI joined from three constants, and lets the user pick
	 * the handling app through a chooser titled FONE_CHOOSER_TEXT.
	 */
	public void ivBanner()
	{
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Constantes.FONE_CONSTANTE + Constantes.FONE_CONSTANTE_CARACTER_SEPARADOR + Constantes.FONE_BOMBEIROS));

        startActivity(Intent.createChooser(intent, Constantes.FONE_CHOOSER_TEXT));
	}
}
