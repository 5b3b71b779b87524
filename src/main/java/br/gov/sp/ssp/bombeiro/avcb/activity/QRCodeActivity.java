/*
 * Lets the user scan a license QR code, checks it against the server and opens the result screen
 * with a flag telling whether the device is near the coordinates stored in the code. A scan starts
 * from the button only after connectivity and camera/location permissions are confirmed; if
 * permissions are missing they are requested and the scanner is launched from
 * onRequestPermissionsResult instead. onActivityResult classifies the scanned text through the
 * helper: older license types open a manual lookup page, while the new model is parsed from JSON
 * and sent to SolicitarAVCBTask, whose answer returns through onTaskCompletePesquisarAVCB. That
 * callback compares the GPS position with the code's coordinates before starting
 * ResultadoActivity, or first asks the user to enable GPS.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.gov.sp.ssp.bombeiro.avcb.R;
import br.gov.sp.ssp.bombeiro.avcb.interfaces.AsyncTaskListenerSolicitarAVCB;
import br.gov.sp.ssp.bombeiro.avcb.model.Pesquisa;
import br.gov.sp.ssp.bombeiro.avcb.model.QRCode;
import br.gov.sp.ssp.bombeiro.avcb.model.Resultado;
import br.gov.sp.ssp.bombeiro.avcb.task.SolicitarAVCBTask;
import br.gov.sp.ssp.bombeiro.avcb.util.AVCBHelper;
import br.gov.sp.ssp.bombeiro.avcb.util.AlertDialogUtil;
import br.gov.sp.ssp.bombeiro.avcb.util.Constantes;
import br.gov.sp.ssp.bombeiro.avcb.util.GPSTracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QRCodeActivity extends BaseActivity implements AsyncTaskListenerSolicitarAVCB {
    /**
     * Request code for the permission prompt; it shares the value 1 with ZBAR_QR_SCANNER_REQUEST
     * without conflict because permission results and activity results arrive through separate
     * callbacks.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    /**
     * Also accepted in onActivityResult, though the scan launches in this class only use
     * ZBAR_QR_SCANNER_REQUEST.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private Handler handler;
    /**
     * Shared helper for connectivity checks, QR type classification, alert building and distance;
     * it is created in onCreate, so every handler below assumes onCreate has already run.
     */
    private AVCBHelper helper;
    /**
     * Used for both buttons of the rationale dialog in onRequestPermissionsResult: the positive
     * button requests the permissions again, which can lead back into onRequestPermissionsResult,
     * and the negative button only closes the dialog.
     */
    DialogInterface.OnClickListener onClickListenerPermissions = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                checkAndRequestPermissions();
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode);
        // Each button delegates to the public method of the same name.
        findViewById(R.id.btnLerCodigoBarras).setOnClickListener(view -> btnLerCodigoBarras());
        findViewById(R.id.btnPesquisarEndereco).setOnClickListener(view -> btnPesquisarEndereco());
        findViewById(R.id.btnDetalheQRCode).setOnClickListener(view -> btnDetalheQRCode());


        handler = new Handler();
        helper = new AVCBHelper();
    }


    /**
     * Opens the capture screen in QR-only mode with history off, but only when online and when all
     * three permissions are already granted; otherwise checkAndRequestPermissions shows the system
     * prompt and the scan continues from onRequestPermissionsResult.
     */
    public void btnLerCodigoBarras()
    {
        if(helper.verificarConexao(this)){

                if (checkAndRequestPermissions()) {
                    Intent intentIntegrator = new Intent(QRCodeActivity.this, CaptureActivity.class);
                    intentIntegrator.setAction("com.google.zxing.client.android.SCAN");
                    intentIntegrator.putExtra("SCAN_MODE", "QR_CODE_MODE");
                    intentIntegrator.putExtra("SAVE_HISTORY", false);
                    startActivityForResult(intentIntegrator, ZBAR_QR_SCANNER_REQUEST);
                }




        }else{
            AlertDialogUtil.showAlert(QRCodeActivity.this, R.string.msg_atencao, Constantes.MSG_FALTA_CONEXAO);
        }


    }

    /**
     * Opens the address search screen, gated on the same connectivity check as scanning.
     */
    public void btnPesquisarEndereco()
    {
        if(helper.verificarConexao(this)){
            Intent intentPesquisaEndereco = new Intent(QRCodeActivity.this,PesquisaPorEnderecoActivity.class);
            startActivity(intentPesquisaEndereco);

        }else{
            AlertDialogUtil.showAlert(QRCodeActivity.this, R.string.msg_atencao, Constantes.MSG_FALTA_CONEXAO);
        }
    }

    /**
     * Passes the msg_o_que_e_qrcode string as the TYPE extra, the same key the info menu item
     * fills with a different string.
     */
    public void btnDetalheQRCode()
    {
        Intent intentMostrarDetalhe = new Intent(QRCodeActivity.this,InformacoesActivity.class);
        intentMostrarDetalhe.putExtra("TYPE",getString(R.string.msg_o_que_e_qrcode));
        startActivity(intentMostrarDetalhe);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful scan is handled; a cancelled scan (result code not OK) is ignored
        // without any message.
        if ((requestCode == ZBAR_SCANNER_REQUEST || requestCode == ZBAR_QR_SCANNER_REQUEST) && resultCode == Activity.RESULT_OK) {



            // Checked again here because the lookup below needs the network and the device may
            // have gone offline while the scanner was open.
            if(helper.verificarConexao(this)) {
                String conteudo = intent.getStringExtra("SCAN_RESULT");

                // An empty type means the helper did not recognise the content; any other value
                // selects one of the branches below, and a type matching none of them does
                // nothing.
                String tipoAVCB = helper.verificarTipoAvcb(conteudo);

                if (tipoAVCB.equals("")) {
                    helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_QR_CODE_INVALIDO, this).show();

                } else {
                    // AVCB and CLCB/SLCB codes are not sent to the task: they open
                    // ConsultaAVCBActivity with a manual-lookup URL joined from two constants.
                    Intent intentWebView = new Intent(QRCodeActivity.this, ConsultaAVCBActivity.class);
                    if (tipoAVCB.equals(Constantes.TIPO_AVCB)) {
                        intentWebView.putExtra("URL", Constantes.URL_CONSULTA_MANUAL + Constantes.URL_MANUAL_AVCB);
                        startActivity(intentWebView);
                    } else if (tipoAVCB.equals(Constantes.TIPO_CLCB) || tipoAVCB.equals(Constantes.TIPO_SLCB)) {
                        intentWebView.putExtra("URL", Constantes.URL_CONSULTA_MANUAL + Constantes.URL_MANUAL_CLCB);
                        startActivity(intentWebView);
                    } else {
                        // Pesquisar QR Code
                        if (tipoAVCB.equals(Constantes.TIPO_MODELO_NOVO)) {
                            try {
                                // Only QRCode fields annotated with @Expose are filled from the
                                // JSON.
                                GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
                                Gson gson = builder.create();

                                JSONTokener tokener = new JSONTokener(conteudo);
                                // The scanned text must itself be a JSON object such as {"qrcode":
                                // {...}}; a different JSON value makes this cast throw, and the
                                // generic catch below shows the invalid-license alert.
                                JSONObject jo = (JSONObject) tokener.nextValue();

                                QRCode qr = null;

                                // If the qrcode key is missing or null, qr stays null, the getId
                                // call below throws and the generic catch reports the code as
                                // invalid.
                                if (jo.has("qrcode") && !jo.isNull("qrcode")) {
                                    JSONObject jsonObject = jo.getJSONObject("qrcode");
                                    Type tipoQRCode = new TypeToken<QRCode>() {
                                    }.getType();
                                    qr = gson.fromJson(jsonObject.toString(), tipoQRCode);
                                }

                                // The QR id becomes the search key; the task gets both the search
                                // and the parsed QRCode and reports back to this activity through
                                // onTaskCompletePesquisarAVCB.
                                Pesquisa pesquisa = new Pesquisa();
                                pesquisa.setChave(qr.getId());
                                new SolicitarAVCBTask(this, this).execute(pesquisa, qr);
                            } catch (JSONException e) {
                                // Malformed JSON and any other failure while parsing or starting
                                // the task end in the same invalid-license alert.
                                helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_AVCB_INVALIDO, this).show();
                            } catch (Exception exception) {
                                helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_AVCB_INVALIDO, this).show();

                            }

                        }

                    }
                }

            }else{
                // Reached when the device went offline between starting the scan and receiving its
                // result.
                helper.gerarAlertDialog(Constantes.MSG_TITULO_ERRO_CONEXAO, Constantes.MSG_FALTA_CONEXAO, this).show();
            }

        }

    }


    /**
     * Turns the server reply into the next screen: a null reply or a non-200 status ends in an
     * alert, and a 200 reply without a QR code opens ResultadoActivity marked as outside the
     * radius without touching GPS.
     */
    @Override
    public void onTaskCompletePesquisarAVCB(Resultado resultado) throws ExecutionException {
       if ( resultado != null){
            if (resultado.getStatusCode() == HttpURLConnection.HTTP_OK){
                if(resultado.getQrCode() == null){
                    resultado.setWithinRadius(false);
                    Intent vAbrirResultado = new Intent(QRCodeActivity.this, ResultadoActivity.class);
                    vAbrirResultado.putExtra(Constantes.RESULTADO, resultado);
                    startActivity(vAbrirResultado);
                }else {

                    // Location is needed only when the reply carries a QR code whose coordinates
                    // can be compared.
                    GPSTracker gpsTracker = new GPSTracker(this);

                    if (gpsTracker.canGetLocation())
                    {
                        double latitude  = gpsTracker.getLatitude();
                        double longitude = gpsTracker.getLongitude();

                        // A fix of exactly 0,0 is treated as no valid position: only an alert is
                        // shown and no result screen opens.
                        if (latitude == 0.0 && longitude == 0)
                        {
                            helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_COORDENADAS_INVALIDAS, this).show();
                        }
                        else
                        {
                            // Both stored coordinates must be non-null, non-empty strings;
                            // otherwise the result is flagged as having no coordinates, which
                            // selects that message in ResultadoActivity.
                            if (resultado.getQrCode().getLatitude() != null && !resultado.getQrCode().getLatitude().isEmpty() && resultado.getQrCode().getLongitude() != null && !resultado.getQrCode().getLongitude().isEmpty()) {
                                try {
                                    // Stored coordinates use a decimal comma, so "-23,67" becomes
                                    // "-23.67" before Double.valueOf; text that still does not
                                    // parse throws NumberFormatException, which the catch below
                                    // turns into the no-coordinates flag.
                                    double distanciaEntrePontos = helper.distance(gpsTracker.getLatitude(),
                                            gpsTracker.getLongitude(),
                                            Double.valueOf(resultado.getQrCode().getLatitude().replace(",", ".")),
                                            Double.valueOf(resultado.getQrCode().getLongitude().replace(",", ".")), 'K');

                                    // Stop Using GPS
                                    gpsTracker.stopUsingGPS();
                                    // The comparison is inclusive: a distance exactly equal to
                                    // RAIO_TOLERANCIA counts as within the radius.
                                    if (distanciaEntrePontos <= Constantes.RAIO_TOLERANCIA) {
                                        resultado.setWithinRadius(true);

                                    } else {
                                        resultado.setWithinRadius(false);
                                    }
                                } catch (Throwable e) {
                                    Log.e("QRCodeActivity", "e", e);
                                    resultado.setQrCodeSemCoordenadas(true);
                                }
                            }else {
                                resultado.setQrCodeSemCoordenadas(true);
                            }
                            Intent vAbrirResultado = new Intent(QRCodeActivity.this, ResultadoActivity.class);
                            vAbrirResultado.putExtra(Constantes.RESULTADO, resultado);
                            startActivity(vAbrirResultado);
                        }

                    }
                    else
                    {
                        // GPS is unavailable, so the choice goes to the user through habilitarGps,
                        // which carries the reply along.
                        habilitarGps(resultado);
                    }
                }
            } else {
                // A blank or whitespace-only server message falls back to the generic connection
                // error text.
                if (resultado.getMensagem() != null && !resultado.getMensagem().trim().equals("")) {
                    helper.gerarAlertDialog(Constantes.MSG_AVISO, resultado.getMensagem().trim(), this).show();
                }else{
                    helper.gerarAlertDialog(Constantes.MSG_TITULO_ERRO_CONEXAO, Constantes.MSG_ERRO_CONEXAO, this).show();
                }
            }
        }else{
           helper.gerarAlertDialog(Constantes.MSG_TITULO_ERRO_CONEXAO, Constantes.MSG_ERRO_CONEXAO, this).show();
       }
    }

    /**
     * Non-cancelable dialog: the settings button opens the system location screen and shows no
     * result, while Cancelar opens ResultadoActivity with CONSULTA_SEM_GPS set, which hides the
     * radius messages there.
     */
    private void habilitarGps(final Resultado resultado)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(QRCodeActivity.this);
        builder.setCancelable(false);
        builder.setTitle(Constantes.MSG_AVISO);
        builder.setMessage(getString(R.string.msg_gps_nao_habilitado));
        builder.setPositiveButton(R.string.msg_configuracoes, (dialog, which) -> {
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(myIntent);
        });
        builder.setNegativeButton("Cancelar", (dialog, which) -> {
            Intent vAbrirResultado = new Intent(this, ResultadoActivity.class);
            vAbrirResultado.putExtra(Constantes.RESULTADO, resultado);
            vAbrirResultado.putExtra(Constantes.CONSULTA_SEM_GPS, true);
            startActivity(vAbrirResultado);
            dialog.cancel();
        });
        builder.show();
    }

    private QRCode doFake()
    {
        QRCode qr = new QRCode();
        qr.setId("29B4CAC75FEDB50C683E6803B4580712");
        qr.setLatitude("-23,6746914488868");
        qr.setLongitude("-46,6598071169558");
        qr.setVersao("0,01");
        return qr;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the info menu; returning true makes it visible.
        inflater.inflate(R.menu.menu_info, menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // Only the info item is handled here, by opening InformacoesActivity with the
        // msg_consulta_licencas string as TYPE; other items go to the superclass.
        if (item.getItemId() != R.id.menu_info) {
            return super.onOptionsItemSelected(item);
        } else {
            Intent intentMostrarDetalhe = new Intent(QRCodeActivity.this,InformacoesActivity.class);
            intentMostrarDetalhe.putExtra("TYPE",getString(R.string.msg_consulta_licencas));
            startActivity(intentMostrarDetalhe);
            return true;
        }

    }


    /**
     * Returns true only when camera, coarse and fine location are all granted; otherwise it
     * requests just the missing ones in a single prompt and returns false, leaving the next step
     * to onRequestPermissionsResult. Example: with camera granted and both location permissions
     * denied, the prompt asks only for the two location permissions.
     */
    private boolean checkAndRequestPermissions() {
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int locationCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationFine= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if(camera != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if(locationCoarse != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if(locationFine != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }



        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if(requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS){
            // The map starts with all three marked granted, so permissions left out of this prompt
            // because they were granted earlier still pass the combined check; an empty
            // grantResults, as from an interrupted prompt, does nothing.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            // Initialize the map with all permissions
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
            // Fill with actual results from user
            if (grantResults.length > 0) {
                // Pairs each name with its result by index, relying on the platform delivering
                // both arrays with the same length.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for all permissions
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // All granted: the scan is launched here with the same intent as
                    // btnLerCodigoBarras, after one more connectivity check.
                    if(helper.verificarConexao(this)){
                        Intent intentIntegrator = new Intent(QRCodeActivity.this, CaptureActivity.class);
                        intentIntegrator.setAction("com.google.zxing.client.android.SCAN");
                        intentIntegrator.putExtra("SCAN_MODE", "QR_CODE_MODE");
                        intentIntegrator.putExtra("SAVE_HISTORY", false);
                        startActivityForResult( intentIntegrator, ZBAR_QR_SCANNER_REQUEST );
                    }else{
                        AlertDialogUtil.showAlert(QRCodeActivity.this, R.string.msg_atencao, Constantes.MSG_FALTA_CONEXAO);
                    }

                }else{

                    // When none of the three permissions may show a rationale, the system will not
                    // show the prompt again, so the user is only told to enable them in settings;
                    // otherwise the yes/no dialog lets them request the permissions again.
                    if(  !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)){
                        helper.gerarAlertDialog( Constantes.ALERT_AVISO, "Vá até as configurações e habilite sa permissões de Câmera e Localização.", this ).show();
                    }else{
                        helper.gerarAlertDialog( Constantes.ALERT_AVISO, "Essas permissões são necessária para leitura do QRCode e exibição das informações. Deseja habilitar?", this, onClickListenerPermissions, onClickListenerPermissions ).show();
                    }
                }
            }
        }
    }



}
