/*
 * Shows the details of one Licenca passed in the intent extras, with a small map image of its
 * address. onCreate reads the Licenca under the key "LICENCA". Each onResume re-binds the map
 * click, starts ConsultarLatLongEndereco with the full address, and fills the text views. Results
 * come back through the DelegateConsultasEndereco callbacks: the first geocoded Address stores
 * latitude and longitude and starts ConsultarMapsBitmap, and the bitmap callback shows the image
 * or hides the map view. Tapping the map opens a geo URI built from the stored coordinates.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.interfaces.DelegateConsultasEndereco;
import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;
import br.gov.sp.ssp.bombeiro.avcb.task.ConsultarLatLongEndereco;
import br.gov.sp.ssp.bombeiro.avcb.task.ConsultarMapsBitmap;
import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;

import java.util.List;
import java.util.Locale;

public class DetalheEnderecoActivity extends BaseActivity implements DelegateConsultasEndereco {

    private Licenca licenca;
    /**
     * Zero until the geocoding callback stores the first result's coordinates; the map click reads
     * these fields.
     */
    private double latitude;
    private double longitude;

    TextView tvTipoLicenca;
    TextView tvSituacao;
    TextView tvAVCBNumero;
    TextView tvComplemento;
    TextView tvMunicipio;
    TextView tvEndereco;
    TextView tvOcupacao;
    ImageView ivMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The views are bound and the extras read before super.onCreate runs.
        setContentView(R.layout.activity_detalhe_endereco);

        tvTipoLicenca = findViewById(R.id.tvTipoLicenca);
        tvSituacao = findViewById(R.id.tvSituacao);
        tvAVCBNumero = findViewById(R.id.tvAVCBNumero);
        tvComplemento = findViewById(R.id.tvComplemento);
        tvMunicipio = findViewById(R.id.tvMunicipio);
        tvEndereco = findViewById(R.id.tvEndereco);
        tvOcupacao = findViewById(R.id.tvOcupacao);
        ivMap = findViewById(R.id.ivMap);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when no extras were sent; putValuesOnScreen then leaves every text view
            // unchanged.
            this.licenca = (Licenca) bundle.getSerializable("LICENCA");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to the screen geocodes the address and fetches the
        // map again.
        inflateComponents();
        consultarAddress();
        putValuesOnScreen();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void inflateComponents() {

        ivMap.setOnClickListener(v -> {
            // Locale.ENGLISH keeps the decimal separator a dot, as in
            // geo:-23.550000,-46.630000?q=-23.550000,-46.630000(label). %f gives six decimals, and
            // the label is the full address including the municipality.
            String geoGrid = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f(%s)", latitude, longitude, latitude, longitude, AVCBHelper.getEnderecoCompleto(this.licenca.getDescricaoLogradouro(),
                    this.licenca.getNumeroDoLogradouro(), this.licenca.getDescricaoBairro(), this.licenca.getDescricaoMunicipio()));
            Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW, Uri.parse(geoGrid));
            startActivity(intent);
        });
    }

    private void putValuesOnScreen() {

        if (this.licenca != null) {
            tvTipoLicenca.setText(
                            "DETALHES DO " + this.licenca.getDescricaoTipoLicenca() + ": N°: ");

            tvSituacao.setText(this.licenca.getDescricaoSituacaoLicenca());
            // getId() must be non-null here, since toString is called on it.
            tvAVCBNumero.setText(this.licenca.getId().toString());

            if (this.licenca.getDescricaoComplemento() == null ||
                    this.licenca.getDescricaoComplemento().isEmpty()) {
                tvComplemento.setText("N/D");
            } else {
                tvComplemento.setText(this.licenca.getDescricaoComplemento());
            }

            // Unlike the geocoding query, the displayed address leaves out the municipality, which
            // has its own view.
            tvEndereco.setText(AVCBHelper.getEnderecoCompleto(this.licenca.getDescricaoLogradouro(),
                    this.licenca.getNumeroDoLogradouro(), this.licenca.getDescricaoBairro()));

            tvMunicipio.setText(this.licenca.getDescricaoMunicipio());
            tvOcupacao.setText(this.licenca.getDescricaoOcupacao());
        }
    }

    private void consultarAddress() {
        // The query includes the municipality so the geocoder can place the street in the right
        // city. The result arrives in onConsultarEnderecoLatLongTaskResult.
        new ConsultarLatLongEndereco(this, this).execute(AVCBHelper.getEnderecoCompleto(this.licenca.getDescricaoLogradouro(),
                this.licenca.getNumeroDoLogradouro(), this.licenca.getDescricaoBairro(), this.licenca.getDescricaoMunicipio()));

    }

    /**
     * Stores the coordinates before the bitmap request, so the map click opens the same point the
     * image shows.
     */
    private void consunltarMapsBitmap(double latitude, double logitude) {

        this.latitude = latitude;
        this.longitude = logitude;
        new ConsultarMapsBitmap(this, this).execute(this.latitude, this.longitude);
    }

    @Override
    public void onConsultarEnderecoLatLongTaskResult(List<Address> addressList) {

        // A null list changes nothing and leaves the map view as it was; an empty list hides it.
        if (addressList != null) {

            if (addressList.size() > 0)
                consunltarMapsBitmap(addressList.get(0).getLatitude(), addressList.get(0).getLongitude());
            else {
                ivMap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConsultarBitmapMapsResult(Bitmap bitmap) {

        // A failed map fetch hides the view so no blank image remains.
        if (bitmap != null)
            ivMap.setImageBitmap(bitmap);
        else
            ivMap.setVisibility(View.GONE);
    }
}
