/*
 * Main menu: each button starts another screen or opens a popup list of choices, and most actions
 * record a Firebase Analytics event carrying a one-entry Bundle. The news button and the support
 * popup first call verificarConexao() and show an alert instead when it returns false. The two
 * popups are inner classes whose constructors build and show an AlertDialog; the created object is
 * not kept, and the dialog's item listener does the rest. Addresses in the support popup come from
 * LinksSite and go out as ACTION_VIEW intents.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.util.AlertDialogUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MenuInicialActivity extends BaseActivity {
	/**
	 * Set in onCreate and used by every logging action, including those in the inner classes.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;
	View btDenuncia;
	View btSuporteViaFacil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_inicial);

		getActionBar().setDisplayHomeAsUpEnabled(false);


		btDenuncia = findViewById(R.id.btDenuncia);
		btSuporteViaFacil = findViewById(R.id.btSuporteViaFacil);

		final View btConsultarLicencas = findViewById(R.id.btConsultarLicencas);
		btConsultarLicencas.setOnClickListener(v -> btConsultarLicencas());

		final View btCredenciamento = findViewById(R.id.btCredenciamento);
		btCredenciamento.setOnClickListener(v -> btCredenciamento());

		final View btNovidades = findViewById(R.id.btNovidades);
		btNovidades.setOnClickListener(v -> btNovidades());

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Creating the object is the whole action, since its constructor shows the dialog.
		btDenuncia.setOnClickListener(v -> new CliqueItemPopupDenuncias());

		// Same pattern: the constructor checks the connection and then shows the dialog.
		btSuporteViaFacil.setOnClickListener(v -> new CliqueItemPopupSuporteViaFacil());

	}


	/**
	 * startActivity only queues the new screen, so the event is logged right after the request.
	 */
	public void btConsultarLicencas() {
		startActivity(new Intent(this, QRCodeActivity.class));
		Bundle bundle = new Bundle();
		bundle.putString("licencas", "lic");
		mFirebaseAnalytics.logEvent("bt_consulta_licencas", bundle);
	}

	public void btCredenciamento() {
		startActivity(new Intent(this, CredenciamentoActivity.class));
		Bundle bundle = new Bundle();
		bundle.putString("credenciamento", "cred");
		mFirebaseAnalytics.logEvent("bt_credenciamento", bundle);
	}

	public void btNovidades() {
		// Offline, the alert replaces the screen change.
		if (!verificarConexao()) {
			AlertDialogUtil.showAlert(this, R.string.msg_atencao, R.string.msg_falta_conexao);
			return;
		}

		startActivity(new Intent(this, NovidadesActivity.class));

	}



	/**
	 * Hands the address to whichever app the system picks for viewing it.
	 */
	private void openBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private class CliqueItemPopupDenuncias  {

		public CliqueItemPopupDenuncias() {

			// Array order matters: indexes 0 and 1 are the values the click listener switches on.
			String[] options = new String[]{
					getString(R.string.texto_menu_coundutas_irregulares_bombeiro),
					getString(R.string.texto_menu_edificacoes_irregulares)
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(MenuInicialActivity.this);
			builder.setItems(options, (dialogInterface, selectedItemIndex) -> {
				// selectedItemIndex is the row's position in options; any other value does
				// nothing.
				switch (selectedItemIndex) {
					case 0: condutasIrregulares();
						break;
					case 1: edificacao();
						break;
				}
			});

			builder.show();
		}

		private void condutasIrregulares() {
			Intent it = new Intent(MenuInicialActivity.this, DenunciaCondutasIrregularesSSCIActivity.class);
			startActivity(it);
			Bundle bundle = new Bundle();
			bundle.putString("denuncia", "den");
			mFirebaseAnalytics.logEvent("menu_condutas_irregulares_ssci", bundle);
		}

		private void edificacao() {
			// Here the event is logged before the activity starts, the reverse of
			// condutasIrregulares.
			Bundle bundle = new Bundle();
			bundle.putString("denuncia_edi", "den_edi");
			mFirebaseAnalytics.logEvent("menu_denuncia_edificacao", bundle);
			Intent it = new Intent(MenuInicialActivity.this, DenunciaEdificacaoActivity.class);
			startActivity(it);
		}

	}

	private class CliqueItemPopupSuporteViaFacil {

		public CliqueItemPopupSuporteViaFacil() {

			// The check runs before the dialog is built, so offline only the alert appears.
			if (!verificarConexao()) {
				AlertDialogUtil.showAlert(MenuInicialActivity.this, R.string.msg_atencao, R.string.msg_falta_conexao);
				return;
			}

			String[] options = new String[]{
					getString(R.string.txt_perguntas_frequentes),
					getString(R.string.txt_cartinha_de_orientacao),
					getString(R.string.txt_botao_legislacao),
					getString(R.string.txt_instrucoes_para_regularizacao),
					getString(R.string.txt_menu_orientacao_analise)};

			AlertDialog.Builder builder = new AlertDialog.Builder(MenuInicialActivity.this);
			// Cases 0 to 4 follow the order of options above; adding or reordering an entry needs
			// the matching case changed.
			builder.setItems(options, (dialogInterface, selectedItemIndex) -> {
				switch (selectedItemIndex) {
					case 0: perguntasFrequentes();
						break;
					case 1: cartinlhaOrientacao();
						break;
					case 2: legislacao();
						break;
					case 3: instrucoesRegularizacao();
						break;
					case 4: orientacaoAnalise();
						break;
				}
			});
			builder.show();
		}

		private void orientacaoAnalise() {
			// Building the ACTION_VIEW intent inline has the same effect as openBrowser.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinksSite.ORIENTACAO_ANALISE_ELETRONICA));
			startActivity(intent);
			Bundle bundle = new Bundle();
			bundle.putString("orientacao_analise", "orien_anali");
			mFirebaseAnalytics.logEvent("menu_orientacao_analise", bundle);
		}

		private void instrucoesRegularizacao() {
			openBrowser(LinksSite.INSTRUCOES_REGULARIZACAO);
			Bundle bundle = new Bundle();
			bundle.putString("instrucoes_regularizacao", "instr_regu");
			mFirebaseAnalytics.logEvent("menu_instrucoes_regularizacao", bundle);
		}

		private void legislacao() {
			openBrowser(LinksSite.LEGISLACAO);
			Bundle bundle = new Bundle();
			bundle.putString("legislacao_suporte_vfb", "legislacao");
			mFirebaseAnalytics.logEvent("menu_legilacao_suporte_vfb", bundle);
		}

		private void cartinlhaOrientacao() {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinksSite.CARTILHA_ORIENTACAO));
			startActivity(intent);
			Bundle bundle = new Bundle();
			bundle.putString("cartilha_orientacao", "cart_ori");
			mFirebaseAnalytics.logEvent("menu_cartilha_orientacao", bundle);
		}

		private void perguntasFrequentes() {
			openBrowser(LinksSite.PERGUNTAS_FREQUENTES);
			Bundle bundle = new Bundle();
			bundle.putString("perguntas", "perguntas_frequentes");
			mFirebaseAnalytics.logEvent("menu_perguntas_frequentes", bundle);
		}

	}
}
